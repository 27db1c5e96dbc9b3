/*
 * JCE provider that stands in for the device keystore under the name "AndroidKeyStore". Its
 * KeyStore service and its AES KeyGenerator service share one static alias map. A key made with
 * KeyGenerator.getInstance("AES", "AndroidKeyStore") can therefore be read back through
 * KeyStore.getInstance("AndroidKeyStore"). Only secret keys are supported: certificates are never
 * stored, and load and store do nothing, so keys last only as long as this class stays loaded.
 */
package au.gov.sa.my;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * The device's keystore (provider "AndroidKeyStore"), which Robolectric does not have: a KeyStore of the device's
 * secret keys and an AES KeyGenerator that takes a KeyGenParameterSpec and keeps the key under its alias. Keys are
 * plain JCE keys held in memory; the app's own ciphers use them.
 */
final class DeviceKeyStore extends Provider {

    /**
     * Alias-to-key map shared by every Store and Generator instance.
     */
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    private DeviceKeyStore() {
        // Lookups that name the "AndroidKeyStore" provider resolve to this object.
        super("AndroidKeyStore", "1.0", "the device's keystore");
        // Overriding newInstance builds the SPI directly instead of loading the class by name. The
        // parameter is ignored.
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        // AES is the only key-generation algorithm offered.
        putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Generator();
            }
        });
    }

    static synchronized void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            // addProvider appends at the lowest preference, so this provider is used when it is
            // named explicitly or when no other provider supplies the service.
            Security.addProvider(new DeviceKeyStore());
        }
    }

    static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored; an unknown alias gives null.
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // No certificate chains exist, because only secret keys are held.
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Replaces any key under the alias; the password and chain are ignored. A non-secret
            // key such as a private key throws ClassCastException.
            KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            // Encoded key bytes are not accepted; keys must be given as Key objects.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            // Removing an alias that is not present does nothing.
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // The enumeration runs over the live key set, so it can reflect changes made while it
            // is being iterated.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a key entry, so this matches engineContainsAlias.
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /** Takes android.security.keystore.KeyGenParameterSpec (read by its getters: it is the app's class). */
    static final class Generator extends KeyGeneratorSpi {
        /**
         * Null until engineInit(params) has run.
         */
        private String alias;
        /**
         * Default key size in bits, used when the spec gives none.
         */
        private int size = 128;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            try {
                // Read through reflection because the spec's class is not on this provider's
                // compile path. A null spec makes getClass throw NullPointerException, which is
                // reported as an invalid parameter.
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int keySize = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                // Non-positive sizes fall back to the default: -1 gives 128, while 256 stays 256.
                size = keySize > 0 ? keySize : 128;
            } catch (ReflectiveOperationException | NullPointerException e) {
                throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is needed", e);
            }
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // Init without a spec is rejected, because there would be no alias to store the key
            // under.
            throw new IllegalStateException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // Naming SunJCE makes the real key generation come from the JDK, never from this
                // provider.
                KeyGenerator generator = KeyGenerator.getInstance("AES", "SunJCE");
                generator.init(size);
                SecretKey key = generator.generateKey();
                // Overwrites any earlier key with the same alias.
                KEYS.put(alias, key);
                return key;
            } catch (Exception e) {
                // Wraps failures unchecked; for example, a size SunJCE rejects, such as 100, ends
                // here.
                throw new IllegalStateException(e);
            }
        }
    }
}
