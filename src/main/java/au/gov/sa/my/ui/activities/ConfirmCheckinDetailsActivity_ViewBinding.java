/*
 * Binds ConfirmCheckinDetailsActivity's views through ButterKnife and wires four debounced click
 * targets. The privacy link goes to goToPrivacyStatement, the two change links to changeName and
 * changeNumber, and the Next card to checkIn. Each of the four clickable views is kept in its own
 * field, so unbind can remove its listener after nulling the activity's fields. unbind may run
 * only once per binding.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import au.gov.sa.my.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConfirmCheckinDetailsActivity_ViewBinding implements Unbinder {
    private ConfirmCheckinDetailsActivity target;

    /**
     * One reference per clickable view. unbind clears the activity's copies first, so these are
     * its only way back to the listeners.
     */
    private View viewPrivacyLink;
    private View viewChangeName;
    private View viewChangeNumber;
    private View viewNext;

    public ConfirmCheckinDetailsActivity_ViewBinding(ConfirmCheckinDetailsActivity target) {
        // The decor view is the root for every lookup, covering the toolbar and all content views.
        this(target, target.getWindow().getDecorView());
    }

    public ConfirmCheckinDetailsActivity_ViewBinding(final ConfirmCheckinDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Missing ids or wrong view classes fail here with the quoted field name, before the
        // activity uses any of these fields.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_subtitle, "field 'txtSubtitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The description names both the field and the method, since this single lookup supplies
        // the txtPrivacyLink field and the click handler target.
        view = Utils.findRequiredView(source, R.id.privacy_notice_link_text, "field 'txtPrivacyLink' and method 'goToPrivacyStatement'");
        target.txtPrivacyLink = Utils.castView(view, R.id.privacy_notice_link_text, "field 'txtPrivacyLink'", TextView.class);
        viewPrivacyLink = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToPrivacyStatement();
            }
        });
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
        target.txtNumber = Utils.findRequiredViewAsType(source, R.id.txt_number, "field 'txtNumber'", TextView.class);
        target.txtVenue = Utils.findRequiredViewAsType(source, R.id.txt_venue, "field 'txtVenue'", TextView.class);
        // Both change links get separate listeners even though changeName and changeNumber end in
        // the same editDetails call.
        view = Utils.findRequiredView(source, R.id.txt_change_name, "field 'txtChangeName' and method 'changeName'");
        target.txtChangeName = Utils.castView(view, R.id.txt_change_name, "field 'txtChangeName'", TextView.class);
        viewChangeName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeName();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_change_number, "field 'txtChangeNumber' and method 'changeNumber'");
        target.txtChangeNumber = Utils.castView(view, R.id.txt_change_number, "field 'txtChangeNumber'", TextView.class);
        viewChangeNumber = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeNumber();
            }
        });
        // Debouncing here keeps a rapid double tap from calling checkIn twice and sending two
        // check-in requests.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'checkIn'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", CardView.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.checkIn();
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmCheckinDetailsActivity target = this.target;
        // target is nulled below, so this check is what rejects a repeated unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.txtSubtitle = null;
        target.toolbar = null;
        target.txtPrivacyLink = null;
        target.txtName = null;
        target.txtNumber = null;
        target.txtVenue = null;
        target.txtChangeName = null;
        target.txtChangeNumber = null;
        target.btnNext = null;

        // Each listener is an anonymous class holding the final target parameter. Clearing it
        // drops the last binding-side reference to the activity.
        viewPrivacyLink.setOnClickListener(null);
        viewPrivacyLink = null;
        viewChangeName.setOnClickListener(null);
        viewChangeName = null;
        viewChangeNumber.setOnClickListener(null);
        viewChangeNumber = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
