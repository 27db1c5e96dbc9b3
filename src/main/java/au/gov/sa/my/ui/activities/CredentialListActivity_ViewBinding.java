/*
 * Looks up the list screen's views in a root view with ButterKnife helpers and stores them in the
 * activity's fields. It also wires three buttons to the activity's scan, add and check-in
 * handlers. The one-argument constructor uses the window's decor view as the root, so the layout
 * must already be in place for the required lookups to succeed. unbind undoes this once: it nulls
 * the activity's view fields and detaches the three listeners.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CredentialListActivity_ViewBinding implements Unbinder {
  private CredentialListActivity target;

  /**
   * These button views are kept only so unbind can remove their click listeners; the add and
   * check-in buttons have no field on the activity.
   */
  private View fabScanView;

  private View addButtonView;

  private View checkinButtonView;

  public CredentialListActivity_ViewBinding(CredentialListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CredentialListActivity_ViewBinding(final CredentialListActivity target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.licence_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // One view serves as both the fabScan field and the click source; findRequiredView throws an
    // IllegalStateException naming this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_fab, "field 'fabScan' and method 'onScanClick'");
    target.fabScan = Utils.castView(view, R.id.btn_fab, "field 'fabScan'", FloatingActionButton.class);
    fabScanView = view;
    // A debouncing listener ignores further taps until the main thread has run the reset posted by
    // the first tap, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onBtnAdd'");
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_checkin, "method 'onCheckinClick'");
    checkinButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckinClick();
      }
    });
  }

  @Override
  public void unbind() {
    CredentialListActivity target = this.target;
    // Clearing this.target before anything else makes a repeated call throw here, instead of
    // calling setOnClickListener on button references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.swipeRefreshLayout = null;
    target.fabScan = null;

    fabScanView.setOnClickListener(null);
    fabScanView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    checkinButtonView.setOnClickListener(null);
    checkinButtonView = null;
  }
}
