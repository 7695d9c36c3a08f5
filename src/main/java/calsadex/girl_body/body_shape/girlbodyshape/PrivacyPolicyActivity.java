/*
 * Shows the privacy policy from an HTML file bundled in the app's assets, inside a WebView under a
 * toolbar. Both the toolbar's up arrow and the accept button simply go back, so accepting records
 * nothing.
 */
package calsadex.girl_body.body_shape.girlbodyshape;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class PrivacyPolicyActivity extends AppCompatActivity {

    WebView webView;
    Button acceptButton;
    private Toolbar toolbar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.action_privacy_policy));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.web_view);
        acceptButton = (Button) findViewById(R.id.btn_accept);
        // Loads from the APK's assets folder, so no network is needed.
        webView.loadUrl("file:///android_asset/privacy_p.html");
        webView.requestFocus();
        // JavaScript is switched on after the load call has already been issued.
        webView.getSettings().setJavaScriptEnabled(true);


        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept only closes the screen; no choice is stored.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Plain default back handling, which finishes this activity.
        super.onBackPressed();
    }
}
