/*
 * An immutable row of one vehicle's travel for one day: twelve text values set once by the
 * constructor. The getters return the values unchanged, and nothing is parsed or formatted here.
 */
package com.taltator.flitrack.vts.models;

/**
 * One day's travel row of one vehicle, built by TravelDetail from the server's row fields in
 * constructor order and shown by TravelDetailAdapter.
 */
public class TravelItem {
    private final String date;
    private final String distance;
    private final String running;
    private final String idle;
    private final String stop;
    private final String inactive;
    private final String avg;
    private final String max;
    private final String alert;
    private final String vehicleNumber;
    private final String COMPANY;
    private final String vehicleType;

    /**
     * Twelve String parameters whose order alone decides the field each fills. Passing running
     * before distance, for example, compiles and shows each value under the other's label.
     */
    public TravelItem(String date, String distance, String running, String idle, String stop, String inactive,
                      String avg, String max, String alert, String vehicleNumber, String company, String vehicleType) {
        this.date = date;
        this.distance = distance;
        this.running = running;
        this.idle = idle;
        this.stop = stop;
        this.inactive = inactive;
        this.avg = avg;
        this.max = max;
        this.alert = alert;
        this.vehicleNumber = vehicleNumber;
        // The company parameter is stored in the upper-case COMPANY field and read back through
        // getCOMPANY.
        this.COMPANY = company;
        this.vehicleType = vehicleType;
    }

    public String getDate() { return date; }
    public String getDistance() { return distance; }
    public String getRunning() { return running; }
    public String getIdle() { return idle; }
    public String getStop() { return stop; }
    public String getInactive() { return inactive; }
    public String getAvg() { return avg; }
    public String getMax() { return max; }
    public String getAlert() { return alert; }
    public String getCOMPANY() { return COMPANY; }
}
