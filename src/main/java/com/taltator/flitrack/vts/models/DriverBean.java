/*
 * Holds one driver's profile from JSON: address and contact number, birth and joining dates,
 * licence number and expiry, an employee image string, and the vehicle the driver is tied to.
 * Every field is a String with no initializer, so each stays null until the JSON or a setter fills
 * it, and dates arrive in whatever text form the server sends. Getters and setters are direct
 * field access with no checks.
 */
package com.taltator.flitrack.vts.models;

import com.google.gson.annotations.SerializedName;

public class DriverBean {

    @SerializedName("address")
    private String address;
    @SerializedName("contact_no1")
    private String contactNo1;
    /**
     * Dates are kept as text, so comparing or sorting them, for example to find an expired
     * licence, needs parsing first.
     */
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @SerializedName("date_of_joining")
    private String dateOfJoining;
    @SerializedName("driving_experience_since")
    private String drivingExperienceSince;
    @SerializedName("employee")
    private String employee;
    @SerializedName("employee_id")
    private String employeeId;
    @SerializedName("gender")
    private String gender;
    /**
     * Holds whatever string the JSON gives for the employee's image; nothing here loads or checks
     * it.
     */
    @SerializedName("image_of_employee")
    private String imageOfEmployee;
    /**
     * Null when licence_expire_date is missing, so callers must check before parsing it.
     */
    @SerializedName("licence_expire_date")
    private String licenceExpireDate;
    @SerializedName("licence_no")
    private String licenceNo;
    /**
     * vehicle_id and vehicle_no come as strings, like the vehicle fields of
     * DigitalPortSummaryItem, so the two can be matched with equals without conversion.
     */
    @SerializedName("vehicle_id")
    private String vehicleId;
    @SerializedName("vehicle_no")
    private String vehicleNo;

    public String getAddress() {
        return this.address;
    }

    public String getContactNo1() {
        return this.contactNo1;
    }

    public String getDateOfBirth() {
        return this.dateOfBirth;
    }

    public String getDateOfJoining() {
        return this.dateOfJoining;
    }

    public String getDrivingExperienceSince() {
        return this.drivingExperienceSince;
    }

    public String getEmployee() {
        return this.employee;
    }

    public String getEmployeeId() {
        return this.employeeId;
    }

    public String getGender() {
        return this.gender;
    }

    public String getImageOfEmployee() {
        return this.imageOfEmployee;
    }

    public String getLicenceExpireDate() {
        return this.licenceExpireDate;
    }

    public String getLicenceNo() {
        return this.licenceNo;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public String getVehicleNo() {
        return this.vehicleNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContactNo1(String contactNo1) {
        this.contactNo1 = contactNo1;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setDateOfJoining(String dateOfJoining) {
        this.dateOfJoining = dateOfJoining;
    }

    public void setDrivingExperienceSince(String drivingExperienceSince) {
        this.drivingExperienceSince = drivingExperienceSince;
    }

    public void setEmployee(String employee) {
        this.employee = employee;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setImageOfEmployee(String imageOfEmployee) {
        this.imageOfEmployee = imageOfEmployee;
    }

    public void setLicenceExpireDate(String licenceExpireDate) {
        this.licenceExpireDate = licenceExpireDate;
    }

    public void setLicenceNo(String licenceNo) {
        this.licenceNo = licenceNo;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

}
