/*
 * Supplies the credential sync adapter with four providers, each a null-checked wrapper around one
 * ActivityComponent getter. No provider is derived from another, so the only ordering rule in
 * initialize() is that all four are assigned before CredentialSyncAdapterMembersInjector.create
 * receives them. The Builder still requires an ActivityComponent, and build() fails with
 * IllegalStateException when none was set.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.CredentialTypeRepository;
import au.gov.sa.my.repositories.VehicleRepository;
import au.gov.sa.my.sync.CredentialSyncAdapter;
import au.gov.sa.my.sync.CredentialSyncAdapterMembersInjector;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncComponent implements SyncInjector {
    /**
     * Assigned once in initialize() and read only when the members injector is created.
     */
    private Provider<AccountSession> accountSessionProvider;

    private Provider<CredentialRepository> credentialRepositoryProvider;

    private Provider<VehicleRepository> vehicleRepositoryProvider;

    private Provider<CredentialTypeRepository> credentialTypeRepositoryProvider;

    private MembersInjector<CredentialSyncAdapter> credentialSyncAdapterMembersInjector;

    private SyncComponent(Builder builder) {
        // Checked only with assertions enabled; Builder.build() is the sole caller and passes
        // itself.
        assert builder != null;
        initialize(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.accountSessionProvider = new Factory<AccountSession>() {
            // Read once when the factory is created, so later appComponent(...) calls on the
            // Builder do not reach this provider.
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public AccountSession get() {
                // getTokenProvider() supplies the AccountSession on every get(); a null result
                // throws NullPointerException with this message.
                return Preconditions.checkNotNull(activityComponent.getTokenProvider(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.credentialRepositoryProvider = new Factory<CredentialRepository>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public CredentialRepository get() {
                return Preconditions.checkNotNull(activityComponent.getCredentialRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.vehicleRepositoryProvider = new Factory<VehicleRepository>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public VehicleRepository get() {
                return Preconditions.checkNotNull(activityComponent.getVehicleRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.credentialTypeRepositoryProvider = new Factory<CredentialTypeRepository>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public CredentialTypeRepository get() {
                return Preconditions.checkNotNull(activityComponent.getCredentialTypeRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Receives the current value of each field, so moving this above any assignment would pass
        // null for that provider.
        this.credentialSyncAdapterMembersInjector = CredentialSyncAdapterMembersInjector.create(accountSessionProvider, credentialRepositoryProvider, vehicleRepositoryProvider, credentialTypeRepositoryProvider);

    }

    /**
     * Delegates to the members injector, which fills the adapter's injected members.
     */
    @Override
    public void inject(CredentialSyncAdapter adapter) {
        credentialSyncAdapterMembersInjector.injectMembers(adapter);
    }

    public static final class Builder {
        private ActivityComponent activityComponent;

        private Builder() {
        }

        public SyncInjector build() {
            // Fails with IllegalStateException naming ActivityComponent if appComponent(...) was
            // never called.
            if (activityComponent == null) {
                throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new SyncComponent(this);
        }

        public Builder appComponent(ActivityComponent appComponent) {
            // Null is rejected immediately with NullPointerException; a repeat call replaces the
            // stored component for later builds.
            this.activityComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
