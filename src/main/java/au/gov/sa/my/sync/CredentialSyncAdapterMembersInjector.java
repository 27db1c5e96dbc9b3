/*
 * Fills the four package-private dependency fields of a CredentialSyncAdapter from javax.inject
 * Providers. An instance is made once through create or the constructor, and injectMembers is then
 * called for each adapter to be filled. Each injectMembers call asks every provider again, so
 * whether adapters share a repository depends on how each provider is scoped, not on this class.
 */
package au.gov.sa.my.sync;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.CredentialTypeRepository;
import au.gov.sa.my.repositories.VehicleRepository;

public final class CredentialSyncAdapterMembersInjector
        implements
        dagger.MembersInjector<CredentialSyncAdapter>
{
    private final javax.inject.Provider<AccountSession>
            authenticationManagerProvider;
    private final javax.inject.Provider<CredentialRepository>
            credentialRepositoryProvider;
    private final javax.inject.Provider<VehicleRepository>
            vehicleRepositoryProvider;
    private final javax.inject.Provider<CredentialTypeRepository>
            credentialTypeRepositoryProvider;

    public CredentialSyncAdapterMembersInjector(
            javax.inject.Provider<AccountSession>
                    authenticationManagerProvider,
            javax.inject.Provider<CredentialRepository>
                    credentialRepositoryProvider,
            javax.inject.Provider<VehicleRepository>
                    vehicleRepositoryProvider,
            javax.inject.Provider<CredentialTypeRepository>
                    credentialTypeRepositoryProvider)
    {
        // Java assert checks run only when assertions are enabled, so with them off a null
        // provider is stored and fails only when injectMembers calls get on it.
        assert authenticationManagerProvider != null;
        this.authenticationManagerProvider = authenticationManagerProvider;
        assert credentialRepositoryProvider != null;
        this.credentialRepositoryProvider = credentialRepositoryProvider;
        assert vehicleRepositoryProvider != null;
        this.vehicleRepositoryProvider = vehicleRepositoryProvider;
        assert credentialTypeRepositoryProvider != null;
        this.credentialTypeRepositoryProvider = credentialTypeRepositoryProvider;
    }

    /**
     * Static factory returning the same injector the constructor would, typed as the
     * MembersInjector interface.
     */
    public static dagger.MembersInjector<CredentialSyncAdapter>
    create(
            javax.inject.Provider<AccountSession>
                    authenticationManagerProvider,
            javax.inject.Provider<CredentialRepository>
                    credentialRepositoryProvider,
            javax.inject.Provider<VehicleRepository>
                    vehicleRepositoryProvider,
            javax.inject.Provider<CredentialTypeRepository>
                    credentialTypeRepositoryProvider)
    {
        return new CredentialSyncAdapterMembersInjector(
                authenticationManagerProvider,
                credentialRepositoryProvider,
                vehicleRepositoryProvider,
                credentialTypeRepositoryProvider);
    }

    @Override
    public void injectMembers(CredentialSyncAdapter instance)
    {
        // A null target is rejected explicitly before any provider is asked for a value.
        if (instance == null)
        {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        // Fields are filled in this order; if a provider's get throws, the fields after it stay
        // unassigned.
        instance.authenticationManager = authenticationManagerProvider.get();
        instance.credentialRepository = credentialRepositoryProvider.get();
        instance.vehicleRepository = vehicleRepositoryProvider.get();
        instance.credentialTypeRepository = credentialTypeRepositoryProvider.get();
    }
}
