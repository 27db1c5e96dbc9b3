package au.gov.sa.my.list;

import au.gov.sa.my.AppTestRunner;
import org.junit.runners.model.InitializationError;

/** TEMPORARY (I6 diagnosis): prints uncaught exceptions instead of letting App Center exit the JVM. */
public class DiagRunner extends AppTestRunner {
    public DiagRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            System.out.println("UNCAUGHT in " + t.getName());
            e.printStackTrace(System.out);
        });
    }
}
