/*
 * Binds the splash image view for SplashScreen. The constructor looks up the required view by id
 * and assigns it to the activity's field. unbind clears both that field and the kept target, and
 * throws IllegalStateException if called a second time.
 */
package com.taltator.flitrack.vts.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltator.trackmyvehicle.vts.R;

public class SplashScreen_ViewBinding implements Unbinder {
    private SplashScreen target;

    public SplashScreen_ViewBinding(SplashScreen splashScreen, View view) {
        this.target = splashScreen;
        splashScreen.splashProgress = Utils.findRequiredViewAsType(view, R.id.splash_progress, "field 'splashProgress'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashScreen splashScreen = this.target;
        if (splashScreen != null) {
            this.target = null;
            splashScreen.splashProgress = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
