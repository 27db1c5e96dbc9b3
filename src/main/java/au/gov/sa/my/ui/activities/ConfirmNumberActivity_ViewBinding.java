/*
 * Binds ConfirmNumberActivity's annotated view fields to views found under a root view. It also
 * wires the resend link and the next button to the activity's resendCode and next methods through
 * debouncing click listeners. The one-argument constructor uses the activity window's decor view
 * as that root. unbind clears those fields and listeners, and throws if the bindings were already
 * cleared.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfirmNumberActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ConfirmNumberActivity target;

  /**
   * Kept so that unbind can detach the click listener it attached.
   */
  private View resendCodeView;

  private View nextButtonView;

  public ConfirmNumberActivity_ViewBinding(ConfirmNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing or the view has the wrong type, naming the
   * field in the message.
   */
  public ConfirmNumberActivity_ViewBinding(ConfirmNumberActivity target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_subtitle, "field 'txtSubtitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.confirmNumberText = Utils.findRequiredViewAsType(source, R.id.txt_confirm_number, "field 'confirmNumberText'", TextView.class);
    View view;
    // This view is both a field and a click target, so it is looked up once, then cast and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.txt_resend_code, "field 'resendCodeText' and method 'resendCode'");
    target.resendCodeText = Utils.castView(view, R.id.txt_resend_code, "field 'resendCodeText'", TextView.class);
    resendCodeView = view;
    // The debouncing listener drops a second click arriving in the same frame, so a double tap on
    // the resend link sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendCode();
      }
    });
    target.resendCodeLabel = Utils.findRequiredViewAsType(source, R.id.label_resend_code, "field 'resendCodeLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'next'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", CardView.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.codeInput = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'codeInput'", EditText.class);
  }

  @Override
  public void unbind() {
    ConfirmNumberActivity target = this.target;
    // A second unbind call fails here rather than running on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtSubtitle = null;
    target.toolbar = null;
    target.confirmNumberText = null;
    target.resendCodeText = null;
    target.resendCodeLabel = null;
    target.btnNext = null;
    target.codeInput = null;

    // Detaching the listeners stops the views from holding on to this binding and its activity.
    resendCodeView.setOnClickListener(null);
    resendCodeView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
