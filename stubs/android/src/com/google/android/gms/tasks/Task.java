// Stand-in for com.google.android.gms.tasks.Task (Google Play services Tasks): a result that
// completes once, through TaskCompletionSource. As in the real library, listeners run on the main
// thread, also when added after completion.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one outcome, set at most once through the package-private setResult, setException or
 * cancel, each of which returns false once the task is complete. Completion, and every add call
 * made afterwards, runs dispatch, which posts the matching listeners and all complete listeners to
 * the main looper and then empties all four lists, so no listener runs twice.
 */
public class Task<TResult> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnCanceledListener> canceledListeners = new ArrayList<>();
    private final List<OnCompleteListener<TResult>> completeListeners = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    Task() {
    }

    public synchronized Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        successListeners.add(listener);
        if (complete) {
            dispatch();
        }
        return this;
    }

    public synchronized Task<TResult> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (complete) {
            dispatch();
        }
        return this;
    }

    public synchronized Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
        canceledListeners.add(listener);
        if (complete) {
            dispatch();
        }
        return this;
    }

    /** Runs on completion whatever the outcome; the activity is not tracked by this stand-in. */
    public synchronized Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        completeListeners.add(listener);
        if (complete) {
            dispatch();
        }
        return this;
    }

    public synchronized boolean isSuccessful() {
        return complete && !canceled && exception == null;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    synchronized boolean setResult(TResult value) {
        if (complete) {
            return false;
        }
        complete = true;
        result = value;
        dispatch();
        return true;
    }

    synchronized boolean setException(Exception e) {
        if (complete) {
            return false;
        }
        complete = true;
        exception = e;
        dispatch();
        return true;
    }

    synchronized boolean cancel() {
        if (complete) {
            return false;
        }
        complete = true;
        canceled = true;
        dispatch();
        return true;
    }

    /** Hands every listener added so far the outcome, once, on the main thread. */
    private void dispatch() {
        if (canceled) {
            for (OnCanceledListener listener : canceledListeners) {
                mainHandler.post(listener::onCanceled);
            }
        } else if (exception != null) {
            final Exception e = exception;
            for (OnFailureListener listener : failureListeners) {
                mainHandler.post(() -> listener.onFailure(e));
            }
        } else {
            final TResult value = result;
            for (OnSuccessListener<? super TResult> listener : successListeners) {
                mainHandler.post(() -> listener.onSuccess(value));
            }
        }
        for (OnCompleteListener<TResult> listener : completeListeners) {
            mainHandler.post(() -> listener.onComplete(this));
        }
        completeListeners.clear();
        successListeners.clear();
        failureListeners.clear();
        canceledListeners.clear();
    }
}
