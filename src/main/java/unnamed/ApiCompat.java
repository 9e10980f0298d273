/*
 * Static wrappers that each pass one call straight to an Android platform or AndroidX API, so
 * callers reach these newer methods through a single class. None of them checks the running SDK
 * level, so each caller must make that check before calling on a device that lacks the API.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Person;
import android.app.RemoteInput;
import android.content.Context;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.content.res.TypedArray;
import android.os.Trace;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ApiCompat {
    /**
     * The cookie comes first here but second in the Trace call; the same cookie and name must
     * later reach endAsyncSection, or the traced section stays open.
     */
    public static void beginAsyncSection(int cookie, String str) {
        Trace.beginAsyncSection(str, cookie);
    }

    /**
     * Passing null clears any delegate set earlier, such as the one set by
     * setGmsNotificationDelegate.
     */
    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate(null);
    }

    public static void endAsyncSection(int cookie, String str) {
        Trace.endAsyncSection(str, cookie);
    }

    public static void saveAttributeData(RecyclerView recyclerView, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr) {
        // Hands the styled attributes to the view for inspection, with the default style resource
        // fixed at 0.
        recyclerView.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, 0);
    }

    public static void setAllowSystemContextualActions(Notification.Builder builder, boolean z) {
        builder.setAllowSystemGeneratedContextualActions(z);
    }

    public static void setAutoCompleteInputMode(SearchView.SearchAutoComplete searchAutoComplete) {
        // Mode 1 is the platform's INPUT_METHOD_NEEDED value, so the soft keyboard stays usable
        // while the suggestion popup shows.
        searchAutoComplete.setInputMethodMode(1);
    }

    public static void setBubbleMetadata(Notification.Builder builder, Notification.BubbleMetadata bubbleMetadata) {
        builder.setBubbleMetadata(bubbleMetadata);
    }

    public static void setContextual(Notification.Action.Builder builder, boolean z) {
        builder.setContextual(z);
    }

    public static void setEditChoicesBeforeSending(RemoteInput.Builder builder, int editChoices) {
        builder.setEditChoicesBeforeSending(editChoices);
    }

    public static void setGmsNotificationDelegate(NotificationManager notificationManager) {
        // Names the Google Play services package as the delegate allowed to post notifications for
        // this app.
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void setLongLived(ShortcutInfo.Builder builder, boolean z) {
        builder.setLongLived(z);
    }

    /**
     * Sets the LocusId on a notification; setShortcutLocusId does the same for a shortcut, so one
     * id can link the two.
     */
    public static void setNotificationLocusId(Notification.Builder builder, LocusId locusId) {
        builder.setLocusId(locusId);
    }

    public static void setPersons(ShortcutInfo.Builder builder, Person[] persons) {
        builder.setPersons(persons);
    }

    public static void setShortcutLocusId(ShortcutInfo.Builder builder, LocusId locusId) {
        builder.setLocusId(locusId);
    }
}
