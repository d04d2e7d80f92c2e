/*
 * Plain holder for playback settings with no Gson mapping: flags for which items to show, a flag
 * and values for speed, and idle and stoppage numbers. A fresh instance has every flag false and
 * every number 0, so all show options start off until set. Because it is Serializable and holds
 * only primitive fields, its whole state survives Java serialization, for example in a Bundle.
 */
package com.taltator.flitrack.vts.models;

import java.io.Serializable;

public final class PlaybackSettingItem implements Serializable {
    /**
     * idle and stoppage are ints paired by name with showIdle and showStoppage; nothing here links
     * them, so a caller must read both.
     */
    private int idle;
    private boolean showAlert;
    private boolean showIdle;
    private boolean showInactive;
    private boolean showRoute;
    private boolean showStoppage;
    private boolean showdatapoints;
    /**
     * applySpeed is stored apart from speed and speedType, and no setter changes another field, so
     * setting speed alone leaves applySpeed false.
     */
    private boolean applySpeed;
    private int speed;
    private int speedType;
    private int stoppage;


    public final boolean getApplySpeed() {
        return this.applySpeed;
    }

    public final int getIdle() {
        return this.idle;
    }

    public final boolean getShowAlert() {
        return this.showAlert;
    }

    public final boolean getShowIdle() {
        return this.showIdle;
    }

    public final boolean getShowInactive() {
        return this.showInactive;
    }

    public final boolean getShowRoute() {
        return this.showRoute;
    }

    public final boolean getShowStoppage() {
        return this.showStoppage;
    }

    public final boolean getShowdatapoints() {
        return this.showdatapoints;
    }

    public final int getSpeed() {
        return this.speed;
    }

    public final int getSpeedType() {
        return this.speedType;
    }

    public final int getStoppage() {
        return this.stoppage;
    }

    public final void setApplySpeed(boolean applySpeed) {
        this.applySpeed = applySpeed;
    }

    public final void setIdle(int idle) {
        this.idle = idle;
    }

    public final void setShowAlert(boolean showAlert) {
        this.showAlert = showAlert;
    }

    public final void setShowIdle(boolean showIdle) {
        this.showIdle = showIdle;
    }

    public final void setShowInactive(boolean showInactive) {
        this.showInactive = showInactive;
    }

    public final void setShowRoute(boolean showRoute) {
        this.showRoute = showRoute;
    }

    public final void setShowStoppage(boolean showStoppage) {
        this.showStoppage = showStoppage;
    }

    public final void setShowdatapoints(boolean showdatapoints) {
        this.showdatapoints = showdatapoints;
    }


    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final void setSpeedType(int speedType) {
        this.speedType = speedType;
    }


    public final void setStoppage(int stoppage) {
        this.stoppage = stoppage;
    }

}
