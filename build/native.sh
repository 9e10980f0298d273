#!/usr/bin/env bash
# Builds the stand-ins of the app's native libraries (stubs/native) into target/native,
# which the tests and the start give the JVM as java.library.path.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
java_home=${1:?usage: native.sh JAVA_HOME}
out="$base/target/native"
mkdir -p "$out"
for lib in sccore mcert ATKeypad; do
  gcc -shared -fPIC -O2 -Wall -Wno-deprecated-declarations -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$out/lib$lib.so" "$base/stubs/native/$lib.c" -lcrypto
done
