/*
 * Creates a fixed set of static adapter objects keyed by JDK types, once, when the class loads.
 * Each entry pairs a class with a ValueFactory chosen by an integer kind. The pairing is direct,
 * inside a WrappedAdapter, or through a SingleTypeAdapterFactory that covers a primitive and its
 * wrapper class together. A few factories stand alone for callers to combine. The class is
 * abstract, so it serves only as a holder for these constants.
 */
package unnamed;

import java.net.InetAddress;
import java.net.URI;
import java.net.URL;
import java.util.BitSet;
import java.util.Currency;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicIntegerArray;

/**
 * Shared adapters and adapter factories for common JDK types.
 */
public abstract class TypeAdapters {

  /**
   * WrappedAdapter wraps the base factory with mode 2, the same mode used for BitSet, the atomic
   * types and Currency.
   */
  public static final KeyValuePair CLASS_ADAPTER = new KeyValuePair(Class.class,
      new WrappedAdapter(new ValueFactory(12), 2), 0);

  public static final KeyValuePair BITSET_ADAPTER = new KeyValuePair(BitSet.class,
      new WrappedAdapter(new ValueFactory(22), 2), 0);

  public static final ValueFactory ENUM_FACTORY = new ValueFactory(24);

  /**
   * Matches both boolean and Boolean, so a primitive field and a boxed one resolve to the same
   * adapter. The byte, short, int and char entries follow the same pattern.
   */
  public static final SingleTypeAdapterFactory BOOLEAN_ADAPTER = new SingleTypeAdapterFactory(
      boolean.class, Boolean.class, new ValueFactory(23));

  public static final SingleTypeAdapterFactory BYTE_ADAPTER = new SingleTypeAdapterFactory(
      byte.class, Byte.class, new ValueFactory(25));

  public static final SingleTypeAdapterFactory SHORT_ADAPTER = new SingleTypeAdapterFactory(
      short.class, Short.class, new ValueFactory(26));

  public static final SingleTypeAdapterFactory INTEGER_ADAPTER = new SingleTypeAdapterFactory(
      int.class, Integer.class, new ValueFactory(27));

  public static final KeyValuePair ATOMIC_INTEGER_ADAPTER = new KeyValuePair(AtomicInteger.class,
      new WrappedAdapter(new ValueFactory(28), 2), 0);

  public static final KeyValuePair ATOMIC_BOOLEAN_ADAPTER = new KeyValuePair(AtomicBoolean.class,
      new WrappedAdapter(new ValueFactory(29), 2), 0);

  public static final KeyValuePair ATOMIC_INTEGER_ARRAY_ADAPTER = new KeyValuePair(AtomicIntegerArray.class,
      new WrappedAdapter(new ValueFactory(2), 2), 0);

  public static final ValueFactory NUMERIC_ADAPTER = new ValueFactory(3);

  static {
    new ValueFactory(4);
    new ValueFactory(5);
  }

  public static final KeyValuePair NUMBER_FACTORY = new KeyValuePair(Number.class,
      new ValueFactory(6), 0);

  public static final SingleTypeAdapterFactory CHARACTER_ADAPTER = new SingleTypeAdapterFactory(
      char.class, Character.class, new ValueFactory(7));

  public static final ValueFactory STRING_FACTORY = new ValueFactory(9);

  public static final ValueFactory STRING_BUILDER_FACTORY = new ValueFactory(10);

  public static final KeyValuePair STRING_ADAPTER = new KeyValuePair(String.class,
      new ValueFactory(8), 0);

  public static final KeyValuePair STRING_BUILDER_ADAPTER = new KeyValuePair(StringBuilder.class,
      new ValueFactory(11), 0);

  public static final KeyValuePair STRING_BUFFER_ADAPTER = new KeyValuePair(StringBuffer.class,
      new ValueFactory(13), 0);

  public static final KeyValuePair URL_ADAPTER = new KeyValuePair(URL.class,
      new ValueFactory(14), 0);

  public static final KeyValuePair URI_ADAPTER = new KeyValuePair(URI.class,
      new ValueFactory(15), 0);

  /**
   * InetAddress and CalendarType are the only pairs built with 1 as the third argument; every
   * other KeyValuePair here passes 0.
   */
  public static final KeyValuePair INET_ADDRESS_ADAPTER = new KeyValuePair(InetAddress.class,
      new ValueFactory(16), 1);

  public static final KeyValuePair UUID_ADAPTER = new KeyValuePair(UUID.class,
      new ValueFactory(17), 0);

  public static final KeyValuePair CURRENCY_ADAPTER = new KeyValuePair(Currency.class,
      new WrappedAdapter(new ValueFactory(18), 2), 0);

  /**
   * TYPE_FACTORY and GENERIC_FACTORY are plain AdapterFactory instances that differ only in their
   * kind, 5 and 6.
   */
  public static final AdapterFactory TYPE_FACTORY = new AdapterFactory(5);

  public static final JsonFactoryHolder JSON_ELEMENT_FACTORY = new JsonFactoryHolder(3, new ValueFactory(19));

  public static final KeyValuePair LOCALE_ADAPTER = new KeyValuePair(Locale.class,
      new ValueFactory(20), 0);

  public static final KeyValuePair CALENDAR_ADAPTER = new KeyValuePair(CalendarType.class,
      new ValueFactory(21), 1);

  public static final AdapterFactory GENERIC_FACTORY = new AdapterFactory(6);
}
