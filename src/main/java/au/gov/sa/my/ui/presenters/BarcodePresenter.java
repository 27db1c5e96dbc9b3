/*
 * Drives a BitmapView that shows one Credential's barcode image, a loading flag and a colour
 * parsed from the credential. Setting a credential or a new value recolours the view and runs
 * generateBarcode. generateBarcode picks a validation URL from the stored validationUrl, then the
 * credential's subtitle, then a credential refresh. It asks the ValidationRepository for a fresh
 * URL and hands that to BarcodeGenerator for the bitmap. The generating flag lets one generation
 * run at a time, and each exit path clears it. credentialRepository arrives by field injection
 * after construction, so the refresh path works only once the injector has run.
 */
package au.gov.sa.my.ui.presenters;

import android.graphics.Bitmap;
import android.graphics.Color;

import au.gov.sa.my.connectivity.BarcodeGenerator;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.ValidationRepository;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.DisplayStatus;
import au.gov.sa.my.ui.DefaultingValue;
import au.gov.sa.my.ui.contracts.BitmapView;

import timber.log.Timber;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

/**
 * Presenter that maps the Barcode view API to an underlying Credential model.
 */
public class BarcodePresenter extends DefaultingValue<BitmapView> {
    private Credential credential;

    private final Set<BarcodeListener> listeners = new HashSet<>();
    /**
     * Claimed at the start of a generation and released on each exit, including inside the async
     * callbacks. A call that finds it set is dropped, not queued, so a credential set
     * mid-generation is recoloured but gets no barcode until a later call.
     */
    private final AtomicBoolean generating = new AtomicBoolean(false);

    private ValidationRepository otaRepository;
    private BarcodeGenerator imageLoader;

    @Inject
    CredentialRepository credentialRepository;

    public interface BarcodeListener {
        void onBarcodeChanged(BarcodePresenter presenter);
    }

    /**
     * Holds the last URL used or returned by the OTA request. Neither setCredential nor
     * resetBarcode clears it, so once it is set, every later generation goes straight to
     * requestValidationOta.
     */
    private String validationUrl;

    @Override
    protected void onValueChanged(BitmapView view) {
        renderBarcodeView(view);
    }

    @Inject
    BarcodePresenter(ValidationRepository otaRepository) {
        super(new EmptyBarcodeView());
        this.otaRepository = otaRepository;
        this.imageLoader = new BarcodeGenerator();
    }

    /**
     * The view argument is unused; both helpers act on the current value.
     */
    protected void renderBarcodeView(BitmapView view) {
        updateColour();
        generateBarcode();
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
        updateColour();
        generateBarcode();
    }

    public void resetBarcode() {
        if (value != null) {
            value.showImage(null);
        }

        generateBarcode();
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
     * IllegalArgumentException for a string it cannot parse, so getDisplayColour must return a
     * parsable colour.
     */
    private void updateColour() {
        if (credential == null) {
            setColour(Color.TRANSPARENT);
        } else {
            int colour = Color.parseColor(credential.getDisplayColour());
            setColour(colour);
        }
    }

    private void generateBarcode() {
        if (value == null) {
            Timber.v("No view currently set, aborting barcode generation.");
            return;
        }
        
        if (!generating.compareAndSet(false, true)) {
            Timber.v("Barcode currently being generated. Aborting duplicate request.");
            return;
        }

        // With no credential, the image is cleared and the loading state is left as it was.
        if (credential == null) {
            showBarcode(null);
            generating.set(false);
            return;
        }

        // Visible credentials and any non-ACTIVE display state stop here without touching the
        // image or the loading state.
        if (credential.isVisible()) {
            Timber.e("Cannot display barcode for scanned credential. Aborting");
            generating.set(false);
            return;
        }

        if (credential.getDisplayState() != DisplayStatus.DisplayState.ACTIVE) {
            Timber.e("Cannot display barcode for for non-active credential. Aborting.");
            generating.set(false);
            return;
        }

        // Loading is turned on only after every early exit. Each failure callback and the final
        // bitmap success turn it off; the subtitle and refresh-success paths recurse instead.
        setLoading(true);

        if (validationUrl != null) {
            // The response replaces validationUrl before the bitmap is made, so the next
            // generation sends the newest URL.
            otaRepository.requestValidationOta(validationUrl, credential, new Callback<String>() {
                @Override
                public void onSuccess(String newUrl) {
                    validationUrl = newUrl;
                    imageLoader.generate(newUrl, new Callback<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap barcode) {
                            setLoading(false);
                            showBarcode(barcode);
                            generating.set(false);
                        }

                        @Override
                        public void onError(Throwable error) {
                            Timber.d(error);
                            setLoading(false);
                            // Failures reach the listeners, not the value. Only a success shows an
                            // image.
                            notifyListeners();
                            generating.set(false);
                        }
                    });
                }

                @Override
                public void onError(Throwable error) {
                    Timber.d(error);
                    setLoading(false);
                    notifyListeners();
                    generating.set(false);
                }
            });
        } else if (credential.getSubtitle() != null) {
            // The subtitle is adopted and the flag released before recursing, so the recursive
            // call is not dropped as a duplicate and takes the requestValidationOta branch.
            validationUrl = credential.getSubtitle();
            this.generating.set(false);
            generateBarcode();
        } else {
            // Credential has no validation URL. Lets try a refresh.
            credentialRepository.refreshCredential(credential.getTitle(), new Callback<Credential>() {
                // The refreshed credential replaces the field before recursing. If it also has no
                // subtitle and validationUrl is still null, the recursive call refreshes again.
                @Override
                public void onSuccess(Credential credential) {
                    BarcodePresenter.this.credential = credential;
                    generating.set(false);
                    generateBarcode();
                }

                @Override
                public void onError(Throwable error) {
                    Timber.w(error, "Unable to refresh credential.");
                    setLoading(false);
                    notifyListeners();
                    BarcodePresenter.this.generating.set(false);
                }
            });
        }
    }

    /**
     * The set is a HashSet, so adding a listener equal to one already present has no effect.
     * Listeners are called only from the failure callbacks in generateBarcode.
     */
    public void addListener(BarcodeListener listener) {
        listeners.add(listener);
    }

    /**
     * showBarcode, setLoading and setColour share this guard: with no value they log and return.
     */
    private void showBarcode(Bitmap barcode) {
        if (value == null) {
            Timber.v("Cannot update null value. Aborting.");
            return;
        }

        value.showImage(barcode);
    }

    private void setLoading(boolean isLoading) {
        if (value == null) {
            Timber.v("Cannot update null value. Aborting.");
            return;
        }

        value.setLoading(isLoading);
    }

    private void setColour(int colour) {
        if (value == null) {
            Timber.v("Cannot update null value. Aborting.");
            return;
        }

        value.setColour(colour);
    }

    private void notifyListeners() {
        for (BarcodeListener listener : listeners) {
            listener.onBarcodeChanged(this);
        }
    }

    /**
     * Passed to the superclass constructor; each method ignores its argument.
     */
    private static class EmptyBarcodeView implements BitmapView {
        @Override public void showImage(Bitmap bitmap) {}
        @Override public void setLoading(boolean isLoading) {}
        @Override public void setColour(int colour) {}
    }
}
