package au.gov.sa.my.repositories;

import au.gov.sa.my.model.Licence;
import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.network.api.CredentialApi;
import au.gov.sa.my.network.models.CredentialDetails;
import au.gov.sa.my.repositories.mappers.CredentialEntityMapper;
import au.gov.sa.my.repositories.mappers.CredentialMapper;
import au.gov.sa.my.repositories.models.Credential;

import g.r;

import io.realm.ag;
import io.realm.ah;
import io.realm.v;
import io.realm.x;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wraps CredentialApi and keeps a local copy of each credential as a Licence, looked up by its
 * "id" field.
 */
public class CredentialRepository {

    private CredentialApi remoteService;

    public CredentialRepository(CredentialApi api) {
        this.remoteService = api;
    }

    public void refreshCredentials(final ResultCallback<Set<Credential>> callback) {
        remoteService.listCredentials()
                .a(new g.d_2<List<CredentialDetails>>() {
                    @Override
                    public void a(g.b_2<List<CredentialDetails>> call, r<List<CredentialDetails>> response) {
                        if (response.c()) {

                            Set<Credential> credentials = new HashSet<>();

                            v realm = v.k();
                            realm.b();

                            ag<Licence> licences = realm.a(Licence.class);

                            for (CredentialDetails credential : response.d()) {
                                licences = licences.b("id", credential.id);
                            }

                            for (Licence licence : licences.a()) {
                                licence.v();
                            }

                            for (CredentialDetails credential : response.d()) {
                                // Refreshed credentials are mapped from the server and stored.
                                // Others fall back to the local Licence and are marked not
                                // refreshed. With no local copy, the credential is left out of the
                                // result.
                                if (credential.refreshed) {
                                    Credential credentialResponse = CredentialMapper.toCredential(credential);
                                    Licence licence = CredentialEntityMapper.toEntity(credentialResponse);
                                    realm.b(licence);

                                    credentials.add(credentialResponse);

                                } else {
                                    Licence licence = realm.a(Licence.class).a("id", credential.id).c();

                                    if (licence != null) {
                                        Credential credentialResponse = CredentialEntityMapper.toCredentialBuilder(licence)
                                                .setRefreshed(false)
                                                .build();

                                        credentials.add(credentialResponse);
                                    } else {
                                        h.a.a_2.d("Server down on first login. Not showing credential.");
                                    }
                                }
                            }

                            // The realm is closed before the callback, so callers receive mapped
                            // Credential objects rather than Licence entities.
                            realm.c();
                            realm.close();

                            if (callback != null) {
                                callback.onSuccess(credentials);
                            }

                        } else {
                            ServerException exception = new ServerException(response.a(), response.e());
                            // UnverifiedToken is reported as success with an empty set, which
                            // callers cannot tell apart from having no credentials.
                            if (exception.getCode() == ServerException.ErrorCode.UnverifiedToken) {
                                if (callback != null) {
                                    callback.onSuccess(new HashSet<>());
                                }
                            } else {
                                h.a.a_2.c(exception, "Server error while refreshing credentials");
                                if (callback != null) {
                                    callback.onError(exception);
                                }
                            }
                        }
                    }

                    @Override
                    public void a(g.b_2<List<CredentialDetails>> call, Throwable t) {
                        h.a.a_2.b(t, "Network error while refreshing credentials");
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Overwrites the local copy with the server's version of this credential.
     */
    public void refreshCredential(final String id, final ResultCallback<Credential> callback) {
        remoteService.getCredential(id).a(new g.d_2<CredentialDetails>() {
            @Override
            public void a(g.b_2<CredentialDetails> call, r<CredentialDetails> response) {
                if (response.c()) {
                    Credential credential = CredentialMapper.toCredential(response.d());

                    Licence licence = CredentialEntityMapper.toEntity(credential);
                    h.a.a_2.a("Updated credential: %s", credential);

                    v realm = v.k();
                    realm.b();
                    realm.b(licence);
                    realm.c();
                    realm.close();

                    if (callback != null) {
                        callback.onSuccess(credential);
                    }
                } else {
                    ServerException exception = new ServerException(response.a(), response.e());
                    h.a.a_2.c(exception, "Server error while retrieving credential");
                    if (callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void a(g.b_2<CredentialDetails> call, Throwable t) {
                h.a.a_2.b(t, "Network error while retrieving credential");
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    public void addCredential(String type, Map<String, String> properties, final ResultCallback<Credential> callback) {
        // This changes the caller's map. The map must be mutable, and any existing "type" entry is
        // overwritten.
        properties.put("type", type);

        remoteService.createCredential(properties).a(new g.d_2<CredentialDetails>() {
            @Override
            public void a(g.b_2<CredentialDetails> call, r<CredentialDetails> response) {
                if (response.c()) {
                    h.a.a_2.b("Credential successfully added");
                    h.a.a_2.a(response.d().toString());

                    Credential credential = CredentialMapper.toCredential(response.d());
                    Licence licence = CredentialEntityMapper.toEntity(credential);

                    v realm = v.k();
                    realm.b();
                    realm.b(licence);
                    realm.c();
                    realm.close();

                    if (callback != null) {
                        callback.onSuccess(credential);
                    }
                } else {
                    ServerException exception = new ServerException(response.a(), response.e());
                    ServerException.ErrorCode errorCode = exception.getCode();
                    // CredentialAlreadyExists is logged through a different call, and
                    // UnverifiedToken and CredentialNotFound are not logged at all. Every
                    // non-success still reaches onError.
                    if (errorCode == ServerException.ErrorCode.CredentialAlreadyExists) {
                        h.a.a_2.b(exception, "Server unable to add credential");

                    } else if (errorCode != ServerException.ErrorCode.UnverifiedToken
                            && errorCode != ServerException.ErrorCode.CredentialNotFound) {
                        h.a.a_2.c(exception, "Server error while adding credential");
                    }
                    if (callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void a(g.b_2<CredentialDetails> call, Throwable t) {
                h.a.a_2.b(t, "Network error while adding credential");
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    public void removeCredential(final Credential credential, final ResultCallback<Credential> callback) {
        // The title is used both as the server identifier and as the local "id" key.
        remoteService.deleteCredential(credential.getTitle()).a(new g.d_2<Void>() {
            @Override
            public void a(g.b_2<Void> call, r<Void> response) {
                if (response.c()) {
                    h.a.a_2.b("Credential successfully removed");

                    v realm = v.k();
                    realm.b();
                    Licence licence = realm.a(Licence.class).a("id", credential.getTitle()).c();
                    licence.R();
                    realm.c();
                    realm.close();

                    if (callback != null) {
                        callback.onSuccess(credential);
                    }
                } else {
                    ServerException exception = new ServerException(response.a(), response.e());
                    h.a.a_2.c(exception, "Server error while removing credential");
                    if (callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void a(g.b_2<Void> call, Throwable t) {
                h.a.a_2.b(t, "Network error while adding credential");
                if (callback != null) {
                    callback.onError(t);
                }

            }
        });
    }

    public void getCredentials(final ResultCallback<Set<Credential>> callback) {
        final org.b.b_2<ah> boardEvents = new org.b.a.d_2<>();

        final v realm = v.k();
        final ah<Licence> results = realm.a(Licence.class).b();

        // The realm is closed inside this handler, so it stays open after getCredentials returns.
        results.a(new x<ah<Licence>>() {
            @Override
            public void a(ah<Licence> element) {
                // Unregister after the first result
                results.b(this);
                boardEvents.a(element);
                realm.close();
            }
        });

        boardEvents.a((org.b.d_2<ah>) licences -> CredentialRepository.this.notifyCredentials(callback, licences));
    }

    /**
     * Credentials that are equal collapse into one entry in the set.
     */
    private static void notifyCredentials(final ResultCallback<Set<Credential>> callback, ah licences) {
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

    public void getCredential(String id, final ResultCallback<Credential> callback) {
        // This runs synchronously, and the callback is invoked after the realm has already been
        // closed.
        v realm = v.k();
        Credential credential = CredentialEntityMapper.toCredential(realm.a(Licence.class).a("id", id).c());
        realm.close();

        if (callback != null) {
            callback.onSuccess(credential);
        }
    }

}
