/*
 * Shows the support contact web page in a WebView with a toolbar, pull to refresh and a loading
 * overlay. onCreate configures the WebView, picks one of two support addresses from a boolean
 * intent extra and calls setupWebView, which installs the clients and loads that address; pull to
 * refresh repeats the same setup. The web client tracks page starts and redirects through two
 * shared flags, so the overlay is hidden only once the last page of a redirect chain has finished.
 * A file input on the page opens a system chooser, and its result is handed back to the page in
 * onActivityResult.
 */
package com.taltator.flitrack.vts.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.trackmyvehicle.vts.R;

public class SupportContactActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.panelTheme)
    View panelTheme;
    @BindView(R.id.swipe_support_contact)
    SwipeRefreshLayout swipeSupportContact;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.wvSupportContact)
    WebView wvSupportContact;
    private ValueCallback<Uri> legacyFileCallback;
    /**
     * Pending callback from the page's file input: set when the chooser opens and cleared after a
     * result is delivered, so it is non-null only while a choice is outstanding.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    /**
     * isPageLoading is false while a page is loading and becomes true when a page finishes without
     * a redirect. isRedirecting marks a navigation that began before the current page finished.
     */
    boolean isPageLoading = true;
    boolean isRedirecting = false;
    /**
     * Request code that ties the chooser's result back to the pending callback.
     */
    private int fileChooserRequestCode = 2;
    private String supportUrl;

    private void setupWebView() {
        this.wvSupportContact.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                SupportContactActivity.this.fileChooserCallback = valueCallback;
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                SupportContactActivity supportContactActivity = SupportContactActivity.this;
                supportContactActivity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), supportContactActivity.fileChooserRequestCode);
                return true;
            }
        });
        this.wvSupportContact.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                SupportContactActivity supportContactActivity = SupportContactActivity.this;
                // Example: page A starts (isPageLoading false) and redirects to B before
                // finishing, so shouldOverrideUrlLoading sets isRedirecting. A's finish then
                // leaves isPageLoading false, clears isRedirecting and returns with the overlay
                // still shown. B starts and finishes with no redirect, sets isPageLoading true and
                // hides the progress and the panel (8 is View.GONE).
                if (!supportContactActivity.isRedirecting) {
                    supportContactActivity.isPageLoading = true;
                }
                SupportContactActivity supportContactActivity2 = SupportContactActivity.this;
                if (!supportContactActivity2.isPageLoading || supportContactActivity2.isRedirecting) {
                    supportContactActivity2.isRedirecting = false;
                    return;
                }
                supportContactActivity2.showProgress(false);
                SupportContactActivity.this.panelTheme.setVisibility(8);
            }

            @Override // android.webkit.WebViewClient
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                super.onPageStarted(webView, str, bitmap);
                SupportContactActivity.this.isPageLoading = false;
            }

            @Override // android.webkit.WebViewClient
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                SupportContactActivity supportContactActivity = SupportContactActivity.this;
                // A link followed while a page is still loading counts as a redirect. Every URL is
                // loaded in this same WebView rather than handed to another app.
                if (!supportContactActivity.isPageLoading) {
                    supportContactActivity.isRedirecting = true;
                }
                supportContactActivity.isPageLoading = false;
                webView.loadUrl(str);
                return true;
            }
        });
        this.wvSupportContact.loadUrl(this.supportUrl);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        setupWebView();
        this.swipeSupportContact.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode != this.fileChooserRequestCode || this.fileChooserCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            Uri[] uris = null;
            String dataString;
            if (resultCode == -1 && intent != null && (dataString = intent.getDataString()) != null) {
                uris = new Uri[]{Uri.parse(dataString)};
            }
            this.fileChooserCallback.onReceiveValue(uris);
            this.fileChooserCallback = null;
        } else if (Build.VERSION.SDK_INT <= 19) {
            Uri uri = null;
            if (requestCode != this.fileChooserRequestCode || this.legacyFileCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            if (resultCode == -1 && intent != null) {
                try {
                    uri = intent.getData();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "activity :" + e, 1).show();
                    uri = null;
                }
            }
            this.legacyFileCallback.onReceiveValue(uri);
            this.legacyFileCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's history first and leaves the screen only when there is
        // nothing to go back to.
        if (this.wvSupportContact.canGoBack()) {
            this.wvSupportContact.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_support_contact);
        ButterKnife.bind(this);
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(R.string.contact_support);
        }
        this.toolbar.setNavigationOnClickListener(view -> onNavigationClicked(view));
        // The progress indicator and the panel (0 is View.VISIBLE) cover the page until
        // onPageFinished hides them.
        showProgress(true);
        this.panelTheme.setVisibility(0);
        // Accepting third-party cookies needs API 21; older versions only switch on cookies in
        // general.
        if (Build.VERSION.SDK_INT >= 21) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.wvSupportContact, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        if (getIntent() != null) {
            // The boolean extra selects the partner support address; otherwise the default one is
            // used. Without an intent, supportUrl stays null.
            this.supportUrl = getIntent().getBooleanExtra(AppConstants.isFromPartnerSupportKey, false) ? "https://desk.zoho.in/portal/examplepartner/signin" : "https://support.vendor.example";
        }
        // This default chrome client is replaced by the one with the file chooser in setupWebView.
        this.wvSupportContact.setWebChromeClient(new WebChromeClient());
        WebSettings settings = this.wvSupportContact.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setPluginState(WebSettings.PluginState.ON);
        // Mode 2 is WebSettings.LOAD_NO_CACHE, so each load goes to the network.
        settings.setCacheMode(2);
        setupWebView();
        this.swipeSupportContact.setOnRefreshListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The close item calls the base back handling directly, leaving the screen without
        // stepping back through the web history. Every item is reported as handled.
        if (menuItem.getItemId() == R.id.menu_close) {
            super.onBackPressed();
        }
        return true;
    }
}
