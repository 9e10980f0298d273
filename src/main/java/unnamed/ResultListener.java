/*
 * Answers the permission guide's activity result by having Intro ask for phone permissions,
 * whatever the result was.
 */
package unnamed;

import android.Manifest;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.VeltaVio.safecon.ui.app.Intro;

/**
 * When the permission guide closes, Intro asks for the phone permissions it needs (request code
 * 100, which Intro.onRequestPermissionsResult answers).
 */
public final class ResultListener implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Intro intro;

    public ResultListener(int kind, Intro intro) {
        this.kind = kind;
        this.intro = intro;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // READ_PHONE_NUMBERS exists only from API 26 (O), so older devices ask for phone state
        // alone.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS}
                : new String[] {Manifest.permission.READ_PHONE_STATE};
        // The request is asynchronous; its outcome reaches Intro's permission callback, not this
        // listener.
        intro.requestPermissions(permissions, 100);
    }
}
