/*
 * Retrofit declarations for listing, fetching, creating and deleting credentials; calls on a
 * single credential put the id into the path.
 */
package au.gov.sa.my.network.api;

import java.util.List;
import java.util.Map;

import au.gov.sa.my.network.models.CredentialDetails;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The signed-in user's credentials on the main API (AppConstants.API_BASE_URL).
 */
public interface CredentialApi {

    @GET("credentials")
    Call<List<CredentialDetails>> listCredentials();

    @GET("credentials/{id}")
    Call<CredentialDetails> getCredential(@Path("id") String id);

    /**
     * The body holds "type" and the add-schema fields, each keyed by its schema "mapping".
     */
    @POST("credentials")
    Call<CredentialDetails> createCredential(@Body Map<String, String> properties);

    /**
     * The Void type means any success body is discarded; HTTP failures still reach the caller
     * through the Call.
     */
    @DELETE("credentials/{id}")
    Call<Void> deleteCredential(@Path("id") String id);
}
