/*
 * Encodes text as a PDF417 barcode bitmap on a background thread and delivers the result, or the
 * error, through a Callback on the main thread. generate queues the work on one shared executor,
 * encode builds the bit matrix with ZXing and copies it into pixels, and the instance's
 * main-thread Handler posts the outcome.
 */
package au.gov.sa.my.connectivity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import au.gov.sa.my.repositories.Callback;

/**
 * Turns a validation (OTA) string into a PDF417 barcode bitmap, black on white. The work runs off
 * the main thread; the callback is called on the main thread.
 */
public class BarcodeGenerator {

    private static final int WIDTH = 900;
    private static final int HEIGHT = 300;

    /**
     * One single-thread executor serves every instance, so barcodes are encoded one at a time in
     * the order requested.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void generate(final String contents, final Callback<Bitmap> callback) {
        EXECUTOR.execute(() -> {
            try {
                final Bitmap bitmap = encode(contents);
                mainHandler.post(() -> callback.onSuccess(bitmap));
            } catch (WriterException | RuntimeException e) {
                mainHandler.post(() -> callback.onError(e));
            }
        });
    }

    private static Bitmap encode(String contents) throws WriterException {
        if (contents == null || contents.isEmpty()) {
            throw new IllegalArgumentException("No barcode contents");
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 10);
        BitMatrix matrix = new PDF417Writer().encode(contents, BarcodeFormat.PDF_417, WIDTH, HEIGHT, hints);
        // The bitmap takes the matrix's own size rather than WIDTH and HEIGHT, which are only the
        // size asked of the writer.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row: in a 900-wide matrix the point at x 5, y 2 lands at
            // index 2 * 900 + 5 = 1805.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
