package unnamed;

/** Builds the SMS page's countdown when it is first needed (LazyValue's initializer). */
public final class TimerCallback {
    public final SmsVerifyFragment source;

    public TimerCallback(SmsVerifyFragment source) {
        this.source = source;
    }
}
