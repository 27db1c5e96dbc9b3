/*
 * Registered as the shadow of AccountManager. addAccount and getAuthToken each wrap one request in
 * a Call. That Call binds the app's authenticator on the main thread, sends the request, and acts
 * as the response the authenticator replies to. Replies flow into onResult or onError, and from
 * there into finish, which records the outcome once, wakes threads blocked in getResult and posts
 * the caller's callback. Listener registration is wrapped so that account-change notifications are
 * posted to a handler. postingListeners maps each original listener to its wrapper so removal can
 * find the registered object.
 */
package au.gov.sa.my;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OnAccountsUpdateListener;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The device's account service (registered in robolectric.properties). Robolectric's AccountManager never binds an
 * app's authenticator; Android's AccountManagerService does: for addAccount, and for getAuthToken when no token of the
 * type is stored, it binds the service that declares the android.accounts.AccountAuthenticator action, calls the
 * authenticator through its binder, starts a returned KEY_INTENT from the caller's activity, and reports the result
 * (or the error the authenticator activity sends back later) to the caller's future and callback. This does that
 * part and no more; everything else stays Robolectric's.
 */
@Implements(AccountManager.class)
public class AccountServiceShadow extends ShadowAccountManager {

    /**
     * Caller's listener mapped to the wrapper actually registered. Adding the same listener again
     * replaces its entry, so only the newest wrapper can be found on removal.
     */
    private final Map<OnAccountsUpdateListener, OnAccountsUpdateListener> postingListeners = new HashMap<>();

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
            Bundle addAccountOptions, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        // Passing the activity lets a KEY_INTENT reply open the authenticator's screen. The null
        // token type means addAccount never stores a token.
        Call call = new Call(activity, null, callback, handler);
        // A null options bundle is replaced with an empty one, so the authenticator always
        // receives a Bundle.
        call.run(authenticator -> authenticator.addAccount(call, accountType, authTokenType, requiredFeatures,
                addAccountOptions == null ? new Bundle() : addAccountOptions));
        // run() is synchronous, so the future may already be done here, or it may still wait for
        // an authenticator screen to report.
        return call;
    }

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        // No activity here, so a KEY_INTENT reply is not started: the call finishes with that
        // bundle as its result. The token type allows a returned token to be stored.
        Call call = new Call(null, authTokenType, callback, handler);
        // A stored token short-circuits the call: the authenticator is not bound and the result
        // comes from stored state alone.
        String stored = peekAuthToken(account, authTokenType);
        if (stored != null) {
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, stored);
            call.onResult(result);
        } else {
            call.run(authenticator -> authenticator.getAuthToken(call, account, authTokenType,
                    options == null ? new Bundle() : options));
        }
        return call;
    }

    @Implementation
    @Override
    protected void addOnAccountsUpdatedListener(OnAccountsUpdateListener listener, Handler handler, boolean updateImmediately) {
        // The wrapped listener is what the parent class stores and calls.
        super.addOnAccountsUpdatedListener(posting(listener, handler), handler, updateImmediately);
    }

    @Implementation
    @Override
    protected void addOnAccountsUpdatedListener(OnAccountsUpdateListener listener, Handler handler, boolean updateImmediately,
            String[] accountTypes) {
        super.addOnAccountsUpdatedListener(posting(listener, handler), handler, updateImmediately, accountTypes);
    }

    @Implementation
    @Override
    protected void removeOnAccountsUpdatedListener(OnAccountsUpdateListener listener) {
        // A listener that was never wrapped here is passed through unchanged.
        OnAccountsUpdateListener posting = postingListeners.remove(listener);
        super.removeOnAccountsUpdatedListener(posting == null ? listener : posting);
    }

    /** The account service tells listeners of a change later, on their handler, not inside the call that made it. */
    private OnAccountsUpdateListener posting(OnAccountsUpdateListener listener, Handler handler) {
        // A null handler means delivery on the main looper.
        Handler target = handler == null ? new Handler(Looper.getMainLooper()) : handler;
        // Each notification is posted, so the listener runs after the call that changed the
        // accounts has returned.
        OnAccountsUpdateListener posting = accounts -> target.post(() -> listener.onAccountsUpdated(accounts));
        postingListeners.put(listener, posting);
        return posting;
    }

    /** Binds the app's authenticator service, as the account service does (services live on the main thread). */
    private static IAccountAuthenticator bindAuthenticator() throws Exception {
        // Off the main thread, this method reruns itself on the main looper through a FutureTask
        // and waits up to 10 seconds. A TimeoutException, or an exception from the bind, reaches
        // Call.run and ends as an AuthenticatorException.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FutureTask<IAccountAuthenticator> bind = new FutureTask<>(AccountServiceShadow::bindAuthenticator);
            new Handler(Looper.getMainLooper()).post(bind);
            return bind.get(10, TimeUnit.SECONDS);
        }
        Intent intent = new Intent("android.accounts.AccountAuthenticator")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Null when the package declares no service for the action. Call.run turns that into
        // ERROR_CODE_BAD_ARGUMENTS.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        if (info == null) {
            return null;
        }
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        // The system service holds this permission; the authenticator's binder checks it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        // Each bind creates a new instance of the service.
        Service service = Robolectric.buildService(type, intent).create().get();
        // For a local binder, asInterface returns the stub object itself, so authenticator calls
        // run in-process on the current thread.
        return IAccountAuthenticator.Stub.asInterface(service.onBind(intent));
    }

    /**
     * The single authenticator method a Call invokes. Any exception it throws becomes a
     * remote-exception error.
     */
    private interface Request {
        void send(IAccountAuthenticator authenticator) throws Exception;
    }

    /** One call to the authenticator: its response channel and the caller's future. */
    private static final class Call extends IAccountAuthenticatorResponse.Stub implements AccountManagerFuture<Bundle> {
        private final Activity activity;
        private final AccountManagerCallback<Bundle> callback;
        private final Handler handler;
        private final String tokenType;
        private Bundle result;
        private Exception error;
        private boolean done;

        Call(Activity activity, String tokenType, AccountManagerCallback<Bundle> callback, Handler handler) {
            this.activity = activity;
            this.tokenType = tokenType;
            this.callback = callback;
            this.handler = handler;
        }

        /**
         * Binding and sending both happen on the caller's thread. The authenticator may reply
         * before run returns.
         */
        void run(Request request) {
            try {
                IAccountAuthenticator authenticator = bindAuthenticator();
                if (authenticator == null) {
                    onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, "no authenticator");
                    return;
                }
                request.send(authenticator);
            } catch (Exception e) {
                onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, String.valueOf(e));
            }
        }

        @Override
        public void onResult(Bundle value) {
            // The typed getParcelable overload needs Android 13 (API 33) or later.
            Intent intent = value == null ? null : value.getParcelable(AccountManager.KEY_INTENT, Intent.class);
            // The call stays pending. It finishes only when the authenticator activity replies
            // through this same response object.
            if (intent != null && activity != null) {
                // The authenticator's screen reports back later through the response it carries.
                activity.startActivity(intent);
                return;
            }
            // Only getAuthToken calls carry a token type. Storing the token means the next
            // getAuthToken for that account and type takes the stored-token path without binding.
            if (tokenType != null && value != null && value.getString(AccountManager.KEY_AUTHTOKEN) != null) {
                // The account service keeps the token the authenticator hands out.
                AccountManager.get(RuntimeEnvironment.getApplication()).setAuthToken(new Account(
                        value.getString(AccountManager.KEY_ACCOUNT_NAME), value.getString(AccountManager.KEY_ACCOUNT_TYPE)),
                        tokenType, value.getString(AccountManager.KEY_AUTHTOKEN));
            }
            finish(value, null);
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int code, String message) {
            // Only these three exception types are created, which is what getResult relies on when
            // it rethrows. For example, ERROR_CODE_NETWORK_ERROR becomes an IOException, and any
            // unlisted code becomes an AuthenticatorException.
            if (code == AccountManager.ERROR_CODE_CANCELED) {
                finish(null, new OperationCanceledException(message));
            } else if (code == AccountManager.ERROR_CODE_NETWORK_ERROR) {
                finish(null, new IOException(message));
            } else {
                finish(null, new AuthenticatorException(message));
            }
        }

        /**
         * The first outcome wins, and later replies are ignored. The callback is always posted, to
         * the handler's looper or else the main looper, so it never runs inside the
         * authenticator's call.
         */
        private synchronized void finish(Bundle value, Exception exception) {
            if (done) {
                return;
            }
            result = value;
            error = exception;
            done = true;
            notifyAll();
            if (callback != null) {
                new Handler(handler == null ? Looper.getMainLooper() : handler.getLooper()).post(() -> callback.run(this));
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public synchronized boolean isDone() {
            return done;
        }

        @Override
        public Bundle getResult() throws OperationCanceledException, IOException, AuthenticatorException {
            return getResult(10, TimeUnit.SECONDS);
        }

        @Override
        public synchronized Bundle getResult(long timeout, TimeUnit unit)
                throws OperationCanceledException, IOException, AuthenticatorException {
            // Absolute deadline, so spurious or early wake-ups do not restart the wait.
            long end = System.currentTimeMillis() + unit.toMillis(timeout);
            while (!done && System.currentTimeMillis() < end) {
                try {
                    // Waits at least 1 ms, because wait(0) would block with no time limit. For
                    // example, with 0 ms left it waits 1 ms and then leaves the loop.
                    wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    throw new OperationCanceledException(e);
                }
            }
            // A timeout does not mark the call done. A reply that arrives later is still recorded.
            if (!done) {
                throw new OperationCanceledException("timed out");
            }
            if (error instanceof OperationCanceledException) {
                throw (OperationCanceledException) error;
            }
            if (error instanceof IOException) {
                throw (IOException) error;
            }
            if (error != null) {
                throw (AuthenticatorException) error;
            }
            return result;
        }
    }
}
