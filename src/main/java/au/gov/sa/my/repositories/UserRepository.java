package au.gov.sa.my.repositories;

import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.network.api.UserApi;
import au.gov.sa.my.network.models.User;

import g.b_2;
import g.d_2;
import g.r;

import h.a.a_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Loads and updates the current user; the user from the latest successful response is kept in
 * user.
 */
public class UserRepository {
    private UserApi api;
    private User user;
    private b_2<User> pendingCall;

    public UserRepository(UserApi api) {
        this.api = api;
    }
    
    public void loadUser(final Callback<User> callback) {
        api.getUser().a(new d_2<User>() {
            @Override
            public void a(b_2<User> call, r<User> response) {
                if (response.c()) {
                    // Cached before the callback, so the field is current inside onSuccess.
                    user = response.d();
                    if(callback != null) {
                        callback.onSuccess(response.d());    
                    }
                } else {
                    ServerException exception = new ServerException(response.a(), response.e());
                    a_2.c(exception, "Server error while retrieving user");
                    if(callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void a(b_2<User> call, Throwable throwable) {
                a_2.b(throwable, "Network error while retrieving user");
                if(callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    public void updateNotificationPreferences(Set<String> methods, Set<String> types, final Callback<User> callback) {
        // The two sets are sent under these keys; null sets are put as given.
        Map<String, Set<String>> body = new HashMap<String, Set<String>>();
        body.put("notificationMethods", methods);
        body.put("notificationTypes", types);

        // Cancel an update that is still in flight
        if(pendingCall != null) pendingCall.a();
        // pendingCall holds the latest update request, and every completion path below sets it
        // back to null.
        pendingCall = api.updateUser(body);
        pendingCall.a(new d_2<User>() {
            @Override
            public void a(b_2<User> call, r<User> response) {
                if(response.c()) {
                    user = response.d();
                    if(callback != null) callback.onSuccess(response.d());
                    pendingCall = null;
                } else {
                    ServerException e = new ServerException(response.a(), response.e());
                    a_2.c(e, "Server error while updating user");
                    if(callback != null) callback.onError(e);
                    pendingCall = null;
                }
            }

            @Override
            public void a(b_2<User> call, Throwable throwable) {
                a_2.b(throwable, "Network error while updating user");
                if(callback != null) callback.onError(throwable);
                pendingCall = null;
            }
        });
    }
}
