package unnamed;

import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;

/** Clears the pressed look of the keypad key at a position (posted after the press). */
public final class KeyResetTask implements Runnable {
    public final NumberKeypadActivity activity;
    public final int position;
    public final int kind;

    public KeyResetTask(NumberKeypadActivity activity, int position, int kind) {
        this.activity = activity;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.findViewById(NumberKeypadActivity.KEY_VIEW_IDS[position]).setPressed(false);
    }
}
