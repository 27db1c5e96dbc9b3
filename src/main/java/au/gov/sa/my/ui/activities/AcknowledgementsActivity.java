/*
 * Shows the licences page bundled in the app's assets in a WebView; the screen sets up nothing
 * else.
 */
package au.gov.sa.my.ui.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import au.gov.sa.my.R;

public class AcknowledgementsActivity extends AppCompatActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acknowledgements);

        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl("file:///android_asset/licences.html");
    }
}
