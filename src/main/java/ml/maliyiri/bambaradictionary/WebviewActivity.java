/*
 * Titles the screen with the SITENAME extra and loads a page only when that name equals the
 * privacy policy string; any other name leaves the web view blank.
 */
package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

/**
 * Shows one of the app's web pages, named by the "SITENAME" extra.
 */
public class WebviewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_webview, null, false);
        mDrawer.addView(contentView, 0);

        String siteName = getIntent().getStringExtra("SITENAME");
        setTitle(siteName);
        // Calling equals on the resource string means a missing extra (null) simply fails the
        // check.
        if (getString(R.string.privacy_policy).equals(siteName)) {
            WebView webView = findViewById(R.id.webview);
            webView.loadUrl(getString(R.string.privacy_policy_url));
        }
    }
}
