package au.gov.sa.my.repositories;

import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.CredentialType;

import com.google.common.collect.ImmutableSet;

import io.b.b_2;
import io.b.c_2;
import io.b.e_2;
import io.b.f_2;
import io.b.i_2;
import io.b.k;
import io.b.l;
import io.b.m;
import io.b.n;
import io.b.r;
import io.b.s;

import java.util.HashMap;
import java.util.Set;

/**
 * Sync runs in two stages. It fetches the credential types, then for each type it creates a
 * credential with no properties. A created credential whose type code is in supportedTypeCodes is
 * then removed again.
 */
public class CredentialInteractor {

        // Credentials with one of these type codes are removed during sync
        private static final Set<String> supportedTypeCodes =
            ImmutableSet.of("LRB", "LRC", "LRE", "LRH", "LRL", "LRM", "LRR", "LRU");

    private final CredentialTypeRepository credentialTypeRepository;
    private final CredentialRepository credentialRepository;

    private final io.b.i.a_2<Object> refreshSubject = io.b.i.a_2.d();

    /**
     * Defaults to false, so types reporting isAvailable() == false are skipped. It is read inside
     * the fetch callback, so a change made after sync() starts can still apply.
     */
    private boolean includeAll;

    public CredentialInteractor(CredentialTypeRepository credentialTypeRepository,
                                CredentialRepository credentialRepository) {
        this.credentialTypeRepository = com.d.b.a.b_2.a(credentialTypeRepository, "Argument 'credentialTypeRepository' cannot be null.");
        this.credentialRepository = com.d.b.a.b_2.a(credentialRepository, "Argument 'credentialRepository' cannot be null.");
    }

    public l<Object> getRefreshSubject() {
        return refreshSubject;
    }

    public void setIncludeAll(boolean includeAll) {
        this.includeAll = includeAll;
    }

    public b_2 sync() {
        // Types are loaded first, and each type that passes the availability filter is then handed
        // to loadCredentials.
        return l.a((n<CredentialType>) this::loadCredentialTypes)
                .c(this::loadCredentials);
    }

    private void loadCredentialTypes(m emitter) throws Exception {
        credentialTypeRepository.fetchCredentialTypes(new ResultCallback<Set<CredentialType>>() {
            @Override
            public void onSuccess(Set<CredentialType> types) {
                for (CredentialType type : types) {

                    // Unavailable types are dropped unless includeAll is set.
                    if (!type.isAvailable() && !includeAll) {
                        continue;
                    }
                    emitter.a(type);
                }

                emitter.l_();
            }

            @Override
            public void onError(Throwable error) {
                h.a.a_2.c(error, "Failed to get credential types.");
                emitter.a(error);
            }
        });
    }

    private b_2 loadCredentials(CredentialType type) {

        // completeOnError takes the throwable and discards it, so a failure for one type does not
        // carry its error any further.
        return r.<Credential>a(emitter -> fetchCredentials(type, emitter))
            .b(this::filterCredential)
            .a(this::notifyRefresh)
            .b()
            .a(CredentialInteractor::completeOnError);
    }

    private void fetchCredentials(CredentialType type, s emitter) throws Exception {
        // A new map is needed on every call because addCredential writes a "type" entry into it. A
        // shared or immutable map would be changed or rejected.
        credentialRepository.addCredential(type.getName(), new HashMap<>(), new ResultCallback<Credential>() {
            @Override
            public void onSuccess(Credential response) {
                emitter.a(response);
            }

            @Override
            public void onError(Throwable error) {
                emitter.a(error);
            }
        });
    }

    private k filterCredential(Credential credential) throws Exception {
        return r.a(credential)
                .e(Credential::getTypeCode)
                .e(supportedTypeCodes::contains)
                .b((isSupported) -> resolveCredential(credential, isSupported));
    }

    private k resolveCredential(Credential credential, Boolean isSupported) throws Exception {
        // A supported type code leads to deletion. Any other code yields a plain Object
        // placeholder.
        return isSupported
                ? deleteCredential(credential).a(i_2.a())
                : i_2.a(new Object());
    }

    private void notifyRefresh(Object credential) throws Exception {
        // Subscribers get a fresh Object, not the credential, so this only signals that something
        // changed.
        refreshSubject.a_(new Object());
    }

    private static f_2 completeOnError(Throwable throwable) throws Exception {
        return b_2.a();
    }

    private b_2 deleteCredential(Credential credential) {
        return b_2.a((e_2) emitter -> doDeleteCredential(credential, emitter));
    }

    private void doDeleteCredential(Credential credential, c_2 emitter) throws Exception {
        credentialRepository.removeCredential(credential, new ResultCallback<Credential>() {
            @Override
            public void onSuccess(Credential credential) {
                emitter.i_();
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }
}
