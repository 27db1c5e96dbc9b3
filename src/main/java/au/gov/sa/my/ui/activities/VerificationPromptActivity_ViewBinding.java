/*
 * Binds the verify and skip buttons of VerificationPromptActivity to its startVerification and
 * skipVerification methods. unbind detaches both listeners and drops the references.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VerificationPromptActivity_ViewBinding implements Unbinder {
  private VerificationPromptActivity target;

  private View verifyButtonView;

  private View skipButtonView;

  public VerificationPromptActivity_ViewBinding(VerificationPromptActivity target) {
    // Searches the whole window's decor view for the button IDs.
    this(target, target.getWindow().getDecorView());
  }

  public VerificationPromptActivity_ViewBinding(VerificationPromptActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is missing; the text names the method for that error
    // message.
    view = Utils.findRequiredView(source, R.id.verify_button, "method 'startVerification'");
    verifyButtonView = view;
    // The debouncing listener drops rapid repeat clicks before calling through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startVerification();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_button, "method 'skipVerification'");
    skipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipVerification();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing listeners stops further clicks reaching a target that is no longer referenced.
    verifyButtonView.setOnClickListener(null);
    verifyButtonView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
