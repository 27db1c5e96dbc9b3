/*
 * Binds the check-in confirmation screen's views into CheckinConfirmedActivity through
 * ButterKnife: three text views and a close card whose debounced click calls closeCheckin. The
 * constructor fills the activity's fields, and unbind later clears them and detaches the listener,
 * so it must run once, after binding.
 */
package au.gov.sa.my.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import au.gov.sa.my.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CheckinConfirmedActivity_ViewBinding implements Unbinder {
    private CheckinConfirmedActivity target;

    /**
     * The close card is kept here as well as in the activity, because unbind nulls the activity's
     * field and still needs this reference to remove the click listener.
     */
    private View viewClose;

    public CheckinConfirmedActivity_ViewBinding(CheckinConfirmedActivity target) {
        // The window's decor view is the lookup root, so views anywhere in the activity's layout
        // are found.
        this(target, target.getWindow().getDecorView());
    }

    public CheckinConfirmedActivity_ViewBinding(final CheckinConfirmedActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the closeBtn field and the click handler, and fails if btn_close
        // is missing from the layout.
        view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeBtn' and method 'closeCheckin'");
        target.closeBtn = Utils.castView(view, R.id.btn_close, "field 'closeBtn'", CardView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeCheckin();
            }
        });
        target.txtCheckinTime = Utils.findRequiredViewAsType(source, R.id.txt_checkin_time, "field 'txtCheckinTime'", TextView.class);
        target.txtVenueName = Utils.findRequiredViewAsType(source, R.id.txt_venue_name, "field 'txtVenueName'", TextView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    }

    @Override
    public void unbind() {
        CheckinConfirmedActivity target = this.target;
        // A second call fails instead of silently doing nothing, because target is nulled on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeBtn = null;
        target.txtCheckinTime = null;
        target.txtVenueName = null;
        target.txtName = null;

        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
