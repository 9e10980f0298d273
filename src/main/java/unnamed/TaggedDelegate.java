/*
 * Implements many unrelated callback and helper interfaces in one class. The field kind tells
 * which role an instance plays, and target holds the object that role works on. Each method casts
 * target to the type its role needs, so an instance is only meant to receive the calls for its own
 * role. The roles include secure-keypad and biometric callbacks that update activities, fragments
 * or a hybrid web view, and protobuf-style field writers over a CodedOutput. Others are a
 * weak-reference bitmap cache, a stream-to-file encoder using pooled buffers, Firebase Performance
 * trace conversion, and analytics session tracking that updates persisted session state before
 * logging events.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.CommonApplication;
import com.VeltaVio.safecon.ui.app.HybridWebView;
import com.VeltaVio.safecon.ui.keypad.NumberKeypadActivity;
import com.VeltaVio.safecon.ui.keypad.QwertyKeypadActivity;
import com.veltavio.secure.keypad.KeypadListener;
import com.veltavio.secure.keypad.exception.KeypadException;
import com.veltavio.secure.keypad.impl.NativeKeypad;
import com.veltavio.secure.keypad.type.ImageKey;
import com.veltavio.secure.keypad.type.Key;
import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.perf.metrics.Counter;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.PerfSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Constructors fix kind and target together. The int-only form leaves target null except for kind
 * 13, and the typed constructors choose kinds 24, 1 and 8 themselves.
 */
public final class TaggedDelegate implements ConnectionListener, ConnectionFailedCallback, KeypadListener, Encoder,
        EventInterceptor, BiometricCallback, MemoryCache, DataListener, SuccessCallback, Creator, ProtoWriter {
    // Selects which of the delegated behaviours this instance provides.
    public final int kind;
    /**
     * Role-specific object; its runtime type must match what the called method casts it to, or a
     * ClassCastException is thrown.
     */
    public Object target;

    /**
     * Kind 13 gets a synchronized HashMap so that get and put can act as a bitmap cache shared
     * across threads; every other kind starts with a null target.
     */
    public TaggedDelegate(int i) {
        this.kind = i;
        switch (i) {
            case 13:
                this.target = Collections.synchronizedMap(new HashMap());
                return;
            default:
                return;
        }
    }

    private final void noop(int i) {
    }

    /**
     * Writes a nested message as a length-delimited field: first the tag, then the byte size
     * reported by writer, then the body. Size and body must come from the same writer, or the
     * length prefix will not match the bytes that follow.
     */
    public final void writeMessage(int i, Object obj, MessageWriter writer) throws WriteException {
        CodedOutput output = (CodedOutput) this.target;
        ListUtil message = (ListUtil) obj;
        // The tag is the field number shifted left three bits, with wire type 2 in the low bits,
        // so field 3 gives 26.
        output.writeRawVarint32(i << 3 | 2);
        output.writeRawVarint32(message.getSerializedSize(writer));
        writer.writeTo(message, output.delegate);
    }

    /**
     * A cancel from the QWERTY keypad returns result code 0 carrying only the input type, so the
     * caller can tell which input was dropped.
     */
    @Override
    public final void OnCancel() {
        Intent intent = new Intent();
        QwertyKeypadActivity activity = (QwertyKeypadActivity) this.target;
        intent.putExtra("INPUT_TYPE", activity.inputType);
        activity.setResult(0, intent);
        activity.finish();
    }

    /**
     * Ending input returns result code -1 with the received bytes as Base64 text, using flag 2
     * (NO_WRAP, no line breaks), plus the input type.
     */
    @Override
    public final void OnEndInput(byte[] bArr, int i) {
        Intent intent = new Intent();
        QwertyKeypadActivity activity = (QwertyKeypadActivity) this.target;
        intent.putExtra("INPUT_TYPE", activity.inputType);
        intent.putExtra("INPUT_TEXT", Base64.encodeToString(bArr, 2));
        activity.setResult(-1, intent);
        activity.finish();
    }

    /**
     * Handles key presses from the native keypad. A few key codes redraw or rebuild the keypad,
     * while an ordinary key updates the masked text field and shows a short preview of the pressed
     * key. Here i is the count passed to NativeKeypad.GetAsterikString, and i2 is used as the
     * key's position in an 11-by-5 grid.
     */
    @Override
    public final void OnPressedKey(int i, Key key, int i2) {
        QwertyKeypadActivity activity = (QwertyKeypadActivity) this.target;
        // For this code, only the masked text is refreshed using count i, and nothing else
        // happens.
        if (key.GetKey() == 1111573323) {
            ((EditText) activity.findViewById(R.id.qwerty_pin)).setText(NativeKeypad.GetAsterikString(i));
            return;
        }
        if (key.GetKey() == 1397245524) {
            // Applies the shift press to each of the 44 key views, reading each key's resource id
            // after PressShift so the images follow the new state.
            for (int i3 = 0; i3 < 44; i3++) {
                ImageView imageView = (ImageView) activity.findViewById(QwertyKeypadActivity.keyViewIds[i3]);
                ImageKey imageKey = (ImageKey) activity.keypad.GetKey(i3);
                imageKey.PressShift();
                int GetResourceId = imageKey.GetResourceId();
                // A resource id of -1 marks a key with no image, so its drawable is cleared
                // instead of loaded.
                if (GetResourceId == -1) {
                    imageView.setImageDrawable(null);
                    imageView.setBackgroundResource(17170445);
                } else {
                    imageView.setImageResource(GetResourceId);
                    if (imageKey.IsSpecial()) {
                        imageView.setBackgroundResource(R.drawable.qwerty_border_bg_special);
                    } else {
                        imageView.setBackgroundResource(R.drawable.qwerty_border_bg);
                    }
                }
            }
        } else if (key.GetKey() == 1280198471) {
            // The shifted flag is toggled before redrawing, so both the bottom button image and
            // updateKeyViews see the new state. A KeypadException only prints a stack trace and
            // leaves the old views in place.
            activity.shifted = !activity.shifted;
            ((ImageView) activity.findViewById(R.id.qwerty_bottom_english)).setImageResource(activity.shifted ? R.drawable.nf_btn_key_fun_change : R.drawable.nf_btn_key_fun_change_special);
            try {
                QwertyKeypadActivity.updateKeyViews(activity);
            } catch (KeypadException e) {
                e.printStackTrace();
            }
        } else {
            if (key.GetKey() == 1380274770) {
                try {
                    // This key code rebuilds the whole keypad through setupKeypad.
                    activity.setupKeypad();
                } catch (KeypadException e2) {
                    e2.printStackTrace();
                }
            } else if (!key.IsSpecial()) {
                // Builds the field text from the masking string for i-1 followed by the real
                // character of the key just pressed. When i is 0, the prefix is empty.
                String text = BundleFactory.stringBuilder(i > 0 ? NativeKeypad.GetAsterikString(i - 1) : "")
                        .append(String.valueOf((char) key.GetValue())).toString();
                EditText editText = (EditText) activity.findViewById(R.id.qwerty_pin);
                editText.setText(text);
                editText.setTag(Integer.valueOf(i));
                key.GetKey();
                Handler handler = activity.handler;
                // Cancels any reload still pending from an earlier key, so only the latest press
                // schedules reloadTask, 400 ms after that press.
                handler.removeCallbacksAndMessages(null);
                ImageKey imageKey2 = (ImageKey) key;
                if (activity.currentView != null) {
                    if (activity.pending == 0) {
                        // pending is computed only once, as 20 dp converted to pixels, and is used
                        // as the gap between the preview and its key; at a density of 2 it is 40.
                        activity.pending = (int) TypedValue.applyDimension(1, 20.0f, activity.getResources().getDisplayMetrics());
                    }
                    // Place the key preview above the pressed key (11 columns, 5 rows), kept inside the keypad
                    int left = activity.keypadView.getLeft();
                    int top = activity.keypadView.getTop();
                    int width = activity.keypadView.getWidth();
                    int height = activity.keypadView.getHeight();
                    // Example: a keypad at left 0 and top 100, sized 1100 by 500, gives cells of
                    // 100 by 100. Key position 13 is column 2, row 1, so its centre x is 250 and
                    // its top y is 200.
                    int i5 = width / 11;
                    int i6 = height / 5;
                    int i7 = i2 % 11;
                    int i8 = i2 / 11;
                    int i9 = i5 / 2 + (i7 * i5 + left);
                    int i10 = i6 * i8 + top;
                    int width2 = activity.currentView.getWidth();
                    int height2 = activity.currentView.getHeight();
                    int i11 = i9 - width2 / 2;
                    // A 120-pixel-wide preview for that key starts at 250 - 60 = 190. These two
                    // checks pull its left edge back inside the keypad's left and right bounds.
                    if (i11 < left) {
                        i11 = left;
                    }
                    int i13 = left + width;
                    if (i11 + width2 > i13) {
                        i11 = i13 - width2;
                    }
                    // With a 150-pixel-tall preview and a 40-pixel gap, the top margin is 200 - 40
                    // - 150 = 10.
                    int i14 = i10 - activity.pending - height2;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.currentView.getLayoutParams();
                    layoutParams.leftMargin = i11;
                    layoutParams.topMargin = i14;
                    activity.currentView.setLayoutParams(layoutParams);
                    activity.currentView.setImageResource(imageKey2.GetResourceId());
                    activity.currentView.setVisibility(0);
                }
                // reloadTask is posted even when there is no preview view to show.
                handler.postDelayed(activity.reloadTask, 400L);
            }
        }
    }

    /**
     * Connection callbacks pass straight through to target, which must implement the matching
     * interface.
     */
    @Override
    public final void onConnectionSuspended(int status) {
        ((ConnectionListener) this.target).onConnectionSuspended(status);
    }

    /**
     * Started and finished notifications are ignored.
     */
    @Override
    public void onStarted() {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        ((ConnectionFailedCallback) this.target).onConnectionFailed(result);
    }

    @Override
    public void onFinished() {
    }

    /**
     * Copies the whole input stream into file using a 64 KiB buffer borrowed from target's
     * ArrayPool. It returns true once the stream reaches end of data and the file closes. It
     * returns false on an IOException, which is logged only when debug logging is enabled for
     * StreamEncoder.
     */
    @Override
    public final boolean writeStreamToFile(Object obj, File file, DecodeOptions options) {
        boolean z;
        InputStream inputStream = (InputStream) obj;
        ArrayPool pool = (ArrayPool) this.target;
        byte[] buffer = (byte[]) pool.get(byte[].class, 65536);
        FileOutputStream fileOutputStream = null;
        try {
            try {
                fileOutputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.close();
                z = true;
            } catch (IOException e) {
                if (Log.isLoggable("StreamEncoder", 3)) {
                    Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                z = false;
            }
            return z;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored2) {
                }
            }
            // The buffer goes back to the pool on every exit path, including an exception, so
            // nothing may keep using it after this method returns.
            pool.put(buffer);
        }
    }

    /**
     * Accepts only an empty or null event name; any other name throws IllegalStateException. The
     * bundle is then logged as an automatic _err event stamped with the current wall-clock time.
     */
    @Override
    public final void onEvent(String str, Bundle bundle) {
        SessionManager2 manager = (SessionManager2) this.target;
        if (!TextUtils.isEmpty(str)) {
            throw new IllegalStateException("Unexpected call on client side");
        }
        ((AppSession) manager.session).clock.getClass();
        manager.logEventInternal("auto", "_err", bundle, true, true, System.currentTimeMillis());
    }

    /**
     * Each branch continues a different flow after biometric success. The keypad verifies a stored
     * PIN, while the settings fragment and the web flow confirm setup with an alert whose button
     * goes to DialogClickListener5 with code 13 or 24.
     */
    @Override
    public void onAuthenticationSucceeded() {
        // Kind 0 is the number keypad, kind 3 the settings fragment, and any other kind the web
        // flow through BiometricAuthRunnable.
        switch (kind) {
            case 0: {
                NumberKeypadActivity activity = (NumberKeypadActivity) this.target;
                // The PIN is read under fpPinNum after PreferenceStore.init. An empty value means
                // none was saved, so a failure toast is shown instead of a verification call.
                PreferenceStore.init(activity);
                String pin = PreferenceStore.instance.getString("fpPinNum", "");
                if (TextUtils.isEmpty(pin)) {
                    activity.showToast(activity.getString(R.string.fp_failed_pin_msg));
                } else {
                    ((CommonApplication) activity.getApplicationContext()).authKey = pin;
                    Bundle bundle = BundleFactory.of("strPin", pin);
                    activity.appConfig.runOperation(activity, "verifyPin", bundle, activity.pinCallback, CardAppletManager.FLAG_BLOCKING);
                }
                return;
            }
            case 3: {
                Fragment fragment = (ServiceFragment) this.target;
                ((CommonActivity) fragment.getActivity()).showToast(fragment.getString(R.string.fp_succeed_msg));
                ((CommonActivity) fragment.getActivity())
                        .showAlert(fragment.getString(R.string.fp_set_use_complete), fragment.getString(R.string.confirm),
                                new DialogClickListener5(13, this));
                return;
            }
            default: {
                DialogClickListener3 session = ((BiometricAuthRunnable) this.target).anyResult;
                HybridWebView webView = ((NativeBridge) session.target).hybridView;
                webView.showAlert(webView.getString(R.string.fp_set_use_complete), ((NativeBridge) session.target).hybridView.getString(R.string.confirm),
                        new DialogClickListener5(24, this));
                return;
            }
        }
    }

    /**
     * Cache lookup over the kind-13 map. It returns null both when no entry exists and when the
     * weakly held bitmap has been collected, so callers must treat null as a miss.
     */
    @Override
    public final Bitmap get(Object obj) {
        Reference reference = (Reference) ((Map) this.target).get((String) obj);
        if (reference != null) {
            return (Bitmap) reference.get();
        }
        return null;
    }

    /**
     * Returns the object held by the Wrapper built in the ParcelFileDescriptor constructor.
     */
    @Override
    public final Object getValue() {
        return ((Wrapper) this.target).unwrap();
    }

    /**
     * Stores only a weak reference, so the cache alone never keeps a bitmap alive. An existing key
     * is replaced, and true is returned in every case.
     */
    @Override
    public boolean put(Object obj, Bitmap bitmap) {
        String key = (String) obj;
        ((Map) this.target).put(key, new WeakReference<>(bitmap));
        return true;
    }

    /**
     * Reacts to a biometric error code. The keypad shows an alert only for code 7, the settings
     * fragment ignores errors, and the web flow shows a cancel alert only for code 13.
     */
    @Override
    public void onAuthenticationError(int i) {
        switch (this.kind) {
            case 0: {
                NumberKeypadActivity activity = (NumberKeypadActivity) this.target;
                if (i == 7) {
                    activity.showAlert(activity.getString(R.string.fp_five_error_msg), activity.getString(R.string.confirm), new DismissClickListener3(13));
                }
                return;
            }
            case 3:
                break;
            default: {
                DialogClickListener3 session = ((BiometricAuthRunnable) this.target).anyResult;
                // This condition lets only code 13 through; code 7 and every other code leave
                // without a message.
                if (i == 7 || i != 13) {
                    break;
                }
                HybridWebView webView = ((NativeBridge) session.target).hybridView;
                webView.showAlert(webView.getString(R.string.fp_set_use_cancel), ((NativeBridge) session.target).hybridView.getString(R.string.confirm),
                        new DismissClickListener3(1));
                break;
            }
        }
    }

    /**
     * Counts failed attempts on the owning object and shows the running count in a toast. The
     * fragment and web flows also show an alert when the count reaches 5, while the keypad only
     * shows the toast.
     */
    @Override
    public void onAuthenticationFailed() {
        switch (kind) {
            case 0: {
                NumberKeypadActivity activity = (NumberKeypadActivity) this.target;
                activity.failCount++;
                activity.showToast(activity.getString(R.string.fp_failed_msg) + "(" + activity.failCount + "\ud68c)");
                return;
            }
            case 3: {
                ServiceFragment fragment = (ServiceFragment) this.target;
                fragment.failCount++;
                ((CommonActivity) fragment.getActivity()).showToast(fragment.getString(R.string.fp_failed_msg) + "(" + fragment.failCount + "\ud68c)");
                // The check is == 5, so the alert appears on the fifth failure only and not for
                // later failures.
                if (fragment.failCount == 5) {
                    ((CommonActivity) fragment.getActivity())
                            .showAlert(fragment.getString(R.string.fp_set_use_failed), fragment.getString(R.string.confirm), new DismissClickListener3(20));
                }
                return;
            }
            default: {
                DialogClickListener3 session = ((BiometricAuthRunnable) this.target).anyResult;
                NativeBridge listener = (NativeBridge) session.target;
                listener.pendingCount++;
                listener.hybridView.showToast(((NativeBridge) session.target).hybridView.getString(R.string.fp_failed_msg) + "(" + ((NativeBridge) session.target).pendingCount + "\ud68c)");
                NativeBridge listener2 = (NativeBridge) session.target;
                if (listener2.pendingCount == 5) {
                    HybridWebView webView = listener2.hybridView;
                    webView.showAlert(webView.getString(R.string.fp_set_use_failed), ((NativeBridge) session.target).hybridView.getString(R.string.confirm),
                            new DismissClickListener3(28));
                }
                return;
            }
        }
    }

    /**
     * Builds the value from a copy of target's list taken at call time, so later changes to that
     * list do not reach the result.
     */
    @Override
    public final Object create(ValueType container) {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll((List) this.target);
        return Preconditions.wrapList(arrayList);
    }

    /**
     * Converts the Trace in target into a TraceMessage. It sets the name, client start time and
     * duration, adds one entry per counter, converts each subtrace recursively, and adds the
     * custom attributes and a snapshot of the non-null sessions.
     */
    public TraceMessage toTraceProto() {
        TraceMessageBuilder newBuilder = TraceMessage.newBuilder();
        newBuilder.setName(((Trace) this.target).d);
        newBuilder.setClientStartTime(((Trace) this.target).s.a);
        Trace trace = (Trace) this.target;
        newBuilder.setDuration(trace.s.b(trace.t));
        for (Counter counter : (Collection<Counter>) ((Trace) this.target).e.values()) {
            newBuilder.putCounter(counter.a, counter.b.get());
        }
        ArrayList arrayList = ((Trace) this.target).h;
        if (!arrayList.isEmpty()) {
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                Object subtrace = arrayList.get(i);
                i++;
                // Each subtrace is wrapped with kind 12 only to reuse this method, so nesting
                // depth equals recursion depth.
                newBuilder.addSubtrace(new TaggedDelegate(12, (Trace) subtrace).toTraceProto());
            }
        }
        Map<String, String> attributes = ((Trace) this.target).getAttributes();
        // copyOnWrite runs before newBuilder.instance is edited directly, so the edit lands on the
        // builder's own message.
        newBuilder.copyOnWrite();
        TraceMessage.customAttributes((TraceMessage) newBuilder.instance).putAll(attributes);
        List list;
        Trace trace2 = (Trace) this.target;
        // The session list is copied under its own lock, skipping nulls, so the conversion below
        // works on a stable, unmodifiable snapshot.
        synchronized (trace2.g) {
            ArrayList arrayList2 = new ArrayList();
            for (PerfSession perfSession : (List<PerfSession>) trace2.g) {
                if (perfSession != null) {
                    arrayList2.add(perfSession);
                }
            }
            list = Collections.unmodifiableList(arrayList2);
        }
        PerfSessionProto[] sessions = PerfSession.b(list);
        // Sessions are added only when the conversion returns an array.
        if (sessions != null) {
            List asList = Arrays.asList(sessions);
            newBuilder.copyOnWrite();
            TraceMessage.addAllSessions((TraceMessage) newBuilder.instance, asList);
        }
        return (TraceMessage) newBuilder.build();
    }

    /**
     * Removes every stored preference and writes synchronously with commit. It is synchronized on
     * this object, like the emptiness read in the Context constructor.
     */
    public final synchronized void clearPreferences() {
        ((SharedPreferences) this.target).edit().clear().commit();
    }

    @Override
    public final void onConnected() {
        ((ConnectionListener) this.target).onConnected();
    }

    /**
     * On success, stores the value from Preconditions.getDeviceId as the application's apiUrl;
     * onFailure leaves it unchanged.
     */
    @Override
    public final void onSuccess() {
        ApiClient2 client = (ApiClient2) this.target;
        ((CommonApplication) client.context.getApplicationContext()).apiUrl = Preconditions.getDeviceId(client.context);
    }

    @Override
    public final void onFailure() {
    }

    // Zigzag-encoded 32-bit field
    public final void writeInt32(int i, int i2) throws WriteException {
        // Writes a wire-type-0 tag followed by the zigzag value: 0 becomes 0, -1 becomes 1, 1
        // becomes 2 and -2 becomes 3, so small negative numbers stay short as varints.
        CodedOutput output = (CodedOutput) this.target;
        output.writeRawVarint32(i << 3);
        output.writeRawVarint32((i2 << 1) ^ (i2 >> 31));
    }

    // Zigzag-encoded 64-bit field
    public final void writeInt64(int i, long j) throws WriteException {
        ((CodedOutput) this.target).writeFieldInt64(i, (j << 1) ^ (j >> 63));
    }

    /**
     * Reads key/value pairs from the content URI, using the first column as the key and the second
     * as the value. A later row with the same key overwrites an earlier one.
     */
    public final Object queryAll() {
        QueryHelper helper = (QueryHelper) this.target;
        Cursor query = helper.db.query(helper.contentUri, QueryHelper.COLUMNS, null, null, null);
        // A null cursor or zero rows returns the shared immutable empty map, so callers must not
        // modify the result in that case.
        if (query == null) {
            return Collections.EMPTY_MAP;
        }
        try {
            int count = query.getCount();
            if (count == 0) {
                return Collections.EMPTY_MAP;
            }
            // Up to 256 rows use an ArrayMap. Larger results use a HashMap presized to the row
            // count with load factor 1.0, so 300 rows fit without a resize.
            Map arrayMap = count <= 256 ? new ArrayMap(count) : new HashMap(count, 1.0f);
            while (query.moveToNext()) {
                arrayMap.put(query.getString(0), query.getString(1));
            }
            return arrayMap;
        } finally {
            // Once obtained, the cursor is closed on every path, including when reading a row
            // throws.
            query.close();
        }
    }

    /**
     * Must run on the worker thread. If the session has expired by the current time, it marks a
     * new session as needed. It starts one at once only when the process importance is 100, logged
     * as foreground. Otherwise the flag stays set for a later updateSession to act on.
     */
    public final void checkForeground() {
        SessionTracker holder = (SessionTracker) this.target;
        holder.assertOnWorkerThread();
        AppSession session = (AppSession) holder.session;
        PersistedConfig config = session.prefs;
        AppSession.requireInitialized(config);
        session.clock.getClass();
        if (config.isSessionExpired(System.currentTimeMillis())) {
            PersistedConfig config2 = session.prefs;
            AppSession.requireInitialized(config2);
            config2.startNewSession.set(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            if (runningAppProcessInfo.importance == 100) {
                ServiceLogger logger = session.logger;
                AppSession.requireLoggerReady(logger);
                logger.verboseLog.log("Detected application was in foreground");
                session.clock.getClass();
                startSession(false, System.currentTimeMillis());
            }
        }
    }

    /**
     * Kinds 5 and 10 append their fragment to the default text; other kinds return Object's form
     * unchanged.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 5:
                return super.toString() + "{fragment=" + (NestedFragment) target + "}";
            case 10:
                return super.toString() + "{fragment=" + (TabFragment) target + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Picks a logger channel from level i and the two flags, then formats the message according to
     * how many values list holds.
     */
    public final void logWithLevel(int i, String str, List list, boolean z, boolean z2) {
        AppSession session = (AppSession) ((SessionStore) this.target).app;
        // After subtracting one, i 1 maps to error, 2 to warn, 4 to verbose, 5 to info, and 3 or
        // any other value to debug. For warn and info, z true selects the service channel;
        // otherwise z2 false selects the monitor channel and z2 true the plain one. For example, i
        // 2 with z false and z2 true gives warnLog.
        int level = i - 1;
        LogChannel entry;
        if (level != 0) {
            if (level != 1) {
                if (level != 3) {
                    if (level != 4) {
                        ServiceLogger logger = session.logger;
                        AppSession.requireLoggerReady(logger);
                        entry = logger.debugLog;
                    } else if (z) {
                        ServiceLogger logger = session.logger;
                        AppSession.requireLoggerReady(logger);
                        entry = logger.serviceInfoLog;
                    } else if (!z2) {
                        ServiceLogger logger = session.logger;
                        AppSession.requireLoggerReady(logger);
                        entry = logger.monitorInfoLog;
                    } else {
                        ServiceLogger logger = session.logger;
                        AppSession.requireLoggerReady(logger);
                        entry = logger.infoLog;
                    }
                } else {
                    ServiceLogger logger = session.logger;
                    AppSession.requireLoggerReady(logger);
                    entry = logger.verboseLog;
                }
            } else if (z) {
                ServiceLogger logger = session.logger;
                AppSession.requireLoggerReady(logger);
                entry = logger.serviceWarnLog;
            } else if (!z2) {
                ServiceLogger logger = session.logger;
                AppSession.requireLoggerReady(logger);
                entry = logger.monitorWarnLog;
            } else {
                ServiceLogger logger = session.logger;
                AppSession.requireLoggerReady(logger);
                entry = logger.warnLog;
            }
        } else {
            ServiceLogger logger = session.logger;
            AppSession.requireLoggerReady(logger);
            entry = logger.errorLog;
        }
        // One to three values use the matching formatter. An empty list, or one with more than
        // three values, logs only str and drops the values.
        switch (list.size()) {
            case 1:
                entry.logValue(list.get(0), str);
                return;
            case 2:
                entry.logTwoValues(list.get(0), str, list.get(1));
                return;
            case 3:
                entry.logThreeValues(str, list.get(0), list.get(1), list.get(2));
                return;
            default:
                entry.log(str);
                return;
        }
    }

    /**
     * Records activity at time j in milliseconds on the worker thread. An expired session sets the
     * start-new-session flag and, when the clear flag is enabled, also resets lifecycle state.
     */
    public final void updateSession(boolean z, long j) {
        SessionTracker holder = (SessionTracker) this.target;
        holder.assertOnWorkerThread();
        holder.assertInitialized();
        AppSession session = (AppSession) holder.session;
        PersistedConfig config = session.prefs;
        AppSession.requireInitialized(config);
        if (config.isSessionExpired(j)) {
            PersistedConfig config2 = session.prefs;
            AppSession.requireInitialized(config2);
            config2.startNewSession.set(true);
            FeatureFlags.ensureLoaded();
            if (session.config.isFlagEnabled(null, FlagRegistry.CLEAR_ON_NEW_SESSION)) {
                session.getLifecycleTracker().clearState();
            }
        }
        PersistedConfig config3 = session.prefs;
        AppSession.requireInitialized(config3);
        config3.lastActiveTime.set(j);
        PersistedConfig config4 = session.prefs;
        AppSession.requireInitialized(config4);
        // The flag is read back from prefs, so a session also starts here when an earlier call set
        // the flag without starting one, as checkForeground does outside the foreground.
        if (config4.startNewSession.get()) {
            startSession(z, j);
        }
    }

    public final void startSession(boolean z, long j) {
        SessionTracker holder = (SessionTracker) this.target;
        holder.assertOnWorkerThread();
        AppSession session = (AppSession) holder.session;
        // Does nothing when isEnabled is false, leaving the start-new-session flag as it was.
        if (session.isEnabled()) {
            PersistedConfig config = session.prefs;
            AppSession.requireInitialized(config);
            config.lastActiveTime.set(j);
            session.clock.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            ServiceLogger logger = session.logger;
            AppSession.requireLoggerReady(logger);
            logger.verboseLog.logValue(Long.valueOf(elapsedRealtime), "Session started, time");
            // The session id is j in whole seconds, so 5,432,100 ms gives 5432. It becomes the
            // _sid user property, the stored sessionId and the _sid parameter of the _s event.
            long j2 = j / 1000;
            Long valueOf = Long.valueOf(j2);
            SessionManager2 manager = session.eventManager;
            AppSession.requireActive(manager);
            manager.setUserProperty(j, valueOf, "auto", "_sid");
            PersistedConfig config2 = session.prefs;
            AppSession.requireInitialized(config2);
            config2.sessionId.set(j2);
            PersistedConfig config3 = session.prefs;
            AppSession.requireInitialized(config3);
            // Clearing the flag here stops updateSession from starting another session until the
            // next expiry sets it again.
            config3.startNewSession.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", j2);
            // _aib is set to 1 only when z is true and its flag is enabled.
            if (session.config.isFlagEnabled(null, FlagRegistry.SESSION_FOREGROUND_PARAM) && z) {
                bundle.putLong("_aib", 1L);
            }
            SessionManager2 manager2 = session.eventManager;
            AppSession.requireActive(manager2);
            manager2.logEvent(j, bundle, "auto", "_s");
            ((FlagValues) SingletonSupplier.INSTANCE.supplier.get()).getClass();
            // A second _ssr event carries the stored sessionExtra as _ffr, but only when the flag
            // is on and the value is non-empty.
            if (session.config.isFlagEnabled(null, FlagRegistry.SESSION_EXTRA_EVENT)) {
                PersistedConfig config4 = session.prefs;
                AppSession.requireInitialized(config4);
                String s = config4.sessionExtra.get();
                if (!TextUtils.isEmpty(s)) {
                    Bundle bundle2 = BundleFactory.of("_ffr", s);
                    SessionManager2 manager3 = session.eventManager;
                    AppSession.requireActive(manager3);
                    manager3.logEvent(j, bundle2, "auto", "_ssr");
                }
            }
        }
    }

    public final void writeBytes(int i, ByteData data) throws WriteException {
        ((CodedOutput) this.target).writeBytesField(i, data);
    }

    /**
     * Returns the logger of the AppSession for the service in target, after checking that the
     * logger is ready.
     */
    public final ServiceLogger getLogger() {
        ServiceLogger logger = AppSession.getInstance((Service) this.target, null, null).logger;
        AppSession.requireLoggerReady(logger);
        return logger;
    }

    /**
     * Writes a group as a start tag (wire type 3), the body, then an end tag (wire type 4) with
     * the same field number. Unlike writeMessage, it writes no length prefix.
     */
    public final void writeGroup(int i, Object obj, MessageWriter writer) throws WriteException {
        CodedOutput output = (CodedOutput) this.target;
        ListUtil message = (ListUtil) obj;
        output.writeTagged(i, 3);
        writer.writeTo(message, output.delegate);
        output.writeTagged(i, 4);
    }

    /**
     * General constructor for kinds whose target the caller supplies.
     */
    public TaggedDelegate(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Uses kind 24 and links the output back to this object, so writeMessage and writeGroup pass
     * this delegate to writer as the destination for nested fields.
     */
    public TaggedDelegate(CodedOutput output) {
        this.kind = 24;
        Charset charset = TextEncoding.DEFAULT;
        this.target = output;
        output.delegate = this;
    }

    /**
     * Kind 1 wraps the descriptor so getValue can return it later.
     */
    public TaggedDelegate(ParcelFileDescriptor descriptor) {
        this.kind = 1;
        this.target = new Wrapper(descriptor);
    }

    /**
     * Kind 8 keeps the named SharedPreferences as target. A marker file is created in the
     * no-backup directory, which Android leaves out of backups. If the marker is new but the
     * preferences already hold data, the app is treated as restored and the preferences are
     * cleared.
     */
    public TaggedDelegate(Context context) {
        this.kind = 8;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
        this.target = sharedPreferences;
        File noBackupFilesDir = ContextCompat.getNoBackupFilesDir(context);
        File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    boolean empty;
                    synchronized (this) {
                        empty = sharedPreferences.getAll().isEmpty();
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state");
                        clearPreferences();
                    }
                }
            } catch (IOException e) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                }
            }
        }
    }
}
