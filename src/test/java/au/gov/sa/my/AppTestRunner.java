/*
 * JUnit runner for the app's Robolectric tests. Its constructor starts one replacement server per
 * JVM before any test class's sandbox loads app code. server() is the synchronized lazy holder, so
 * every runner and every Api call gets the same instance. It also writes the system properties
 * that point the app at that server and trust its certificate. It installs the in-memory device
 * keystore as well. The class-loader settings keep the server package and this class out of the
 * sandbox, so the static field is not duplicated.
 */
package au.gov.sa.my;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * The host's part for the tests and the start: starts the replacement server from stubs/server on this machine once
 * per JVM and points the app at it (the settings AppConstants reads), before the app's classes load.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /**
     * Set once and never cleared or stopped here.
     */
    private static StubServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Called only for its side effect, so startup happens when the runner is built, before any
        // test runs.
        server();
    }

    /**
     * Synchronized, so runners created in parallel cannot start two servers.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start();
                // The JDK's TLS classes set themselves up once per JVM from the security providers of that moment; the
                // sandbox later puts Conscrypt first, whose EC parameters they can't use, so the server's HTTPS
                // threads would die on their first connection. Set them up now, with the JDK's own providers.
                server.getClientSslContext().createSSLEngine();
            } catch (Exception e) {
                // Fails construction of the runner, so every test in the class errors instead of
                // running against nothing.
                throw new IllegalStateException("the replacement server did not start", e);
            }
            // Base URLs and the OpenID configuration location read by AppConstants, which must see
            // them when it first loads.
            System.setProperty("mysa.api.base", server.getApiBaseUrl());
            System.setProperty("mysa.checkin.base", server.getCheckinBaseUrl());
            System.setProperty("mysa.openid.configuration", server.getOpenIdConfigurationUrl());
            // The JDK's default trust manager reads these, so the app's HTTPS calls accept the
            // stub server's certificate.
            System.setProperty("javax.net.ssl.trustStore", server.getTrustStorePath());
            System.setProperty("javax.net.ssl.trustStorePassword", server.getTrustStorePassword());
            // The device's VM: Retrofit then calls back on the main thread, as it does on a phone.
            System.setProperty("java.vm.name", "Dalvik");
            // The device's keystore, which Robolectric lacks (the PIN and the database key are encrypted with it).
            DeviceKeyStore.install();
        }
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The server and this holder live outside the Android sandbox, so every test sees the one server.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquireClass(AppTestRunner.class)
                .build();
    }
}
