package unnamed;

/** Makes the loader for the models its context serves (ApiClient2, by mode). */
public interface ContextProvider {
    default ModelLoader createLoader(LoadOptions options) {
        return null;
    }
}
