/*
 * Collects free-text feedback, a reply-address choice and a flag for including logs, and hands
 * them to an injected FeedbackPresenter. The presenter is attached in onStart and detached in
 * onDestroy, and it drives the screen through the ProgressView callbacks. showText supplies the
 * user's e-mail, setEnabled toggles a progress dialog, getBody supplies the log upload body, and
 * the remaining callbacks either finish the screen or show dialogs. Sending can start from the
 * send menu item, the keyboard's send action or a retry button, and each of these reads the
 * current field values again.
 */
package au.gov.sa.my.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.di2.FeedbackComponent;
import au.gov.sa.my.ui.contracts.ProgressView;
import au.gov.sa.my.ui.presenters.FeedbackPresenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import timber.log.Timber;

public class FeedbackActivity extends BaseDigitalPassActivity implements ProgressView {

    FeedbackPresenter presenter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.txt_feedback)
    TextView txtFeedback;

    @BindView(R.id.spinner_from_address)
    Spinner replyAddressSpinner;

    @BindView(R.id.chk_include_logs)
    CheckBox chkIncludeLogs;

    @BindView(R.id.txt_disclaimer)
    TextView txtDisclaimer;

    ProgressDialog progressDialog;

    ArrayAdapter<ReplyAddress> replyAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        ButterKnife.bind(this);

        // The presenter is injected here from the user component, and onStart is the first place
        // it is used.
        FeedbackComponent.newBuilder()
                .setAppComponent(DigitalPassApplication.from(this).getUserComponent())
                .build()
                .inject(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        replyAddressAdapter = new ArrayAdapter<ReplyAddress>(this, R.layout.spinner_item_feedback_address);
        replyAddressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Starts with the null entry so a reply address can be read even when the presenter has
        // no e-mail to offer; showText replaces it.
        replyAddressAdapter.add(new ReplyAddress(null));
        replyAddressSpinner.setAdapter(replyAddressAdapter);

        String termsOfUseText = getString(R.string.feedback_terms_of_use);
        // The terms-of-use text is wrapped in an anchor and placed into the disclaimer string.
        // Html.fromHtml then turns the anchor into a link span, which LinkMovementMethod makes
        // tappable.
        String disclaimerText = getString(R.string.feedback_disclaimer, "<a href=\"" + AppConstants.TERMS_OF_USE_URL + "\">" + termsOfUseText + "</a>");

        txtDisclaimer.setText(Html.fromHtml(disclaimerText));
        txtDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());

        txtFeedback.setOnEditorActionListener(this::onEditorAction);
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning true only for the send action consumes it; other actions keep their default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEND){
            submitFeedback();
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.setValue(this);
    }

    @Override
    protected void onDestroy() {
        // Detached here rather than in onStop, so that an answer arriving while stopped still
        // reaches this screen.
        presenter.setValue(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.item_send:
                submitFeedback();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showText(String email) {
        // This rebuilds the choices as the given e-mail followed by the no-email entry. An address
        // E gives two rows: E, then the Don't include email label.
        replyAddressAdapter.clear();
        replyAddressAdapter.add(new ReplyAddress(email));
        replyAddressAdapter.add(new ReplyAddress(null));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The dialog is built once, on first use, and cannot be cancelled by back or outside taps,
        // so it stays up until setEnabled(false) dismisses it. Passing true shows it.
        if (progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Submitting Feedback");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (enabled){
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public RequestBody getBody() {
        // A new body is returned on each call; the log files are read only when the body is
        // written out, not here.
        return new LogFilesRequestBody();
    }

    @Override
    public void onFeedbackSent() {
        Toast.makeText(this, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showNoInternetError() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.feedback_no_internet_error_title)
                .setMessage(R.string.feedback_no_internet_error_message)
                .setPositiveButton(R.string.dialog_retry, this::onNoInternetRetry)
                .setNegativeButton(R.string.cancel, FeedbackActivity::onNoInternetCancel)
                .show();
    }

    /**
     * The handler is empty because the dialog button closes the dialog by itself, so cancelling
     * just leaves the form as it was.
     */
    private static void onNoInternetCancel(DialogInterface dialog, int which) {
    }

    /**
     * Retry reads the form again and sends it through the presenter.
     */
    private void onNoInternetRetry(DialogInterface dialog, int which) {
        submitFeedback();
    }

    @Override
    public void showServerError() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.feedback_server_error_title)
                .setMessage(R.string.feedback_server_error_message)
                .setPositiveButton(R.string.dialog_retry, this::onServerErrorRetry)
                .setNegativeButton(R.string.dialog_cancel, FeedbackActivity::onServerErrorCancel)
                .show();
    }

    /**
     * This works the same way as onNoInternetCancel: nothing is sent until the user submits again.
     */
    private static void onServerErrorCancel(DialogInterface dialog, int which) {

    }

    private void onServerErrorRetry(DialogInterface dialog, int which) {
        submitFeedback();
    }

    @Override
    public void showFeedbackRequired() {
        new AlertDialog.Builder(this)
                .setTitle("Feedback Required")
                .setMessage("You need to provide some feedback or include system information and logs before submitting")
                .setPositiveButton(R.string.dialog_ok, FeedbackActivity::onValidationOk)
                .show();
    }

    private static void onValidationOk(DialogInterface dialog, int which) {

    }

    private void submitFeedback(){
        String feedback = txtFeedback.getText().toString();
        // The no-email row carries a null address, so the presenter then receives null as replyTo.
        // No checks on the values are made here.
        String replyTo = ((ReplyAddress)replyAddressSpinner.getSelectedItem()).address;
        boolean includeLogs = chkIncludeLogs.isChecked();
        presenter.sendFeedback(replyTo, feedback, includeLogs);
    }

    private class ReplyAddress {
        public String address;

        ReplyAddress(String address){
            this.address = address;
        }

        /**
         * ArrayAdapter shows each row's toString, which is why a null address displays the fixed
         * label.
         */
        @Override
        public String toString() {
            if (address != null){
                return address;
            }
            return "Don't include email";
        }
    }

    private class LogFilesRequestBody extends RequestBody {
        public LogFilesRequestBody(){
        }

        @Override
        public MediaType contentType() {
            // The log files are sent as plain text, joined in the order the loop writes them.
            return MediaType.parse("text/plain");
        }

        // Streams every log file, oldest first; on failure closes the sink and rethrows.
        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Timber.d("Reading log files");
            String logsPath = getFilesDir() + "/logs";
            File [] files = new File(logsPath).listFiles();

            // The files are sorted by last-modified time in ascending order; for example, files
            // changed at 50 and 100 are written in that order.
            Arrays.sort(files, this::compareByModified);

            // One 10,000,000-byte buffer is reused for every file, and each read copies up to that
            // many bytes to the sink.
            byte[] buffer = new byte[10000000];

            FileInputStream is = null;
            try {
                Timber.d(files.length + " log files found");

                // is holds the stream that is currently open, so the catch block can close it.
                // Each finished stream is closed before the next one is opened.
                for (File file : files) {
                    Timber.d(file.getName());
                    is = new FileInputStream(file);

                    int bytesRead;
                    while ((bytesRead = is.read(buffer)) != -1){
                        sink.write(buffer, 0, bytesRead);
                    }
                    is.close();
                }
            } catch (IOException e) {
                sink.close();
                if (is != null) {
                    is.close();
                }
                throw e;
            }
        }

        private int compareByModified(File a, File b){
            // Boxing a's time allows Long.compareTo. The result is negative when a is older, which
            // gives ascending order.
            return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
        }
    }
}
