/*
 * Runs the back camera's preview on a SurfaceView it creates itself and decodes barcodes from the
 * preview frames. The preview starts only once both the camera, opened in onResume, and the
 * surface, from surfaceCreated, exist, whichever comes last. Each frame goes to a single-thread
 * executor unless a decode is already running, and the ZXing reader looks for a code in it. Any
 * text found is posted to the main thread. onPause releases the camera, surfaceDestroyed only
 * stops the preview, and onDestroy shuts the executor down.
 */
package au.gov.sa.my.ui.fragments;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

/**
 * Full-screen camera preview that decodes barcodes from the preview frames. The optional int
 * argument SCAN_TYPE limits the formats: 256 reads QR codes only, anything else reads every
 * format. Each decoded text goes to the barcode listener, on the main thread.
 */
public class CameraPreviewFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String ARG_SCAN_TYPE = "SCAN_TYPE";
    /**
     * Compared exactly in onCreate; the default 0 and every other value add no format hint.
     */
    public static final int SCAN_TYPE_QR_CODE = 256;

    /** The preview has started. */
    public interface DetectionListener {
        void onPreviewStarted();
    }

    /** A barcode was read from a frame. */
    public interface BarcodeListener {
        void onBarcodeDetected(String contents);
    }

    private DetectionListener detectionListener;
    private BarcodeListener barcodeListener;

    /**
     * Decoded text is posted through this handler so the barcode listener runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * With a single worker thread, the shared reader is never used by two decodes at once.
     */
    private ExecutorService decoder;
    /** Only one frame is decoded at a time; frames that arrive meanwhile are skipped. */
    private final AtomicBoolean decoding = new AtomicBoolean(false);
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * Non-null between a successful openCamera and the next stopCamera.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * True only after startPreview has succeeded; it keeps start and stop from running twice.
     */
    private boolean previewing;

    public CameraPreviewFragment() {
    }

    public void setDetectionListener(DetectionListener listener) {
        this.detectionListener = listener;
    }

    public void setBarcodeListener(BarcodeListener listener) {
        this.barcodeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made again on each create, since the hosts remove and add this fragment on pause and
        // resume.
        decoder = Executors.newSingleThreadExecutor();
        int scanType = getArguments() == null ? 0 : getArguments().getInt(ARG_SCAN_TYPE, 0);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (scanType == SCAN_TYPE_QR_CODE) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        }
        // TRY_HARDER is set for every scan type.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        // decodeWithState reuses these stored hints for every frame.
        reader.setHints(hints);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This fragment receives the surface's lifecycle callbacks.
        surfaceView.getHolder().addCallback(this);
        return surfaceView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The order matters: the camera must be open before startPreview, which does nothing while
        // the surface is not ready yet.
        openCamera();
        startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on each pause and opened again in onResume.
        stopCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        decoder.shutdownNow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This can come before or after onResume; startPreview waits for whichever of the two is
        // missing.
        surfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops here; the camera stays open until onPause.
        surfaceHolder = null;
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Opens the back camera and starts listening for preview frames.
     */
    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() returns null when there is no back-facing camera and throws a
            // RuntimeException when the camera cannot be opened, so both cases are handled.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Timber.e(e, "Unable to open the camera");
            camera = null;
        }
        if (camera == null) {
            Timber.w("No back-facing camera available");
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Continuous-picture focus is used only when the camera supports it; otherwise the default
        // focus mode stays.
        if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Frames are delivered on the thread that opened the camera, here the main thread, which
        // is why decoding is handed to the executor.
        camera.setPreviewCallback(this);
    }

    /**
     * Starts the preview once both the camera and the surface are there, then tells the detection
     * listener.
     */
    private void startPreview() {
        // Both onResume and surfaceCreated call this; the previewing flag keeps the second call
        // from starting the preview again.
        if (camera == null || surfaceHolder == null || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "Unable to start the camera preview");
            return;
        }
        if (detectionListener != null) {
            detectionListener.onPreviewStarted();
        }
    }

    /**
     * Stops the preview and frees the camera. Safe to call more than once.
     */
    public void stopCamera() {
        if (camera == null) {
            return;
        }
        // The frame callback is removed first so that no frame arrives for a released camera.
        camera.setPreviewCallback(null);
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // A frame that arrives while another is being decoded is dropped. At 30 frames a second
        // with a 100 ms decode, about one frame in three is read.
        if (data == null || frameCamera == null || !decoding.compareAndSet(false, true)) {
            return;
        }
        // The width and height are read now, on the camera's thread, and captured for the worker.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoder.execute(() -> {
            try {
                String contents = decode(data, width, height);
                if (contents != null) {
                    // The listener is read when the post runs, so a listener cleared in the
                    // meantime receives nothing.
                    mainHandler.post(() -> {
                        if (barcodeListener != null) {
                            barcodeListener.onBarcodeDetected(contents);
                        }
                    });
                }
            } finally {
                // Cleared in finally so that a decode that throws does not block all later frames.
                decoding.set(false);
            }
        });
    }

    /**
     * Reads a barcode from an NV21 preview frame (its luminance plane comes first). Returns null
     * when the frame holds none.
     */
    private String decode(byte[] data, int width, int height) {
        // The luminance plane needs width times height bytes: a 640 by 480 preview needs 307200,
        // and any shorter buffer is skipped.
        if (data.length < width * height) {
            return null;
        }
        // The whole frame is used, without mirroring.
        PlanarYUVLuminanceSource source =
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Clears the reader's per-decode state after every attempt, whether a code was found
            // or not.
            reader.reset();
        }
    }
}
