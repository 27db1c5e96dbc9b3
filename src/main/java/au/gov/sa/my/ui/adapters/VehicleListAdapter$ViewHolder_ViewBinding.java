/*
 * Fills the three view fields of a VehicleListAdapter.ViewHolder from ids in a source view, and
 * sets them back to null in unbind.
 */
package au.gov.sa.my.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VehicleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VehicleListAdapter.ViewHolder target;

  public VehicleListAdapter$ViewHolder_ViewBinding(VehicleListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Butter Knife fails with an error naming the quoted field if the id is missing or the view
    // has a different type.
    target.txtPlate = Utils.findRequiredViewAsType(source, R.id.txt_rego_plate, "field 'txtPlate'", TextView.class);
    target.txtExpiry = Utils.findRequiredViewAsType(source, R.id.txt_rego_expiry, "field 'txtExpiry'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_rego_icon, "field 'imgIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    VehicleListAdapter.ViewHolder target = this.target;
    // unbind can only run once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPlate = null;
    target.txtExpiry = null;
    target.imgIcon = null;
  }
}
