package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The stack of the app's live activities, oldest first: each CommonActivity adds itself when it is
 * created and removes itself when it is destroyed.
 */
public final class AppSettings {
    private static AppSettings instance;

    public final ArrayList<Activity> activities = new ArrayList<>();

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public ArrayList<Activity> getActivityStack() {
        return activities;
    }
}
