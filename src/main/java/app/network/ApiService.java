package app.network;

import com.taltator.flitrack.vts.models.BranchItem;
import com.taltator.flitrack.vts.models.CompanyItem;
import com.taltator.flitrack.vts.models.DefaultItem;
import com.taltator.flitrack.vts.models.DigitalPortDetailItemNew;
import com.taltator.flitrack.vts.models.DigitalPortSummaryItem;
import com.taltator.flitrack.vts.models.DriverBean;
import com.taltator.flitrack.vts.models.EstimatedFuelDetailModel;
import com.taltator.flitrack.vts.models.EstimatedFuelSummaryModel;
import com.taltator.flitrack.vts.models.ExpiryVehicleItem;
import com.taltator.flitrack.vts.models.FindNearbyVehicleModel;
import com.taltator.flitrack.vts.models.FuelGraphData;
import com.taltator.flitrack.vts.models.GeofenceDataBean;
import com.taltator.flitrack.vts.models.GeofenceTripSummaryModel;
import com.taltator.flitrack.vts.models.GroupItem;
import com.taltator.flitrack.vts.models.HistoryBean;
import com.taltator.flitrack.vts.models.LiveTrackingItem;
import com.taltator.flitrack.vts.models.LiveTrackingVehicleFind;
import com.taltator.flitrack.vts.models.LoginDetail;
import com.taltator.flitrack.vts.models.MachineItems;
import com.taltator.flitrack.vts.models.ParkedObjectBean;
import com.taltator.flitrack.vts.models.ParkingObjectBean;
import com.taltator.flitrack.vts.models.PatrolManReportExceptionFilterItem;
import com.taltator.flitrack.vts.models.PatrolManReportItem;
import com.taltator.flitrack.vts.models.PoiBean;
import com.taltator.flitrack.vts.models.ProjectFilterItem;
import com.taltator.flitrack.vts.models.RailwayEmployeeDetailItem;
import com.taltator.flitrack.vts.models.RailwayEmployeeSummaryItem;
import com.taltator.flitrack.vts.models.StatusCommandBean;
import com.taltator.flitrack.vts.models.StopReportDetailItem;
import com.taltator.flitrack.vts.models.StoppageSummaryItem;
import com.taltator.flitrack.vts.models.TemperatureDetailItem;
import com.taltator.flitrack.vts.models.TemperatureDetailSummaryItem;
import com.taltator.flitrack.vts.models.TemperatureSummaryItem;
import com.taltator.flitrack.vts.models.TimeZoneBean;
import com.taltator.flitrack.vts.models.TooltipItem;
import com.taltator.flitrack.vts.models.TravelSummaryItem;
import com.taltator.flitrack.vts.models.TripWisePlaybackItem;
import com.taltator.flitrack.vts.models.VehicleItem;
import com.taltator.flitrack.vts.models.VehicleServiceBean;
import com.taltator.flitrack.vts.models.WayPointItem;

import java.util.ArrayList;

import m.a.j_2;

import p.a0;
import p.f0;

import s.a0.a;
import s.a0.f;
import s.a0.l_2;
import s.a0.o_2;
import s.a0.q_2;
import s.a0.t;

import com.taltator.flitrack.vts.reports.alerts.NotificationItem;

/**
 * Every call except getRouteDirections targets the one path "mobileservice", so the server
 * operation is picked either by the value a caller passes for the "method" key or by a "?method="
 * suffix fixed in the path string. Key spellings differ from call to call (UserId, userId,
 * user_id, userid; vehicleId, VehicleId, vehicle_id), so each string must stay exactly as written
 * for its own call rather than be made uniform. Most parameters are String, and callers bind
 * arguments by position, so swapping two neighbouring String arguments still compiles and sends
 * each value under the other's key.
 */
public interface ApiService
{

    /**
     * The method name is fixed in the path, so the whole request travels in the single k.c.c.o_2
     * argument and no "method" key is sent.
     */
    @o_2("mobileservice?method=forgotPassword")
    m.a.e<ApiResponse<k.c.c.o_2>> forgotPassword(@a k.c.c.o_2 requestBody);

    /**
     * With seventeen positional arguments, most of them String, this signature is where a
     * misplaced argument is easiest to miss. FCMKEY and MobileIMEI share their keys with
     * registerDeviceToken. insert_fcm and islicence are booleans, and EntityId is an int here.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<LoginDetail>>> login(
            @s.a0.c("method") String methodType,
            @s.a0.c("UserName") String userName,
            @s.a0.c("Password") String password,
            @s.a0.c("FCMKEY") String fcmKey,
            @s.a0.c("MobileIMEI") String mobileIMEI,
            @s.a0.c("version") String version,
            @s.a0.c("package") String packageName,
            @s.a0.c("devicetype") String devicetype,
            @s.a0.c("insert_fcm") boolean insert_fcm,
            @s.a0.c("islicence") boolean islicence,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction,
            @s.a0.c("project_id") String project_id,
            @s.a0.c("mobile_info") String mobile_info
    );

    /**
     * UserId is an int here, fed from baseUserId, whereas most calls send UserId as a String. The
     * defaultVehicle flag goes out under the key "Default".
     */
    @s.a0.e
    @o_2("mobileservice")
    j_2<ApiResponse<ArrayList<DriverBean>>> getDrivers(
            @s.a0.c("method") String methodType,
            @s.a0.c("UserId") int baseUserId,
            @s.a0.c("Default") boolean defaultVehicle
    );

    /**
     * All the keys are snake_case (user_id, company_id, group_id, branch_id), unlike getGroups and
     * getTravelSummary, which use companyId and branchId.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<VehicleItem>>> getVehicles(
            @s.a0.c("method") String methodType,
            @s.a0.c("user_id") String userId,
            @s.a0.c("company_id") String company_id,
            @s.a0.c("group_id") String groupId,
            @s.a0.c("branch_id") String branchId
    );

    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<ProjectFilterItem>>> getProjectFilters(
            @s.a0.c("method") String methodType,
            @s.a0.c("user_id") String userId
    );

    /**
     * UserId is a String and VehicleId is an int.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> getVehicleStatus(
            @s.a0.c("method") String methodType,
            @s.a0.c("UserId") String userId,
            @s.a0.c("VehicleId") int vehicleId);


    /**
     * All the data keys start lower-case, including userId and vehicleId, and EntityId is an int.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> getVehicleLogs(
            @s.a0.c("method") String methodType,
            @s.a0.c("userId") String userId,
            @s.a0.c("fromDate") String fromDate,
            @s.a0.c("toDate") String toDate,
            @s.a0.c("vehicleId") String vehicleId,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction
    );


    /**
     * Datetime is a long and goes out with the note under the key Information.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> addVehicleNote(
            @s.a0.c("method") String methodType,
            @s.a0.c("UserId") String userId,
            @s.a0.c("VehicleId") int vehicleId,
            @s.a0.c("Datetime") long dateTime,
            @s.a0.c("Information") String note);

    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> getResellerDevices(@s.a0.c("method") String method_name,
                                           @s.a0.c("reseller_id") String rId);


    /**
     * The int parent ids are sent under plain company_id and branch_id.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> getBranchesForReseller(@s.a0.c("method") String method_name,
                                               @s.a0.c("reseller_id") String rId,
                                               @s.a0.c("company_id") int parentCompanyId,
                                               @s.a0.c("branch_id") int parentBranchId);


    /**
     * The user key is lower-case userId, and the reseller key is snake_case.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<CompanyItem>>> getCompanies(
            @s.a0.c("method") String methodType,
            @s.a0.c("userId") String userId,
            @s.a0.c("reseller_id") String reseller_id
    );

    /**
     * The cId argument is sent under CompanyId.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<BranchItem>>> getBranches(
            @s.a0.c("method") String methodType,
            @s.a0.c("UserId") String uId,
            @s.a0.c("CompanyId") String cId
    );

    /**
     * The key activationkey is all lower-case.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<StatusResponse> activateLicense(
            @s.a0.c("method") String method_name,
            @s.a0.c("activationkey") String activationKey
    );


    /**
     * The mapZoom argument is sent under the key "range". The vehicle key here is lower-case
     * vehicleId while the user key is UserId.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<LiveTrackingItem>>> getLiveTracking(
            @s.a0.c("method") String methodType,
            @s.a0.c("UserId") String uId,
            @s.a0.c("vehicleId") int vId,
            @s.a0.c("range") int mapZoom
    );

    /**
     * The keys are short forms (company, group, vehicle, branch), not the company_id or companyId
     * used elsewhere. EntityId is a String here. The keys match saveTrackingFilter exactly.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<LiveTrackingItem>>> getLiveTrackingByFilter(
            @s.a0.c("method") String methodType,
            @s.a0.c("UserId") String uId,
            @s.a0.c("company") String companyId,
            @s.a0.c("group") String groupId,
            @s.a0.c("vehicle") String vId,
            @s.a0.c("branch") String branchId,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") String entityId,
            @s.a0.c("SubAction") String subAction
    );


    /**
     * The keys are identical to getLiveTrackingByFilter, EntityId included as a String.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> saveTrackingFilter(
            @s.a0.c("method") String methodType,
            @s.a0.c("UserId") String userId,
            @s.a0.c("company") String companyId,
            @s.a0.c("group") String groupId,
            @s.a0.c("vehicle") String vId,
            @s.a0.c("branch") String branchId,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") String entityId,
            @s.a0.c("SubAction") String subAction
    );


    /* API Call For Stoppage Summary Report */
    @s.a0.e
    @o_2("mobileservice")
    Object getStoppageSummary(
            @s.a0.c("method") String method,
            @s.a0.c("userId") String userId,
            @s.a0.c("fromDate") String fromDate,
            @s.a0.c("toDate") String toDate,
            @s.a0.c("vehicleId") String vehicleId,
            @s.a0.c("companyId") String companyId,
            @s.a0.c("groupId") String groupId,
            @s.a0.c("callFrom") String callFrom,
            @s.a0.c("branchId") String branchId,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction,
            o.w.d<? super ApiResponse<ArrayList<StoppageSummaryItem>>> continuation
    );

    /**
     * The method name is fixed in the path, and all inputs go in the one k.c.c.o_2 argument.
     */
    @o_2("mobileservice?method=getExpireVehicleData")
    m.a.e<ApiResponse<ArrayList<ExpiryVehicleItem>>> getExpireVehicleData(@a k.c.c.o_2 requestBody);

    /**
     * The method name is fixed in the path, and all inputs go in the one k.c.c.o_2 argument.
     */
    @o_2("mobileservice?method=getDocumentType")
    m.a.e<ApiResponse<ArrayList<DefaultItem>>> getDocumentTypes(@a k.c.c.o_2 requestBody);

    /**
     * The three ids are plain int parts and the other named parts are f0 values. The last part,
     * img, is the only one whose annotation gives no name. The return type is Object, so the reply
     * type is stated only by the type argument of the final continuation parameter.
     */
    @l_2
    @o_2("mobileservice?method=uploadMiniImage")
    Object uploadDocumentImage(
            @q_2("vehicle_id") int vehicle_id,
            @q_2("company_id") int company_id,
            @q_2("document_type_id") int document_type_id,
            @q_2("upload_file_name") f0 upload_file_name,
            @q_2("path") f0 path,
            @q_2("userdate_format") f0 userdate_format,
            @q_2("issue_date") f0 f0_issue,
            @q_2("expiry_date") f0 f0_expiry,
            @q_2("document_name") f0 f0_docName,
            @q_2("project_id") f0 f0_projectId,
            @q_2 a0.c img,
            o.w.d<? super ApiResponse<k.c.c.o_2>> continuation
    );


    /*
     * API call to get Estimated Fuel Summary Data
     *
     * */
    @s.a0.e
    @o_2("mobileservice")
    Object getEstimatedFuelSummary(
            @s.a0.c("method") String method_name,
            @s.a0.c("user_id") String user_id,
            @s.a0.c("from_date") String from_date,
            @s.a0.c("to_date") String to_date,
            @s.a0.c("company_id") String company_id,
            @s.a0.c("branch_id") String branch_id,
            @s.a0.c("based_on") String based_on,
            o.w.d<? super ApiResponse<ArrayList<EstimatedFuelSummaryModel>>> continuation
    );


    /*
     * API call to get Estimated Fuel Detail Data
     *
     * */
    @s.a0.e
    @o_2("mobileservice")
    Object getEstimatedFuelDetails(
            @s.a0.c("method") String method_name,
            @s.a0.c("user_id") String user_id,
            @s.a0.c("vehicle_id") int vehicle_id,
            @s.a0.c("from_date") String from_date,
            @s.a0.c("to_date") String to_date,
            o.w.d<? super ApiResponse<ArrayList<EstimatedFuelDetailModel>>> continuation
    );


    /* API Call For Stoppage Report Details */
    @s.a0.e
    @o_2("mobileservice")
    Object getStopReportDetails(
            @s.a0.c("method") String method,
            @s.a0.c("userId") String userId,
            @s.a0.c("vehicleId") int vehicleId,
            @s.a0.c("fromDate") String fromDate,
            @s.a0.c("toDate") String toDate,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction,
            o.w.d<? super ApiResponse<ArrayList<StopReportDetailItem>>> continuation
    );


    /**
     * The keys and types are identical to submitVehicleAction and to the fields of
     * getStopReportDetails, so the value passed for "method" is the only thing that tells these
     * requests apart.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> submitVehicleReport(
            @s.a0.c("method") String method,
            @s.a0.c("userId") String userId,
            @s.a0.c("vehicleId") int vehicleId,
            @s.a0.c("fromDate") String fromDate,
            @s.a0.c("toDate") String toDate,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction
    );

    /**
     * This call sends the same keys, in the same order, as toggleTemperatureStatus. Only the value
     * passed for "method" and the return wrapper tell the two apart.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<StatusResponse> setTemperatureStatus(
            @s.a0.c("method") String method,
            @s.a0.c("UserId") String User_id,
            @s.a0.c("status") String status,
            @s.a0.c("temperature") boolean temperature,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction
    );

    /**
     * The keys are the same as setTemperatureStatus but without Action, ScreenId, ScreenType,
     * EntityId and SubAction.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> updateTemperatureStatus(
            @s.a0.c("method") String method,
            @s.a0.c("UserId") String User_id,
            @s.a0.c("status") String status,
            @s.a0.c("temperature") boolean temperature
    );

    /**
     * The keys are identical to getTemperatureDetailSummaries. PortId takes an int from the
     * argument portIdId.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<TemperatureDetailItem>>> getTemperatureDetails(
            @s.a0.c("method") String method,
            @s.a0.c("UserId") String userId,
            @s.a0.c("ObjectId") String objectId,
            @s.a0.c("PortId") int portIdId,
            @s.a0.c("FromDate") String from_date,
            @s.a0.c("ToDate") String to_date,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction
    );

    /**
     * The keys and types are identical to getTemperatureDetails, and only the reply item type
     * differs.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<TemperatureDetailSummaryItem>>> getTemperatureDetailSummaries(
            @s.a0.c("method") String method,
            @s.a0.c("UserId") String userId,
            @s.a0.c("ObjectId") String objectId,
            @s.a0.c("PortId") int portIdId,
            @s.a0.c("FromDate") String from_date,
            @s.a0.c("ToDate") String to_date,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction
    );


    /**
     * ProjectId and ObjectId come after the dates here, and ProjectId is declared first.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<TemperatureSummaryItem>>> getTemperatureSummary(
            @s.a0.c("method") String method,
            @s.a0.c("UserId") String userId,
            @s.a0.c("FromDate") String from_date,
            @s.a0.c("ToDate") String to_date,
            @s.a0.c("ProjectId") String projectId,
            @s.a0.c("ObjectId") String objectId,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction
    );

    // Api call for Patrol Man Report
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<PatrolManReportItem>>> getPatrolManReport(
            @s.a0.c("method") String method,
            @s.a0.c("UserId") String userId,
            @s.a0.c("ExceptionalFilterValue") String exceptionalFilterValue,
            @s.a0.c("FromDate") String from_date,
            @s.a0.c("company_id") String company_id,
            @s.a0.c("branch_id") String branch_id,
            @s.a0.c("speed") String speed,
            @s.a0.c("no_of_trip") String no_of_trip,
            @s.a0.c("actual_km") String actual_km,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("SubAction") String subAction,
            @s.a0.c("EntityId") int entityId
    );

    // Api call for Patrol Man Report exception filter
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<PatrolManReportExceptionFilterItem>> getPatrolManExceptionFilter(
            @s.a0.c("method") String method);


    // Api call for Railway Employee Report
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<RailwayEmployeeSummaryItem>>> getRailwayEmployeeSummary(
            @s.a0.c("method") String method,
            @s.a0.c("UserId") String userId,
            @s.a0.c("FromDate") String from_date,
            @s.a0.c("ToDate") String to_date,
            @s.a0.c("company_id") String company_id,
            @s.a0.c("branch_id") String branch_id,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("SubAction") String subAction,
            @s.a0.c("EntityId") int entityId
    );

    // API call to get Railway Employee Detailed Report
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<RailwayEmployeeDetailItem>>> getRailwayEmployeeDetails(
            @s.a0.c("method") String method,
            @s.a0.c("UserId") String userId,
            @s.a0.c("VehicleId") int vehicleId,
            @s.a0.c("FromDate") String from_date,
            @s.a0.c("ToDate") String to_date,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("SubAction") String subAction,
            @s.a0.c("EntityId") int entityId
    );

    //api call for find nearby vehicles
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<FindNearbyVehicleModel>>> findNearbyVehicles(
            @s.a0.c("method") String method,
            @s.a0.c("UserId") String User_id,
            @s.a0.c("status") String status,
            @s.a0.c("temperature") boolean temperature,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction
    );


    //api call for find live vehicles
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<LiveTrackingVehicleFind>>> findLiveVehicles(
            @s.a0.c("method") String method,
            @s.a0.c("UserId") String User_id,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction
    );

    /**
     * vehicleId is a String here, and type is the last key.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<k.c.c.o_2>> shareVehicleDetails(
            @s.a0.c("method") String method,
            @s.a0.c("userId") String user_id,
            @s.a0.c("imei") String imei,
            @s.a0.c("location") String location,
            @s.a0.c("validity") String validity,
            @s.a0.c("vehicleId") String vehicleId,
            @s.a0.c("mobile") String mobile,
            @s.a0.c("email") String email,
            @s.a0.c("email_body") String email_body,
            @s.a0.c("type") String type
    );


    /**
     * The user key is lower-case userid, and AppName is passed as given.
     */
    @s.a0.e
    @o_2("mobileservice")
    j_2<StatusResponse> getVehicleAppDetails(@s.a0.c("method") String methodType,
                                             @s.a0.c("userid") String userid,
                                             @s.a0.c("vehicleId") String vehicleId,
                                             @s.a0.c("AppName") String appName);


    /**
     * The keys and types are identical to submitVehicleReport.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> submitVehicleAction(
            @s.a0.c("method") String method,
            @s.a0.c("userId") String userId,
            @s.a0.c("vehicleId") int vehicleId,
            @s.a0.c("fromDate") String fromDate,
            @s.a0.c("toDate") String toDate,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction
    );


    /**
     * The return type is Object, so the reply, a list of k.c.c.o_2, is typed only through the
     * continuation parameter.
     */
    @s.a0.e
    @o_2("mobileservice")
    Object getUserPermissions(
            @s.a0.c("method") String methodType,
            @s.a0.c("user_id") String user_id,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction,
            o.w.d<? super ApiResponse<ArrayList<k.c.c.o_2>>> continuation
    );


    /**
     * The two booleans go under BatteryPercentageTooltip and BatteryVoltageTooltip.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<StatusResponse> getBatteryTooltip(
            @s.a0.c("method") String methodName,
            @s.a0.c("UserId") String userId,
            @s.a0.c("BatteryPercentageTooltip") boolean batteryPercent,
            @s.a0.c("BatteryVoltageTooltip") boolean batteryVoltage
    );

    /**
     * UserId is an int here. The vehicle key is vehicle_id, while getDigitalPortSummary uses
     * vehicleId. ProjectId comes last, after the tracking keys.
     */
    @s.a0.e
    @o_2("mobileservice")
    j_2<ApiResponse<ArrayList<DigitalPortDetailItemNew>>> getDigitalPortDetails(
            @s.a0.c("method") String methodName,
            @s.a0.c("UserId") int userId,
            @s.a0.c("vehicle_id") String vehicleId,
            @s.a0.c("PropertyId") String propertyId,
            @s.a0.c("fromDate") String fromDate,
            @s.a0.c("toDate") String toDate,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction,
            @s.a0.c("ProjectId") String projectId
    );

    /**
     * UserId is an int. The vehicle key is vehicleId, unlike vehicle_id in getDigitalPortDetails,
     * and ProjectId comes after the tracking keys.
     */
    @s.a0.e
    @o_2("mobileservice")
    j_2<ApiResponse<ArrayList<DigitalPortSummaryItem>>> getDigitalPortSummary(
            @s.a0.c("method") String methodName,
            @s.a0.c("UserId") int userId,
            @s.a0.c("fromDate") String fromDate,
            @s.a0.c("toDate") String toDate,
            @s.a0.c("vehicleId") String vehicleId,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction,
            @s.a0.c("ProjectId") String projectId
    );


    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> getResellerUsers(
            @s.a0.c("method") String method_name,
            @s.a0.c("userId") String userId,
            @s.a0.c("reseller_id") String resellerID);

    /**
     * The user key is lower-case userid. Whatever is passed as field and value is sent as given.
     * EntityId is a String.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> setUserField(
            @s.a0.c("method") String method_name,
            @s.a0.c("userid") String userId,
            @s.a0.c("field") String field,
            @s.a0.c("value") String value,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") String entityId,
            @s.a0.c("SubAction") String subAction);

    /**
     * This is the only call whose path is "json" and not "mobileservice", and its arguments use t
     * in place of s.a0.c. The api_key argument goes out under the key "key". No "method" key is
     * sent.
     */
    @f("json")
    m.a.e<WayPointItem> getRouteDirections(
            @t("origin") String origin,
            @t("destination") String destination,
            @t("sensor") String sensor,
            @t("mode") String mode,
            @t("alternatives") String alternatives,
            @t("key") String api_key
    );

    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> getResellerInfo(@s.a0.c("method") String method_name,
                                        @s.a0.c("reseller_id") String rId);

    /**
     * company_id takes an int here.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> getCompanyLocations(@s.a0.c("method") String method_name,
                                            @s.a0.c("company_id") int companyId);

    /**
     * The isVisible argument is sent under ShowGeofence.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<StatusResponse> setGeofenceVisibility(@s.a0.c("method") String method_name,
                                                @s.a0.c("UserId") String user_Id,
                                                @s.a0.c("ShowGeofence") boolean isVisible);


    /**
     * DataFor selects what the export covers, and it is passed as a String.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> requestDataExport(@s.a0.c("method") String method,
                                          @s.a0.c("userId") String userId,
                                          @s.a0.c("DataFor") String dataFor,
                                          @s.a0.c("Action") String action,
                                          @s.a0.c("ScreenId") String screenId,
                                          @s.a0.c("ScreenType") String screenType,
                                          @s.a0.c("EntityId") int entityId,
                                          @s.a0.c("SubAction") String subAction);

    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> requestUserData(@s.a0.c("method") String method,
                                        @s.a0.c("userId") String userId,
                                        @s.a0.c("Action") String action,
                                        @s.a0.c("ScreenId") String screenId,
                                        @s.a0.c("ScreenType") String screenType,
                                        @s.a0.c("EntityId") int entityId,
                                        @s.a0.c("SubAction") String subAction);

    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<GeofenceDataBean>>> getGeofences(
            @s.a0.c("method") String method_name,
            @s.a0.c("UserId") String user_id,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction
    );

    /**
     * The path and key are the same as in listTimeZones, which returns j_2 instead of m.a.e.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<TimeZoneBean>>> getTimeZones(@s.a0.c("method") String method_name);

    /**
     * The path and key are the same as in getTimeZones. Only the return wrapper differs (j_2 here,
     * m.a.e there), so a caller picks between the two by the wrapper it consumes.
     */
    @s.a0.e
    @o_2("mobileservice")
    j_2<ApiResponse<ArrayList<TimeZoneBean>>> listTimeZones(@s.a0.c("method") String method_name);

    /**
     * The device argument goes out under the key mobile_info.
     */
    @s.a0.e
    @o_2("mobileservice")
    j_2<ApiResponse<StatusCommandBean>> getStatusCommand(
            @s.a0.c("method") String methodName,
            @s.a0.c("UserId") String userId,
            @s.a0.c("VehicleId") String vehicleId,
            @s.a0.c("mobile_info") String device
    );

    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<VehicleServiceBean>>> getVehicleServices(
            @s.a0.c("method") String methodName,
            @s.a0.c("UserId") String userId
    );


    /**
     * The companyId, branchId, SelectedUserId, ThemeId, UserGroupId, VehicleModelId and
     * DeviceModelId keys take int values, and the rest take String. The argument names do not
     * always match their keys: userId feeds SelectedUserId, password feeds Pwd, themId feeds
     * ThemeId and expItem feeds ExpiryDate. The return type is Object, so the reply is typed only
     * through the continuation parameter.
     */
    @s.a0.e
    @o_2("mobileservice")
    Object createCompanyWithVehicle(
            @s.a0.c("method") String method,
            @s.a0.c("resellerId") String resellerId,
            @s.a0.c("companyId") int companyId,
            @s.a0.c("companyName") String companyName,
            @s.a0.c("branchId") int branchId,
            @s.a0.c("branchName") String branch_name,
            @s.a0.c("SelectedUserId") int userId,
            @s.a0.c("LoginId") String loginId,
            @s.a0.c("Pwd") String password,
            @s.a0.c("MobileNumber") String mobileNumber,
            @s.a0.c("ThemeId") int themId,
            @s.a0.c("UserGroupId") int userGroupId,
            @s.a0.c("VehicleNumber") String vehicleNumber,
            @s.a0.c("vehicle_name") String vehicleName,
            @s.a0.c("VehicleModelId") int vehicleModelId,
            @s.a0.c("SimNumber") String simNumber,
            @s.a0.c("ImeiNo") String ImeiNo,
            @s.a0.c("DeviceModelId") int modelId,
            @s.a0.c("UserName") String userName,
            @s.a0.c("ExpiryDate") String expItem,
            @s.a0.c("portdata") String portData,
            @s.a0.c("TimeZone") String timeZone,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction,
            o.w.d<? super ApiResponse<k.c.c.o_2>> continuation
    );

    /**
     * This call sends the same keys as the stoppage summary request, callFrom included, but
     * returns s.d.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> exportTravelReport(
            @s.a0.c("method") String method_name,
            @s.a0.c("userId") String userId,
            @s.a0.c("fromDate") String from_date,
            @s.a0.c("toDate") String to_date,
            @s.a0.c("vehicleId") String vehicleId,
            @s.a0.c("companyId") String companyId,
            @s.a0.c("groupId") String groupId,
            @s.a0.c("callFrom") String callFrom,
            @s.a0.c("branchId") String branchId,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction
    );

    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> getDeviceModelDetails(@s.a0.c("method") String method_name,
                                              @s.a0.c("device_model_id") String deviceModelId);

    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> sendReportRequest(
            @s.a0.c("method") String method_name,
            @s.a0.c("UserId") String user_id,
            @s.a0.c("fromDate") String fromDate,
            @s.a0.c("toDate") String toDate,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction
    );

    /**
     * Latitude, Longitude and Range are boxed Double and Integer, so unlike the primitive fields
     * in other calls they accept null from a caller.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<PoiBean>>> getNearbyPois(
            @s.a0.c("method") String method_name,
            @s.a0.c("UserId") String UserId,
            @s.a0.c("Latitude") Double latitude,
            @s.a0.c("Longitude") Double longitude,
            @s.a0.c("Range") Integer range
    );

    /**
     * SubAction is declared before EntityId, the reverse of most calls, and EntityId is a String.
     * Callers bind by position, so argument order must follow this declaration.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<ParkingObjectBean>>> getParkingObjects(
            @s.a0.c("method") String method_name,
            @s.a0.c("UserId") String UserId,
            @s.a0.c("Action") String Action,
            @s.a0.c("ScreenId") String ScreenId,
            @s.a0.c("ScreenType") String ScreenType,
            @s.a0.c("SubAction") String SubAction,
            @s.a0.c("EntityId") String entityId
    );

    /**
     * The data keys are snake_case (user_id, from_date, to_date, vehicle_id) while the tracking
     * keys keep capitals. SubAction comes before an int EntityId.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<GeofenceTripSummaryModel>>> getGeofenceTripSummary(
            @s.a0.c("method") String method_name,
            @s.a0.c("user_id") String user_id,
            @s.a0.c("from_date") String from_date,
            @s.a0.c("to_date") String to_date,
            @s.a0.c("vehicle_id") String vehicle_id,
            @s.a0.c("Action") String Action,
            @s.a0.c("ScreenId") String ScreenId,
            @s.a0.c("ScreenType") String ScreenType,
            @s.a0.c("SubAction") String SubAction,
            @s.a0.c("EntityId") int entityId
    );

    /**
     * The method name is fixed in the path, so this call takes no method argument. The times go
     * out as long values under from_date_time and to_date_time, and user_id is an int, whereas
     * most calls here take dates and user ids as String.
     */
    @s.a0.e
    @o_2("mobileservice?method=getReplay")
    m.a.e<ApiResponse<TripWisePlaybackItem>> getTripReplay(
            @s.a0.c("user_id") int user_id,
            @s.a0.c("vehicle_id") int vehicle_id,
            @s.a0.c("project_id") int projectId,
            @s.a0.c("from_date_time") long from_date,
            @s.a0.c("to_date_time") long to_date,
            @s.a0.c("advance_tracking") String advance_tracking
    );

    /**
     * CompanyId is capitalised while userId and branchId start lower-case.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<GroupItem>>> getGroups(@s.a0.c("method") String method_name,
                                                       @s.a0.c("userId") String user_id,
                                                       @s.a0.c("CompanyId") String companyId,
                                                       @s.a0.c("branchId") String branchId);

    /**
     * The data keys are camelCase and the tracking keys are capitalised. EntityId is an int.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<TravelSummaryItem>>> getTravelSummary(@s.a0.c("method") String method_name,
                                                                      @s.a0.c("userId") String user_id,
                                                                      @s.a0.c("fromDate") String from_date,
                                                                      @s.a0.c("toDate") String to_date,
                                                                      @s.a0.c("companyId") String company_id,
                                                                      @s.a0.c("branchId") String branchId,
                                                                      @s.a0.c("groupId") String group_id,
                                                                      @s.a0.c("Action") String action,
                                                                      @s.a0.c("ScreenId") String screenId,
                                                                      @s.a0.c("ScreenType") String screenType,
                                                                      @s.a0.c("EntityId") int entityId,
                                                                      @s.a0.c("SubAction") String subAction);

    /**
     * FromDate and ToDate are long values here, while most report calls pass dates as String.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<MachineItems>>> getMachineList(@s.a0.c("method") String method_name,
                                                               @s.a0.c("UserId") String user_id,
                                                               @s.a0.c("FromDate") long from_date,
                                                               @s.a0.c("ToDate") long to_date,
                                                               @s.a0.c("Action") String action,
                                                               @s.a0.c("ScreenId") String screenId,
                                                               @s.a0.c("ScreenType") String screenType,
                                                               @s.a0.c("EntityId") int entityId,
                                                               @s.a0.c("SubAction") String subAction
    );

    /**
     * VehicleId is an int and is declared before UserId, the reverse of the usual order, so
     * callers must pass arguments in this order.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<FuelGraphData>>> getFuelGraph(
            @s.a0.c("method") String method_name,
            @s.a0.c("VehicleId") int vehicleId,
            @s.a0.c("UserId") String UserId,
            @s.a0.c("FromDate") String from_date,
            @s.a0.c("ToDate") String to_date,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction
    );

    /**
     * The forType argument goes out under the key "For".
     */
    @s.a0.e
    @o_2("mobileservice")
    j_2<ApiResponse<ArrayList<HistoryBean>>> getVehicleHistory(
            @s.a0.c("method") String method_name,
            @s.a0.c("UserId") String UserId,
            @s.a0.c("VehicleId") String vehicleId,
            @s.a0.c("For") String forType
    );

    /**
     * This call is like getParkingObjects but adds Data and mobile_info, and it also takes
     * EntityId as a String placed after SubAction.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<ParkedObjectBean>>> getParkedObjects(
            @s.a0.c("method") String method_name,
            @s.a0.c("UserId") String UserId,
            @s.a0.c("Data") String data,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("SubAction") String subAction,
            @s.a0.c("EntityId") String entityId,
            @s.a0.c("mobile_info") String mobile_info
    );

    /**
     * Every argument is a String, ids included, so the compiler catches no argument out of order
     * in this long list. vehicle_number and vehicle_name are snake_case while the other keys are
     * camelCase. Port data goes under port_data here but under portdata in
     * createCompanyWithVehicle.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> updateVehicleDetails(@s.a0.c("method") String method_name,
                                             @s.a0.c("vehicle_number") String vehicle_number,
                                             @s.a0.c("vehicle_name") String vehicle_name,
                                             @s.a0.c("resellerId") String resellerId,
                                             @s.a0.c("userId") String userId,
                                             @s.a0.c("gpsDeviceId") String gpsDeviceId,
                                             @s.a0.c("companyId") String companyId,
                                             @s.a0.c("locationId") String locationId,
                                             @s.a0.c("deviceName") String deviceName,
                                             @s.a0.c("simNumber") String simNumber,
                                             @s.a0.c("imeiNo") String imeiNo,
                                             @s.a0.c("deviceModelId") String deviceModelId,
                                             @s.a0.c("vehicleId") String vehicleId,
                                             @s.a0.c("userName") String userName,
                                             @s.a0.c("port_data") String port_data,
                                             @s.a0.c("TimeZone") String timeZone,
                                             @s.a0.c("Action") String action,
                                             @s.a0.c("ScreenId") String screenId,
                                             @s.a0.c("ScreenType") String screenType,
                                             @s.a0.c("EntityId") String entityId,
                                             @s.a0.c("SubAction") String subAction,
                                             @s.a0.c("deleted_document_ids") String deleted_document_ids,
                                             @s.a0.c("update_document_data") String update_document_data);


    @s.a0.e
    @o_2("mobileservice")
    m.a.e<StatusResponse> createUser(@s.a0.c("method") String method_name,
                                     @s.a0.c("user_id") String user_id,
                                     @s.a0.c("reseller_id") String reseller_id,
                                     @s.a0.c("Action") String action,
                                     @s.a0.c("ScreenId") String screenId,
                                     @s.a0.c("ScreenType") String screenType,
                                     @s.a0.c("EntityId") int entityId,
                                     @s.a0.c("SubAction") String subAction);

    /**
     * The method name is fixed in the path, and the return type is Object, so the reply is typed
     * by the continuation parameter.
     */
    @o_2("mobileservice?method=getUserCustomization")
    Object getUserCustomization(@a k.c.c.o_2 requestBody,
                                o.w.d<? super ApiResponse<k.c.c.o_2>> continuation
    );

    /**
     * The keys are those of setTemperatureStatus plus AppName, which is placed before the five
     * tracking keys.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> setAppStatus(@s.a0.c("method") String method_name,
                                     @s.a0.c("UserId") String User_id,
                                     @s.a0.c("status") String status,
                                     @s.a0.c("temperature") boolean temperature,
                                     @s.a0.c("AppName") String appName,
                                     @s.a0.c("Action") String action,
                                     @s.a0.c("ScreenId") String screenId,
                                     @s.a0.c("ScreenType") String screenType,
                                     @s.a0.c("EntityId") int entityId,
                                     @s.a0.c("SubAction") String subAction);

    /**
     * The keys match setTemperatureStatus one for one. This call returns s.d where that one
     * returns m.a.e.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> toggleTemperatureStatus(
            @s.a0.c("method") String method,
            @s.a0.c("UserId") String User_id,
            @s.a0.c("status") String status,
            @s.a0.c("temperature") boolean temperature,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") int entityId,
            @s.a0.c("SubAction") String subAction
    );

    /**
     * The user keys are snake_case (user_id, user_name, old_password, new_password). EntityId is a
     * String here.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> changePassword(
            @s.a0.c("method") String method,
            @s.a0.c("user_id") String User_id,
            @s.a0.c("user_name") String name,
            @s.a0.c("old_password") String opwd,
            @s.a0.c("new_password") String npwd,
            @s.a0.c("Action") String action,
            @s.a0.c("ScreenId") String screenId,
            @s.a0.c("ScreenType") String screenType,
            @s.a0.c("EntityId") String entityId,
            @s.a0.c("SubAction") String subAction
    );

    /**
     * The uuid argument is sent under MobileIMEI, and fcmToken under FCMKEY, which are the same
     * keys login uses for these values.
     */
    @s.a0.e
    @o_2("mobileservice")
    s.d<StatusResponse> registerDeviceToken(@s.a0.c("method") String method_name,
                                            @s.a0.c("MobileIMEI") String uuid,
                                            @s.a0.c("AppName") String appName,
                                            @s.a0.c("FCMKEY") String fcmToken,
                                            @s.a0.c("Action") String action,
                                            @s.a0.c("ScreenId") String screenId,
                                            @s.a0.c("ScreenType") String screenType,
                                            @s.a0.c("EntityId") int entityId,
                                            @s.a0.c("SubAction") String subAction);

    /**
     * This call has the same shape as getUserCustomization, differing only in the method named in
     * the path.
     */
    @o_2("mobileservice?method=saveUserCustomization")
    Object saveUserCustomization(@a k.c.c.o_2 requestBody,
                                 o.w.d<? super ApiResponse<k.c.c.o_2>> continuation
    );

    /**
     * The method name is fixed in the path, and the reply, a list of NotificationItem, is typed by
     * the continuation parameter.
     */
    @o_2("mobileservice?method=getAnnouncementData")
    Object getAnnouncements(@a k.c.c.o_2 requestBody,
                            o.w.d<? super ApiResponse<ArrayList<NotificationItem>>> continuation
    );

    /**
     * The method name is fixed in the path, and the whole command goes in the one k.c.c.o_2
     * argument.
     */
    @o_2("mobileservice?method=sendCommand")
    m.a.e<ApiResponse<k.c.c.o_2>> sendCommand(@a k.c.c.o_2 requestBody);

    /**
     * The caller key is call_from here, while the travel and stoppage calls use callFrom. The user
     * key is lower-case userid.
     */
    @s.a0.e
    @o_2("mobileservice")
    m.a.e<ApiResponse<ArrayList<TooltipItem>>> getTooltips(@s.a0.c("method") String method_name,
                                                           @s.a0.c("userid") String user_id,
                                                           @s.a0.c("vehicleId") String vehicleId,
                                                           @s.a0.c("AppName") String appName,
                                                           @s.a0.c("call_from") String call_from,
                                                           @s.a0.c("mobile_info") String mobile_info
    );

}
