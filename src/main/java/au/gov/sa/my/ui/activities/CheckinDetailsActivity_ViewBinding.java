/*
 * Binds the details form's views into CheckinDetailsActivity through ButterKnife and routes
 * debounced clicks on the Next card to next. The constructor fills eight plain fields plus the
 * Next card. unbind nulls them all and removes the Next listener, which leaves the activity
 * holding no views. It can be called only once per binding.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import au.gov.sa.my.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;

public class CheckinDetailsActivity_ViewBinding implements Unbinder {
    private CheckinDetailsActivity target;

    /**
     * Kept separately because unbind nulls target.btnNext before it removes the listener through
     * this reference.
     */
    private View viewNext;

    public CheckinDetailsActivity_ViewBinding(CheckinDetailsActivity target) {
        // Uses the window's decor view, so every view in the activity's content is searchable.
        this(target, target.getWindow().getDecorView());
    }

    public CheckinDetailsActivity_ViewBinding(final CheckinDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType both locates and type-checks the view, and fails with the
        // quoted field description when the id is absent or the class does not match.
        target.chkRememberDetails = Utils.findRequiredViewAsType(source, R.id.chk_remember_details, "field 'chkRememberDetails'", CheckBox.class);
        target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txt_first_name, "field 'txtFirstName'", EditText.class);
        target.txtLastName = Utils.findRequiredViewAsType(source, R.id.txt_last_name, "field 'txtLastName'", EditText.class);
        target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.picker_country_code, "field 'countryCodePicker'", CountryCodePicker.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.txtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.txt_phone_number, "field 'txtPhoneNumber'", EditText.class);
        target.txtSubtitle = Utils.findRequiredViewAsType(source, R.id.txt_subtitle, "field 'txtSubtitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Found once as a plain View so the same instance serves both the btnNext field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'next'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", CardView.class);
        viewNext = view;
        // The debouncing listener drops rapid repeat taps, so a double tap on Next does not start
        // the next screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
    }

    @Override
    public void unbind() {
        CheckinDetailsActivity target = this.target;
        // Guards against a second unbind, since target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chkRememberDetails = null;
        target.txtFirstName = null;
        target.txtLastName = null;
        target.countryCodePicker = null;
        target.txtTitle = null;
        target.txtPhoneNumber = null;
        target.txtSubtitle = null;
        target.toolbar = null;
        target.btnNext = null;

        // Removing the listener drops the anonymous class's reference to the activity, which it
        // captured through the final target parameter.
        viewNext.setOnClickListener(null);
        viewNext = null;
    }
}
