package au.gov.sa.my.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import au.gov.sa.my.R;
import au.gov.sa.my.ui.controls.PinEditText;

import butterknife.Unbinder;

public class BasePinActivity_ViewBinding implements Unbinder {
  private BasePinActivity target;

  /**
   * Kept so unbind can remove the click listener attached below.
   */
  private View captionView;

  public BasePinActivity_ViewBinding(BasePinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BasePinActivity_ViewBinding(final BasePinActivity target, View source) {
    this.target = target;

    target.toolbar = butterknife.a.b_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtPin = butterknife.a.b_2.a(source, R.id.txt_pin, "field 'txtPin'", PinEditText.class);
    target.imgFingerprint = butterknife.a.b_2.a(source, R.id.img_fingerprint, "field 'imgFingerprint'", ImageView.class);
    View view;
    // The caption is both a bound field and a click target that calls showKeyboard.
    view = butterknife.a.b_2.a(source, R.id.txt_enter_pin_caption, "field 'txtCaption' and method 'showKeyboard'");
    target.txtCaption = butterknife.a.b_2.b(view, R.id.txt_enter_pin_caption, "field 'txtCaption'", TextView.class);
    captionView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View clicked) {
        target.showKeyboard();
      }
    });
    // The lookup order 1–4 fixes the array indices. animateDigit maps a PIN length n to index n −
    // 1.
    target.imgPinIndicators = butterknife.a.b_2.a(new ImageView[] {
        butterknife.a.b_2.a(source, R.id.img_pin_indicator_1, "field 'imgPinIndicators'", ImageView.class),
        butterknife.a.b_2.a(source, R.id.img_pin_indicator_2, "field 'imgPinIndicators'", ImageView.class),
        butterknife.a.b_2.a(source, R.id.img_pin_indicator_3, "field 'imgPinIndicators'", ImageView.class),
        butterknife.a.b_2.a(source, R.id.img_pin_indicator_4, "field 'imgPinIndicators'", ImageView.class)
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

    // Removing the listener drops the reference to target held by the anonymous listener.
    captionView.setOnClickListener(null);
    captionView = null;
  }
}
