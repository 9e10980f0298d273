/*
 * Runnable whose action is chosen by the type given at construction; both branches act on the
 * AppSession behind the session manager's source.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Type 0 stores the session timeout duration; any other type restarts the session timer.
 */
public final class TimeoutTask implements Runnable {
  public final int type;
  public final SessionManager2 session;
  public final long timeout;

  public TimeoutTask(SessionManager2 session, long timeout, int type) {
    this.type = type;
    this.session = session;
    this.timeout = timeout;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0: {
        // Config and logger are each validated before being dereferenced, and the same timeout
        // value goes into both the setting and the log entry.
        AppSession.validateConfig(((AppSession) this.session.source).config);
        ((AppSession) this.session.source).config.timeoutConfig.setTimeout(this.timeout);
        AppSession.validateLogger(((AppSession) this.session.source).logger);
        ((AppSession) this.session.source).logger.writer.write(timeout, "Session timeout duration set");
        break;
      }
      default: {
        // Restarts the timer with true and the timeout, then resets the client with a new empty
        // AtomicReference.
        session.restartTimer(true, this.timeout);
        ((AppSession) this.session.source).getClient().reset(new AtomicReference<>());
        break;
      }
    }
  }
}
