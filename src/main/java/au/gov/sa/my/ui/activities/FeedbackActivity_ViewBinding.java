/*
 * Looks up the feedback screen's toolbar, reply spinner, feedback text, logs checkbox and
 * disclaimer in a root view and assigns them to the activity's fields; the one-argument form uses
 * the window's decor view. unbind nulls the same five fields once and throws IllegalStateException
 * on a second call. No listeners are set, so there is nothing else to remove.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, naming the field
    // in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.replyAddressSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_from_address, "field 'replyAddressSpinner'", Spinner.class);
    target.txtFeedback = Utils.findRequiredViewAsType(source, R.id.txt_feedback, "field 'txtFeedback'", TextView.class);
    target.chkIncludeLogs = Utils.findRequiredViewAsType(source, R.id.chk_include_logs, "field 'chkIncludeLogs'", CheckBox.class);
    target.txtDisclaimer = Utils.findRequiredViewAsType(source, R.id.txt_disclaimer, "field 'txtDisclaimer'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.replyAddressSpinner = null;
    target.txtFeedback = null;
    target.chkIncludeLogs = null;
    target.txtDisclaimer = null;
  }
}
