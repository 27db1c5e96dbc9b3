/*
 * Fills the seven view fields of ViewCredentialActivity from its layout on construction and sets
 * them back to null on unbind.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class ViewCredentialActivity_ViewBinding implements Unbinder {
  private ViewCredentialActivity target;

  public ViewCredentialActivity_ViewBinding(ViewCredentialActivity target) {
    // Looks the views up in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ViewCredentialActivity_ViewBinding(ViewCredentialActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view is not the given class; the
    // quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_subtitle, "field 'txtSubtitle'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.validationTimeoutProgressBar = Utils.findRequiredViewAsType(source, R.id.validation_timeout_progress, "field 'validationTimeoutProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // The target is copied locally so the field can be cleared before the views are nulled.
    ViewCredentialActivity target = this.target;
    // A second unbind throws rather than silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.txtTitle = null;
    target.txtSubtitle = null;
    target.coordinatorLayout = null;
    target.validationTimeoutProgressBar = null;
  }
}
