/*
 * Binds the Next card of the adapter's last row and routes its clicks to the holder's onNextClick.
 * unbind clears both the field and that click listener.
 */
package au.gov.sa.my.ui.adapters;

import android.view.View;

import androidx.cardview.widget.CardView;

import au.gov.sa.my.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddLicenceRecyclerViewAdapter$NextViewHolder_ViewBinding implements Unbinder {
  private AddLicenceRecyclerViewAdapter.NextViewHolder target;

  private View btnNextView;

  public AddLicenceRecyclerViewAdapter$NextViewHolder_ViewBinding(
      final AddLicenceRecyclerViewAdapter.NextViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onNextClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", CardView.class);
    // The view is kept apart from target so that unbind can still detach the listener after target
    // is nulled.
    btnNextView = view;
    // The debouncing listener drops a click that comes right after another one, so a double tap
    // runs onNextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddLicenceRecyclerViewAdapter.NextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
