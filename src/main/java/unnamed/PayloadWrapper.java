/*
 * Holds a PayloadBuilder. setPayload calls copyOnWrite before applying the source's payload, and
 * getPayload returns the builder's build result.
 */
package unnamed;

public final class PayloadWrapper extends BaseHolder3 {
  public PayloadWrapper() {
    super(PayloadBuilder.create());
  }

  public final void setPayload(PayloadSource source) {
    copyOnWrite();
    PayloadBuilder.applyPayload((PayloadBuilder) instance, (Payload) source.getPayload());
  }

  public final Payload getPayload() {
    return ((PayloadBuilder) instance).build();
  }
}
