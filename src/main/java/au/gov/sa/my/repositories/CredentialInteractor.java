/*
 * Syncs credentials by asking the server to create one credential per credential type and then
 * sorting the results. sync() turns the callback from CredentialTypeRepository into an Observable
 * of types, skipping unavailable ones unless includeAll is set. flatMapCompletable then runs
 * loadCredentials for each type. A new credential whose type code is in supportedTypeCodes is
 * deleted again; any other fires an event on refreshSubject. A failure for one type is swallowed,
 * but a failure to list the types fails the whole sync.
 */
package au.gov.sa.my.repositories;

import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.CredentialType;

import com.google.common.collect.ImmutableSet;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Set;

public class CredentialInteractor {

        // Credentials with one of these type codes are removed during sync
        private static final Set<String> supportedTypeCodes =
            ImmutableSet.of("LRB", "LRC", "LRE", "LRH", "LRL", "LRM", "LRR", "LRU");

    private final CredentialTypeRepository credentialTypeRepository;
    private final CredentialRepository credentialRepository;

    /**
     * Being a PublishSubject, it gives subscribers only the events emitted after they subscribe:
     * one plain Object per credential that sync keeps.
     */
    private final PublishSubject<Object> refreshSubject = PublishSubject.create();

    /**
     * Read inside the type-list callback, so the filter uses the value set when the response
     * arrives, not when sync was subscribed.
     */
    private boolean includeAll;

    public CredentialInteractor(CredentialTypeRepository credentialTypeRepository,
                                CredentialRepository credentialRepository) {
        this.credentialTypeRepository = com.google.common.base.Preconditions.checkNotNull(credentialTypeRepository, "Argument 'credentialTypeRepository' cannot be null.");
        this.credentialRepository = com.google.common.base.Preconditions.checkNotNull(credentialRepository, "Argument 'credentialRepository' cannot be null.");
    }

    public Observable<Object> getRefreshSubject() {
        return refreshSubject;
    }

    public void setIncludeAll(boolean includeAll) {
        this.includeAll = includeAll;
    }

    public Completable sync() {
        // Nothing is requested until the returned Completable is subscribed, and each subscription
        // fetches the types again. flatMapCompletable subscribes to every per-type Completable
        // without waiting, so the addCredential calls can overlap and finish in any order.
        return Observable.create((ObservableOnSubscribe<CredentialType>) this::loadCredentialTypes)
                .flatMapCompletable(this::loadCredentials);
    }

    private void loadCredentialTypes(ObservableEmitter emitter) throws Exception {
        credentialTypeRepository.fetchCredentialTypes(new Callback<Set<CredentialType>>() {
            @Override
            public void onSuccess(Set<CredentialType> types) {
                for (CredentialType type : types) {

                    if (!type.isAvailable() && !includeAll) {
                        continue;
                    }
                    emitter.onNext(type);
                }

                emitter.onComplete();
            }

            @Override
            public void onError(Throwable error) {
                timber.log.Timber.i(error, "Failed to get credential types.");
                emitter.onError(error);
            }
        });
    }

    private Completable loadCredentials(CredentialType type) {

        // For each type, this creates the credential, keeps or deletes it, and notifies only for a
        // kept one. ignoreElement also completes on an empty Maybe. onErrorResumeNext turns any
        // create or delete error into plain completion.
        return Single.<Credential>create(emitter -> fetchCredentials(type, emitter))
            .flatMapMaybe(this::filterCredential)
            .doOnSuccess(this::notifyRefresh)
            .ignoreElement()
            .onErrorResumeNext(CredentialInteractor::completeOnError);
    }

    private void fetchCredentials(CredentialType type, SingleEmitter emitter) throws Exception {
        // A fresh HashMap is needed because addCredential puts the "type" entry into the map it
        // receives.
        credentialRepository.addCredential(type.getName(), new HashMap<>(), new Callback<Credential>() {
            @Override
            public void onSuccess(Credential response) {
                emitter.onSuccess(response);
            }

            @Override
            public void onError(Throwable error) {
                emitter.onError(error);
            }
        });
    }

    private MaybeSource filterCredential(Credential credential) throws Exception {
        return Single.just(credential)
                .map(Credential::getTypeCode)
                .map(supportedTypeCodes::contains)
                .flatMapMaybe((isSupported) -> resolveCredential(credential, isSupported));
    }

    private MaybeSource resolveCredential(Credential credential, Boolean isSupported) throws Exception {
        // A supported code is deleted and then completes empty, so no refresh event fires. Any
        // other code yields a placeholder value whose only job is to trigger notifyRefresh.
        return isSupported
                ? deleteCredential(credential).andThen(Maybe.empty())
                : Maybe.just(new Object());
    }

    private void notifyRefresh(Object credential) throws Exception {
        refreshSubject.onNext(new Object());
    }

    private static CompletableSource completeOnError(Throwable throwable) throws Exception {
        // The error is dropped without being logged.
        return Completable.complete();
    }

    private Completable deleteCredential(Credential credential) {
        return Completable.create(emitter -> doDeleteCredential(credential, emitter));
    }

    private void doDeleteCredential(Credential credential, CompletableEmitter emitter) throws Exception {
        credentialRepository.removeCredential(credential, new Callback<Credential>() {
            @Override
            public void onSuccess(Credential credential) {
                emitter.onComplete();
            }

            @Override
            public void onError(Throwable error) {
                emitter.onError(error);
            }
        });
    }
}
