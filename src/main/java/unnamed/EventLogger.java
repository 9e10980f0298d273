/*
 * Forwards analytics events to the measurement client's dispatcher, dropping them when the origin
 * is reserved or the validator rejects the name or parameters.
 */
package unnamed;

import android.os.Bundle;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Log events
 */
public final class EventLogger implements EventSink {

	public static volatile EventLogger instance;
	public final MeasurementClient measurement;

	/**
	 * Instantiates a new Event logger.
	 */
	public EventLogger(MeasurementClient appMeasurement) {
		NullChecks.checkNotNull(appMeasurement);
		measurement = appMeasurement;
		new ConcurrentHashMap<>();
	}

	/** {@inheritDoc} */
	@Override
	public final void logEvent(String origin, String name, Bundle param) {
		if (EventValidator.reservedNames.contains(origin) || !EventValidator.isValidParams(name, param) || !EventValidator
				.isValidEvent(origin, name, param)) {
			return;
		}
		if ("".equals(origin) && "".equals(name)) {
			param.putLong("", 1L);
		}
		// The client's payload must be an EventDispatcher or this cast throws; the event is
		// wrapped in a task and handed to it.
		EventDispatcher dispatcher = (EventDispatcher) measurement.payload;
		dispatcher.dispatch(new EventTask(dispatcher, origin, name, param, 1));
	}
}
