/*
 * Stand-in for com.miguelcatalan.materialsearchview.MaterialSearchView (library
 * com.miguelcatalan:materialsearchview, not served from Maven Central): a search bar that covers
 * the toolbar. Only what the app uses: open/close, the open state and the query listener. Its
 * layout is the app's res/layout/search_view.xml with the library's ids (search_layout,
 * search_top_bar, searchTextView, action_up_btn, action_empty_btn).
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import au.gov.sa.my.R;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        /**
         * @return true if the query has been handled by the listener
         */
        boolean onQueryTextSubmit(String query);

        /**
         * @return true if the action was handled by the listener
         */
        boolean onQueryTextChange(String newText);
    }

    private boolean mIsSearchOpen = false;
    private final View mSearchLayout;
    private final EditText mSearchSrcTextView;
    private final View mEmptyBtn;
    private OnQueryTextListener mOnQueryChangeListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.search_view, this, true);

        mSearchLayout = findViewById(R.id.search_layout);
        mSearchSrcTextView = findViewById(R.id.searchTextView);
        mEmptyBtn = findViewById(R.id.action_empty_btn);

        findViewById(R.id.action_up_btn).setOnClickListener(v -> closeSearch());
        mEmptyBtn.setOnClickListener(v -> mSearchSrcTextView.setText(null));
        mEmptyBtn.setVisibility(GONE);

        mSearchSrcTextView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                onSubmitQuery();
            }
            return true;
        });
        mSearchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mEmptyBtn.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
                if (mOnQueryChangeListener != null) {
                    mOnQueryChangeListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSearchLayout.setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }

    public boolean isSearchOpen() {
        return mIsSearchOpen;
    }

    /**
     * Shows the bar at once, unlike the library, whose showSearch() reveals it with an animation
     * by default.
     */
    public void showSearch() {
        if (isSearchOpen()) {
            return;
        }
        mSearchSrcTextView.setText(null);
        mSearchLayout.setVisibility(VISIBLE);
        mSearchSrcTextView.requestFocus();
        mIsSearchOpen = true;
    }

    /**
     * Clears the query, hides the keyboard and the search bar.
     */
    public void closeSearch() {
        if (!isSearchOpen()) {
            return;
        }
        mSearchSrcTextView.setText(null);
        hideKeyboard(mSearchSrcTextView);
        clearFocus();
        mSearchLayout.setVisibility(GONE);
        mIsSearchOpen = false;
    }

    private void onSubmitQuery() {
        CharSequence query = mSearchSrcTextView.getText();
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (mOnQueryChangeListener == null || !mOnQueryChangeListener.onQueryTextSubmit(query.toString())) {
                closeSearch();
            }
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
