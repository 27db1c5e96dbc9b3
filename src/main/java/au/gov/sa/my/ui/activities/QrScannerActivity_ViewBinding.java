/*
 * Connects QrScannerActivity's curtain, cutout, reticule and previous-button fields to views in a
 * view tree, and sends clicks on the previous button to launchViewLastCheckin through a debouncing
 * listener. The single-argument constructor uses the window's decor view as that tree, and unbind
 * undoes every field and the listener.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import au.gov.sa.my.R;
import au.gov.sa.my.ui.custom_views.CutoutView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QrScannerActivity_ViewBinding implements Unbinder {
  private QrScannerActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity field has been nulled.
   */
  private View previousButtonView;

  public QrScannerActivity_ViewBinding(QrScannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QrScannerActivity_ViewBinding(QrScannerActivity target, View source) {
    this.target = target;

    target.curtain = Utils.findRequiredView(source, R.id.curtain, "field 'curtain'");
    target.cutout = Utils.findRequiredViewAsType(source, R.id.reticule_cutout, "field 'cutout'", CutoutView.class);
    target.reticule = Utils.findRequiredViewAsType(source, R.id.reticule, "field 'reticule'", ImageView.class);
    // One lookup serves both the field and the click method, which is why the description names
    // both for the error a missing view raises.
    View view = Utils.findRequiredView(source, R.id.btn_previous, "field 'btnPrevious' and method 'launchViewLastCheckin'");
    target.btnPrevious = Utils.castView(view, R.id.btn_previous, "field 'btnPrevious'", CardView.class);
    previousButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.launchViewLastCheckin();
      }
    });
  }

  @Override
  public void unbind() {
    QrScannerActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.curtain = null;
    target.cutout = null;
    target.reticule = null;
    target.btnPrevious = null;

    previousButtonView.setOnClickListener(null);
    previousButtonView = null;
  }
}
