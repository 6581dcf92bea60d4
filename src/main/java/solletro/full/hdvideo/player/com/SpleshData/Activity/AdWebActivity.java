/*
 * Opens the privacy page in an in-app WebView, at the address formed by appending PRIVACY_PATH to
 * AppClass.BASE_URL.
 */
package solletro.full.hdvideo.player.com.SpleshData.Activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import solletro.full.hdvideo.player.com.AppsData.Services.AppClass;
import solletro.full.hdvideo.player.com.R;

/** The privacy page, loaded from the media host that AppClass.BASE_URL names. */
public class AdWebActivity extends AppCompatActivity {
    public static final String PRIVACY_PATH = "privacy_policy.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.web_view);
        // With this default WebViewClient, links tapped on the page load inside this WebView
        // instead of being handed to a browser app; BASE_URL must end with a separator because the
        // path is joined by plain concatenation.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(AppClass.BASE_URL + PRIVACY_PATH);
    }
}
