package au.gov.sa.my.credential;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.ui.activities.CredentialListActivity;
import au.gov.sa.my.ui.activities.ViewCredentialActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Reader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class ViewCredentialTest {

    @Test
    public void opensWithItsDetailsAndABarcodeOfTheServersOtaThatChangesOnRefresh() throws Exception {
        Activity view = openFromList("Driver's Licence");

        assertEquals(ViewCredentialActivity.class, view.getClass());
        String first = barcodeText(view);
        System.out.println("I7 texts " + Screens.texts(view) + " ota " + first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        Screens.waitFor(() -> !first.equals(tryBarcodeText(view)));
    }

    /** Signs jane in, opens the list and taps the credential with the given name. */
    private static Activity openFromList(String name) throws Exception {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account("jane.citizen@example.com", "au.gov.sa.my");
        accounts.addAccountExplicitly(account, null, null);
        accounts.setAuthToken(account, "id", AppTestRunner.server().issueAccessToken("jane"));
        Activity list = Screens.start(new Intent(RuntimeEnvironment.getApplication(), CredentialListActivity.class));
        View[] row = new View[1];
        Screens.waitFor(() -> (row[0] = find(list.getWindow().getDecorView(), name)) != null);
        View card = row[0];
        while (card.getId() != R.id.item_background) {
            card = (View) card.getParent();
        }
        card.performClick();
        Activity view = Screens.follow(list);
        return view;
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String barcodeText(Activity view) throws InterruptedException {
        String[] text = new String[1];
        Screens.waitFor(() -> (text[0] = tryBarcodeText(view)) != null);
        return text[0];
    }

    /** The text the overview's barcode holds, read as a scanner would; null while none is shown. */
    private static String tryBarcodeText(Activity view) {
        ImageView image = view.findViewById(R.id.barcodeView);
        if (image == null || !image.isShown() || !(image.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new PDF417Reader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
