package unnamed;

/** Decode options of video frames: FRAME_OPTION, the frame's time in microseconds (-1 for the default frame). */
public final class VideoOptions {
    public static final String FRAME_OPTION = "com.bumptech.glide.load.resource.bitmap.VideoBitmapDecode.TargetFrame";

    private VideoOptions() {
    }
}
