/*
 * Binds the PIN screen's header views on top of those bound by BasePinActivity_ViewBinding. The
 * super constructor runs first, then the toolbar, bars and title texts are looked up in the same
 * root. unbind clears these five fields and then delegates to the superclass, throwing if it is
 * called twice.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.gov.sa.my.R;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

public class EnterCredentialPinActivity_ViewBinding extends BasePinActivity_ViewBinding {
  private EnterCredentialPinActivity target;

  public EnterCredentialPinActivity_ViewBinding(EnterCredentialPinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EnterCredentialPinActivity_ViewBinding(EnterCredentialPinActivity target, View source) {
    super(target, source);

    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_subtitle, "field 'txtSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    EnterCredentialPinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.txtTitle = null;
    target.txtSubtitle = null;

    // This runs last, so the base bindings are cleared only after this class has checked and
    // cleared its own target.
    super.unbind();
  }
}
