package unnamed;

/**
 * Loads a model (a Uri, a File, a resource id): says whether it handles the model, and makes the
 * load data (key and fetcher) for it. Each loader names its check one of three ways.
 */
public interface ModelLoader {
    LoadData buildLoadData(Object model, int width, int height, DecodeOptions options);

    default boolean handles(Object model) {
        return isHandled(model);
    }

    default boolean isHandled(Object model) {
        return matches(model);
    }

    default boolean matches(Object model) {
        return false;
    }
}
