package unnamed;

/** The base of the image loader's request options (DefaultOptions). */
public class RequestOptionsBase {
}
