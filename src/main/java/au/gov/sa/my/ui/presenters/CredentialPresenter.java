/*
 * Turns a Credential into an immutable CredentialViewModel and pushes it to an ActionView, adding
 * a barcode bitmap once it is generated. setCredential rebuilds the whole model and starts
 * loadBarcode for a credential in display state 1 that has a subtitle. requestOta picks a URL from
 * the stored barcodeUrl, then the subtitle, then a credential refresh. It asks the
 * ValidationRepository for a new URL and loads that URL's barcode. Later changes copy the model
 * with toBuilder, and refreshView sends it to the current value followed by dismiss. openRenewUrl
 * reads credential directly, so setCredential must have run first.
 */
package au.gov.sa.my.ui.presenters;

import android.graphics.Bitmap;
import androidx.annotation.Nullable;

import au.gov.sa.my.connectivity.BarcodeGenerator;
import au.gov.sa.my.connectivity.CredentialStatusFormatter;
import au.gov.sa.my.connectivity.ResourceMapper;
import au.gov.sa.my.network.models.Constants;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.ValidationRepository;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.DisplayStatus;
import au.gov.sa.my.ui.DefaultingValue;
import au.gov.sa.my.ui.contracts.ActionView;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;

import timber.log.Timber;

import java.util.Date;

import javax.inject.Inject;

/**
 * Presenter that maps the view API to an underlying Credential model.
 */
public class CredentialPresenter extends DefaultingValue<ActionView> {
    /**
     * Replaced rather than changed; it starts as the default model built in the constructor.
     */
    private CredentialViewModel viewModel;
    private Credential credential;

    private CredentialStatusFormatter credentialFormatter;
    /**
     * The URL sent with the next OTA request. setCredential sets it from the subtitle, and each
     * OTA response replaces it.
     */
    private String barcodeUrl;
    /**
     * Created here rather than injected.
     */
    private BarcodeGenerator imageLoader = new BarcodeGenerator();

    @AutoValue
    public static abstract class CredentialViewModel {
        static Builder builder() {
            return new AutoValue_CredentialViewModel.Builder()
                .overviewTitles(new String[]{})
                .overviewContents(new String[]{});
        }

        static Builder defaultBuilder() {
            return CredentialViewModel.builder()
                .displayState(4)
                .name("")
                .status("")
                .holderName("")
                .holderAddress(null)
                .photo(null)
                .barcode(null)
                .accent(ResourceMapper.colourHex(Constants.Colour.GREEN))
                .hasConditions(false)
                .renewable(false);
        }

        public abstract String name();
        public abstract String status();

        public abstract String holderName();
        @Nullable
        public abstract String holderAddress();

        @Nullable
        public abstract Bitmap photo();
        @Nullable
        public abstract Bitmap barcode();

        /**
         * Index i of overviewTitles pairs with index i of overviewContents; setCredential fills
         * both from the same overview item.
         */
        public abstract ImmutableList<String> overviewTitles();
        public abstract ImmutableList<String> overviewContents();

        public abstract boolean hasConditions();
        @Nullable
        public abstract Date expiryDate();
        public abstract String accent();
        /**
         * setCredential sets 1, 2, 3 or 5; 4 comes from the default builder and from barcode
         * failures.
         */
        public abstract int displayState();
        public abstract boolean renewable();
        @Nullable
        public abstract String attribute();
        @Nullable
        public abstract String displayDescription();
        @Nullable
        public abstract String conditionsPrefix();
        @Nullable
        public abstract Date lastUpdated();

        /**
         * setBarcodeError and loadBarcode use this to copy the model and change only the barcode
         * and display state.
         */
        public abstract Builder toBuilder();
        @AutoValue.Builder
        public static abstract class Builder {
            public abstract Builder displayState(int displayState);
            public abstract Builder photo(Bitmap photo);
            public abstract Builder barcode(Bitmap barcode);
            public abstract Builder name(String name);
            public abstract Builder status(String status);
            public abstract Builder holderName(String holderName);
            public abstract Builder holderAddress(String holderAddress);
            public abstract Builder accent(String accent);
            public abstract Builder attribute(String attribute);
            public abstract Builder displayDescription(String displayDescription);
            public abstract Builder conditionsPrefix(String conditionsPrefix);
            public abstract Builder expiryDate(Date expiryDate);
            public abstract Builder lastUpdated(Date lastUpdated);
            public abstract Builder hasConditions(boolean hasConditions);
            public abstract Builder renewable(boolean renewable);
            public abstract Builder overviewTitles(String[] overviewTitles);
            public abstract Builder overviewContents(String[] overviewContents);

            abstract CredentialViewModel build();
        }
    }

    private ValidationRepository otaRepository;
    private CredentialRepository credentialRepository;

    @Inject
    CredentialPresenter(ValidationRepository otaRepository,
                        CredentialRepository credentialRepository,
                        CredentialStatusFormatter credentialFormatter) {
        super(new EmptyCredentialView());
        this.otaRepository = otaRepository;
        this.credentialRepository = credentialRepository;
        this.credentialFormatter = credentialFormatter;
        // The model exists before any view is set, so renderView always has one to send.
        this.viewModel = CredentialViewModel.defaultBuilder().build();
    }

    @Override
    protected void onValueChanged(ActionView view) {
        renderView(view);
    }

    /**
     * Uses the view argument rather than value, and does not call dismiss as refreshView does.
     */
    protected void renderView(ActionView view) {
        view.updateViewModel(viewModel);
    }

    public void setCredential(Credential credential) {
        // A null credential leaves the previous credential, model and barcodeUrl in place.
        if (credential == null) {
            Timber.w("Null credential assigned to presenter. Aborting");
            return;
        }

        Timber.v("Credential assigned to presenter: %s", credential.getTypeName());
        this.credential = credential;

        // Titles and contents are copied pairwise: two overview items give two-element arrays,
        // with item 0's label and value both at index 0.
        String[] titles = new String[credential.getOverviewItems().size()];
        String[] contents = new String[credential.getOverviewItems().size()];
        for (int i = 0; i < credential.getOverviewItems().size(); i++) {
            titles[i] = credential.getOverviewItems().get(i).getLabel();
            contents[i] = credential.getOverviewItems().get(i).getValue();
        }

        // Later checks override earlier ones. CANCELLED gives 2, EXPIRED gives 3, anything else 1,
        // and a visible credential gets 5 whatever its display state; for example, a visible
        // EXPIRED credential ends at 5.
        int state = 1;
        if (credential.getDisplayState() == DisplayStatus.DisplayState.CANCELLED) {
            state = 2;
        }
        if (credential.getDisplayState() == DisplayStatus.DisplayState.EXPIRED) {
            state = 3;
        }
        if (credential.isVisible()) {
            state = 5;
        }

        // Built from builder(), not from the previous model, so a barcode loaded for an earlier
        // credential is dropped. hasConditions and renewable are true only for non-null, non-empty
        // strings.
        this.viewModel = CredentialViewModel.builder()
            .name(credential.getTypeName())
            .holderName(credential.getDocumentNumber())
            .holderAddress(credential.getIssuer())
            .status(credentialFormatter.describeStatus(credential))
            .photo(credential.getImageBitmap())
            .overviewTitles(titles)
            .overviewContents(contents)
            .hasConditions(credential.getStatusText() != null && credential.getStatusText().length() > 0)
            .accent(credential.getDisplayColour())
            .attribute(credential.getHolderName())
            .displayState(state)
            .renewable(credential.getBarcode() != null && credential.getBarcode().length() > 0)
            .displayDescription(credential.getSecondaryTitle())
            .expiryDate(credential.getExpiryDate())
            .lastUpdated(credential.issueDate)
            .conditionsPrefix(credential.getQrPayload())
            .build();

        // Resetting here makes a later requestOta start from this credential's subtitle, not from
        // a URL left by the previous credential.
        barcodeUrl = credential.getSubtitle();

        // The model is shown first with no barcode; loadBarcode adds one when the bitmap arrives.
        refreshView();

        // Only a state 1 credential with a subtitle starts a barcode load. States 2, 3 and 5 keep
        // the null barcode.
        if (state == 1 && !credential.isVisible() && credential.getSubtitle() != null) {
            loadBarcode(credential.getSubtitle());
        }
    }

    public void startValidationAnimation() {
        if (credential != null && !credential.isVisible()) {
            Timber.v("Starting Validation Animation");
            value.playValidation();
        }
    }

    /**
     * The URL comes from getBarcode(), the same string whose non-empty value makes renewable true
     * in the model.
     */
    public void openRenewUrl() {
        if (credential.getBarcode() == null) {
            Timber.e("Attempted to renew credential (%s) with null renewUrl", credential.getTypeName());
            return;
        }

        Timber.d("Renew credential requested. Navigating to URL: %s", credential.getBarcode());
        value.openUrl(credential.getBarcode());
    }

    /**
     * Keeps every other property and switches to state 4 with no barcode, the same result as a
     * failed loadBarcode.
     */
    public void setBarcodeError() {
        viewModel = viewModel.toBuilder()
            .barcode(null)
            .displayState(4)
            .build();
        refreshView();
    }

    /**
     * Null, visible and non-ACTIVE credentials end without a request; only the non-ACTIVE case
     * returns early with a logged exception.
     */
    public void requestOta() {
        if (credential != null && !credential.isVisible()) {
            if (credential.getDisplayState() != DisplayStatus.DisplayState.ACTIVE) {
                Timber.d(new Exception("Requested OTA for non-active credential"));
                return;
            }

            if (barcodeUrl != null) {
                Timber.v("Requesting validation ota");
                otaRepository.requestValidationOta(barcodeUrl, credential, new Callback<String>() {
                    @Override
                    public void onSuccess(String newBarcode) {
                        // The response replaces barcodeUrl, so the next OTA request sends it.
                        barcodeUrl = newBarcode;
                        loadBarcode(newBarcode);
                    }

                    @Override
                    public void onError(Throwable error) {
                        Timber.w(error, "Unable to refresh credential.");
                        setBarcodeError();
                    }
                });
            } else if (credential.getSubtitle() != null) {
                // The recursive call finds barcodeUrl set and takes the repository branch.
                barcodeUrl = credential.getSubtitle();
                requestOta();
            } else {
                // Credential has no validation URL. Lets try a refresh.
                credentialRepository.refreshCredential(credential.getTitle(), new Callback<Credential>() {
                    @Override
                    public void onSuccess(Credential credential) {
                        // The refreshed credential replaces the field without a rebuilt view
                        // model, and requestOta runs again with it.
                        CredentialPresenter.this.credential = credential;
                        requestOta();
                    }

                    @Override
                    public void onError(Throwable error) {
                        Timber.w(error, "Unable to refresh credential.");
                        setBarcodeError();
                    }
                });
            }
        } else {
            Timber.w(new Exception("Requested OTA for scanned credential"), "Requesting barcode for null or scanned credential. Aborting");
        }
    }

    /**
     * Success always sets display state 1 and failure always sets 4, whatever the state was
     * before. Only the barcode and the state change. A result that arrives after another
     * credential was set is dropped.
     */
    private void loadBarcode(String barcodeUrl) {
        // requestOta's refresh also replaces credential, so a refresh that completes before the
        // bitmap discards the result too.
        final Credential requested = credential;
        imageLoader.generate(barcodeUrl, new Callback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap barcode) {
                if (requested != credential) {
                    return;
                }
                viewModel = viewModel.toBuilder()
                    .barcode(barcode)
                    .displayState(1)
                    .build();

                refreshView();
            }

            @Override
            public void onError(Throwable error) {
                if (requested != credential) {
                    return;
                }
                viewModel = viewModel.toBuilder()
                    .barcode(null)
                    .displayState(4)
                    .build();

                refreshView();
            }
        });
    }


    /**
     * Each model update, including barcode success and failure, is followed by dismiss on the same
     * value.
     */
    private void refreshView() {
        value.updateViewModel(viewModel);
        value.dismiss();
    }

    /**
     * Passed to the superclass constructor; every method does nothing.
     */
    private static class EmptyCredentialView implements ActionView {
        @Override public void playValidation() {}
        @Override public void updateViewModel(CredentialViewModel viewModel) {}
        @Override public void openUrl(String url) {}
        @Override public void dismiss() {}
    }
}
