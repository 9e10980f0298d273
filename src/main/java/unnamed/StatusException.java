package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.Locale;

public class StatusException extends Exception {

  public StatusException(Status status) {
    // The message joins status.b and status.c with a colon, and a null c adds nothing.
    super(status.b + ": " + (status.c == null ? "" : status.c));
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
