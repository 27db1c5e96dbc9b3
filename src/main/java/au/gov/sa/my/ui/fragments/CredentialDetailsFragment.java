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

/**
 * Lists one credential's details. The credential may arrive before or after the view exists, and
 * is kept until it can be shown.
 */
public class CredentialDetailsFragment extends BaseFragment {


    CredentialAdapter adapter;

    protected RecyclerView recyclerView;
    private Credential credential;
    private CredentialDetailsListener listener;

    public static CredentialDetailsFragment newInstance() {
        CredentialDetailsFragment fragment = new CredentialDetailsFragment();
        Bundle args = new Bundle();
        fragment.g(args);
        return fragment;
    }


    /**
     * Does nothing before the list view has been created.
     */
    public void scrollToTop() {
        if (recyclerView != null)
            recyclerView.b(0);
    }


    public CredentialDetailsFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement CredentialDetailsListener, otherwise attaching fails with
        // RuntimeException.
        if (context instanceof CredentialDetailsListener) {
            this.listener = (CredentialDetailsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void g() {
        super.g();
        this.listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayoutManager llm = new LinearLayoutManager(s());



        // Demerit colours come from demeritGood and demeritBad.
        adapter = new CredentialAdapter(s(), CredentialAdapter.Configuration2.builder()
            .badColor(ContextCompat.getColor(q(), R.color.demeritBad))
            .goodColor(ContextCompat.getColor(q(), R.color.demeritGood))
            .build());
        adapter.setDetailListener((CredentialAdapter.DetailListener) this::a);

        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_credential_details, container, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), llm.g());
        recyclerView.a(dividerItemDecoration);

        return recyclerView;
    }

    @Override
    public void j() {
        super.j();
    }

    @Override
    public void G() {
        super.G();
        // Re-applies a credential that arrived while the view could not show it.
        if (credential != null) {
            refreshView();
        }
    }

    /**
     * With no list view, or when q() is null, the credential is stored but not shown. It is
     * applied on the next showCredential or when G() runs.
     */
    private void refreshView() {
        if (recyclerView == null || q() == null)
            return;

        adapter.setCredential(credential);
    }

    @Override
    public void showCredential(Credential credential) {
        // Stored before refreshing so it survives when the view is not ready.
        this.credential = credential;
        refreshView();
    }

    @Override
    public void onReset() {

    }


    public interface CredentialDetailsListener {
    }
}
