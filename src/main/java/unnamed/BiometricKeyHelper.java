/*
 * Prepares an AndroidKeyStore AES/CBC/PKCS7 key that needs user authentication, and a Cipher for
 * it that can be wrapped in a BiometricPrompt.CryptoObject. A single process-wide instance keeps
 * the first application handed to getInstance. initialize must run next, because it gets the
 * system services, builds the prompt info, creates the keystore, generator and cipher, decides
 * available and generates "default_key". createCryptoObject returns null whenever available is
 * false or the cipher cannot be initialised, and such a failure clears available, so later calls
 * return null too.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.VeltaVio.safecon.common.CommonApplication;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class BiometricKeyHelper {
    public static final BiometricKeyHelper INSTANCE = new BiometricKeyHelper();
    public boolean available;

    public KeyguardManager keyguardManager;
    public CommonApplication application = null;

    public KeyStore keyStore;
    public KeyGenerator keyGenerator;
    public Cipher cipher;
    public BiometricPrompt.PromptInfo promptInfo = null;
    public BiometricManager biometricManager = null;

    /**
     * The first non-null application sticks; the argument of any later call is ignored.
     */
    public static final BiometricKeyHelper getInstance(CommonApplication application) {
        BiometricKeyHelper INSTANCE = BiometricKeyHelper.INSTANCE;
        if(INSTANCE.application == null)
            INSTANCE.application = application;
        return INSTANCE;
    }

    /**
     * Returns null until initialize has run and set available, so callers must handle a missing
     * crypto object.
     */
    public final BiometricPrompt.CryptoObject createCryptoObject() {

        if(available == false)
            return null;


        if (initCipher()) {
            return new BiometricPrompt.CryptoObject(cipher);
        } else
            return null;
    }

    @Override
    public final void finalize() {
    }

    /**
     * Reports true while biometricManager is still null, which is the case before initialize;
     * after that, true only when canAuthenticate returns BIOMETRIC_SUCCESS.
     */
    public final boolean isBiometricSupported()
    {
        if( biometricManager == null )
            return true;

        if( biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS )
            return false;

        return true;
    }

    public final boolean initCipher() {
        try {
            // The keystore is loaded again before each lookup, and the key is read without a
            // password, as the AndroidKeyStore provider expects.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("default_key", null);


            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        }
        catch (KeyPermanentlyInvalidatedException e) {
            // A key that the platform has permanently invalidated turns the feature off for the
            // rest of the process, because nothing sets available back to true except initialize.
            available = false;

            return false;
        }
        catch ( KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException e) {
            available = false;
            return false;
        }
    }

    public final void initialize() {
        int sdkVersion = Build.VERSION.SDK_INT;

        // KeyGenParameterSpec and the keystore APIs used below need API 23, so older devices stop
        // here with the feature off.
        if( sdkVersion < Build.VERSION_CODES.M ) {
            available = false;
            return;
        }

        keyguardManager = (KeyguardManager) application.getSystemService(Context.KEYGUARD_SERVICE);

        biometricManager = BiometricManager.from(application);

        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("전화번호 안심 로그인")
                .setDescription("스마트폰에 등록한 지문을 입력하세요")
                .setNegativeButtonText("Cancel")
                .build();

        try {
            // A failed getInstance here clears available but does not stop the method; the later
            // checks still run.
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            available = false;
        }

        try {
            keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            available = false;
        }

        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" +
                    KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch(NoSuchAlgorithmException | NoSuchPaddingException e) {
            available = false;
        }

        // A keyguard that is not secure turns the feature off. Otherwise the biometric manager
        // must report BIOMETRIC_SUCCESS for the feature to be on.
        if(  keyguardManager != null && !keyguardManager.isKeyguardSecure() )
        {
            available = false;
        }
        else if( biometricManager != null ) {

            if (biometricManager.canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS)
                available = false;
            else
                available = isBiometricSupported();
        }
        else
            available = isBiometricSupported();

        if(available) {
            try {
                KeyStore keyStore = this.keyStore;
                keyStore.load(null);

                // The key under "default_key" allows both encrypt and decrypt, uses CBC with PKCS7
                // padding, and can be used only after user authentication; initCipher later looks
                // it up by the same alias.
                KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                        "default_key",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build();

                keyGenerator.init(spec);
                keyGenerator.generateKey();

            } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
                available = false;
            }
        }
    }
}
