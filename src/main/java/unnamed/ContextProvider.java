package unnamed;

/**
 * Makes the loader for the models its context serves (ApiClient2 by its mode, CompositeHandler
 * and ComponentAdapter by their kinds); the makers name it one of three ways.
 */
public interface ContextProvider {
    default ModelLoader createLoader(LoaderFactoryRegistry registry) {
        return createHandler(registry);
    }

    default ModelLoader createHandler(LoaderFactoryRegistry registry) {
        return buildLoader(registry);
    }

    default ModelLoader buildLoader(LoaderFactoryRegistry registry) {
        return null;
    }
}
