/*
 * Finds the icon, validator-name, credential-type and access-time views of a validation-log row by
 * id and stores them in ValidationLogEntryViewHolder's fields. unbind clears all four.
 */
package au.gov.sa.my.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ValidationLogAdapter$ValidationLogEntryViewHolder_ViewBinding implements Unbinder {
  private ValidationLogAdapter.ValidationLogEntryViewHolder target;

  public ValidationLogAdapter$ValidationLogEntryViewHolder_ViewBinding(ValidationLogAdapter.ValidationLogEntryViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another type, makes ButterKnife's Utils raise an error naming the
    // quoted field, so the row layout must contain all four ids.
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.txtValidatorName = Utils.findRequiredViewAsType(source, R.id.txt_validator_name, "field 'txtValidatorName'", TextView.class);
    target.txtCredentialType = Utils.findRequiredViewAsType(source, R.id.txt_credential_type, "field 'txtCredentialType'", TextView.class);
    target.txtAccessTime = Utils.findRequiredViewAsType(source, R.id.txt_access_time, "field 'txtAccessTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ValidationLogAdapter.ValidationLogEntryViewHolder target = this.target;
    // After the first unbind, target is null, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.txtValidatorName = null;
    target.txtCredentialType = null;
    target.txtAccessTime = null;
  }
}
