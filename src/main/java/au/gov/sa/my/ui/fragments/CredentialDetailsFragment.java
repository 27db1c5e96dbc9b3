/*
 * Shows one Credential as a divided vertical list through a CredentialAdapter, and the host
 * activity must implement CredentialDetailsListener. onCreateView builds the adapter and the list.
 * showCredential stores the credential and passes it to the adapter once both the list and a
 * context exist. onResume passes any stored credential again, so a credential given before the
 * view exists still appears once the fragment resumes.
 */
package au.gov.sa.my.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.gov.sa.my.R;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.ui.adapters.CredentialAdapter;

public class CredentialDetailsFragment extends BaseFragment {


    CredentialAdapter adapter;

    protected RecyclerView recyclerView;
    private Credential credential;
    private CredentialDetailsListener listener;

    /**
     * The argument bundle stays empty. The credential reaches this fragment only through
     * showCredential.
     */
    public static CredentialDetailsFragment newInstance() {
        CredentialDetailsFragment fragment = new CredentialDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Before onCreateView has created the list, this does nothing.
     */
    public void scrollToTop() {
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
    }


    public CredentialDetailsFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without the interface makes attach fail at once, because the interface has no
        // methods to check later.
        if (context instanceof CredentialDetailsListener) {
            this.listener = (CredentialDetailsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());



        // Colours are resolved here, so getContext() must be non-null. When an adapter item wants
        // to start an activity, it goes through this fragment's startActivity.
        adapter = new CredentialAdapter(getActivity(), CredentialAdapter.Configuration.builder()
            .setBadColour(ContextCompat.getColor(getContext(), R.color.demeritBad))
            .setGoodColour(ContextCompat.getColor(getContext(), R.color.demeritGood))
            .build());
        adapter.setDetailListener((CredentialAdapter.OnStartIntentListener) this::startActivity);

        // The layout's root is the RecyclerView itself. Setting recyclerView here is what lets
        // refreshView go ahead.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_credential_details, container, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        // The divider follows the layout manager's orientation, which is vertical by default.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (credential != null) {
            refreshView();
        }
    }

    /**
     * With no list view, or when getContext() is null, the credential is stored but not shown. It is
     * applied on the next showCredential or when onResume() runs.
     */
    private void refreshView() {
        if (recyclerView == null || getContext() == null)
            return;

        // adapter is created in the same onCreateView pass that sets recyclerView, so it is
        // non-null here.
        adapter.setCredential(credential);
    }

    @Override
    public void showCredential(Credential credential) {
        this.credential = credential;
        refreshView();
    }

    /**
     * A reset leaves both the stored credential and the list unchanged.
     */
    @Override
    public void onReset() {

    }


    /**
     * Has no methods. Only the type check in onAttach uses it.
     */
    public interface CredentialDetailsListener {
    }
}
