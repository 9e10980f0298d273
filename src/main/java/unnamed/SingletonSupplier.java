package unnamed;

public final class SingletonSupplier implements Provider2 {
   public static final SingletonSupplier INSTANCE = new SingletonSupplier();
   /**
    * Built once per instance, and get() returns the supplier's result cast to FeatureFlags.
    */
   public final Provider2 supplier = Defaults.memoize(new ProviderAdapter(new FeatureFlagsImpl()));

   @Override
   public final Object get() {
      return (FeatureFlags) this.supplier.get();
   }
}
