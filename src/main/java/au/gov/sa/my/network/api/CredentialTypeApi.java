/*
 * Retrofit declaration of one GET that returns the whole list of credential types, with no
 * parameters or paging.
 */
package au.gov.sa.my.network.api;

import java.util.List;

import au.gov.sa.my.network.models.CredentialType;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The credential types a user can add, each with its add schema.
 */
public interface CredentialTypeApi {

    @GET("credential-types")
    Call<List<CredentialType>> listCredentialTypes();
}
