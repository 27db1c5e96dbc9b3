/*
 * Gives a framework PreferenceActivity the AppCompat action bar by routing its content views, menu
 * inflater, title and lifecycle events through a single AppCompatDelegate. getDelegate() creates
 * that delegate lazily and keeps it. Every override goes through that method, so the delegate
 * exists whichever callback runs first. onCreate also turns on the up arrow, and selecting home
 * closes the screen.
 */
package au.gov.sa.my.ui.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public abstract class DelegatingPreferenceActivity extends PreferenceActivity {
    private androidx.appcompat.app.AppCompatDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installViewFactory and the delegate's onCreate run before super.onCreate, because
        // AppCompatDelegate needs its layout inflater factory installed first.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setupHomeButton();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }


    public androidx.appcompat.app.ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    private void setupHomeButton() {
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // If the delegate has no action bar, the up arrow is simply not enabled.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        // The up arrow reports android.R.id.home. It finishes this activity instead of starting a
        // parent.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // super may pass the item to onOptionsItemSelected, which finishes and returns true.
            // navigateUpFromSameTask runs only when super reports false, and home is always reported as handled.
            final boolean result = super.onMenuItemSelected(featureId, item);
            if (!result) {
                androidx.core.app.NavUtils.navigateUpFromSameTask(this);
            }
            return true;
        }

        return super.onMenuItemSelected(featureId, item);
    }

    // all the remaining methods are just routed to the delegate

    @Override
    public MenuInflater getMenuInflater() {
        // Unlike the lifecycle forwards below, which call super first, these content and menu
        // methods use only the delegate.
        return getDelegate().getMenuInflater();
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // super runs first, then the delegate gets the same event.
        getDelegate().onPostResume();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Keeps the delegate's title in step with the activity's title.
        getDelegate().setTitle(title);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public void invalidateOptionsMenu() {
        // Only the delegate rebuilds the menu; super.invalidateOptionsMenu() is not called.
        getDelegate().invalidateOptionsMenu();
    }

    private androidx.appcompat.app.AppCompatDelegate getDelegate() {
        if (delegate == null) {
            // Created with a null callback on first use and reused afterwards, so any override may
            // be the one that builds it.
            delegate = androidx.appcompat.app.AppCompatDelegate.create(this, null);
        }
        return delegate;
    }

}
