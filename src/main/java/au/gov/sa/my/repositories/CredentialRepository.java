/*
 * Keeps Licence records in the default Realm in step with the credential API and hands them out as
 * Credential models. The refresh and add methods fetch from the server and map each
 * CredentialDetails through CredentialMapper to a Credential, then through CredentialEntityMapper
 * to a Licence. They upsert it by id in a Realm transaction before calling back. removeCredential
 * deletes on the server and then locally, while getCredentials and getCredential read only the
 * local Realm. Every method accepts a null callback, and each opens its own Realm instance when it
 * touches storage.
 */
package au.gov.sa.my.repositories;

import au.gov.sa.my.model.Licence;
import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.network.api.CredentialApi;
import au.gov.sa.my.network.models.CredentialDetails;
import au.gov.sa.my.repositories.mappers.CredentialEntityMapper;
import au.gov.sa.my.repositories.mappers.CredentialMapper;
import au.gov.sa.my.repositories.models.Credential;


import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CredentialRepository {

    private CredentialApi remoteService;

    public CredentialRepository(CredentialApi api) {
        this.remoteService = api;
    }

    public void refreshCredentials(final Callback<Set<Credential>> callback) {
        remoteService.listCredentials()
                .enqueue(new retrofit2.Callback<List<CredentialDetails>>() {
                    @Override
                    public void onResponse(retrofit2.Call<List<CredentialDetails>> call, retrofit2.Response<List<CredentialDetails>> response) {
                        if (response.isSuccessful()) {

                            // Collects what the callback receives: refreshed credentials plus
                            // local copies of the ones the server did not refresh.
                            Set<Credential> credentials = new HashSet<>();

                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();

                            // Each notEqualTo is ANDed onto the query, so it ends up matching
                            // local licences whose id is absent from the server list. For example,
                            // server ids A and B with local A, B and C leave only C. An empty
                            // server list adds no condition, so every local licence matches.
                            RealmQuery<Licence> licences = realm.where(Licence.class);

                            for (CredentialDetails credential : response.body()) {
                                licences = licences.notEqualTo("id", credential.id);
                            }

                            for (Licence licence : licences.findAll()) {
                                // Licences the server no longer lists are not deleted;
                                // clearRelations runs on each of them inside the same transaction.
                                licence.clearRelations();
                            }

                            for (CredentialDetails credential : response.body()) {
                                // A refreshed entry replaces the stored licence with server data.
                                // An unrefreshed one falls back to the stored copy, marked not
                                // renewable.
                                if (credential.refreshed) {
                                    Credential credentialResponse = CredentialMapper.toCredential(credential);
                                    Licence licence = CredentialEntityMapper.toEntity(credentialResponse);
                                    realm.copyToRealmOrUpdate(licence);

                                    credentials.add(credentialResponse);

                                } else {
                                    Licence licence = realm.where(Licence.class).equalTo("id", credential.id).findFirst();

                                    if (licence != null) {
                                        Credential credentialResponse = CredentialEntityMapper.toCredentialBuilder(licence)
                                                .setRenewable(false)
                                                .build();

                                        credentials.add(credentialResponse);
                                    } else {
                                        // With no stored copy there is nothing to show, so this
                                        // credential is left out of the result.
                                        timber.log.Timber.w("Server down on first login. Not showing credential.");
                                    }
                                }
                            }

                            // All changes commit together, and the callback runs only after the
                            // Realm is closed.
                            realm.commitTransaction();
                            realm.close();

                            if (callback != null) {
                                callback.onSuccess(credentials);
                            }

                        } else {
                            ServerException exception = new ServerException(response.code(), response.errorBody());
                            // An unverified-token error is reported as success with an empty set,
                            // and local data is left unchanged.
                            if (exception.getCode() == ServerException.ErrorCode.UnverifiedToken) {
                                if (callback != null) {
                                    callback.onSuccess(new HashSet<>());
                                }
                            } else {
                                timber.log.Timber.i(exception, "Server error while refreshing credentials");
                                if (callback != null) {
                                    callback.onError(exception);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<List<CredentialDetails>> call, Throwable t) {
                        timber.log.Timber.d(t, "Network error while refreshing credentials");
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    public void refreshCredential(final String id, final Callback<Credential> callback) {
        remoteService.getCredential(id).enqueue(new retrofit2.Callback<CredentialDetails>() {
            @Override
            public void onResponse(retrofit2.Call<CredentialDetails> call, retrofit2.Response<CredentialDetails> response) {
                if (response.isSuccessful()) {
                    // Unlike refreshCredentials, this always overwrites the stored licence with
                    // the server body.
                    Credential credential = CredentialMapper.toCredential(response.body());

                    Licence licence = CredentialEntityMapper.toEntity(credential);
                    timber.log.Timber.v("Updated credential: %s", credential);

                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(licence);
                    realm.commitTransaction();
                    realm.close();

                    if (callback != null) {
                        callback.onSuccess(credential);
                    }
                } else {
                    ServerException exception = new ServerException(response.code(), response.errorBody());
                    timber.log.Timber.i(exception, "Server error while retrieving credential");
                    if (callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CredentialDetails> call, Throwable t) {
                timber.log.Timber.d(t, "Network error while retrieving credential");
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    public void addCredential(String type, Map<String, String> properties, final Callback<Credential> callback) {
        // Writes into the caller's map, so the map must be modifiable; an existing "type" entry is
        // overwritten.
        properties.put("type", type);

        remoteService.createCredential(properties).enqueue(new retrofit2.Callback<CredentialDetails>() {
            @Override
            public void onResponse(retrofit2.Call<CredentialDetails> call, retrofit2.Response<CredentialDetails> response) {
                if (response.isSuccessful()) {
                    timber.log.Timber.d("Credential successfully added");
                    timber.log.Timber.v(response.body().toString());

                    Credential credential = CredentialMapper.toCredential(response.body());
                    Licence licence = CredentialEntityMapper.toEntity(credential);

                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    realm.copyToRealmOrUpdate(licence);
                    realm.commitTransaction();
                    realm.close();

                    if (callback != null) {
                        callback.onSuccess(credential);
                    }
                } else {
                    ServerException exception = new ServerException(response.code(), response.errorBody());
                    ServerException.ErrorCode errorCode = exception.getCode();
                    // These codes only change the logging: already-exists is logged at debug,
                    // unverified-token and not-found are not logged, and the rest are logged at
                    // info. Every one still reaches onError.
                    if (errorCode == ServerException.ErrorCode.CredentialAlreadyExists) {
                        timber.log.Timber.d(exception, "Server unable to add credential");

                    } else if (errorCode != ServerException.ErrorCode.UnverifiedToken
                            && errorCode != ServerException.ErrorCode.CredentialNotFound) {
                        timber.log.Timber.i(exception, "Server error while adding credential");
                    }
                    if (callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CredentialDetails> call, Throwable t) {
                timber.log.Timber.d(t, "Network error while adding credential");
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    public void removeCredential(final Credential credential, final Callback<Credential> callback) {
        // The credential's title serves both as the server key and as the local Licence id.
        remoteService.deleteCredential(credential.getTitle()).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
                if (response.isSuccessful()) {
                    timber.log.Timber.d("Credential successfully removed");

                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    // The local record is removed only after the server confirms the deletion.
                    Licence licence = realm.where(Licence.class).equalTo("id", credential.getTitle()).findFirst();
                    licence.deleteFromRealm();
                    realm.commitTransaction();
                    realm.close();

                    if (callback != null) {
                        callback.onSuccess(credential);
                    }
                } else {
                    ServerException exception = new ServerException(response.code(), response.errorBody());
                    timber.log.Timber.i(exception, "Server error while removing credential");
                    if (callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                timber.log.Timber.d(t, "Network error while adding credential");
                if (callback != null) {
                    callback.onError(t);
                }

            }
        });
    }

    public void getCredentials(final Callback<Set<Credential>> callback) {
        // Bridges Realm's async query to the callback by resolving this deferred from the first
        // change notification.
        final org.jdeferred.Deferred<RealmResults, Throwable, Void> licencesLoaded = new org.jdeferred.impl.DeferredObject<>();

        final Realm realm = Realm.getDefaultInstance();
        // findAllAsync needs a thread with a Looper, and its results arrive later through the
        // change listener.
        final RealmResults<Licence> results = realm.where(Licence.class).findAllAsync();

        results.addChangeListener(new RealmChangeListener<RealmResults<Licence>>() {
            @Override
            public void onChange(RealmResults<Licence> element) {
                // Unregister after the first result
                results.removeChangeListener(this);
                // jdeferred's DeferredObject runs done callbacks inside resolve, so
                // notifyCredentials maps the licences here, before realm.close() below.
                licencesLoaded.resolve(element);
                realm.close();
            }
        });

        // Registered before any result can arrive, since the listener fires on a later pass of
        // this thread's Looper.
        licencesLoaded.done(licences -> notifyCredentials(callback, licences));
    }

    private static void notifyCredentials(final Callback<Set<Credential>> callback, RealmResults licences) {
        Set<Credential> creds = new HashSet<>();

        for (Object obj : licences) {
            Licence licence = (Licence) obj;
            Credential credential = CredentialEntityMapper.toCredential(licence);
            creds.add(credential);
        }

        if (callback != null) {
            callback.onSuccess(creds);
        }
    }

    public void getCredential(String id, final Callback<Credential> callback) {
        Realm realm = Realm.getDefaultInstance();
        // Mapping happens before realm.close(), while the Licence is still readable. The callback
        // then runs synchronously on the calling thread.
        Credential credential = CredentialEntityMapper.toCredential(realm.where(Licence.class).equalTo("id", id).findFirst());
        realm.close();

        if (callback != null) {
            callback.onSuccess(credential);
        }
    }

}
