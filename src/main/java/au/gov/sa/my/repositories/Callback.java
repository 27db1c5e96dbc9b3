/*
 * Callback receiving either a result or the error that replaced it.
 */
package au.gov.sa.my.repositories;

public interface Callback<T> {
    void onSuccess(T result);

    void onError(Throwable throwable);
}
