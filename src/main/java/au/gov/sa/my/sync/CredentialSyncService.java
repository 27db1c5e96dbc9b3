package au.gov.sa.my.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service to handle account sync. It instantiates the sync adapter and returns its
 * IBinder.
 */
public class CredentialSyncService extends Service
{
    private static final Object LOCK = new Object();
    /**
     * Static so every instance of this service binds the same adapter, and LOCK makes creation
     * happen once. The application context keeps the adapter from holding this service.
     */
    private static CredentialSyncAdapter syncAdapter = null;

    @Override
    public void onCreate()
    {
        synchronized (LOCK)
        {
            if (syncAdapter == null)
            {
                syncAdapter = new CredentialSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return syncAdapter.getSyncAdapterBinder();
    }
}
