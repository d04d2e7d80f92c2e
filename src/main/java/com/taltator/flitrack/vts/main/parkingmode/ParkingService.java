/*
 * Runs a foreground service that polls the server with the stored parked-object JSON and shows a
 * warning for every object the parking table marks violating. onCreate builds the helpers and the
 * notification channel, then attaches one observer to the DAO's violating-objects LiveData.
 * onStartCommand puts the service in the foreground and starts a single 30-second timer. Each tick
 * runs checkParkedObjects on an io thread, and its table update reaches warn through the LiveData
 * on the main thread. onDestroy must undo both the timer and the observer, because observeForever
 * has no lifecycle owner to do it.
 */
package com.taltator.flitrack.vts.main.parkingmode;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.taltator.flitrack.vts.extra.AppPreferences;
import com.taltator.flitrack.vts.extra.AppUtils;
import com.taltator.flitrack.vts.fcm.NotificationHelper;
import com.taltator.flitrack.vts.models.ParkedObjectBean;
import com.taltator.flitrack.vts.roomdatabase.AppDatabase;
import com.taltator.flitrack.vts.roomdatabase.parking.ParkingDao;
import com.taltator.flitrack.vts.roomdatabase.parking.ParkingObjectDetail;
import com.taltator.trackmyvehicle.vts.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.network.ApiService;
import app.network.MyRetrofit;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Watches the parked vehicles while parking mode is on (started by MainActivity, SettingActivity
 * and ParkingMapActivity after they store the parked objects as JSON in the preferences). Every
 * 30 seconds it sends that JSON to the server, which answers the parked objects that have moved;
 * those are marked violating in the parking table, and each violating object gets a warning.
 */
public class ParkingService extends Service {
    /**
     * Used both when creating the channel in onCreate and when building the foreground
     * notification, so the two must stay equal for that notification to have a channel on Android
     * O and later.
     */
    private static final String CHANNEL_ID = "com.taltator.flitrack.vts.ANDROID";
    private AppPreferences helper;
    private NotificationHelper notificationHelper;
    private ParkingDao parkingDao;
    /**
     * Kept so onDestroy can remove the observer from the same LiveData instance it was added to.
     */
    private LiveData<List<ParkingObjectDetail>> violatingObjects;
    /**
     * One final instance, so removeObserver in onDestroy matches what observeForever registered; a
     * fresh method reference would be a different object.
     */
    private final Observer<List<ParkingObjectDetail>> violationObserver = this::warn;
    /**
     * Null until the first onStartCommand; later starts see it set and don't add a second
     * interval.
     */
    private Disposable timer;

    @Override
    public void onCreate() {
        super.onCreate();
        helper = AppPreferences.getInstance(this);
        notificationHelper = new NotificationHelper(this);
        parkingDao = AppDatabase.getInstance(this).parkingDao();
        // Notification channels exist only from API 26, and onCreate runs before onStartCommand,
        // so the channel exists before startForeground uses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationHelper.getNotificationManager().createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.PARKING_MODE), NotificationManager.IMPORTANCE_HIGH));
        }
        violatingObjects = parkingDao.getViolatingObjects();
        // Every emission calls warn with the full current list, including the first emission after
        // attaching.
        violatingObjects.observeForever(violationObserver);
    }

    /**
     * Each start posts the foreground notification again with id 1, but only the first start
     * creates the timer; the intent is never read, so a sticky restart with a null intent works
     * the same.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The callers start it with startForegroundService from Android O on.
        startForeground(1, new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.PARKING_MODE)).build());
        if (timer == null) {
            // Initial delay 0 gives an immediate first check, and Schedulers.io keeps the blocking
            // network call in checkParkedObjects off the main thread.
            timer = Observable.interval(0, 30, TimeUnit.SECONDS, Schedulers.io())
                    .subscribe(tick -> checkParkedObjects(), Throwable::printStackTrace);
        }
        return START_STICKY;
    }

    private void checkParkedObjects() {
        String parkedObjects = helper.getParkingObjectData();
        // Null means nothing is stored as parked, so the tick sends nothing.
        if (parkedObjects == null) return;
        try {
            // blockingFirst waits on the io thread for the reply; any network or parsing failure
            // is caught below, so that tick is skipped and the next one tries again.
            List<ParkedObjectBean> moved = MyRetrofit.getRetrofit(this).create(ApiService.class)
                    .getParkedObjects("getParkedObjectData", helper.getUserId(), parkedObjects, null, null, null, null, null,
                            AppUtils.getDeviceInfo())
                    .blockingFirst().getData();
            List<Integer> ids = new ArrayList<>();
            // Example: a reply listing objects 12 and 40 leads to updateViolateStatus([12, 40],
            // true); a null or empty data list leaves the table unchanged.
            if (moved != null) for (ParkedObjectBean bean : moved) ids.add(bean.getObjectId());
            if (!ids.isEmpty()) parkingDao.updateViolateStatus(ids, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The notification id is the object id, so a later emission replaces that object's warning
     * instead of stacking another, while each object keeps a separate warning.
     */
    private void warn(List<ParkingObjectDetail> objects) {
        if (objects == null) return;
        for (ParkingObjectDetail object : objects) {
            notificationHelper.getNotificationManager().notify(object.getObjectId(),
                    notificationHelper.buildParkingNotification(getString(R.string.parked_vehicle_moved, object.getObjectNumber())).build());
        }
    }

    @Override
    public void onDestroy() {
        // Null when the service is destroyed before any onStartCommand.
        if (timer != null) timer.dispose();
        // Without this, the observeForever registration would keep the service referenced after
        // destruction.
        violatingObjects.removeObserver(violationObserver);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Supports starting only; returning null refuses every bind.
        return null;
    }
}
