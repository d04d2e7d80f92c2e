package com.taltator.flitrack.vts.extra;

import com.taltator.flitrack.vts.roomdatabase.attachment.AttachmentDetail;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Shared keys, titles, request codes and mutable static state; nothing here is final, so any class
 * can reassign these values.
 */
public class AppConstants {
    /**
     * Characters treated as unsafe: ampersand, backslash, double quote, single quote, percent and
     * angle brackets.
     */
    public static String unsafeChars = "&\\\"'%<>";
    public static String tagMachine = "TagMachine";

    public static String openFromDashboardKey = "openFromDashBoard";

    /**
     * Mutable global flag; any class can set it at runtime.
     */
    public static boolean isAppReady = false;

    public static String temperatureReportTitle = "Temperature Report";
    public static String fuelDrawerGraphTitle = "fuel_drawer Graph";
    public static String dashboardTitle = "Dashboard";
    public static String liveTrackingTitle = "Live Tracking";
    public static String alertTitle = "Alert";
    public static String vehicleStatusTitle = "Vehicle Status";
    public static String travelSummaryTitle = "Travel Summary";
    public static String dailyTravelDetailTitle = "Daily Travel Detail";
    public static String stoppageSummaryTitle = "Stoppage Summary";
    public static String announcementDetailKey = "ANNOUNCEMENT_DETAIL";
    public static String systemLogTitle = "System Log";
    public static String gpsDeviceTitle = "GPS Device";
    public static String distanceSummaryTitle = "Distance Summary";
    public static String supportTitle = "Support";
    public static String ticketSummaryTitle = "Ticket Summary";
    public static String weaponTrackingTitle = "Weapon Tracking";
    public static String rfidReportTitle = "RFID Report";
    public static String parkingTitle = "Parking";
    public static String railwayEmployeeSummaryTag = "TagRailwayEmployeeSummary";
    public static String estimatedFuelSummaryTag = "TagEstimatedFuelSummary";
    public static String geofenceTripSummaryTag = "TagGeofenceTripSummary";
    public static String privacyPolicyUrl = "http://tracker-portal.example/privacy_policy.html";

    /**
     * Static collections live for the whole process and are shared by every screen that uses them.
     */
    public static ArrayList<String> itemList = new ArrayList<>();
    public static LinkedHashMap<String, String> itemMap = new LinkedHashMap<>();

    public static String digitalPortSummaryTitle = "Digital Port Summary";
    public static String fromKey = "from";
    public static String toKey = "to";
    public static String temperatureSummaryDataKey = "tempratureSummaryData";

    public static String temperatureDetailDataKey = "tempratureDetailData";
    public static String portIdKey = "portId";
    public static String objectIdKey = "objectId";
    public static String fromDateKey = "fromDate";
    public static String toDateKey = "toDate";
    public static String railwayEmployeeSummaryDataKey = "railwayEmployeeSummaryData";
    public static String distanceUnitKey = "distanceUnit";
    public static int typeZero = 0;
    public static int typeOne = 1;
    public static String patrolmanSummaryTag = "TagPatrolmanSummary";
    public static int requestCodeFirst = 1001;
    public static int requestCodeSecond = 2001;
    /**
     * The key string differs from the field name; keep the string as it is so values already
     * stored under it still match.
     */
    public static String isFromProviderSupportKey = "isFromAditiSupport";
    public static Float dimAlpha  = 0.12f;
    public static String fromDateTimeMillisKey = "fromDateTimeMills";
    public static String toDateTimeMillisKey = "toDateTimeMillis";
    public static String expiryLogReportTag = "TagExpiryLogReport";
    public static String expiryVehicleItemKey = "expiryVehicleItem";
    public static String speedUnitKey = "speedUnit";

    public static String datePositionKey = "datePosition";
    public static String fromTripDetailKey = "fromTripDetail";
    public static String yesValue = "YES";
    public static String noValue = "NO";
    public static String startKey = "start";
    public static String endKey = "end";
    public static int selectionIndex = 1;
    public static String isFromAnnouncementKey = "isFromAnnouncement";
    public static String OPEN_ANNOUNCEMENT = isFromAnnouncementKey;
    public static String isFromSupportKey = "isFromSupport";
    public static String isFromPartnerSupportKey = "isFromPartnerSupport";
    public static String announcementDataKey = "announcementData";
    /**
     * Shared attachment list, used together with attachmentPositionKey to pass a selection between
     * screens.
     */
    public static ArrayList<AttachmentDetail> attachmentList = new ArrayList<AttachmentDetail>();
    public static String pdfType = "PDF";
    public static String attachmentItemKey = "attachmentItem";

    public static String attachmentPositionKey = "attachmentPosition";
    public static int flagOff = 0;
    public static int flagOn = 1;
    public static int requestCodeThird = 4606;
    public static  int requestCodeFourth =4489;

}
