package au.gov.sa.my.ui.fragments;

import androidx.fragment.app.Fragment;

import au.gov.sa.my.repositories.models.Credential;

/**
 * A page of the credential screen: it is given the credential whenever it changes, and is told
 * to reset after a refresh error.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The credential arrived or changed. It may arrive before the view exists.
     */
    public abstract void showCredential(Credential credential);

    /**
     * Refreshing the credential failed.
     */
    public abstract void onReset();
}
