/*
 * Connects ScannerActivity's curtain, cutout and reticule fields to views in a view tree, and
 * sends clicks on the need-help group to launchInstructions through a debouncing listener. The
 * single-argument constructor uses the window's decor view, and unbind nulls the fields and
 * detaches the listener.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;
import android.widget.ImageView;

import au.gov.sa.my.R;
import au.gov.sa.my.ui.custom_views.CutoutView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ScannerActivity_ViewBinding implements Unbinder {
  private ScannerActivity target;

  /**
   * The activity has no field for this view, so this reference is the only way unbind can reach it
   * to remove the listener.
   */
  private View needHelpView;

  public ScannerActivity_ViewBinding(ScannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScannerActivity_ViewBinding(ScannerActivity target, View source) {
    this.target = target;

    target.curtain = Utils.findRequiredView(source, R.id.curtain, "field 'curtain'");
    target.cutout = Utils.findRequiredViewAsType(source, R.id.reticule_cutout, "field 'cutout'", CutoutView.class);
    target.reticule = Utils.findRequiredViewAsType(source, R.id.reticule, "field 'reticule'", ImageView.class);
    // The description names only the method, because no activity field receives this view.
    View view = Utils.findRequiredView(source, R.id.need_help_group, "method 'launchInstructions'");
    needHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.launchInstructions();
      }
    });
  }

  @Override
  public void unbind() {
    ScannerActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.curtain = null;
    target.cutout = null;
    target.reticule = null;

    needHelpView.setOnClickListener(null);
    needHelpView = null;
  }
}
