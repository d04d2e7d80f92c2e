/*
 * Shows a vehicle's driver details from a TooltipItem passed in the Intent extra DRIVER_INFO. It
 * displays the driver's name, a photo loaded with Glide from the server's showimage.jsp page, and
 * a list of phone numbers through DriverNumberAdapter. When the item has no driver list, the
 * bundled driver_image is shown instead; the floating back button closes the screen.
 */
package com.taltator.flitrack.vts.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltator.flitrack.vts.adapters.DriverNumberAdapter;
import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.models.TooltipItem;
import com.taltator.flitrack.vts.widgets.BaseActivity;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;

public class DriverActivity extends BaseActivity {

    @BindView(R.id.imgDriver)
    ImageView imgDriver;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.tv_driver_name)
    TextView tvDriverName;
    @BindView(R.id.rv_driver)
    RecyclerView rvDriver;
    @BindView(R.id.fab_back)
    FloatingActionButton fabBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver);
        ButterKnife.bind(this);
        rvDriver.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        // When the extra is absent, showDrivers is not called, so the name, numbers and image stay
        // as the layout defines them.
        if (intent.getSerializableExtra("DRIVER_INFO") != null)
            showDrivers((TooltipItem) intent.getSerializableExtra("DRIVER_INFO"));
        // Tints the spinning progress drawable white; this runs after showDrivers may already have
        // hidden the bar.
        pbProgress.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    @OnClick(R.id.fab_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Numbers from every driver are collected, but the name and image id are overwritten on each
     * pass, so the last driver's win. Example: drivers A (numbers 1, NONUMBER) and B (2, 3) give
     * the list 1, 2, 3 with B's name and image.
     */
    private void showDrivers(TooltipItem tooltipItem) {
        try {
            ArrayList<String> driverNumbers = new ArrayList<>();
            String driverName = "", imgId = "0", imagURL;
            if (tooltipItem.getDRIVER_INFO() != null) {
                for (TooltipItem.DRIVER_INFO driver : tooltipItem.getDRIVER_INFO()) {
                    driverName = driver.getDRIVER_NAME();
                    // Entries equal to NONUMBER, in any letter case, are skipped; any exception in
                    // the loop ends in the catch below.
                    if (!driver.getDRIVER_NO().equalsIgnoreCase("NONUMBER")) {
                        driverNumbers.add(driver.getDRIVER_NO());
                    } if (!driver.getDRIVER_NO2().equalsIgnoreCase("NONUMBER")) {
                        driverNumbers.add(driver.getDRIVER_NO2());
                    }
                    imgId = driver.getDRIVERIMG();
                }
                DriverNumberAdapter driverNumberAdapter = new DriverNumberAdapter(getApplicationContext(), driverNumbers);
                rvDriver.setAdapter(driverNumberAdapter);
                tvDriverName.setText(driverName);
                // An image id of 0, which is also the value left by an empty driver list, means no
                // photo: the bundled image is shown and the spinner hidden.
                if (imgId.equals("0")) {
                    imgDriver.setImageResource(R.drawable.driver_image);
                    pbProgress.setVisibility(View.INVISIBLE);
                } else {
                    String baseUrl = AppPreferences.getInstance(this).getBaseUrl();
                    // Makes sure there is a slash before the path: a base URL without a trailing
                    // slash gets one appended.
                    if (!String.valueOf(baseUrl.charAt(baseUrl.length() - 1)).equals("/")) {
                        baseUrl = baseUrl + "/";

                    }
                    imagURL = baseUrl + "jsp/showimage.jsp?imageId=" + imgId;
                    RequestBuilder<Drawable> glideRequest = com.bumptech.glide.Glide.with(this)
                            .load(imagURL)
                            .apply(RequestOptions.circleCropTransform())
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Both callbacks hide the spinner; returning false lets Glide carry on with
                    // its default handling of the result for imgDriver.
                    glideRequest.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object requestedObject, Target<Drawable> target, boolean isFirstResource) {
                            pbProgress.setVisibility(View.INVISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object requestedModel, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            imgDriver.setImageResource(R.drawable.driver_image);
                            pbProgress.setVisibility(View.INVISIBLE);
                            return false;
                        }
                    });
                    glideRequest.into(imgDriver);
                }
            } else {
                pbProgress.setVisibility(View.INVISIBLE);
                imgDriver.setImageResource(R.drawable.driver_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("error_in_Driver", e.getMessage());
        }
    }
}
