/*
 * Retrofit declarations that read the user and partially update it with a map of string sets; both
 * return the resulting User.
 */
package au.gov.sa.my.network.api;

import java.util.Map;
import java.util.Set;

import au.gov.sa.my.network.models.User;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;

/**
 * The signed-in user's profile and notification preferences.
 */
public interface UserApi {

    @GET("user")
    Call<User> getUser();

    /**
     * Body keys "notificationMethods" and "notificationTypes"; the reply is the updated user.
     */
    @PATCH("user")
    Call<User> updateUser(@Body Map<String, Set<String>> body);
}
