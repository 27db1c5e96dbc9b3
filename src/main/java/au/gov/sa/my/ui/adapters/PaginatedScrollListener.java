/*
 * Loads pages of validation log entries into a ValidationLogAdapter as a list is scrolled. The
 * subclass supplies fetchPage, which performs the request and reports to the given callback, and
 * the onLoadingChanged and onLoadError hooks. The loading and endReached flags gate onScroll, so
 * only one request runs at a time and none run after a short page. The first page is requested
 * from the constructor.
 */
package au.gov.sa.my.ui.adapters;

import android.widget.AbsListView;

import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.network.models.ValidationLogEntry;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

import java.util.List;

/**
 * Implements paginated scrolling using a listview.
 */
public abstract class PaginatedScrollListener implements AbsListView.OnScrollListener {

    /**
     * The amount before the end of the list where the loading of a new page
     * should be triggered. This allows loading to occur before the user sees
     * nothing. When set to five, the next page will begin loading when the fifth
     * to last item in the list becomes visible.
     */
    private int visibleThreshold = 5;
    private boolean loading = false;
    private boolean endReached = false;
    private int currentPage;
    private int pageSize;

    private ValidationLogAdapter adapter;

    /**
     * loadNextPage runs before any subclass constructor body, so subclass overrides of fetchPage
     * and onLoadingChanged are called before the subclass's fields are set.
     */
    protected PaginatedScrollListener(int pageSize, ValidationLogAdapter adapter) {
        this.adapter = adapter;
        this.pageSize = pageSize;
        this.loadNextPage();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
               int totalItemCount) {

        // Uses the adapter's count rather than totalItemCount. With 20 items loaded, first visible
        // item 10 and 6 items visible, 10 + 6 + 5 = 21 > 20, so the next page starts loading.
        if (!loading && !endReached
                && firstVisibleItem + visibleItemCount + visibleThreshold
                > view.getAdapter().getCount()) {
            loadNextPage();
        }
    }

    private void setLoading(boolean value) {
        loading = value;
        onLoadingChanged(loading);
    }

    private void setEndReached(boolean value) {
        endReached = value;
    }

    public void loadNextPage() {
        setLoading(true);
        // With pageSize 20, the third call (currentPage 2) asks from offset 40. currentPage only
        // advances on success, so after an error the next scroll retries the same offset.
        final int offset = currentPage * pageSize;
        fetchPage(offset, pageSize, new Callback<List<ValidationLogEntry>>() {
            @Override
            public void onResponse(Call<List<ValidationLogEntry>> call, Response<List<ValidationLogEntry>> response) {
                if (response.isSuccessful()) {
                    adapter.addEntries(response.body());
                    currentPage++;
                    setLoading(false);
                    // A page of any size other than pageSize ends paging. A full last page
                    // therefore costs one more request, which returns 0 entries and sets the flag.
                    setEndReached(response.body().size() != pageSize);
                } else {
                    ServerException e = new ServerException(response.code(), response.errorBody());
                    Timber.i(e, "Server error while loading access logs");
                    setLoading(false);
                    onLoadError(e);
                }
            }

            @Override
            public void onFailure(Call<List<ValidationLogEntry>> call, Throwable t) {
                Timber.i(t, "Network error while loading access logs");
                setLoading(false);
                onLoadError(t);
            }
        });
    }

    public abstract void onLoadingChanged(boolean loading);
    public abstract void onLoadError(Throwable t);
    public abstract void fetchPage(int offset, int pageSize, Callback<List<ValidationLogEntry>> cb);
}
