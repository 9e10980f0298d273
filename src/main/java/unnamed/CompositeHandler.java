/*
 * CompositeHandler is a multi-role object: the constructor picks an integer kind and stores a
 * matching payload, such as a bundle, a stream, a map, a fragment or a serializer output, and each
 * method casts payload to the type it expects. Calling a method on a handler of another kind fails
 * with a ClassCastException. Static state is shared across instances: emptyHolder lazily holds the
 * connection tracker, nullHolder caches the sign-in button creator, and primaryInstance holds the
 * map of tracked service connections. encryptPadded and decryptBlock read cipherHelper, which only
 * the kind-12 constructor assigns, so such a handler must be built before they are used.
 */
package unnamed;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;

import androidx.core.content.ContextCompat;

import com.VeltaVio.safecon.R;
import com.VeltaVio.safecon.common.CommonActivity;
import com.VeltaVio.safecon.common.VerticalListView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zax;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.MissingFormatArgumentException;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Interface methods that serve several kinds switch on kind; any kind without its own case takes
 * the fallback branch after the switch.
 */
public final class CompositeHandler implements DigestUpdater, Resettable2, Handler2,
        Callback, Listener, Factory,
        ContextProvider, VerticalListListener, ValueWriter {

    public static volatile CompositeHandler secondaryInstance;

    /**
     * Created on first use by getBaseInstance with kind 2, so its payload is the connection map.
     * Being volatile lets the double-checked lock publish a fully constructed instance.
     */
    public static volatile CompositeHandler primaryInstance;

    /**
     * Set only by the kind-12 constructor, and replaced each time one is built; it is null until
     * then.
     */
    public static ValueType cipherHelper;

    /**
     * Guards only the one-time creation of primaryInstance.
     */
    public static final Object lock = new Object();

    /**
     * Fallback registry for kind 3 when the reflective protobuf factory lookup throws.
     */
    public static final DefaultClassRegistry defaultFactory = new DefaultClassRegistry(1);

    /**
     * Kind 4 starts with a null payload; getTracker fills it with an ApiClient2 on first call.
     */
    public static final CompositeHandler emptyHolder = new CompositeHandler(4);
    /**
     * Kind 5 leaves payload null until getSignInCreator loads and caches the creator in it.
     */
    public static final CompositeHandler nullHolder = new CompositeHandler(5);

    /**
     * Fallback registry for kind 6, used the same way defaultFactory is used for kind 3.
     */
    public static final DefaultClassRegistryLite defaultEnumFactory = new DefaultClassRegistryLite(1);

    /**
     * Decides which payload type the constructor stores and which branch the listener callbacks
     * take.
     */
    public int kind;
    /**
     * Its runtime type follows kind; methods cast it without checking, so it must match what the
     * calling method expects.
     */
    public Object payload;

    public CompositeHandler(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /**
     * Synchronizing on the shared holder makes concurrent first calls create a single ApiClient2.
     * Every later call returns that same object, whatever context it is given.
     */
    public static ApiClient2 getTracker(Context context) {
        CompositeHandler holder = emptyHolder;
        synchronized (holder) {
            ApiClient2 tracker = (ApiClient2) holder.payload;
            if (tracker == null) {
                Context baseContext = context.getApplicationContext();
                // Some contexts return null from getApplicationContext; the caller's own context
                // is used then.
                if (baseContext == null) {
                    baseContext = context;
                }

                tracker = new ApiClient2(baseContext, 6);
                holder.payload = tracker;
            }
            return tracker;
        }
    }


    /**
     * Used only to shorten keys in log text: "gcm.n.title" becomes "title", and a key without the
     * prefix is returned unchanged.
     */
    public static String stripGcmPrefix(String key) {
        if (key.startsWith("gcm.n.")) {
            key = key.substring("gcm.n.".length());
        }
        return key;
    }

    /**
     * Builds the button through the remote creator from nullHolder, passing the context wrapped as
     * a binder and unwrapping the returned view. Any failure, including failing to load the
     * creator, is rethrown as RemoteContextException.
     */
    public static View getSignInButton(Context context, int buttonSize, int colorScheme) throws RemoteContextException {
        try {
            CompositeHandler holder = nullHolder;
            zax signInButtonConfig = new zax(1, buttonSize, colorScheme, null);
            BinderWrapper contextWrapper = new BinderWrapper(context);
            return (View) BinderWrapper.unwrap(((ButtonCreatorProxy) holder.getSignInCreator(context))
                    .newButton(contextWrapper, signInButtonConfig));
        } catch (Exception e) {
            throw new RemoteContextException(new StringBuilder(64).append("Could not get button with size ").append(buttonSize).append(" and color ").append(colorScheme).toString(), e);
        }
    }

    /**
     * Returns whatever cipherHelper.decrypt returns. Any exception, including the null
     * cipherHelper seen before a kind-12 handler exists, becomes -1.
     */
    public static int decryptBlock(byte[] key, byte[] input, int length, int offset, byte[] output) {
        try {
            return cipherHelper.decrypt(key, input, length, offset, output);
        } catch (Exception e) {
            return -1;
        }
    }


    /**
     * Derives the round keys and IV from a repeated digest of the key, pads the input
     * to a whole number of blocks and encrypts it in chained mode into output.
     */
    public static int encryptPadded(byte[] key, byte[] input, int length, byte[] output) {
        // Error returns are negative: -2 for an empty key and -3 for zero length. A success
        // returns the padded byte count.
        ValueType h = cipherHelper;

        if (key.length == 0)
            return -2;

        if (length == 0)
            return -3;

        final int skJABlocksize = 5;
        final int BLOCKSIZE = 16;
        final int BLOCKSIZE4 = 4;

        // derive key material from the key
        byte HASHVAL[] = new byte[BLOCKSIZE + BLOCKSIZE4];
        // The key is digested into the 20-byte HASHVAL, then HASHVAL is digested again four times
        // (j = 1..4), giving five passes in all.
        HashDigest sha1digest = new HashDigest();
        sha1digest.hash(key, 0, HASHVAL, key.length);
        for (int j = 1; j < skJABlocksize; j++) sha1digest.hash(HASHVAL, 0, HASHVAL, HASHVAL.length);

        // The round key schedule is taken from HASHVAL before the extra digest pass below rewrites
        // it for the IV.
        int[] keySchedule = h.expandKey(HASHVAL);

        sha1digest.hash(HASHVAL, BLOCKSIZE, HASHVAL, BLOCKSIZE4);
        // The IV is the four 32-bit words in bytes 0..15 of HASHVAL after that extra pass.
        int iv0 = ValueType.readInt(HASHVAL, 0);
        int iv1 = ValueType.readInt(HASHVAL, 4);
        int iv2 = ValueType.readInt(HASHVAL, 8);
        int iv3 = ValueType.readInt(HASHVAL, 12);

        // Each 16-byte block is held as two int pairs; the rounds below alternate which pair acts
        // as the left half.
        int[] leftP = new int[2];
        int[] rightP = new int[2];

        // compute padding
        int padding = BLOCKSIZE - (length % BLOCKSIZE);

        // add the padding onto the end of the data
        int[] tempP = new int[2];

        // output must hold at least length + padding bytes, or the copy and padding writes throw
        // ArrayIndexOutOfBoundsException.
        System.arraycopy(input, 0, output, 0, length);
        // Padding is always 1..16 bytes, each set to the pad count. For length 20, padding is 12
        // and bytes 20..31 become 12; for length 32, a whole extra block of 16 bytes set to 16 is
        // added.
        for (int zpIdx = length; zpIdx < length + padding; zpIdx++) output[zpIdx] = (byte) (0x00 + padding);

        // loop through input stream in BLOCKSIZE chunks
        int ba0 = iv0;
        // The chain words start as the IV and then take each finished ciphertext block, so every
        // block is XORed with the previous block's ciphertext before its rounds.
        int ba1 = iv1;
        int ba2 = iv2;
        int ba3 = iv3;
        // The blocks are encrypted in place in output, in increasing order, because each block
        // needs the previous block's result.
        for (int i_ptr_idx = 0; i_ptr_idx < length + padding; i_ptr_idx += BLOCKSIZE) {
            leftP[0] = ba0 ^ ValueType.readInt(output, i_ptr_idx);
            leftP[1] = ba1 ^ ValueType.readInt(output, i_ptr_idx + 4);
            rightP[0] = ba2 ^ ValueType.readInt(output, i_ptr_idx + 8);
            rightP[1] = ba3 ^ ValueType.readInt(output, i_ptr_idx + 12);

            // The key schedule offsets step by 2 from 0 to 30, so keySchedule must have at least
            // 32 entries.
            h.round(keySchedule, 0, leftP, rightP, tempP);        // Round 1
            h.round(keySchedule, 2, rightP, leftP, tempP);        // Round 2
            h.round(keySchedule, 4, leftP, rightP, tempP);        // Round 3
            h.round(keySchedule, 6, rightP, leftP, tempP);        // Round 4
            h.round(keySchedule, 8, leftP, rightP, tempP);        // Round 5
            h.round(keySchedule, 10, rightP, leftP, tempP);        // Round 6
            h.round(keySchedule, 12, leftP, rightP, tempP);        // Round 7
            h.round(keySchedule, 14, rightP, leftP, tempP);        // Round 8
            h.round(keySchedule, 16, leftP, rightP, tempP);        // Round 9
            h.round(keySchedule, 18, rightP, leftP, tempP);        // Round 10
            h.round(keySchedule, 20, leftP, rightP, tempP);        // Round 11
            h.round(keySchedule, 22, rightP, leftP, tempP);        // Round 12
            h.round(keySchedule, 24, leftP, rightP, tempP);        // Round 13
            h.round(keySchedule, 26, rightP, leftP, tempP);        // Round 14
            h.round(keySchedule, 28, leftP, rightP, tempP);        // Round 15
            h.round(keySchedule, 30, rightP, leftP, tempP);        // Round 16

            // the two halves are swapped after the last round
            ba0 = rightP[0];
            ba1 = rightP[1];
            ba2 = leftP[0];
            ba3 = leftP[1];

            // Ciphertext overwrites the padded plaintext in output and also stays in ba0..ba3 as
            // the next chain value.
            ValueType.writeInt(ba0, i_ptr_idx, output);
            ValueType.writeInt(ba1, i_ptr_idx + 4, output);
            ValueType.writeInt(ba2, i_ptr_idx + 8, output);
            ValueType.writeInt(ba3, i_ptr_idx + 12, output);
        }

        // For length 20 this returns 32; for length 16 it returns 32 as well, because a full
        // padding block is added.
        return length + padding;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check stops two threads from each creating one.
     */
    public static CompositeHandler getBaseInstance() {
        if (primaryInstance == null) {
            synchronized (lock) {
                if (primaryInstance == null) {
                    primaryInstance = new CompositeHandler(2);
                }
            }
        }
        CompositeHandler instance = primaryInstance;
        ErrorReporter.requireNonNull(instance);
        return instance;
    }

    /**
     * Returns a copy of the bundle that keeps only "from" and keys starting with "google.c.a.". It
     * iterates the original and removes from the copy, so no iterator is changed while in use. For
     * example, {from, google.c.a.e, gcm.n.title} keeps the first two keys.
     */
    public Bundle copyFilteredData() {
        Bundle original = (Bundle) payload;
        Bundle result = new Bundle(original);

        for (String key : original.keySet()) {
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {
                result.remove(key);
            }
        }

        return result;
    }

    /**
     * A tracked connection is unbound using the instance stored in the map, and its entry is
     * removed in finally, even if unbinding throws something uncaught. Untracked or unknown
     * connections are unbound directly. In both paths, the three exception types that
     * unbindService can throw for an unbound connection are ignored.
     */
    public void unbindConnection(Context context, ServiceConnection serviceConnection) {
        ConcurrentHashMap recs = (ConcurrentHashMap) payload;

        if (!(serviceConnection instanceof UntrackedConnection) && recs.containsKey(serviceConnection)) {
            try {
                ServiceConnection _serviceConnection = (ServiceConnection) recs.get(serviceConnection);

                //noinspection TryWithIdenticalCatches
                try {
                    context.unbindService(_serviceConnection);
                } catch (IllegalArgumentException illegalArgumentException) {
                    RuntimeException runtimeException = illegalArgumentException;
                } catch (IllegalStateException illegalStateException) {
                    RuntimeException runtimeException = illegalStateException;
                } catch (NoSuchElementException noSuchElementException) {
                    RuntimeException runtimeException = noSuchElementException;
                }
            } finally {
                recs.remove(serviceConnection);
            }
        } else {
            //noinspection TryWithIdenticalCatches
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException illegalArgumentException) {
            } catch (IllegalStateException illegalStateException) {
            } catch (NoSuchElementException noSuchElementException) {
            }
        }
    }

    /**
     * True when either the short key "gcm.n.e" or its long form "gcm.notification.e" holds exactly
     * "1".
     */
    public static boolean isNotificationBundle(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e"))
                || "1".equals(bundle.getString(
                "gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    /**
     * Writes a tag with wire type 2 (length-delimited), then the bytes.
     */
    public void writeMessage(int fieldNumber, ByteStrings value) throws WriteFailedException {
        ((CodedOutput) payload).writeTag(fieldNumber, 2);
        ((CodedOutput) payload).writeBytes(value);
    }

    /**
     * Wire type 3 opens the group and wire type 4 closes it with the same field number; the
     * message body is written between them through the shared writer.
     */
    public void writeGroup(int fieldNumber, Object messageField, CollectionOps ops) throws WriteFailedException {
        CodedOutput output = (CodedOutput) payload;
        ServiceRequester message = (ServiceRequester) messageField;
        output.writeTag(fieldNumber, 3);
        ops.writeTo(message, output.writer);
        output.writeTag(fieldNumber, 4);
    }

    /**
     * Writes a length-delimited embedded message: tag, then a varint size, then the body.
     */
    public void writeMessageWithSize(int fieldNumber, Object messageField, CollectionOps ops) throws WriteFailedException {
        CodedOutput output = (CodedOutput) payload;
        ServiceRequester message = (ServiceRequester) messageField;
        output.writeTag(fieldNumber, 2);

        Key2 key = (Key2) message;
        // -1 marks a size not yet computed; it is computed once and cached on the message. It must
        // equal the number of bytes writeTo produces, or the output is corrupt.
        int i = key.memoizedSerializedSize;
        if (i == -1) {
            i = ops.computeLength((ServiceRequester) message);
            key.memoizedSerializedSize = i;
        }

        output.writeVarint32(i);
        ops.writeTo(message, output.writer);
    }

    /**
     * Before binding, this refuses packages the system marks as stopped. If the package lookup
     * throws NameNotFoundException, the check is skipped and binding goes ahead. Tracked
     * connections are recorded before binding and dropped again if binding throws or returns
     * false.
     */
    public boolean bindServiceTracked(Context context, String src, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        ConcurrentHashMap recs = (ConcurrentHashMap) payload;
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // 0x200000 is ApplicationInfo.FLAG_STOPPED
                if ((getTracker(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            }
        }

        boolean bound = false;
        if (!(serviceConnection instanceof UntrackedConnection)) {
            // The map holds each connection as both key and value. putIfAbsent returns the
            // existing entry, so a different object that is equal to an already tracked one
            // triggers the duplicate warning, while re-binding the same object does not.
            ServiceConnection currentServiceConnection = (ServiceConnection) recs.putIfAbsent(serviceConnection, serviceConnection);
            if (currentServiceConnection != null && serviceConnection != currentServiceConnection) {
                Log.w("ConnectionTracker",
                        String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.",
                                new Object[]{
                                        serviceConnection, src, intent.getAction()}));
            }
            try {
                // The executor overload of bindService exists only from API 29; with a null
                // executor, the classic overload is used.
                if ((Build.VERSION.SDK_INT >= 29) && (executor != null)) {
                    bound = context.bindService(intent, flags, executor, serviceConnection);
                } else {
                    bound = context.bindService(intent, serviceConnection, flags);
                }
            } catch (Throwable ex) {
                // remove(key, value) drops the entry only while it still maps to this same
                // connection, so an entry stored by an earlier equal connection is left alone.
                recs.remove(serviceConnection, serviceConnection);
                throw ex;
            }
            if (!bound) {
                recs.remove(serviceConnection, serviceConnection);
                return false;
            }
        } else {
            if ((Build.VERSION.SDK_INT >= 29) && (executor != null)) {
                bound = context.bindService(intent, flags, executor, serviceConnection);
            } else {
                bound = context.bindService(intent, serviceConnection, flags);
            }
        }
        return bound;
    }

    /**
     * Uses the caller context's class name as the source label shown in duplicate-binding
     * warnings.
     */
    public boolean bindServiceByClass(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        return bindServiceTracked(context, context.getClass().getName(), intent, serviceConnection, flags, null);
    }

    private void noopFirst(int first) {
    }

    private void noopSecond(int second) {
    }

    /**
     * Kind 11 selects a per-carrier device info provider. It requires API 28 or above (else
     * "A010") and at least one of READ_PHONE_STATE or READ_PHONE_NUMBERS (else "A020"). It reads
     * the SIM operator code, picks a provider by substring, and reports "A030" when nothing
     * matches.
     */
    public CompositeHandler(CommonActivity activity, PhoneCallback callback) {
        kind = 11;
        int currentAPIVersion = Build.VERSION.SDK_INT;

        BaseClientBuilder.log("Real Server : " + true);
        BaseClientBuilder.log("Debug Mode : "+ true);

        if (currentAPIVersion >= 28) {
            BaseClientBuilder.log("checkSdkVersion : " + true);
            if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_NUMBERS") != PackageManager.PERMISSION_GRANTED) {
                BaseClientBuilder.log("permission granted : " + false);
                ErrorReporter.report(callback, "A020");
            } else {
                BaseClientBuilder.log("permission granted : " + true);
                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                String operator = telephonyManager.getSimOperator();
                // With no SIM operator, mcc and mnc from the configuration are joined as decimal
                // strings. For mcc 450 and mnc 8 that gives "4508", which contains "08".
                if (TextUtils.isEmpty(operator)) {
                    Configuration config = activity.getResources().getConfiguration();
                    operator = String.valueOf(config.mcc) + String.valueOf(config.mnc);
                }
                BaseClientBuilder.log("operatorAgnecy : "+operator);
                String operatorName = null;
                // Matching is by substring in this order, so a code containing both "05" and "02"
                // goes to the first branch.
                if (operator.contains("05")) {
                    operatorName = "SKT";
                    payload = new TelephonyState(activity);
                } else if (operator.contains("02")
                        || operator.contains("04")
                        || operator.contains("08")) {
                    operatorName = "KT";
                    payload = new DeviceIdentifierFetcher(activity);
                } else if (operator.contains("06")) {
                    operatorName = "LGT";
                    payload = new PasswordFlowPresenter(activity);
                }
                BaseClientBuilder.log("operatorAgnecyName : "+operatorName);
                if (TextUtils.isEmpty(operatorName)) {
                    ErrorReporter.report(callback,"A030");
                } else {
                    BaseClientBuilder.log("setCallback");
                    // The payload is cast to DeviceInfoProvider, so every provider chosen above
                    // must implement it. The callback is set and attached before start so it can
                    // receive what start reports.
                    DeviceInfoProvider deviceInfoProvider = (DeviceInfoProvider) payload;
                    deviceInfoProvider.setCallback(callback);
                    callback.attach(this);
                    deviceInfoProvider.start();
                }
            }
        } else {
            BaseClientBuilder.log("checkSdkVersion : " + false);
            ErrorReporter.report(callback, "A010");
        }
    }



    /**
     * Kind 24 marks the stream at its start with a 5 MiB (5 * 1024 * 1024) read limit, so getValue
     * can rewind to the beginning within that range.
     */
    public CompositeHandler(InputStream arcByteInputStream, ArrayPool arrayPool) {
        kind = 24;
        RewindableStream stream = new RewindableStream(arcByteInputStream, arrayPool);
        payload = stream;
        stream.mark(5242880);
    }


    public CompositeHandler(Context context) {
        kind = 25;
        ApiClient2 authService = new ApiClient2(context, 2);
        payload = authService;
    }


    /**
     * Each kind that needs its own payload gets a case here. Any other kind gets a HashSet, which
     * getUnmodifiableSet expects.
     */
    public CompositeHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                payload = new ConcurrentHashMap<>();
                return;
            // Kinds 3 and 6 try to get the protobuf descriptor factory by reflection; any failure,
            // such as the class being absent, falls back to the default registry. The composite
            // registry lists the default instance first.
            case 3: {
                ClassRegistry registry;
                try {
                    registry = (ClassRegistry) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception e) {
                    registry = defaultFactory;
                }
                ClassRegistry[] registries = {DefaultClassRegistry.instance, registry};
                CompositeClassRegistry composite = new CompositeClassRegistry(registries);
                Charset charset = TextEncoding.UTF8;
                payload = composite;
                return;
            }
            case 4:
                payload = null;
                return;
            case 5:
                this.kind = 5;
                return;
            case 6: {
                ClassRegistryLite registry;
                try {
                    registry = (ClassRegistryLite) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception e) {
                    registry = defaultEnumFactory;
                }
                ClassRegistryLite[] registries = {DefaultClassRegistryLite.instance, registry};
                CompositeClassRegistryLite composite = new CompositeClassRegistryLite(registries);
                Charset charset = TextEncodingLite.UTF8;
                payload = composite;
                return;
            }
            // Assigns the shared static cipherHelper, so building any kind-12 handler replaces the
            // helper that all encryptPadded and decryptBlock calls use.
            case 12:
                cipherHelper = new ValueType(1);
                payload = new HashDigest();
                return;
            case 16:
                payload = new LruCacheMap(8);
                return;
            // Kind 23 wraps a kind-28 handler holding an EntryCache, which createHandler's default
            // branch passes to ChainedLoader.
            case 23:
                payload = new CompositeHandler(28);
                return;
            case 28:
                payload = new EntryCache();
                return;
            default:
                payload = new HashSet<>();
                return;
        }
    }


    /**
     * Kind 29 copies the bundle, so later changes to the caller's bundle don't affect the lookups
     * below.
     */
    public CompositeHandler(Bundle bundle) {
        kind = 29;
        payload = new Bundle(bundle);
    }


    /**
     * Kind 1 links the output back to this handler through output.writer. This is how writeGroup
     * and writeMessageWithSize hand nested messages to ops.writeTo. A null output throws
     * NullPointerException naming "output".
     */
    public CompositeHandler(CodedOutput output) {
        kind = 1;
        Charset charset = TextEncoding.UTF8;
        if (output != null) {
            payload = output;
            output.writer = this;
        } else {
            throw new NullPointerException("output");
        }
    }


    /**
     * The exact key wins. If it is absent and starts with "gcm.n.", the "gcm.notification." form
     * is tried: "gcm.n.title" falls back to "gcm.notification.title" when only that one exists.
     * When neither exists, the result is null.
     */
    public String getRawString(String keyWithOptionalPrefix) {
        Bundle bundle = (Bundle) payload;
        if (bundle.containsKey(keyWithOptionalPrefix) || !keyWithOptionalPrefix.startsWith("gcm.n.")) {
        } else {
            String possibleKeyWithFullPrefix;
            if (keyWithOptionalPrefix.startsWith("gcm.n.")) {
                possibleKeyWithFullPrefix = keyWithOptionalPrefix.replace("gcm.n.", "gcm.notification.");
            } else {
                possibleKeyWithFullPrefix = keyWithOptionalPrefix;
            }

            if (bundle.containsKey(possibleKeyWithFullPrefix)) {
                keyWithOptionalPrefix = possibleKeyWithFullPrefix;
            }
        }
        return bundle.getString(keyWithOptionalPrefix);
    }

    /**
     * True for "1" or for "true" in any letter case; a missing key gives false.
     */
    public boolean getBoolean(String key) {
        String str = getRawString(key);
        return "1".equals(str) || Boolean.parseBoolean(str);
    }

    /**
     * Returns null for a missing, empty or non-numeric value; a parse failure is also logged.
     */
    public Integer getInteger(String key) {
        String str = getRawString(key);
        Integer result = null;
        if (TextUtils.isEmpty(str)) return result;
        try {
            result = Integer.parseInt(str);
        } catch (NumberFormatException numberFormatException) {
            Log.w("NotificationParams", "Couldn't parse value of " + stripGcmPrefix(key) + "(" + str + ") into an int");
        }
        return result;
    }

    /**
     * Returns null for a missing, empty or malformed value; malformed JSON is also logged.
     */
    public JSONArray getJsonArray(String key) {
        String str = getRawString(key);
        JSONArray result = null;
        if (TextUtils.isEmpty(str)) return result;
        try {
            result = new JSONArray(str);
        } catch (JSONException jSONException) {
            Log.w("NotificationParams", "Malformed JSON for key " + stripGcmPrefix(key) + ": " + str + ", falling back to default");
        }
        return result;
    }

    /**
     * A literal value for the key wins. Otherwise, key + "_loc_key" names a string resource in
     * packageName, and key + "_loc_args" gives its format arguments. For example, loc_key
     * "welcome" with args ["5"] returns getString(id, "5"). A missing resource or a missing format
     * argument gives null.
     */
    public String getLocalizedMessage(Resources resources, String packageName, String key) {
        String providedMessage = getRawString(key);
        if (!TextUtils.isEmpty(providedMessage)) return providedMessage;

        String locKey = getRawString(key + "_loc_key");
        if (TextUtils.isEmpty(locKey)) return null;

        int stringLocKeyId = resources.getIdentifier(locKey, "string", packageName);

        if (stringLocKeyId == 0) {
            Log.w("NotificationParams", stripGcmPrefix(key + "_loc_key") + " resource not found: " + key + " Default value will be used.");
            return null;
        } else {
            JSONArray jArr = getJsonArray(key + "_loc_args");

            String[] arr;

            // Without an args array, the resource is returned unformatted.
            if (jArr == null) {
                arr = null;
            } else {
                int numFormats = jArr.length();
                arr = new String[numFormats];
                for (int i = 0; i < numFormats; i++) {
                    arr[i] = jArr.optString(i);
                }
            }
            if (arr == null) return resources.getString(stringLocKeyId);
            else {
                try {
                    return resources.getString(stringLocKeyId, (Object[]) arr);
                } catch (MissingFormatArgumentException missingFormatArgumentException) {
                    Log.w("NotificationParams", "Missing format argument for " + stripGcmPrefix(key) + ": " + Arrays.toString(arr) + " Default value will be used.", missingFormatArgumentException);
                    return null;
                }
            }
        }
    }

    @Override
    public ModelLoader createHandler(LoaderFactoryRegistry registry) {
        switch (kind) {
            case 16: {
                return new ResourceLoaderFactory(1, (LruCacheMap) payload);
            }
            default: {
                return new ChainedLoader((CompositeHandler) payload);
            }
        }
    }

    @Override
    public long skip(long bytesToSkip) throws IOException {
        if (bytesToSkip < 0) {
            return 0;
        }
        long count = bytesToSkip;
        long bytesSkipped;
        InputStream fInputStream = (InputStream) payload;

        while (count > 0) {
            bytesSkipped = fInputStream.skip(count);
            if (bytesSkipped <= 0) {
                if (fInputStream.read() == -1) {
                    break;
                } else {
                    bytesSkipped = 1;
                }
            }
            count -= bytesSkipped;
        }
        return bytesToSkip - count;
    }

    @Override
    public int readUnsignedShort() throws IOException {
        int ch2;
        int ch3;

        ch2 = readShort();
        ch3 = readShort();
        return (ch2 << 8) | ch3;
    }

    @Override
    public short readShort() throws IOException {
        InputStream fInputStream = (InputStream) payload;
        int ch1 = fInputStream.read();
        if (ch1 != -1) {
            return (short) ch1;
        }
        throw new EndOfStreamException();
    }

    @Override
    public void reset() {
        ((RewindableStream) payload).release();
    }

    /**
     * The result is a read-only view of the live set, not a copy, so later changes to the set show
     * through it; the lock covers only creating the wrapper.
     */
    public Set getUnmodifiableSet() {
        synchronized ((HashSet) payload) {
            return Collections.unmodifiableSet((HashSet) payload);
        }
    }

    @Override
    public void onItemClick(VerticalListView parent, int position) {
        switch (this.kind) {
            case 20:
                Adapter emailAccChoice = parent.adapter;
                Account selectedFromEmailInputField = (Account) (emailAccChoice == null ? null : emailAccChoice.getItem(position));
                EmailChangeFragment emailChangeFragment = (EmailChangeFragment) payload;
                emailChangeFragment.item.selectedEmail = selectedFromEmailInputField.name;
                emailChangeFragment.item.notifyDataSetChanged();
                EmailChangeFragment.applyInputMode(emailChangeFragment);
                return;
        }

        Adapter phoneAccChoice = parent.adapter;
        Account selectedFromPhoneInputField = (Account) (phoneAccChoice == null ? null : phoneAccChoice.getItem(position));
        EmailRegInputFragment emailRegInputFragment = (EmailRegInputFragment) payload;
        emailRegInputFragment.accountChoice.selectedEmail = selectedFromPhoneInputField.name;
        emailRegInputFragment.accountChoice.notifyDataSetChanged();
        EmailRegInputFragment.updateEmailInputVisibility(emailRegInputFragment);
    }

    @Override
    public void onFingerprintSuccess() {
        switch (kind) {
            case 8: {
                AutoInputFragment fragment = (AutoInputFragment) this.payload;
                ((CommonActivity) fragment.getActivity()).showToast(fragment.getString(R.string.fp_succeed_msg));
                PreferenceStore.init(fragment.getActivity());
                fragment.pin = PreferenceStore.instance.getString("fpPinNum", "");
                if (TextUtils.isEmpty(fragment.pin)) {
                    ((CommonActivity) fragment.getActivity()).showToast(fragment.getString(R.string.fp_failed_pin_msg));
                    return;
                }
                if(StringUtil.isEmpty(fragment.pin)){
                    fragment.setPinButtonsChecked(false);
                } else {
                    fragment.setPinButtonsChecked(true);
                    fragment.requestPtrLogin();
                }
                return;
            }

        }

        AuthLoginInputFragment fragment = (AuthLoginInputFragment) this.payload;
        ((CommonActivity) fragment.getActivity()).showToast(fragment.getString(R.string.fp_succeed_msg));
        PreferenceStore.init(fragment.getActivity());
        fragment.pin = PreferenceStore.instance.getString("fpPinNum", "");
        if (TextUtils.isEmpty(fragment.pin)) {
            ((CommonActivity) fragment.getActivity()).showToast(fragment.getString(R.string.fp_failed_pin_msg));
        } else {
            fragment.sendLoginRequest();
            fragment.updateFieldIcons();
        }
    }

    @Override
    public void onFingerprintFailed() {
        switch (kind) {
            case 8: {
                AutoInputFragment fragment = (AutoInputFragment) this.payload;
                fragment.fingerprintState++;
                ((CommonActivity) fragment.getActivity()).showToast(fragment.getString(R.string.fp_failed_msg) + "(" + fragment.fingerprintState + "회)");
                if (fragment.fingerprintState == 5) {
                    ((CommonActivity) fragment.getActivity()).showToast(fragment.getString(R.string.fp_failed_pin_msg));
                }
                return;
            }

        }

        AuthLoginInputFragment fragment = (AuthLoginInputFragment) this.payload;
        fragment.fingerprintAttempts++;
        ((CommonActivity) fragment.getActivity()).showToast(fragment.getString(R.string.fp_failed_msg) + "(" + fragment.fingerprintAttempts + "회)");
        if (fragment.fingerprintAttempts == 5) {
            ((CommonActivity) fragment.getActivity()).showToast(fragment.getString(R.string.fp_failed_pin_msg));
            fragment.openNumberKeypad();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        RemoteClient sdkHandler = (RemoteClient) payload;
        if (connectionResult.getErrorCode() == 0) {
            sdkHandler.requestService(null, sdkHandler.requiredScopes());
        } else {
            if (sdkHandler.failedListener != null) {
                sdkHandler.failedListener.onFailure(connectionResult);
            }
        }
    }

    @Override
    public void onLevel(int level) {
    }

    @Override
    public Object getValue() {
        RewindableStream stream = (RewindableStream) payload;
        stream.reset();
        return stream;
    }

    @Override
    public Object newInstance2() {
        switch(this.kind) {
            case 13:
                Constructor c = (Constructor) payload;
                try {
                    return c.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke " + c + " with no args", e);
                } catch (InvocationTargetException e2) {
                    throw new RuntimeException("Failed to invoke " + c + " with no args", e2.getTargetException());
                } catch (IllegalAccessException e3) {
                    throw new AssertionError(e3);
                }
        }

        Type t = (Type) payload;
        if (t instanceof ParameterizedType) {
            Type elementType = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (elementType instanceof Class) {
                return EnumSet.noneOf((Class) elementType);
            }
            throw new JsonSyntaxFailure("Invalid EnumSet type: " + t.toString());
        }
        throw new JsonSyntaxFailure("Invalid EnumSet type: " + t.toString());
    }

    @Override
    public Object get() {
        Context context = (Context) ((ValueHolder) payload).value;
        ComponentAdapter componentAdapter = new ComponentAdapter(24);
        ComponentOption componentOption = new ComponentOption(22);
        return new AppDependencies(context, componentAdapter, componentOption);
    }

    /**
     * A binder from the same process returns its local interface directly; a remote binder is
     * wrapped in a proxy. A null binder gives null.
     */
    public ButtonCreatorProxy asSignInButtonCreator(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
        if (queryLocalInterface instanceof ButtonCreatorProxy) {
            return (ButtonCreatorProxy) queryLocalInterface;
        }
        return new ButtonCreatorProxy(iBinder);
    }

    /**
     * Loaded once and cached in payload. Flags 3 are CONTEXT_INCLUDE_CODE |
     * CONTEXT_IGNORE_SECURITY, which lets this load the creator class from the Play services
     * package. When that package is missing, a message-less RemoteContextException is thrown.
     */
    public Object getSignInCreator(Context context) throws RemoteContextException {
        ButtonCreatorProxy creator;
        if (((ButtonCreatorProxy) payload) == null) {
            ErrorReporter.requireNonNull(context);
            int versionCode = PlayServicesInfo.versionCode;
            Context remoteContext = null;
            try {
                remoteContext = context.createPackageContext("com.google.android.gms", 3);
            } catch (PackageManager.NameNotFoundException notFoundException) {
            }
            if (remoteContext != null) {
                try {
                    creator = asSignInButtonCreator((IBinder) remoteContext.getClassLoader().loadClass("com.google.android.gms.common.ui.SignInButtonCreatorImpl").newInstance());
                    payload = creator;
                } catch (ClassNotFoundException cne) {
                    throw new RemoteContextException("Could not load creator class.", cne);
                } catch (InstantiationException ie) {
                    throw new RemoteContextException("Could not instantiate creator.", ie);
                } catch (IllegalAccessException iae) {
                    throw new RemoteContextException("Could not access creator.", iae);
                }
            } else {
                throw new RemoteContextException();
            }
        }
        return (ButtonCreatorProxy) payload;
    }
}
