package unnamed;

/**
 * The measurement API that the app's analytics calls go through, as a subclass serves it.
 */
public abstract class ForwarderBase implements MeasurementDelegate {
}
