/*
 * Gives protocol entries built from a key and a string payload, plus unrelated static helpers.
 * createFromKey picks a concrete entry for a key and feeds the payload to bindValue, which hands
 * it down fromJson, parse and parseJson in turn; a subclass can override any of these steps. In
 * the reflection group, resolve relies on getGenericSupertype to learn how a type variable's
 * declaring class is parameterized in a context, while canonicalize, typeEquals and getRawClass
 * each handle the Class, parameterized, generic-array and wildcard kinds. Other helpers turn proto
 * values and plain Java maps and lists into ScriptObject trees, decode zigzag integers, clamp
 * longs, test strings and URIs, and read a manifest meta-data flag cached in a static field.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.json.JSONObject;

/**
 * Base type for keyed protocol entries that are bound from a string value, together with static
 * helpers for reflection types, hex encoding and value conversion.
 */
public abstract class ConfigEntry {

  /**
   * Shared zero-length array; resolve passes it as the lower bounds when it rebuilds an
   * upper-bounded wildcard.
   */
  public static final java.lang.reflect.Type[] EMPTY_TYPES = {};

  /**
   * Binds the string value to this entry; createFromKey ignores the returned entry and hands back
   * the receiver. The protocol entries read their JSON under one of the names below.
   */
  public ConfigEntry bindValue(String value) {
    return fromJson(value);
  }

  public ConfigEntry fromJson(String json) {
    return parse(json);
  }

  public ConfigEntry parse(String json) {
    return parseJson(json);
  }

  public ConfigEntry parseJson(String json) {
    // The chain ends here: the base keeps nothing from the text and returns the receiver, so a
    // subclass must override one of the four steps to read the payload.
    return this;
  }

  /** The entry as JSON text, or null when it has nothing to send. */
  public String toJson() {
    return null;
  }

  /** A flag's key; the flags name it under one of the names below. */
  public String getKeyName() {
    return null;
  }

  /**
   * Each getter from here through getExperimentName returns getKeyName(), so overriding getKeyName
   * in a subclass changes all of them at once.
   */
  public String getFlagName() {
    return getKeyName();
  }

  public String getFlagKey() {
    return getKeyName();
  }

  public String getKey() {
    return getKeyName();
  }

  public String getName() {
    return getKeyName();
  }

  public String getFullKey() {
    return getKeyName();
  }

  public String getConfigName() {
    return getKeyName();
  }

  public String getConfigKey() {
    return getKeyName();
  }

  public String getRemoteKey() {
    return getKeyName();
  }

  public String getClassName() {
    return getKeyName();
  }

  public String getConfigClassName() {
    return getKeyName();
  }

  public String getExperimentName() {
    return getKeyName();
  }

  public String getFallbackValue() {
    return null;
  }

  public String getAlternateValue() {
    return null;
  }

  /**
   * Returns the canonical representation of a type.
   */
  public static java.lang.reflect.Type canonicalize(java.lang.reflect.Type type) {
    // A non-array Class is returned as is; an array class is rebuilt around its canonical
    // component, recursing so int[][].class becomes a GenericArrayTypeImpl wrapping another
    // GenericArrayTypeImpl around int.
    if (type instanceof Class) {
      Class<?> c = (Class<?>) type;
      return c.isArray() ? new GenericArrayTypeImpl(canonicalize(c.getComponentType())) : c;
    }
    else if (type instanceof ParameterizedType) {
      ParameterizedType p = (ParameterizedType) type;
      // Parameterized, generic-array and wildcard types are rebuilt with the Impl classes from
      // their parts; type variables reach the last branch and come back unchanged.
      return new ParameterizedTypeImpl(p.getOwnerType(),
          p.getRawType(), p.getActualTypeArguments());
    }
    else if (type instanceof GenericArrayType) {
      GenericArrayType g = (GenericArrayType) type;
      return new GenericArrayTypeImpl(g.getGenericComponentType());
    }
    else if (type instanceof WildcardType) {
      WildcardType w = (WildcardType) type;
      return new WildcardTypeImpl(w.getUpperBounds(), w.getLowerBounds());
    }
    else {
      return type; // This type is unsupported!
    }
  }

  /**
   * Ensures that a type is not a primitive type.
   */
  public static void checkNotPrimitive(java.lang.reflect.Type type) {
    // Any non-Class type passes; a Class fails the check only when it is primitive, so int.class
    // fails and Integer.class passes.
    StringUtil.checkArgument(!(type instanceof Class<?>) || !((Class<?>) type).isPrimitive());
  }

  /**
   * Returns true if {@code a} and {@code b} are equal.
   */
  public static boolean typeEquals(java.lang.reflect.Type a, java.lang.reflect.Type b) {
    if (a == b) {
      return true; // Also handles (a == null && b == null).
    }

    else if (a instanceof Class) {
      // Class already specifies equals().
      return a.equals(b);
    }

    else if (a instanceof ParameterizedType) {
      if (!(b instanceof ParameterizedType)) return false;

      ParameterizedType pa = (ParameterizedType) a;
      ParameterizedType pb = (ParameterizedType) b;
      // Owners match when both are null or equal; raw types and argument arrays are then compared
      // with equals, element by element, not by recursing into typeEquals.
      Object ao = pa.getOwnerType();
      Object bo = pb.getOwnerType();
      Object ao2 = (ao == null) ? null : ((Type) ao);
      Object bo2 = (bo == null) ? null : ((Type) bo);
      return (ao == bo || ao2 != null && ao2.equals(((Type) bo2)))
          && pa.getRawType().equals(pb.getRawType())
          && Arrays.equals(pa.getActualTypeArguments(), pb.getActualTypeArguments());
    }

    else if (a instanceof GenericArrayType) {
      if (!(b instanceof GenericArrayType)) return false;

      GenericArrayType ga = (GenericArrayType) a;
      GenericArrayType gb = (GenericArrayType) b;
      // Generic arrays recurse on their component types, so nesting depth must match and leaves
      // are compared by the Class branch.
      return typeEquals(ga.getGenericComponentType(), gb.getGenericComponentType());
    }

    else if (a instanceof WildcardType) {
      if (!(b instanceof WildcardType)) return false;

      WildcardType wa = (WildcardType) a;
      WildcardType wb = (WildcardType) b;
      // Both bound arrays must match element by element with equals, so ? extends Number differs
      // from ? super Number.
      return Arrays.equals(wa.getUpperBounds(), wb.getUpperBounds())
          && Arrays.equals(wa.getLowerBounds(), wb.getLowerBounds());
    }

    else if (a instanceof TypeVariable) {
      if (!(b instanceof TypeVariable)) return false;

      TypeVariable<?> va = (TypeVariable<?>) a;
      TypeVariable<?> vb = (TypeVariable<?>) b;
      // Type variables are equal only when declared by the same class, method or constructor
      // object and named alike, so the T of one generic class never equals the T of another.
      return va.getGenericDeclaration() == vb.getGenericDeclaration()
          && va.getName().equals(vb.getName());
    }

    else {
      // This isn't a supported type.
      return false;
    }
  }

  /**
   * Performs a depth-first recursive search of a type and its
   * supertypes for the specified supertype.
   *
   * @param toResolve the type to resolve.
   * @param contextRawType the raw type that declares the generic.
   * @param supertype the supertype to find.
   *
   * @return the generic supertype, or {@code supertype} itself if no generic
   * form of it is found.
   */
  public static java.lang.reflect.Type getGenericSupertype(
      // T (an interface or superclass)
      java.lang.reflect.Type toResolve,

      // Class<? super T>
      Class<?> contextRawType,
      Class<?> supertype) {

    if (supertype == contextRawType) {
      // Yay, we did it!
      return toResolve;
    }

    // Run the search for a superinterface.
    if (supertype.isInterface()) {
      // getInterfaces and getGenericInterfaces list the same interfaces in the same order, so
      // index i gives the generic form, e.g. List<String> for a class that implements
      // List<String>.
      Class<?>[] interfaces = contextRawType.getInterfaces();
      for (int i = 0, length = interfaces.length; i < length; i++) {
        if (interfaces[i] == supertype) {
          return contextRawType.getGenericInterfaces()[i];
        }
        else if (supertype.isAssignableFrom(interfaces[i])) {
          // Recurse into the superinterface.
          return getGenericSupertype(contextRawType.getGenericInterfaces()[i],
              interfaces[i], supertype);
        }
      }
    }

    // Check our supertypes.
    if (!contextRawType.isInterface()) {
      // Walks superclasses up to Object; for a class Sub extending Base<String> with supertype
      // Base, the first step returns Base<String>. Interfaces skip this walk because their
      // superclass is null.
      while (contextRawType != Object.class) {
        Class<?> rawSuperType = contextRawType.getSuperclass();
        if (rawSuperType == supertype) {
          // Go back and grab the generic type.
          return contextRawType.getGenericSuperclass();
        }
        else if (supertype.isAssignableFrom(rawSuperType)) {
          // Recurse into our supertypes.
          return getGenericSupertype(contextRawType.getGenericSuperclass(),
              rawSuperType, supertype);
        }
        contextRawType = rawSuperType;
      }
    }

    // We can't resolve this further.
    return supertype;
  }

  /**
   * Builds a 16-digit decimal string from two random parts concatenated.
   */
  public static String generateRandomNumberString() {
    StringBuffer val = new StringBuffer();
    for (int i = 0; i < 1; i++) {
      int max = Integer.parseInt("999999999");
      int min = Integer.parseInt("100000000");
      // The loop runs once; with Math.random() in [0,1), min + r*(max-min+1) truncates to a value
      // from 100000000 to 999999999, so nine digits.
      val.append(String.valueOf((int) (min + Math.random() * (max - min + 1))));
    }

    // Taking the first seven characters gives bounds 9999999 and 1000000, so the second part
    // always adds seven digits.
    int max =
        Integer.parseInt("999999999".substring(0, 7).toString());
    int min =
        Integer.parseInt("100000000".substring(0, 7).toString());

    return val.append(String.valueOf((int) (min + Math.random() * (max - min + 1)))).toString();
  }

  /**
   * Resolves type variables, arrays, parameterized types and wildcard types in {@code toResolve}
   * against {@code context}, whose raw type is {@code contextRawType}. Type variables already in
   * {@code visitedTypeVariables} are returned unchanged so that cyclic references terminate.
   */
  public static java.lang.reflect.Type resolve(java.lang.reflect.Type context,
      Class<?> contextRawType, java.lang.reflect.Type toResolve,
      HashSet<TypeVariable<?>> visitedTypeVariables) {
    // Loops so that when a type variable resolves to some other type, that result is resolved
    // again on the next pass; every other branch returns directly.
    while (true) {
      if (toResolve instanceof TypeVariable<?>) {
        TypeVariable<?> original = (TypeVariable<?>) toResolve;
        if (visitedTypeVariables.contains(original)) {
          return toResolve;
        }
        visitedTypeVariables.add(original);

        GenericDeclaration genericDeclaration = original.getGenericDeclaration();
        // Only variables declared by a class can be looked up; one declared by a method or
        // constructor leaves declaredByRaw null and is returned unchanged below.
        Class<?> declaredByRaw =
            genericDeclaration instanceof Class ? (Class<?>) genericDeclaration : null;

        toResolve = original;
        if (declaredByRaw != null) {
          // For a context Sub extending Base<String> and T declared by Base<T>, this yields
          // Base<String>; T sits at index 0 of Base's parameters, so toResolve becomes String and
          // the next pass returns it.
          java.lang.reflect.Type declaredBy =
              getGenericSupertype(context, contextRawType, declaredByRaw);
          if (declaredBy instanceof ParameterizedType) {
            TypeVariable<?>[] typeParameters = declaredByRaw.getTypeParameters();
            int index = -1;
            for (int i = 0; i < typeParameters.length; i++) {
              if (original.equals(typeParameters[i])) {
                index = i;
                break;
              }
            }
            // The index stays -1 only if the variable is not among its declaring class's own type
            // parameters, which is reported as NoSuchElementException.
            if (index < 0) {
              throw new NoSuchElementException();
            }
            toResolve = ((ParameterizedType) declaredBy).getActualTypeArguments()[index];
          }
        }

        // When the declaring class is reached only in raw form, declaredBy is not parameterized
        // and the variable comes back unresolved.
        if (toResolve == original) {
          return toResolve;
        }

      }
      else if (toResolve instanceof Class<?> && ((Class<?>) toResolve).isArray()) {
        Class<?> original = (Class<?>) toResolve;
        java.lang.reflect.Type componentType = original.getComponentType();
        java.lang.reflect.Type newComponentType =
            resolve(context, contextRawType, componentType, visitedTypeVariables);
        return componentType == newComponentType ? original
            : new GenericArrayTypeImpl(newComponentType);

      }
      else if (toResolve instanceof GenericArrayType) {
        // A T[] with T bound to String becomes a GenericArrayTypeImpl of String, not
        // String[].class.
        GenericArrayType original = (GenericArrayType) toResolve;
        java.lang.reflect.Type componentType = original.getGenericComponentType();
        java.lang.reflect.Type newComponentType =
            resolve(context, contextRawType, componentType, visitedTypeVariables);
        return componentType == newComponentType ? original
            : new GenericArrayTypeImpl(newComponentType);

      }
      else if (toResolve instanceof ParameterizedType) {
        ParameterizedType original = (ParameterizedType) toResolve;
        java.lang.reflect.Type ownerType = original.getOwnerType();
        java.lang.reflect.Type newOwnerType =
            resolve(context, contextRawType, ownerType, visitedTypeVariables);
        // Identity is enough to detect change because every branch returns its input object when
        // nothing in it resolves.
        boolean changed = newOwnerType != ownerType;

        java.lang.reflect.Type[] args = original.getActualTypeArguments();
        for (int t = 0, length = args.length; t < length; t++) {
          java.lang.reflect.Type resolvedTypeArgument =
              resolve(context, contextRawType, args[t], visitedTypeVariables);
          if (resolvedTypeArgument != args[t]) {
            if (!changed) {
              // The argument array is cloned before its first write, so the array obtained from
              // original is never written; any later changes go into the same copy.
              args = args.clone();
              changed = true;
            }
            args[t] = resolvedTypeArgument;
          }
        }

        // List<T> with T bound to Integer comes back as a new List<Integer>; List<String> comes
        // back as the very same object.
        return changed ? new ParameterizedTypeImpl(newOwnerType, original.getRawType(), args)
            : original;

      }
      else if (toResolve instanceof WildcardType) {
        WildcardType original = (WildcardType) toResolve;
        java.lang.reflect.Type[] originalLowerBound = original.getLowerBounds();
        java.lang.reflect.Type[] originalUpperBound = original.getUpperBounds();

        // A lower-bounded wildcard (? super X) is rebuilt with Object as its upper bound;
        // otherwise a single upper bound is resolved and the lower bounds stay empty. If a bound
        // resolves to a wildcard, that wildcard's own bounds are used, so ? extends T with T bound
        // to ? extends Number gives ? extends Number.
        if (originalLowerBound.length == 1) {
          java.lang.reflect.Type lowerBound =
              resolve(context, contextRawType, originalLowerBound[0], visitedTypeVariables);
          if (lowerBound != originalLowerBound[0]) {
            java.lang.reflect.Type[] lowerBounds = lowerBound instanceof WildcardType
                ? ((WildcardType) lowerBound).getLowerBounds()
                : new java.lang.reflect.Type[] {lowerBound};
            return new WildcardTypeImpl(new java.lang.reflect.Type[] {Object.class},
                lowerBounds);
          }
        }
        else if (originalUpperBound.length == 1) {
          java.lang.reflect.Type upperBound =
              resolve(context, contextRawType, originalUpperBound[0], visitedTypeVariables);
          if (upperBound != originalUpperBound[0]) {
            java.lang.reflect.Type[] upperBounds = upperBound instanceof WildcardType
                ? ((WildcardType) upperBound).getUpperBounds()
                : new java.lang.reflect.Type[] {upperBound};
            return new WildcardTypeImpl(upperBounds, EMPTY_TYPES);
          }
        }
        // Wildcards whose bounds did not change, or that have several bounds, come back as the
        // same object.
        return original;

      }
      else {
        return toResolve;
      }
    }
  }

  /**
   * Returns the raw (non-generic) type for a given type.
   */
  public static Class<?> getRawClass(java.lang.reflect.Type type) {
    if (type instanceof Class<?>) {
      // type is a normal class.
      return (Class<?>) type;

    }
    else if (type instanceof ParameterizedType) {
      ParameterizedType parameterizedType = (ParameterizedType) type;

      java.lang.reflect.Type rawType = parameterizedType.getRawType();
      // A parameterized type whose raw type is not a Class fails the argument check.
      StringUtil.checkArgument(rawType instanceof Class);
      return (Class<?>) rawType;

    }
    else if (type instanceof GenericArrayType) {
      java.lang.reflect.Type componentType = ((GenericArrayType) type).getGenericComponentType();
      // A zero-length array of the raw component yields the array class, e.g. List<String>[] maps
      // to List[].class.
      return Array.newInstance(getRawClass(componentType), 0).getClass();

    }
    else if (type instanceof TypeVariable) {
      // A type variable has no single class here and is widened to Object.
      return Object.class;

    }
    else if (type instanceof WildcardType) {
      // Only the first upper bound is used, so a wildcard built by resolve for ? super X, whose
      // upper bound is Object, maps to Object.
      return getRawClass(((WildcardType) type).getUpperBounds()[0]);

    }
    else {
      // A null type also lands here and is named "null" in the message.
      String className = type == null ? "null" : type.getClass().getName();
      throw new IllegalArgumentException("Expected a Class, ParameterizedType, or "
          + "GenericArrayType, but <" + type + "> is of type " + className);
    }
  }

  public static String typeToString(java.lang.reflect.Type type) {
    // Classes print by getName, so String[].class prints as [Ljava.lang.String; while other types
    // use their own toString.
    return type instanceof Class ? ((Class<?>) type).getName() : type.toString();
  }

  /**
   * Returns a new entry for each listed key, with data bound to it, and null for any other key,
   * including app_resKeySetup, in which case data is never read. auth_vrify and auth_vrifyBack
   * share SpIdListPayload with arguments 2 and 3, and both SpId request keys share SpIdListModel.
   */
  public static ConfigEntry createFromKey(final String path, final String data) {
    ConfigEntry protocol = null;
    if ("app_version".equals(path)) {
      protocol = new AppVersionResponse();
    }
    else if ("auth_reqSpId".equals(path)) {
      protocol = new SpIdListModel();
    }
    else if ("auth_vrify".equals(path)) {
      protocol = new SpIdListPayload(2);
    }
    else if ("auth_vrifyBack".equals(path)) {
      protocol = new SpIdListPayload(3);
    }
    else if ("ptr_regInfo".equals(path)) {
      protocol = new RegInfoResponse();
    }
    else if ("auth_reqRegSpId".equals(path)) {
      protocol = new SpIdListModel();
    }
    else if ("app_svcUse".equals(path)) {
      protocol = new AppRequest(1);
    }
    else {
      if ("app_resKeySetup".equals(path)) {
      }
    }

    if (protocol != null) {
      protocol.bindValue(data);
    }
    return protocol;
  }

  /**
   * optString yields its default for a missing name rather than throwing; any exception, such as
   * one from a null json, makes the result null instead of a string.
   */
  public static String optTrimmedString(String name, JSONObject json) {
    String optString;
    try {
      optString = json.optString(name);
    } catch (Exception e) {
      return null;
    }
    return optString.trim();
  }

  /**
   * Each listed key maps to the text before its underscore, e.g. ptr_svcDel gives ptr; any other
   * key, null included, gives null.
   */
  public static String getGroupForKey(String path) {

    if ("app_version".equals(path) || "app_apdu".equals(path)) {
      return "app";
    } else if ("auth_reqSpId".equals(path) || "auth_reqRegSpId".equals(path)) {
      return "auth";
    } else if ("ptr_svcReg".equals(path) || "ptr_svcDel".equals(path)) {
      return "ptr";
    } else if ("auth_vrify".equals(path) || "auth_vrifyBack".equals(path)) {
      return "auth";
    } else if ("ptr_regInfo".equals(path)) {
      return "ptr";
    } else if ("app_svcUse".equals(path) || "app_resKeySetup".equals(path)) {
      return "app";
    } else {
      return null;
    }
  }

  public static boolean isAndroidOreoOrLater() {
    // Oreo is API level 26, so this is true on that level and above.
    return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
  }

  public static long zigZagDecodeLong(long n) {
    // The unsigned shift halves the value and the low bit picks the sign: 4 decodes to 2, 3
    // decodes to 1 ^ -1 = -2, and 1 decodes to -1.
    return ((n >>> 1) ^ -(n & 1));
  }

  public static int zigZagDecodeInt(int n) {
    return ((n >>> 1) ^ -(n & 1));
  }

  /**
   * Values outside the int range saturate, so 3000000000L gives Integer.MAX_VALUE instead of
   * wrapping negative.
   */
  public static int clampToInt(long value) {
    if (value > Integer.MAX_VALUE) {
      return Integer.MAX_VALUE;
    } else if (value < Integer.MIN_VALUE) {
      return Integer.MIN_VALUE;
    } else {
      return (int) value;
    }
  }

  /**
   * VirtualMachineError (such as OutOfMemoryError), ThreadDeath and LinkageError are rethrown
   * unchanged; any other throwable returns normally so the caller can go on to handle it.
   */
  public static void rethrowIfFatal(Throwable throwable) {
    if (throwable instanceof VirtualMachineError) {
      throw (VirtualMachineError) throwable;
    } else if (throwable instanceof ThreadDeath) {
      throw (ThreadDeath) throwable;
    } else if (throwable instanceof LinkageError) {
      throw (LinkageError) throwable;
    }
  }

  /**
   * Maps a zero-based index to its value in {1, 2, 3}; unknown indexes give 1.
   */
  public static int valueFromIndex(int index) {
    // Index 0 gives 1, 1 gives 2 and 2 gives 3; any other index, such as -1 or 5, falls through to
    // 1.
    int[] values = {1, 2, 3};
    for (int j = 0; j < 3; j++) {
      int value = values[j];
      int ordinal = value - 1;
      if (value == 0) {
        throw null;
      }
      if (ordinal == index) {
        return value;
      }
    }
    return 1;
  }

  public static String bytesToHex(byte[] bytes) {
    char[] digits = HEX_UPPER;
    // Each byte yields two characters, so the output is twice the input length and empty for an
    // empty array.
    char[] buf = new char[bytes.length * 2];
    for (int c = 0, index = 0; c < bytes.length; c++) {
      // Masking with 0xff turns a negative byte such as (byte) 0xAB into 171, so both table
      // lookups stay in 0..15; {0x0A, (byte) 0xFF} becomes 0AFF.
      int bt = bytes[c] & 0xff;
      buf[index++] = digits[bt >>> 4];
      buf[index++] = digits[bt & 0x0f];
    }
    return new String(buf);
  }

  public static final char[] HEX_UPPER = {
      '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  };

  public static final char[] HEX_LOWER = {
      '0', '1', '2', '3', '4', '5', '6', '7',
      '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
  };

  public static ScriptObject convertProtoValue(ProtoValue fieldValue) {
    if (fieldValue == null) {
      return ScriptObject.UNDEFINED;
    }
    // Type number 2 is a string, 3 a number, 4 a boolean and 5 a list; any other number, such as
    // 1, falls out of the switch and throws.
    switch (fieldValue.getTypeNumber() - 1) {
      case 1:
        // A missing string becomes the shared EMPTY_STRING, while a missing number or boolean is
        // wrapped as null.
        if (fieldValue.hasStringValue()) {
          return new KeyWrapper(fieldValue.getStringValue());
        } else {
          return ScriptObject.EMPTY_STRING;
        }
      case 2:
        if (fieldValue.hasNumberValue()) {
          return new NumberValue(fieldValue.getNumberValue());
        } else {
          return new NumberValue(null);
        }
      case 3:
        if (fieldValue.hasBooleanValue()) {
          return new BooleanPrimitive(fieldValue.getBooleanValue());
        } else {
          return new BooleanPrimitive(null);
        }
      case 4:
        // List items are converted recursively, so nested lists keep their shape and each level
        // keeps its own name.
        List<ProtoValue> o = fieldValue.getListValues();
        List<ScriptObject> items = new ArrayList<>();
        for (ProtoValue value : o) {
          items.add(convertProtoValue(value));
        }
        String s = fieldValue.getName();
        return new JsonTaggedList(s, items);
    }
    throw new IllegalArgumentException("Unknown type found. Cannot convert entity");
  }

  public static ScriptObject toJsonValue(Object object) {
    if (object == null) {
      // A null object maps to NULL_VALUE, unlike convertProtoValue, which maps null to UNDEFINED.
      return ScriptObject.NULL_VALUE;
    }
    if (object instanceof String) {
      return new KeyWrapper(((String) object));
    } else if (object instanceof Double) {
      return new NumberValue(((Double) object));
    } else if (object instanceof Long) {
      // Long and Integer are widened to double, so a long above 2^53 can lose precision.
      return new NumberValue(((Long) object).doubleValue());
    } else if (object instanceof Integer) {
      return new NumberValue(((Integer) object).doubleValue());
    } else if (object instanceof Boolean) {
      return new BooleanPrimitive((Boolean) object);
    } else if (object instanceof Map) {
      JsonObject res = new JsonObject();
      @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) object;
      for (Object key : map.keySet()) {
        // Each value is converted before its key is checked, so an unsupported value throws even
        // under a null key; null keys are then skipped and other non-string keys use toString.
        ScriptObject jsonValue = toJsonValue(map.get(key));
        if (key != null) {
          String s;
          if (!(key instanceof String)) {
            s = key.toString();
          } else {
            s = (String) key;
          }
          res.put(s, jsonValue);
        }
      }
      return res;
    } else if (object instanceof List) {
      List<Object> list = (List<Object>) object;
      JsonArray tree = new JsonArray();
      for (Object item : list) {
        ScriptObject jsonValue = toJsonValue(item);
        // Writing at index size() appends, so the list order is kept.
        tree.set(tree.size(), jsonValue);
      }
      return tree;
    }
    // Any other type, such as Float or an array, is rejected.
    throw new IllegalArgumentException("Invalid value type");
  }

  public static boolean debugEnabled = false;
  public static String[] cachedNames;
  public static int retryCount;
  /**
   * Caches the manifest flag read by isPerfLogcatEnabled; null means it has not been read
   * successfully yet.
   */
  public static Boolean perfLogcatEnabled;
  public static final Object LOCK = new Object();

  public static boolean isPerfLogcatEnabled(Context context) {
    // Once read, the flag is reused; a failed read is not cached, so the next call reads the
    // manifest again.
    if (perfLogcatEnabled != null) {
      return perfLogcatEnabled;
    }
    try {
      PackageManager packageManager = context.getPackageManager();
      ApplicationInfo applicationInfo =
          packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // metaData is null when the app declares none; the resulting NullPointerException is caught
      // along with the missing-package case, logged, and the method returns false.
      perfLogcatEnabled = applicationInfo.metaData
          .getBoolean("firebase_performance_logcat_enabled", false);
      return perfLogcatEnabled;
    } catch (PackageManager.NameNotFoundException | NullPointerException e) {
      FirebaseLog.getInstance().log("No perf logcat meta data found " + e.getMessage());
    }
    return false;
  }

  public static boolean isMediaContentUri(Uri uri) {
    // True only for a URI whose scheme is content and whose authority is media; a null URI gives
    // false.
    return uri != null
        && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
        && "media".equals(uri.getAuthority());
  }

  /**
   * True for null, blank, or the literal text "null" (ignoring case and surrounding spaces).
   */
  public static boolean isEmptyOrNullString(String value) {
    return value == null || value.trim().length() <= 0 || value.trim().equalsIgnoreCase("null");
  }


  /** The long as an int, held to Integer.MIN_VALUE..MAX_VALUE. */
  public static int saturatedIntCast(long value) {
    // Gives the same result as clampToInt, e.g. -3000000000L becomes Integer.MIN_VALUE.
    return value > Integer.MAX_VALUE ? Integer.MAX_VALUE : value < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) value;
  }
}
