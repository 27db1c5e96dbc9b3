/*
 * Binds AutoAddActivity's five view fields by looking up required views by id, and clears them
 * again on unbind. The single-argument constructor searches from the activity window's decor view.
 * unbind may run only once.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AutoAddActivity_ViewBinding implements Unbinder {
  private AutoAddActivity target;

  public AutoAddActivity_ViewBinding(AutoAddActivity target) {
    // Delegates to the two-argument constructor, with the decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public AutoAddActivity_ViewBinding(AutoAddActivity target, View source) {
    this.target = target;

    target.progressSpinner = Utils.findRequiredViewAsType(source, R.id.progress_spinner, "field 'progressSpinner'", ProgressBar.class);
    // Looked up without a type cast because the field is a plain View.
    target.doneCircle = Utils.findRequiredView(source, R.id.done_circle, "field 'doneCircle'");
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionTextView'", TextView.class);
    target.matchFoundTextView = Utils.findRequiredViewAsType(source, R.id.match_count, "field 'matchFoundTextView'", TextView.class);
    target.tickImageView = Utils.findRequiredViewAsType(source, R.id.tick, "field 'tickImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    AutoAddActivity target = this.target;
    // A null target means the bindings are already cleared, so a second unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressSpinner = null;
    target.doneCircle = null;
    target.descriptionTextView = null;
    target.matchFoundTextView = null;
    target.tickImageView = null;
  }
}
