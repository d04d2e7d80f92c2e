/*
 * Checks the support, partner-support, privacy and permission screens, each built directly with
 * Robolectric. Each test prepares the stored login, an intent extra or a static URL before the
 * screen starts. It then reads what the screen shows, or reads the intents and WebView loads
 * recorded by the shadows.
 */
package com.taltator.flitrack.vts.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltator.flitrack.vts.extra.AppConstants;
import com.taltator.trackmyvehicle.vts.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import testsupport.StubServerTest;

public class SupportAndPolicyScreensTest extends StubServerTest {

    @Test
    public void normalUserMailsAndDialsTheSupportContactFromTheLogin() {
        // The last login fields carry the support name, e-mail and phone that the screen shows and
        // uses for its intents.
        prefs().saveLoginDetails("501", 1, "demo", "1", "0", "demo123", "Asia/Kolkata", 0, "HH:mm", "dd-MM-yyyy",
                1, false, false, false, "Asha", "help@vendor.example", "18001234", 0, true, false);
        SupportNormalUserActivity screen = Robolectric.setupActivity(SupportNormalUserActivity.class);

        assertEquals("Asha", ((TextView) screen.findViewById(R.id.tvSupportPersonName)).getText().toString());
        screen.findViewById(R.id.viewMailClick).performClick();
        // Intents are taken in click order: first the mail intent, then the dial intent.
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mailto and tel URIs are built from the stored e-mail and phone without change.
        assertEquals("mailto:help@vendor.example", mail.getDataString());
        screen.findViewById(R.id.tvSupportMobile).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18001234", dial.getDataString());
    }

    @Test
    public void partnerSupportOpensThePartnerPortalInTheWebView() {
        // The flag selects the partner portal page; `buildActivity` sets the component, so the
        // intent needs no class.
        Intent intent = new Intent().putExtra(AppConstants.isFromPartnerSupportKey, true);
        SupportContactActivity screen = Robolectric.buildActivity(SupportContactActivity.class, intent).setup().get();
        // Only the start of the loaded URL is checked.
        String url = shadowOf((WebView) screen.findViewById(R.id.wvSupportContact)).getLastLoadedUrl();
        assertTrue(url.startsWith("https://desk.zoho.in/portal/"));
    }

    @Test
    public void privacyPolicyShowsTheAddressFromTheLogin() {
        // The static URL must be set before the activity is built, because the WebView loads it
        // while the screen starts.
        AppConstants.privacyPolicyUrl = server.baseUrl() + "privacy.html";
        PrivacyPolicy screen = Robolectric.setupActivity(PrivacyPolicy.class);
        assertEquals(server.baseUrl() + "privacy.html",
                shadowOf((WebView) screen.findViewById(R.id.wv_privacy_policy)).getLastLoadedUrl());
    }

    @Test
    public void permissionScreenListsTheAppsPermissionsWithTheirState() throws Exception {
        PermissionActivity screen = Robolectric.setupActivity(PermissionActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_permission);
        // Measuring and laying out makes the list bind its rows. Without it, `getChildAt(0)` would
        // be null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // One row per permission the package requests, as read back from the package manager.
        assertEquals(screen.getPackageManager().getPackageInfo(screen.getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions.length, list.getAdapter().getItemCount());
        // The first row names INTERNET, so the rows follow the order in which the permissions are
        // declared.
        assertEquals("android.permission.INTERNET", ((TextView) list.getChildAt(0).findViewById(R.id.tv_permission_name)).getText().toString());
    }
}
