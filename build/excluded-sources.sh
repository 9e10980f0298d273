#!/usr/bin/env bash
# Rewrites build/excluded-sources.txt with the sources (src/main/java and stubs/java) that don't compile today: compiles every source with javac
# (after `mvn generate-sources` has made R and unpacked the AARs), drops the files javac reports, and repeats until
# the rest compiles.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
cd "$base"
mvn -q -o dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=compile >/dev/null
# target/classes holds the unpacked AAR classes; the app's own classes from an earlier build are
# dropped so that they can't stand in for a source that no longer compiles.
for root in src/main/java stubs/java; do
  find $root -name '*.java' | sed "s|^$root/||; s|\.java$||" | while read -r c; do
    rm -f "target/classes/$c.class" target/classes/"$c"\$*.class
  done
done
cp="target/classes:$(cat target/classpath.txt)"
list=target/excluded.txt
find src/main/java -name '*.java' | sed 's|^src/main/java/||' | grep -E '\.[0-9]\.java$' > "$list" || true
while true; do
  { for root in src/main/java stubs/java; do
      find $root -name '*.java' | sed "s|^$root/||" | grep -vxFf "$list" | sed "s|^|$root/|"
    done
    find target/generated-sources/r -name '*.java'; } > target/sources.txt
  rm -rf target/excluded-check && mkdir -p target/excluded-check
  if javac -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 100000 -cp "$cp" -d target/excluded-check @target/sources.txt > target/javac.log 2>&1; then
    break
  fi
  failing=$(grep -E '^(src/main|stubs)/java/[^:]+\.java:[0-9]+: error' target/javac.log | grep -oE '^[^:]+' | sed -E 's#^(src/main|stubs)/java/##' | sort -u)
  [ -n "$failing" ] || { cat target/javac.log; exit 1; }
  echo "$failing" >> "$list"
done
{ echo "# Sources that don't compile yet, one a line, relative to src/main/java; the pom's compiler excludes them."
  echo "# Each issue takes its files off this list as they compile (build/excluded-sources.sh rewrites it)."
  sort -u "$list"; } > build/excluded-sources.txt
