/*
 * Fetches the list of credential types from the API and converts each network model into the
 * repository CredentialType through CredentialTypeMapper. The result is delivered as a Set through
 * the Callback. An error status becomes a ServerException that is logged, and a transport error
 * passes through unchanged. A null callback is allowed.
 */
package au.gov.sa.my.repositories;

import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.network.api.CredentialTypeApi;
import au.gov.sa.my.repositories.mappers.CredentialTypeMapper;
import au.gov.sa.my.repositories.models.CredentialType;


import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CredentialTypeRepository {

    private CredentialTypeApi remoteService;

    public CredentialTypeRepository(CredentialTypeApi remoteService) {
        this.remoteService = remoteService;
    }

    public void fetchCredentialTypes(final Callback<Set<CredentialType>> callback) {
        remoteService.listCredentialTypes().enqueue(new retrofit2.Callback<List<au.gov.sa.my.network.models.CredentialType>>() {
            @Override
            public void onResponse(retrofit2.Call<List<au.gov.sa.my.network.models.CredentialType>> call, retrofit2.Response<List<au.gov.sa.my.network.models.CredentialType>> response) {

                // Results go into a HashSet, so the server's ordering is not kept in what the
                // callback receives.
                final Set<CredentialType> types = new HashSet<>();

                if (response.isSuccessful()) {
                    for (au.gov.sa.my.network.models.CredentialType credential : response.body()) {
                        types.add(CredentialTypeMapper.toCredentialType(credential));
                    }

                    if (callback != null) {
                        callback.onSuccess(types);
                    }

                } else {
                    ServerException exception = new ServerException(response.code(), response.errorBody());
                    timber.log.Timber.i(exception, "Server error while adding credential");
                    if (callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<au.gov.sa.my.network.models.CredentialType>> call, Throwable t) {
                // Transport failures are passed on without logging, unlike error statuses.
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }


}
