package au.gov.sa.my.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.di2.SyncComponent;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.CredentialTypeRepository;
import au.gov.sa.my.repositories.VehicleRepository;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.Vehicle;

import java.util.List;
import java.util.Set;

import org.jdeferred.Deferred;
import org.jdeferred.DeferredManager;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;

/**
 * Define a sync adapter for the app.
 */
public class CredentialSyncAdapter extends AbstractThreadedSyncAdapter
{
    //region Fields

    AccountSession authenticationManager;
    /**
     * Package-private so CredentialSyncAdapterMembersInjector, in the same package, can assign
     * these fields.
     */
    CredentialRepository credentialRepository;
    VehicleRepository vehicleRepository;
    CredentialTypeRepository credentialTypeRepository;

    //endregion

    //region Constructors

    /**
     * Constructor. Injects the repositories through the sync component.
     */
    CredentialSyncAdapter(Context context, boolean autoInitialize)
    {
        super(context, autoInitialize);

        // Injection needs the user component to exist when the adapter is constructed; the fields
        // stay null until inject returns.
        SyncComponent.newBuilder()
                .appComponent(DigitalPassApplication.from(context).getUserComponent())
                .build().inject(this);
    }

    //endregion

    //region Implementation

    /**
     * Called by the Android system in response to a request to run the sync adapter.
     * Extending AbstractThreadedSyncAdapter ensures that all methods within SyncAdapter
     * run on a background thread. For this reason, blocking I/O and other long-running tasks can be
     * run <em>in situ</em>, and you don't have to set up a separate thread for them.
     * <p>
     * This is where we actually perform any work required to perform a sync: credentials and
     * vehicles are refreshed and the call blocks until both have finished.
     * {@link AbstractThreadedSyncAdapter} guarantees that this will be called on a non-UI thread,
     * so it is safe to perform blocking I/O here.
     * <p>
     * The syncResult argument allows you to pass information back to the method that triggered the
     * sync.
     */
    @Override
    public void onPerformSync(Account account, //System account we are trying to Sync
                              Bundle extras, //Details  about the sync
                              String authority, //Authority on the contentProvider for which we want to sync
                              ContentProviderClient provider, //A ContentProviderClient for the content provider pointed to by the authority argument
                              SyncResult syncResult//Data used for communication with the SyncManager
    )
    {
        timber.log.Timber.d("Performing getCredentialsShallow");
        timber.log.Timber.v("Performing getCredentialsShallow for account %s", account.name);

        // Created afresh on every sync call, so nothing carries over from one run to the next.
        final DeferredManager deferredManager = new DefaultDeferredManager();
        final Deferred credentialProm = new DeferredObject<>();
        final Deferred vehicleProm = new DeferredObject<>();

        // Both refreshes are requested before the wait below, so that single wait covers the two
        // together.
        credentialRepository.refreshCredentials(new Callback<Set<Credential>>()
        {
            @Override
            public void onSuccess(Set<Credential> result)
            {
                // Success and error each go to this refresh's own holder, so credential and
                // vehicle outcomes never mix.
                credentialProm.resolve(result);
            }

            @Override
            public void onError(Throwable error)
            {
                credentialProm.reject(error);
            }
        });

        vehicleRepository.refresh(new Callback<List<Vehicle>>()
        {
            @Override
            public void onSuccess(List<Vehicle> result)
            {
                vehicleProm.resolve(result);
            }

            @Override
            public void onError(Throwable error)
            {
                vehicleProm.reject(error);
            }
        });

        try
        {
            deferredManager.when(credentialProm, vehicleProm).waitSafely();
        }
        catch (InterruptedException e)
        {
            // On interruption the method logs and returns, so "Sync Complete" is logged only when
            // the wait ends normally.
            timber.log.Timber.v(e);
            return;
        }
        timber.log.Timber.d("Sync Complete");
    }

    //endregion
}
