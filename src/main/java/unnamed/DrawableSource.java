package unnamed;

/** Where StringUtils.convertDrawable would take its bitmaps from; its callers use no member of it. */
public class DrawableSource {
}
