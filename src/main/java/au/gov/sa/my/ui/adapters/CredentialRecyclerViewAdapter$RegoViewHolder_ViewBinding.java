/*
 * Looks up the nested RecyclerView with id registrations in a vehicle-block row and stores it in
 * RegoViewHolder.recyclerView. unbind nulls that field and throws IllegalStateException if it is
 * called after the bindings are cleared.
 */
package au.gov.sa.my.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CredentialRecyclerViewAdapter$RegoViewHolder_ViewBinding implements Unbinder {
  private CredentialRecyclerViewAdapter.RegoViewHolder target;

  public CredentialRecyclerViewAdapter$RegoViewHolder_ViewBinding(CredentialRecyclerViewAdapter.RegoViewHolder target,
      View source) {
    this.target = target;

    // The RegoViewHolder constructor calls ButterKnife.bind before it touches recyclerView, so
    // this lookup has filled the field by then.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.registrations, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CredentialRecyclerViewAdapter.RegoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
