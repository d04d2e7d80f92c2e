/*
 * An immutable row of the RFID report: six text values set once through the constructor and
 * returned unchanged by the getters.
 */
package com.taltator.flitrack.vts.models;

/**
 * One row of the RFID report, built by RfIdReport from the VEHICLE_ID, RFID, WEAPONTYPE,
 * COMPANYNAME, BRANCHNAME and DATETIME keys of a getRFIDData row.
 */
public class RfIdItem {

    private final String weaponId, rfId, weaponType, company, branch, dateTime;

    /**
     * All six parameters are Strings, so only their order decides which field each lands in.
     * Swapping company and branch, for example, compiles and shows each value in the other's
     * column.
     */
    public RfIdItem(String weaponId, String rfId, String weaponType, String company, String branch, String dateTime) {
        this.weaponId = weaponId;
        this.rfId = rfId;
        this.weaponType = weaponType;
        this.company = company;
        this.branch = branch;
        this.dateTime = dateTime;
    }

    public String getWeaponId() {
        return weaponId;
    }

    public String getRfId() {
        return rfId;
    }

    public String getWeaponType() {
        return weaponType;
    }

    public String getCompany() {
        return company;
    }

    public String getBranch() {
        return branch;
    }

    public String getDateTime() {
        return dateTime;
    }
}
