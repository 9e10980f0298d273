package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.Locale;

public class StatusException extends Exception {

  public StatusException(Status status) {
    // The message joins the status code and message with a colon, and a null message adds nothing.
    super(status.getStatusCode() + ": " + (status.getStatusMessage() == null ? "" : status.getStatusMessage()));
  }

  public StatusException() {}

  public StatusException(String message, Throwable cause) {
      super(message, cause);
  }

  public StatusException(String theString) {
      super(theString);
      if (theString != null) {
          theString.toLowerCase(Locale.US).getClass();
      }
  }
}
