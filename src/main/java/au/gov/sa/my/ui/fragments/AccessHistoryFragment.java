/*
 * Shows one tab of the validation log, fetched in pages as the list scrolls. Each page comes from
 * ValidationApi and is filtered by the requests flag. A PageList makes a full server page still
 * look full, so paging goes on even when filtering drops entries. Fields are injected in onCreate,
 * loading starts in onCreateView, and every load installs a new scroll listener. Retry clicks and
 * unverified-token failures go to the host Listener, and other failures show the in-page error
 * view.
 */
package au.gov.sa.my.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.di2.AccessHistoryComponent;
import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.network.api.ValidationApi;
import au.gov.sa.my.network.models.ValidationLogEntry;
import au.gov.sa.my.ui.adapters.PaginatedScrollListener;
import au.gov.sa.my.ui.adapters.ValidationLogAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One tab of the access history: the validation log, loaded a page at a time while the user
 * scrolls. The "Your History" tab lists the validations of the user's own credentials, the
 * "Requests" tab the validations the user made of other people's credentials.
 */
public class AccessHistoryFragment extends Fragment {

    /**
     * Bundle key for the tab flag; a missing value reads as false, which is the "Your History"
     * tab.
     */
    private static final String ARG_REQUESTS = "requests";
    /**
     * Sent as the page size with each request; a server page of exactly 20 entries counts as full.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Host callbacks.
     */
    public interface Listener {
        /** The user asked to load again after an error. */
        void onReloadRequested();

        /** The server refused the history because the account is not verified. */
        void onAccessForbidden();
    }

    /**
     * Filled by the component in onCreate; startLoading in onCreateView needs validationApi to be
     * set already.
     */
    @Inject ValidationApi validationApi;
    @Inject AccountChecker connectivity;

    /**
     * When true, the tab keeps entries whose userIsHolder is false; when false, it keeps those
     * whose userIsHolder is true.
     */
    private boolean requests;
    /**
     * Set only by newInstance and not saved in the arguments. An instance rebuilt through the
     * empty constructor has no listener, and the null checks turn retry and forbidden events into
     * no-ops.
     */
    private Listener listener;

    private ListView listView;
    private ProgressBar loadingBar;
    private View errorView;
    private TextView errorMessage;

    private ValidationLogAdapter adapter;

    public static AccessHistoryFragment newInstance(boolean requests, Listener listener) {
        AccessHistoryFragment fragment = new AccessHistoryFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_REQUESTS, requests);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    public AccessHistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requests = getArguments().getBoolean(ARG_REQUESTS);
        }
        AccessHistoryComponent.newBuilder()
                .appComponent(DigitalPassApplication.from(getActivity()).getUserComponent())
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_access_history, container, false);
        listView = view.findViewById(R.id.access_history_list);
        loadingBar = view.findViewById(R.id.access_history_loading);
        errorView = view.findViewById(R.id.access_history_error);
        errorMessage = view.findViewById(R.id.access_history_error_message);
        // The retry button only tells the host; nothing reloads here unless the host calls reload
        // or refresh.
        view.findViewById(R.id.access_history_retry).setOnClickListener(v -> {
            if (listener != null) {
                listener.onReloadRequested();
            }
        });

        adapter = new ValidationLogAdapter(getContext());
        listView.setAdapter(adapter);
        startLoading();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are nulled so that reload and late network callbacks can tell the view is gone
        // and skip it.
        listView = null;
        loadingBar = null;
        errorView = null;
        errorMessage = null;
    }

    /**
     * The history was cleared: the list starts again from the first page.
     */
    public void refresh() {
        reload();
    }

    /**
     * Loads the list again from the first page, for example after an error.
     */
    public void reload() {
        // Before onCreateView or after onDestroyView there is no list to fill, so the call does
        // nothing.
        if (listView == null) {
            return;
        }
        startLoading();
    }

    private void startLoading() {
        // Earlier pages and any shown error are cleared before the first page is asked for again.
        adapter.clear();
        errorView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // A new listener starts at the first page and requests it at once.
        listView.setOnScrollListener(new PaginatedScrollListener(PAGE_SIZE, adapter) {
            @Override
            public void onLoadingChanged(boolean loading) {
                // Checked because a request can finish after onDestroyView.
                if (loadingBar != null) {
                    loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onLoadError(Throwable t) {
                showError(t);
            }

            @Override
            public void fetchPage(int offset, int pageSize, Callback<List<ValidationLogEntry>> cb) {
                validationApi.listValidations(offset, pageSize).enqueue(new Callback<List<ValidationLogEntry>>() {
                    @Override
                    public void onResponse(Call<List<ValidationLogEntry>> call, Response<List<ValidationLogEntry>> response) {
                        // Only a successful reply with a body is filtered. An error reply or a
                        // missing body goes on unchanged, so the listener handles it.
                        if (response.isSuccessful() && response.body() != null) {
                            // The filtered list is wrapped together with the original raw
                            // response, which keeps its status and headers.
                            cb.onResponse(call, Response.success(forThisTab(response.body(), pageSize), response.raw()));
                        } else {
                            cb.onResponse(call, response);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ValidationLogEntry>> call, Throwable t) {
                        cb.onFailure(call, t);
                    }
                });
            }
        });
    }

    /**
     * Keeps this tab's entries of a page. The page is sent on with its full length when the server
     * returned a full page, so the listener still asks for the next one.
     */
    private List<ValidationLogEntry> forThisTab(List<ValidationLogEntry> page, int pageSize) {
        List<ValidationLogEntry> kept = new ArrayList<>();
        for (ValidationLogEntry entry : page) {
            if (entry.userIsHolder != requests) {
                kept.add(entry);
            }
        }
        // With pageSize 20, a server page of 20 that holds 12 entries for this tab becomes a
        // PageList of 12 that reports 20. A page of 7 with 3 kept entries is returned as a plain
        // list of 3, which is shorter than a page.
        return page.size() == pageSize ? new PageList(kept, pageSize) : kept;
    }

    private void showError(Throwable t) {
        // An unverified token goes only to the host, and it is checked before the view check, so
        // it is reported even with no view. The error view stays hidden.
        if (t instanceof ServerException
                && ((ServerException) t).getCode() == ServerException.ErrorCode.UnverifiedToken) {
            if (listener != null) {
                listener.onAccessForbidden();
            }
            return;
        }
        if (errorView == null) {
            return;
        }
        // The message follows the connection state at the time of the failure, not the kind of
        // error.
        errorMessage.setText(connectivity.hasNetworkConnection()
                ? R.string.access_history_server_error_message
                : R.string.access_history_no_internet_error_message);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * The kept entries of a full page, reporting the page's length so paging goes on.
     */
    private static class PageList extends ArrayList<ValidationLogEntry> {
        private final int pageSize;

        PageList(List<ValidationLogEntry> entries, int pageSize) {
            super(entries);
            this.pageSize = pageSize;
        }

        @Override
        public int size() {
            // Only size() is overridden: the list still stores just the kept entries, for example
            // 12 of them, while size() answers 20.
            return pageSize;
        }
    }
}
