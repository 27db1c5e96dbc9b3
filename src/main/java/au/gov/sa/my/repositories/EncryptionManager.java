/*
 * Protects a 64-byte random database key, and any string, with a key held in the Android keystore,
 * choosing one cipher strategy when the manager is built. On API 23 and later AesGcmCipher uses an
 * AES-GCM key under alias realm_db_key. Below that, RsaKeyStoreCipher uses an RSA pair under
 * mySAGov. If construction throws, PassthroughCipher returns data unchanged. The keystore
 * strategies check and clear the stored key through the same PreferenceStore that loadDatabaseKey
 * writes, so availability, loading and clearing all act on one stored value. The string methods
 * Base64-wrap whatever bytes the strategy produces.
 */
package au.gov.sa.my.repositories;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import timber.log.Timber;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.security.auth.x500.X500Principal;

public class EncryptionManager {

    /**
     * Never null once the constructor returns, because of the fallback below.
     */
    private CipherStrategy provider;
    private PreferenceStore preferences;

    public EncryptionManager(Context context, PreferenceStore preferenceStore) {
        preferences = preferenceStore;
        try {
            // KeyGenParameterSpec, used by AesGcmCipher, exists only from API 23 (M), so older
            // devices take the RSA path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                provider = new AesGcmCipher(preferenceStore);
            } else {
                provider = new RsaKeyStoreCipher(context, preferenceStore);
            }
        } catch (Exception e) {
            Timber.i(e, "Unable to init encryption provider");
        }
        // Without a keystore-backed provider the key is stored as is
        if (provider == null) {
            provider = new PassthroughCipher();
        }
    }

    /** Returns the stored database key, or creates and stores a new random one. */
    public byte[] loadDatabaseKey() throws Exception {
        // 64 bytes is the size of a newly created key; the decrypt branch returns whatever was
        // stored, so its length follows the stored data.
        byte[] key = new byte[64];
        byte[] encrypted = preferences.getDatabaseKey();
        // A new key is made when nothing is stored, or when the strategy reports it can't decrypt
        // (alias missing or stored key empty); this replaces the previous database key, so data
        // locked with the old key can no longer be opened with the result.
        if (!provider.isAvailable() || encrypted.length == 0) {
            new SecureRandom().nextBytes(key);
            // The key is stored only after encryption returns, so an exception here leaves the
            // previous stored value in place; for AesGcmCipher this call also creates the keystore
            // key, since isAvailable is still false.
            encrypted = provider.encrypt(key);
            preferences.setDatabaseKey(encrypted);
        } else {
            key = provider.decrypt(encrypted);
        }
        return key;
    }

    public String encrypt(String data) throws Exception {
        // String to bytes and back use the platform default charset on both sides, so encrypt and
        // decrypt round-trip only on the same platform.
        byte[] decrypted = data.getBytes();
        return Base64.encodeToString(provider.encrypt(decrypted), Base64.NO_WRAP);
    }

    public String decrypt(String data) throws Exception {
        byte[] encrypted = Base64.decode(data, Base64.NO_WRAP);
        byte[] decrypted = provider.decrypt(encrypted);
        return new String(decrypted);
    }

    public void clear() throws Exception {
        provider.clear();
    }

    /**
     * isAvailable tells loadDatabaseKey whether the stored key can be decrypted; clear removes the
     * stored key and any keystore material.
     */
    public interface CipherStrategy {
        byte[] encrypt(byte[] data) throws Exception;

        byte[] decrypt(byte[] data) throws Exception;
        
        boolean isAvailable();

        void clear() throws Exception;
    }
    
    public static class AesGcmCipher implements CipherStrategy {
        private PreferenceStore preferences;

        public AesGcmCipher(PreferenceStore preferenceStore) {
            preferences = preferenceStore;
        }

        /** Output is "base64(iv):base64(ciphertext)". */
        @Override
        public byte[] encrypt(byte[] data) throws Exception {
            Key key = getOrCreateKey();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the cipher generates a fresh one for each call, which is read
            // back with getIV and stored beside the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(data);
            // With a 128-bit tag, a 64-byte key gives 80 bytes of ciphertext, or 108 Base64
            // characters; Base64 never contains ':', so decrypt's split always finds exactly two
            // parts in this output.
            String encoded = Base64.encodeToString(iv, Base64.NO_WRAP) +
                    ":" +
                    Base64.encodeToString(encrypted, Base64.NO_WRAP);
            return encoded.getBytes();
        }

        @Override
        public byte[] decrypt(byte[] data) throws Exception {
            String encoded = new String(data);
            String[] parts = encoded.split(":");
            // Anything not in "iv:ciphertext" form, such as bytes written by another strategy, is
            // rejected before any Base64 decoding.
            if (parts.length != 2) {
                throw new Exception("Invalid key format");
            }
            byte[] iv = Base64.decode(parts[0], Base64.NO_WRAP);
            byte[] encrypted = Base64.decode(parts[1], Base64.NO_WRAP);
            Key key = getOrCreateKey();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit tag length must match the one used when encrypting, or doFinal fails
            // authentication.
            GCMParameterSpec spec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.DECRYPT_MODE, key, spec);
            return cipher.doFinal(encrypted);
        }

        @Override
        public boolean isAvailable() {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                // False both before the first save and after clear, because the stored key must be
                // non-empty as well as the alias present.
                return keyStore.containsAlias("realm_db_key") && preferences.getDatabaseKey().length > 0;
            } catch (Exception e) {
                Timber.d(e, "Unable to initialise keystore");
                return false;
            }
        }

        private Key getOrCreateKey() throws Exception {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // A new key is generated under the same alias whenever isAvailable is false, including
            // when the alias exists but the stored key is empty.
            if (!isAvailable()) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                keyGenerator.init(new KeyGenParameterSpec.Builder(
                        "realm_db_key",
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
                return keyGenerator.generateKey();
            } else {
                // Keystore entries need no password, hence null.
                return keyStore.getKey("realm_db_key", null);
            }
        }

        @Override
        public void clear() throws Exception {
            // The stored key is emptied first, so isAvailable reports false even if deleting the
            // keystore entry then throws.
            preferences.setDatabaseKey(new byte[0]);
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias("realm_db_key")) {
                keyStore.deleteEntry("realm_db_key");
            }
        }
    }

    public static class RsaKeyStoreCipher implements CipherStrategy {
        /**
         * Created once in the constructor; if the transformation is unsupported, the constructor
         * throws and the manager falls back to PassthroughCipher.
         */
        Cipher cipher;
        private PreferenceStore preferences;
        private Context context;

        public RsaKeyStoreCipher(Context context, PreferenceStore preferences) throws Exception {
            this.context = context;
            this.preferences = preferences;
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        }

        @Override
        public byte[] encrypt(byte[] data) throws Exception {
            KeyPair pair = getOrCreateKeyPair();
            cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
            // This is a single RSA block, so with PKCS#1 v1.5 the input may be at most the modulus
            // size in bytes minus 11; the 64-byte database key fits, for example, a 2048-bit key's
            // 245-byte limit.
            return cipher.doFinal(data);
        }

        @Override
        public byte[] decrypt(byte[] data) throws Exception {
            KeyPair pair = getOrCreateKeyPair();
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            return cipher.doFinal(data);
        }

        @Override
        public boolean isAvailable() {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                return keyStore.containsAlias("mySAGov") && preferences.getDatabaseKey().length > 0;
            } catch (Exception e) {
                Timber.d(e, "Unable to initialise keystore");
                return false;
            }
        }

        @SuppressLint("Deprecation")
        private KeyPair getOrCreateKeyPair() throws Exception {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!isAvailable()) {
                // The self-signed certificate that KeyPairGeneratorSpec requires is valid from now
                // for 99 years.
                Calendar start = new GregorianCalendar();
                Calendar end = new GregorianCalendar();
                end.add(Calendar.YEAR, 99);
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias("mySAGov")
                        .setSubject(new X500Principal("CN=mySAGov, O=Android Authority"))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                generator.initialize(spec);
                // The generated pair is saved in the keystore under the alias; the return value is
                // not used, because the entry is read back below on both paths.
                generator.generateKeyPair();
            }
            KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("mySAGov", null);
            // The public key comes from the entry's certificate, since a PrivateKeyEntry holds the
            // private key and certificate chain.
            return new KeyPair(entry.getCertificate().getPublicKey(), entry.getPrivateKey());
        }

        @Override
        public void clear() throws Exception {
            preferences.setDatabaseKey(new byte[0]);
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias("mySAGov")) {
                keyStore.deleteEntry("mySAGov");
            }
        }
    }

    /**
     * The "encrypted" form equals the plaintext, and isAvailable always returns true, so
     * loadDatabaseKey returns any non-empty stored bytes directly.
     */
    public static class PassthroughCipher implements CipherStrategy {
        @Override
        public byte[] encrypt(byte[] data) throws Exception {
            return data;
        }

        @Override
        public byte[] decrypt(byte[] data) throws Exception {
            return data;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public void clear() throws Exception {
            // nothing to do
        }
    }
}
