package au.gov.sa.my.sync;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.CredentialTypeRepository;
import au.gov.sa.my.repositories.VehicleRepository;

/**
 * Assigns the session and three repository fields of a CredentialSyncAdapter from the providers
 * given at construction.
 */
public final class CredentialSyncAdapterMembersInjector
        implements
        c.a_2<CredentialSyncAdapter>
{
    private final javax.a.a_2<AccountSession>
            authenticationManagerProvider;
    private final javax.a.a_2<CredentialRepository>
            credentialRepositoryProvider;
    private final javax.a.a_2<VehicleRepository>
            vehicleRepositoryProvider;
    private final javax.a.a_2<CredentialTypeRepository>
            credentialTypeRepositoryProvider;

    public CredentialSyncAdapterMembersInjector(
            javax.a.a_2<AccountSession>
                    authenticationManagerProvider,
            javax.a.a_2<CredentialRepository>
                    credentialRepositoryProvider,
            javax.a.a_2<VehicleRepository>
                    vehicleRepositoryProvider,
            javax.a.a_2<CredentialTypeRepository>
                    credentialTypeRepositoryProvider)
    {
        // assert only runs with assertions enabled; otherwise a null provider is stored without
        // complaint.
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
     * Static factory taking the same arguments, in the same order, as the constructor.
     */
    public static c.a_2<CredentialSyncAdapter>
    create(
            javax.a.a_2<AccountSession>
                    authenticationManagerProvider,
            javax.a.a_2<CredentialRepository>
                    credentialRepositoryProvider,
            javax.a.a_2<VehicleRepository>
                    vehicleRepositoryProvider,
            javax.a.a_2<CredentialTypeRepository>
                    credentialTypeRepositoryProvider)
    {
        return new CredentialSyncAdapterMembersInjector(
                authenticationManagerProvider,
                credentialRepositoryProvider,
                vehicleRepositoryProvider,
                credentialTypeRepositoryProvider);
    }

    @Override
    public void a(CredentialSyncAdapter instance)
    {
        // A null instance is rejected up front, before any provider is consulted.
        if (instance == null)
        {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        // Each provider is consulted once per injection, in field declaration order.
        instance.authenticationManager = authenticationManagerProvider.b();
        instance.credentialRepository = credentialRepositoryProvider.b();
        instance.vehicleRepository = vehicleRepositoryProvider.b();
        instance.credentialTypeRepository = credentialTypeRepositoryProvider.b();
    }
}
