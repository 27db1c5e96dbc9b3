package au.gov.sa.my.ui.custom_views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.RevealAnimationHelper;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * An enhancement on the default search bar, this one animates the search layout when shown.
 */
public class UpgradedSearchBar extends MaterialSearchView {

    /**
     * Layout that contains all search elements.
     */
    private View searchLayout;

    /**
     * Top bar of the search layout.
     */
    private RelativeLayout searchTopBar;

    public UpgradedSearchBar(Context context) {
        super(context);
        initViews(context, null, 0);
    }

    public UpgradedSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, 0);
    }

    public UpgradedSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    /**
     * Returns with nothing done when the search is not open. Otherwise the search layout is made
     * visible first and the superclass closeSearch() is deferred into the listener.
     */
    @Override
    public void closeSearch() {
        if (!isSearchOpen()) {
            return;
        }
        com.miguelcatalan.materialsearchview.utils.AnimationUtil.AnimationListener l = new com.miguelcatalan.materialsearchview.utils.AnimationUtil.AnimationListener() {
            @Override
            public boolean onAnimationStart(View view) {
                return false;
            }

            @Override
            public boolean onAnimationEnd(View view) {
                // actually call the super implementation
                UpgradedSearchBar.super.closeSearch();
                return false;
            }

            @Override
            public boolean onAnimationCancel(View arg0) {

                return false;
            }
        };

        // Both branches show searchLayout before animating. API 21+ hands searchTopBar to
        // RevealAnimationHelper, and older versions fade out the whole searchLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            searchLayout.setVisibility(VISIBLE);
            RevealAnimationHelper.startReveal(searchTopBar, l);
        } else {
            searchLayout.setVisibility(VISIBLE);
            com.miguelcatalan.materialsearchview.utils.AnimationUtil.fadeOutView(searchLayout, com.miguelcatalan.materialsearchview.utils.AnimationUtil.ANIMATION_DURATION_MEDIUM, l);
        }
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // closeSearch() dereferences both fields with no null check, so these ids must resolve once the
        // super constructor returns.
        searchLayout = findViewById(R.id.search_layout);
        searchTopBar = (RelativeLayout) findViewById(R.id.search_top_bar);
    }
}
