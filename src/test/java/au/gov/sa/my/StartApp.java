/*
 * Runs the app once as a user would see it and records the result. launch and follow reach the
 * first settled screen, whose visible texts are printed. The window's view tree is then laid out
 * at a fixed 1080 by 1920 pixels and drawn into a bitmap, which is saved as a PNG. Native graphics
 * mode makes the drawing produce real pixels.
 */
package au.gov.sa.my;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on this machine (README): `mvn -q test -Dtest=StartApp`. Starts the replacement server, launches
 * the app from its launcher intent, prints the texts the screen shows and writes target/screenshot.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Screens.launch();
        // One looper idle runs work queued during launch before the queue of started screens is
        // read again.
        Screens.waitFor(() -> true);
        activity = Screens.follow(activity);
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : Screens.texts(activity)) {
            System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        // The view tree is measured and laid out explicitly at the bitmap's size, so the drawing
        // fills it whatever size the test window has.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
