package unnamed;

public final class MainExecutor extends ApplicationInfoBuilder {

  public MainExecutor() {
    // Hands a default instance to the base class at construction.
    super(DefaultFlagSource.getDefaultInstance());
  }
}
