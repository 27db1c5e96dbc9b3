/*
 * Dialog that shows a maintenance message with an OK button that dismisses it. Its views are bound
 * by ButterKnife in onCreate, after the content layout is set.
 */
package au.gov.sa.my.ui.custom_views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import au.gov.sa.my.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class MaintenanceModeDialog extends Dialog {

    @BindView(R.id.message) protected TextView messageView;
    @BindView(R.id.ok_button) protected Button okButton;

    public MaintenanceModeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintenance_mode_dialog);
        ButterKnife.bind(this);

        okButton.setOnClickListener(this::onOkClicked);
    }

    private void onOkClicked(View view) {
        dismiss();
    }

    /**
     * messageView is bound only after onCreate has run, so this must not be called before the
     * dialog has been created.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

}
