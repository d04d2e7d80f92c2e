/*
 * Shows the support contact stored in preferences: a logo, a name, and an e-mail address and phone
 * number whose rows appear only when the stored value is longer than one character. onCreate sets
 * the layout, fills in the contact through populateContacts and routes clicks to onClick. onClick
 * opens the logo in a full-screen panel, closes that panel, starts a mail composer or opens the
 * dialer. Every view lookup goes through getCachedView, which remembers each view by its id.
 */
package com.taltator.flitrack.vts.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import com.taltator.flitrack.vts.extra.MarkerIcons;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.trackmyvehicle.vts.R;

import java.util.HashMap;

public final class SupportNormalUserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Maps a view id (boxed as an Integer key) to its View; getCachedView creates it on first use
     * and fills it one id at a time.
     */
    private HashMap viewCache;

    private final void populateContacts() {
        AppCompatImageView appCompatImageView = (AppCompatImageView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.ivSupportPersonProfile);
        // The small profile image is loaded from the stored logo; clicking it loads the same logo
        // again at full size in onClick.
        MarkerIcons.Companion.loadImage(this, appCompatImageView, this.getPrefs().getSupportLogo());
        TextView textView = (TextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvSupportPersonName);
        textView.setText(this.getPrefs().getSupportName());
        // Both values present: both groups and both clickable labels are shown.
        if (this.getPrefs().getSupportCall().length() > 1 && this.getPrefs().getSupportMail().length() > 1) {
            Group group = (Group)this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.groupMobile);
            group.setVisibility(View.VISIBLE);
            group = (Group)this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.groupMail);
            group.setVisibility(View.VISIBLE);
            TextView textView1 = (TextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvSupportEmail);
            textView1.setVisibility(View.VISIBLE);
            textView1 = (TextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvSupportMobile);
            textView1.setVisibility(View.VISIBLE);
        } else {
            // Only the mail is present: the mail group and label are shown and the mobile ones
            // hidden.
            if (this.getPrefs().getSupportCall().length() <= 1 && this.getPrefs().getSupportMail().length() > 1) {
                Group group = (Group)this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.groupMobile);
                group.setVisibility(View.GONE);
                Group group1 = (Group)this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.groupMail);
                group1.setVisibility(View.VISIBLE);
                textView = (TextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvSupportEmail);
                textView.setVisibility(View.VISIBLE);
                textView = (TextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvSupportMobile);
                textView.setVisibility(View.GONE);
            } else {
                // This branch is reached only when the mail is absent, so it is the phone-only
                // case.
                if (this.getPrefs().getSupportCall().length() > 1) {
                    Group group = (Group)this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.groupMobile);
                    group.setVisibility(View.VISIBLE);
                    group = (Group)this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.groupMail);
                    group.setVisibility(View.GONE);
                    textView = (TextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvSupportEmail);
                    textView.setVisibility(View.GONE);
                    textView = (TextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvSupportMobile);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    // Neither value present: all four views are hidden.
                    textView = (TextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvSupportMobile);
                    textView.setVisibility(View.GONE);
                    Group group = (Group)this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.groupMobile);
                    group.setVisibility(View.GONE);
                    textView = (TextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvSupportEmail);
                    textView.setVisibility(View.GONE);
                    group = (Group)this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.groupMail);
                    group.setVisibility(View.GONE);
                }
            }
        }

        // The value texts are set in every branch, even when their rows are hidden, so a hidden
        // row still holds the stored text.
        textView = (TextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvSupportMailValue);
        textView.setText(this.getPrefs().getSupportMail());
        textView = (TextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvSupportMobileValue);
        textView.setText(this.getPrefs().getSupportCall());
    }

    /**
     * Looks a view up once through findViewById and returns the stored one on later calls. A null
     * result is stored as well, but because get then returns null again, the lookup is simply
     * repeated on the next call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // One listener serves every clickable view set up in onCreate, and the view id picks the
        // action.
        switch (v.getId()) {
            case R.id.ivClose:
                // Closing hides the progress bar along with the panel, so no spinner stays visible
                // if the image had not finished loading.
                ProgressBar progressBar = (ProgressBar) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.imageProgress);
                progressBar.setVisibility(View.GONE);
                FrameLayout frameLayout = (FrameLayout) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id
                        .panelImageFullScreen);
                frameLayout.setVisibility(View.GONE);
                break;
            case R.id.ivSupportPersonProfile:
                // The progress bar is shown before the load starts and is handed to
                // loadImageWithProgress together with the full-screen image view and the logo.
                progressBar = (ProgressBar) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.imageProgress);
                progressBar.setVisibility(View.VISIBLE);
                frameLayout = (FrameLayout) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id
                        .panelImageFullScreen);
                frameLayout.setVisibility(View.VISIBLE);
                MarkerIcons.Companion.loadImageWithProgress(this, (AppCompatImageView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id
                        .ivFullScrImage), (ProgressBar) this
                        .getCachedView(com.taltator.trackmyvehicle.vts.R.id.imageProgress), this.getPrefs().getSupportLogo
                        ());
                break;
            case R.id.tvSupportEmail:
            case R.id.viewMailClick:
                // Both the label and the separate tap view open a mail composer addressed through
                // a mailto: URI built from the stored address.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setType("text/plain");
                intent.setData(Uri.parse("mailto:" + this.getPrefs().getSupportMail()));
                intent.addFlags(268435456);
                this.startActivity(intent);
                break;
            case R.id.tvSupportMobile:
            case R.id.viewMobileClick:
                // The dial action only opens the dialer with the number filled in; it does not
                // place the call.
                Uri number = Uri.parse("tel:" + this.getPrefs().getSupportCall());
                this.startActivity(new Intent("android.intent.action.DIAL", number));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any getCachedView call, since every lookup goes through
        // findViewById.
        this.setContentView(R.layout.lay_support_reseller_and_below);
        this.setupToolbar();
        this.showBackButton();
        // Texts and visibilities are filled in before the click listeners are attached.
        this.populateContacts();
        this.setToolbarTitle(this.getResources().getString(R.string.contact_support));
        ((TextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvSupportEmail)).setOnClickListener(this);
        // Each contact row has two click targets, the label and a separate tap view, and both
        // reach the same onClick case.
        this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.viewMailClick).setOnClickListener(this);
        ((TextView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.tvSupportMobile)).setOnClickListener(this);
        this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.viewMobileClick).setOnClickListener(this);
        ((AppCompatImageView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.ivSupportPersonProfile)).setOnClickListener(this);
        ((AppCompatImageView) this.getCachedView(com.taltator.trackmyvehicle.vts.R.id.ivClose)).setOnClickListener(this);
    }
}
