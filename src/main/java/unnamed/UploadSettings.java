/*
 * Keeps the time of the last upload as a stored long preference.
 */
package unnamed;

/** The service's stored upload state. */
public final class UploadSettings extends UploadComponent {
    public final LongPref lastUploadTime;

    public UploadSettings(MeasurementManager service) {
        super(service);
        // Reads the "last_upload" key from the session's preferences; 0 stands in when it was
        // never written.
        this.lastUploadTime = new LongPref(service.session.prefs, "last_upload", 0L);
    }
}
