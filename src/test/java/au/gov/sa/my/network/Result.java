/*
 * A repository callback that stores its outcome in volatile fields, so the test thread can poll it
 * with Screens.waitFor while the call finishes on another thread. value() and error() each wait
 * for done and then assert that the call had the outcome the test expects.
 */
package au.gov.sa.my.network;

import au.gov.sa.my.Screens;
import au.gov.sa.my.repositories.Callback;

/** A repository callback that the test waits on. */
final class Result<T> implements Callback<T> {

    private volatile boolean done;
    private volatile T value;
    private volatile Throwable error;
    private volatile boolean failed;

    @Override
    public void onSuccess(T result) {
        value = result;
        // done is written last, so once a reader sees it true, value, or error and failed, are
        // already visible.
        done = true;
    }

    @Override
    public void onError(Throwable throwable) {
        error = throwable;
        failed = true;
        // An error passed as null still counts as a failure, because failed is set here.
        done = true;
    }

    /** Waits for the answer and returns it; fails with the error if the call failed. */
    T value() throws InterruptedException {
        Screens.waitFor(() -> done);
        if (failed) {
            throw new AssertionError("the call failed", error);
        }
        return value;
    }

    /** Waits for the answer and returns the error it failed with (null if it failed with none). */
    Throwable error() throws InterruptedException {
        Screens.waitFor(() -> done);
        if (!failed) {
            throw new AssertionError("the call succeeded: " + value);
        }
        return error;
    }
}
