/*
 * Wires the four views of a field row into the holder's fields and later clears them. The
 * constructor looks each view up by id under the given source view, and unbind releases the same
 * references.
 */
package au.gov.sa.my.ui.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddLicenceRecyclerViewAdapter$FieldViewHolder_ViewBinding implements Unbinder {
  private AddLicenceRecyclerViewAdapter.FieldViewHolder target;

  public AddLicenceRecyclerViewAdapter$FieldViewHolder_ViewBinding(
      AddLicenceRecyclerViewAdapter.FieldViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when the id is absent or the view has
    // another type.
    target.txt_value = Utils.findRequiredViewAsType(source, R.id.txt_value, "field 'txt_value'", EditText.class);
    target.txt_description = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txt_description'", TextView.class);
    target.txt_example = Utils.findRequiredViewAsType(source, R.id.txt_example, "field 'txt_example'", TextView.class);
    target.img_info = Utils.findRequiredViewAsType(source, R.id.img_info, "field 'img_info'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddLicenceRecyclerViewAdapter.FieldViewHolder target = this.target;
    // A second unbind fails here because the first one nulled target, so a binding is released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_value = null;
    target.txt_description = null;
    target.txt_example = null;
    target.img_info = null;
  }
}
