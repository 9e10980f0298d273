package com.VeltaVio.safecon.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.VeltaVio.safecon.R;

import unnamed.AuthClickHandler;

/**
 * The first screen of the start: it tells why the app needs the phone permissions, and its button
 * asks for them; when the system's answer comes back it closes, and Intro goes on.
 */
public class PermissionGuideActivity extends AppCompatActivity {
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS};

    public ActivityResultLauncher<Intent> permissionLauncher;
    public Intent permissionIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionIntent = new ActivityResultContracts.RequestMultiplePermissions().createIntent(this, PERMISSIONS);
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            setResult(RESULT_OK);
            finish();
        });
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(R.string.permission_denied);
        content.addView(text);
        Button confirm = new Button(this);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new AuthClickHandler(2, this));
        content.addView(confirm);
        setContentView(content);
    }
}
