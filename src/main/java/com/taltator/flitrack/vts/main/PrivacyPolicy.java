/*
 * Activity with a toolbar, a back button and a WebView that loads AppConstants.privacyPolicyUrl
 * when the activity is created.
 */
package com.taltator.flitrack.vts.main;

import android.os.Bundle;
import android.webkit.WebView;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.trackmyvehicle.vts.R;

/** Shows the privacy policy page whose address the login reply gave. */
public class PrivacyPolicy extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initToolbar();
        showBackButton();
        ((WebView) findViewById(R.id.wv_privacy_policy)).loadUrl(AppConstants.privacyPolicyUrl);
    }
}
