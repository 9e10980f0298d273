package unnamed;

import androidx.constraintlayout.core.motion.utils.Easing;

/**
 * The easing curves ComponentHolder's interpolators use (kinds 21-26 and the default), by the
 * curve names of the constraint layout's Easing: b is linear, a standard (ease in and out),
 * h accelerate, f decelerate, e anticipate, c overshoot, g the bounce spline.
 */
public final class Transition {
    private static final Easing STANDARD = Easing.getInterpolator("standard");
    private static final Easing ACCELERATE = Easing.getInterpolator("accelerate");
    private static final Easing DECELERATE = Easing.getInterpolator("decelerate");
    private static final Easing ANTICIPATE = Easing.getInterpolator("anticipate");
    private static final Easing OVERSHOOT = Easing.getInterpolator("overshoot");
    private static final Easing BOUNCE = Easing.getInterpolator("spline(0.0, 0.2, 0.4, 0.6, 0.8 ,1.0, 0.8, 1.0, 0.9, 1.0)");

    private Transition() {
    }

    public static float a(float value) {
        return (float) STANDARD.get(value);
    }

    public static float b(float value) {
        return value;
    }

    public static float c(float value) {
        return (float) OVERSHOOT.get(value);
    }

    public static float e(float value) {
        return (float) ANTICIPATE.get(value);
    }

    public static float f(float value) {
        return (float) DECELERATE.get(value);
    }

    public static float g(float value) {
        return (float) BOUNCE.get(value);
    }

    public static float h(float value) {
        return (float) ACCELERATE.get(value);
    }
}
