/*
 * Finds the nine views of a credential row inside the given source view by resource id and stores
 * each one in the matching field of a CredentialRecyclerViewAdapter.CredentialViewHolder. unbind
 * sets every one of those fields back to null. The constructor must run first. unbind works only
 * once: the second call finds target already null and throws IllegalStateException.
 */
package au.gov.sa.my.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CredentialRecyclerViewAdapter$CredentialViewHolder_ViewBinding implements Unbinder {
  private CredentialRecyclerViewAdapter.CredentialViewHolder target;

  public CredentialRecyclerViewAdapter$CredentialViewHolder_ViewBinding(CredentialRecyclerViewAdapter.CredentialViewHolder target,
      View source) {
    this.target = target;

    // Each quoted description is what ButterKnife's Utils puts into the error it raises when the
    // id is absent from the layout or the view has another type. So a row layout that lacks any of
    // these ids fails here, at construction, rather than later in bind.
    target.itemBackground = Utils.findRequiredViewAsType(source, R.id.item_background, "field 'itemBackground'", CardView.class);
    target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_subtitle, "field 'txtSubtitle'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_card_icon, "field 'imgIcon'", ImageView.class);
    target.viewRefreshFailedNotice = Utils.findRequiredViewAsType(source, R.id.view_refresh_fail_notice, "field 'viewRefreshFailedNotice'", ViewGroup.class);
    target.viewExpiryNotice = Utils.findRequiredViewAsType(source, R.id.view_expiry_notice, "field 'viewExpiryNotice'", ViewGroup.class);
    target.txtExpiryDetail = Utils.findRequiredViewAsType(source, R.id.txt_expiry_detail, "field 'txtExpiryDetail'", TextView.class);
    target.btnRenew = Utils.findRequiredViewAsType(source, R.id.btn_renew, "field 'btnRenew'", Button.class);
  }

  @Override
  public void unbind() {
    CredentialRecyclerViewAdapter.CredentialViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.itemBackground = null;
    target.contentContainer = null;
    target.txtTitle = null;
    target.txtSubtitle = null;
    target.imgIcon = null;
    target.viewRefreshFailedNotice = null;
    target.viewExpiryNotice = null;
    target.txtExpiryDetail = null;
    target.btnRenew = null;
  }
}
