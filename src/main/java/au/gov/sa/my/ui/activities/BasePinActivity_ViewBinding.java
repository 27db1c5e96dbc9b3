/*
 * Binds BasePinActivity's toolbar, PIN field, fingerprint icon, caption and four indicator images
 * from the activity's decor view, and wires a caption click to showKeyboard. unbind nulls every
 * bound field, detaches that click listener, and throws if the bindings were already cleared.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import au.gov.sa.my.R;
import au.gov.sa.my.ui.controls.PinEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BasePinActivity_ViewBinding implements Unbinder {
  private BasePinActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View captionView;

  public BasePinActivity_ViewBinding(BasePinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BasePinActivity_ViewBinding(final BasePinActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtPin = Utils.findRequiredViewAsType(source, R.id.txt_pin, "field 'txtPin'", PinEditText.class);
    target.imgFingerprint = Utils.findRequiredViewAsType(source, R.id.img_fingerprint, "field 'imgFingerprint'", ImageView.class);
    View view;
    // One lookup serves both the caption field and its click handler; the view is cast to TextView
    // only for the field.
    view = Utils.findRequiredView(source, R.id.txt_enter_pin_caption, "field 'txtCaption' and method 'showKeyboard'");
    target.txtCaption = Utils.castView(view, R.id.txt_enter_pin_caption, "field 'txtCaption'", TextView.class);
    captionView = view;
    // The debouncing listener drops rapid repeat clicks before calling showKeyboard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showKeyboard();
      }
    });
    // Array order follows indicator ids 1 to 4, which is the index animateDigit uses for each
    // digit position; arrayFilteringNull drops null entries.
    target.imgPinIndicators = Utils.arrayFilteringNull(new ImageView[] {
        Utils.findRequiredViewAsType(source, R.id.img_pin_indicator_1, "field 'imgPinIndicators'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_pin_indicator_2, "field 'imgPinIndicators'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_pin_indicator_3, "field 'imgPinIndicators'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.img_pin_indicator_4, "field 'imgPinIndicators'", ImageView.class)
    });
  }

  @Override
  public void unbind() {
    BasePinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtPin = null;
    target.imgFingerprint = null;
    target.txtCaption = null;
    target.imgPinIndicators = null;

    // Removing the listener means a later caption click can no longer reach the cleared activity.
    captionView.setOnClickListener(null);
    captionView = null;
  }
}
