/*
 * Fetches and updates the user through UserApi with asynchronous Retrofit calls, keeping the last
 * successful response body in user and reporting through this package's Callback, which may be
 * null. A non-2xx response becomes a ServerException carrying the status code and error body,
 * while transport failures pass their Throwable through unchanged. Notification-preference updates
 * keep at most one request live: a new update cancels and replaces pendingCall, and the cancelled
 * call reports nothing.
 */
package au.gov.sa.my.repositories;

import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.network.api.UserApi;
import au.gov.sa.my.network.models.User;

import retrofit2.Call;

import timber.log.Timber;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UserRepository {
    private UserApi api;
    private User user;
    /**
     * The latest notification update still in flight, or null; only updateNotificationPreferences
     * reads or writes it.
     */
    private Call<User> pendingCall;

    public UserRepository(UserApi api) {
        this.api = api;
    }
    
    public void loadUser(final Callback<User> callback) {
        api.getUser().enqueue(new retrofit2.Callback<User>() {
            @Override
            public void onResponse(Call<User> call, retrofit2.Response<User> response) {
                // isSuccessful covers 2xx codes; any other status goes to the ServerException
                // branch rather than onFailure.
                if (response.isSuccessful()) {
                    user = response.body();
                    if(callback != null) {
                        callback.onSuccess(response.body());    
                    }
                } else {
                    ServerException exception = new ServerException(response.code(), response.errorBody());
                    Timber.i(exception, "Server error while retrieving user");
                    if(callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable throwable) {
                Timber.d(throwable, "Network error while retrieving user");
                if(callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    public void updateNotificationPreferences(Set<String> methods, Set<String> types, final Callback<User> callback) {
        // The request body has exactly two keys, with each set passed as given.
        Map<String, Set<String>> body = new HashMap<String, Set<String>>();
        body.put("notificationMethods", methods);
        body.put("notificationTypes", types);

        // Cancel an update that is still in flight
        if(pendingCall != null) pendingCall.cancel();
        // pendingCall holds the latest update request, and every completion path below but a cancelled one sets it
        // back to null.
        pendingCall = api.updateUser(body);
        pendingCall.enqueue(new retrofit2.Callback<User>() {
            @Override
            public void onResponse(Call<User> call, retrofit2.Response<User> response) {
                if(response.isSuccessful()) {
                    user = response.body();
                    if(callback != null) callback.onSuccess(response.body());
                    pendingCall = null;
                } else {
                    ServerException e = new ServerException(response.code(), response.errorBody());
                    Timber.i(e, "Server error while updating user");
                    if(callback != null) callback.onError(e);
                    pendingCall = null;
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable throwable) {
                // A call cancelled by a newer update is no error; the newer call reports.
                if (call.isCanceled()) return;
                Timber.d(throwable, "Network error while updating user");
                if(callback != null) callback.onError(throwable);
                // Cleared only for an uncancelled failure; a cancelled call returns early so it
                // does not clear the newer request stored here.
                pendingCall = null;
            }
        });
    }
}
