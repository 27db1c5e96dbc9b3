/*
 * Finds the txt_title TextView in a section-header row and stores it in
 * SectionViewHolder.txtTitle. unbind nulls it and throws IllegalStateException if it is called
 * again after the bindings are cleared.
 */
package au.gov.sa.my.ui.adapters;

import android.view.View;
import android.widget.TextView;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ValidationLogAdapter$SectionViewHolder_ViewBinding implements Unbinder {
  private ValidationLogAdapter.SectionViewHolder target;

  public ValidationLogAdapter$SectionViewHolder_ViewBinding(ValidationLogAdapter.SectionViewHolder target,
      View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ValidationLogAdapter.SectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
  }
}
