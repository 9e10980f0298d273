/*
 * Shared encoder that creates a "clientMetrics" field descriptor when the class loads; encode
 * throws ClassCastException whatever it is given.
 */
package unnamed;

public final class MetricsBridge implements ObjectEncoder {
   public static final MetricsBridge INSTANCE = new MetricsBridge();

   static {
      FieldDescriptor.of("clientMetrics");
   }

   @Override
   public final void encode(Object obj, Object context) {
      throw new ClassCastException();
   }

}
