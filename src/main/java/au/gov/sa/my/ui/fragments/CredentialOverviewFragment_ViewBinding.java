/*
 * Connects CredentialOverviewFragment's annotated fields to the views of an inflated layout and
 * disconnects them again. The constructor looks up each id in source, checks its type and assigns
 * the matching field. The conditions button also gets a debounced click listener that calls
 * onHasConditionsClicked, and that button is kept in conditionsView so unbind can remove the
 * listener. unbind clears every field and may be called only once; a second call throws
 * IllegalStateException.
 */
package au.gov.sa.my.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import au.gov.sa.my.R;
import au.gov.sa.my.ui.credentialoverviewbanners.BarcodeBanner;
import au.gov.sa.my.ui.credentialoverviewbanners.CancelledBanner;
import au.gov.sa.my.ui.credentialoverviewbanners.ExpiredBanner;
import au.gov.sa.my.ui.credentialoverviewbanners.LoadingBanner;
import au.gov.sa.my.ui.credentialoverviewbanners.ScannedBanner;
import au.gov.sa.my.ui.credentialoverviewbanners.SyncErrorBanner;
import au.gov.sa.my.ui.custom_views.AutofitMarqueeTextView;
import au.gov.sa.my.ui.custom_views.ValidationAnimationView;

import butterknife.Unbinder;

public class CredentialOverviewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CredentialOverviewFragment target;

  /**
   * Held only so unbind can detach the click listener after the target's fields have been cleared.
   */
  private View conditionsView;

  public CredentialOverviewFragment_ViewBinding(final CredentialOverviewFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong class; the
    // description string names the field in that error message.
    target.imgPhoto = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'imgPhoto'", ImageView.class);
    target.validationAnimationView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.validation_animation_view, "field 'validationAnimationView'", ValidationAnimationView.class);
    target.txtName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", AutofitMarqueeTextView.class);
    target.txtNameSubcaption = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_name_subcaption, "field 'txtNameSubcaption'", TextView.class);
    target.btnAttribute = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_attribute, "field 'btnAttribute'", FrameLayout.class);
    target.txtAttribute = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_attribute, "field 'txtAttribute'", TextView.class);
    // The untyped lookup is enough here because btnHasConditions is declared as a plain View.
    View view = butterknife.internal.Utils.findRequiredView(source, R.id.btn_has_conditions, "field 'btnHasConditions' and method 'onHasConditionsClicked'");
    target.btnHasConditions = view;
    conditionsView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself, so a quick
    // double tap calls onHasConditionsClicked only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHasConditionsClicked();
      }
    });
    target.hasConditionsLabel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.has_conditions_label, "field 'hasConditionsLabel'", TextView.class);
    target.barcodeBanner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.barcode_banner, "field 'barcodeBanner'", BarcodeBanner.class);
    target.cancelledBanner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cancelled_banner, "field 'cancelledBanner'", CancelledBanner.class);
    target.expiredBanner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.expired_banner, "field 'expiredBanner'", ExpiredBanner.class);
    target.loadingBanner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loading_banner, "field 'loadingBanner'", LoadingBanner.class);
    target.scannedBanner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.scanned_banner, "field 'scannedBanner'", ScannedBanner.class);
    target.syncErrorBanner = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sync_error_banner, "field 'syncErrorBanner'", SyncErrorBanner.class);
    // arrayFilteringNull drops null entries; the required lookups throw rather than return null,
    // so each array holds all three views in id order.
    target.txtOverviewTitles = butterknife.internal.Utils.arrayFilteringNull(new TextView[]{butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_overview_title1, "field 'txtOverviewTitles'", TextView.class), butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_overview_title2, "field 'txtOverviewTitles'", TextView.class), butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_overview_title3, "field 'txtOverviewTitles'", TextView.class)});
    target.txtOverviewValues = butterknife.internal.Utils.arrayFilteringNull(new TextView[]{butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_overview_value1, "field 'txtOverviewValues'", TextView.class), butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_overview_value2, "field 'txtOverviewValues'", TextView.class), butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txt_overview_value3, "field 'txtOverviewValues'", TextView.class)});
  }

  @Override
  public void unbind() {
    CredentialOverviewFragment target = this.target;
    // The target is cleared before the fields, so any call after this point fails the null check
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset, so the fragment stops referencing views
    // from the destroyed layout.
    target.imgPhoto = null;
    target.validationAnimationView = null;
    target.txtName = null;
    target.txtNameSubcaption = null;
    target.btnAttribute = null;
    target.txtAttribute = null;
    target.btnHasConditions = null;
    target.hasConditionsLabel = null;
    target.barcodeBanner = null;
    target.cancelledBanner = null;
    target.expiredBanner = null;
    target.loadingBanner = null;
    target.scannedBanner = null;
    target.syncErrorBanner = null;
    target.txtOverviewTitles = null;
    target.txtOverviewValues = null;

    // Removing the listener breaks the link from the view back to the target held by the anonymous
    // click handler.
    conditionsView.setOnClickListener(null);
    conditionsView = null;
  }
}
