/*
 * Screen that displays a name, a venue name and a check-in time supplied by a presenter. onCreate
 * binds the views and injects a CheckinPresenter. onStart hands this activity to the presenter as
 * its MessageView so it can fill the three fields. The close button only finishes the screen.
 */
package au.gov.sa.my.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.di2.CheckinComponent;
import au.gov.sa.my.ui.contracts.MessageView;
import au.gov.sa.my.ui.presenters.CheckinPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * MessageView calls fill fields: showVenueName sets the venue name, showCheckinTime the check-in
 * time, showDisplayName the name.
 */
public class CheckinConfirmedActivity extends BaseDigitalPassActivity implements MessageView {
    @BindView(R.id.btn_close)
    CardView closeBtn;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_venue_name)
    TextView txtVenueName;
    @BindView(R.id.txt_checkin_time)
    TextView txtCheckinTime;

    /**
     * Set by the CheckinComponent inject call in onCreate.
     */
    CheckinPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_confirmed);
        ButterKnife.bind(this);
        CheckinComponent.newBuilder()
                .setAppComponent(DigitalPassApplication.from(this).getUserComponent())
                .build()
                .inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the presenter receives this view again each time the screen
        // becomes visible.
        presenter.setValue(this);
    }

    /**
     * Bound to the close card through ButterKnife; closing only finishes this activity, with no
     * other cleanup.
     */
    @OnClick(R.id.btn_close)
    public void closeCheckin() {
        finish();
    }

    @Override
    public void showVenueName(String message) {
        txtVenueName.setText(message);
    }

    @Override
    public void showCheckinTime(String message) {
        txtCheckinTime.setText(message);
    }

    @Override
    public void showDisplayName(String message) {
        txtName.setText(message);
    }
}
