package unnamed;

public final class MainExecutor extends ApplicationInfoBuilder {

  public MainExecutor() {
    // Hands the result of Dispatchers.create() to the base class at construction.
    super(Dispatchers.create());
  }
}
