/*
 * toString casts this to TransportContextImpl and prints backendName, priority and extras as
 * unwrapped Base64, empty when extras is null.
 */
package unnamed;

import android.util.Base64;

public abstract class TransportContextBase {
  public final String toString() {
    TransportContextImpl context = (TransportContextImpl) this;
    String extras = context.extras == null ? "" : Base64.encodeToString(context.extras, 2);
    return StringHelper.build(new StringBuilder("TransportContext(").append(context.backendName).append(", ").append(context.priority).append(", "), extras, ")");
  }
}
