/*
 * Declares the client side of a remote service for Retrofit. Every call except getRouteDirections
 * is a POST to the relative path "mobileservice", and the server operation is chosen in one of two
 * ways: by a "method" form field the caller passes as the first argument, or by a method query
 * fixed in the path. Most calls send form-encoded fields, several send one JsonObject as the body,
 * and uploadDocumentImage sends multipart parts. Replies arrive through io.reactivex.Observable,
 * Single, retrofit2.Call or a trailing Kotlin Continuation, and most are parsed into ApiResponse
 * around a model type or into StatusResponse. The interface holds no state, so calls can be made
 * in any order, and each builds its own request from its arguments.
 */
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

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;
import kotlin.coroutines.Continuation;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import com.taltator.flitrack.vts.reports.alerts.NotificationItem;

/**
 * Retrofit builds the implementation from these annotations at run time. Every path here is
 * relative, so it resolves against the base URL of the Retrofit instance that creates the
 * implementation, and that includes the "json" path of getRouteDirections.
 */
public interface ApiService
{

    /**
     * The method name is fixed in the path, so the whole request travels in the single JsonObject
     * argument and no "method" key is sent.
     */
    @POST("mobileservice?method=forgotPassword")
    Observable<ApiResponse<JsonObject>> forgotPassword(@Body JsonObject requestBody);

    /**
     * Credentials and device details go out as form fields under the exact keys shown. Key
     * spelling and case must match what the server reads, and they vary across calls: UserName
     * here, user_id or userid elsewhere. The two booleans are sent as the text true or false, and
     * the int EntityId as its decimal digits, so those three are present on every request. A null
     * String argument is left out of the form, which is not the same as sending an empty value.
     * The Observable sends the request on subscription, and again for each new subscription.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<LoginDetail>>> login(
            @Field("method") String methodType,
            @Field("UserName") String userName,
            @Field("Password") String password,
            @Field("FCMKEY") String fcmKey,
            @Field("MobileIMEI") String mobileIMEI,
            @Field("version") String version,
            @Field("package") String packageName,
            @Field("devicetype") String devicetype,
            @Field("insert_fcm") boolean insert_fcm,
            @Field("islicence") boolean islicence,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction,
            @Field("project_id") String project_id,
            @Field("mobile_info") String mobile_info
    );

    /**
     * UserId is an int here and goes out as decimal text, while most other calls take the user as
     * a String. Default is a boolean, so it is always sent as true or false. The Single delivers
     * either one parsed list or one error, never both.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Single<ApiResponse<ArrayList<DriverBean>>> getDrivers(
            @Field("method") String methodType,
            @Field("UserId") int baseUserId,
            @Field("Default") boolean defaultVehicle
    );

    /**
     * Filters the vehicle list by company, group and branch ids, all passed as Strings. A null id
     * drops its key from the form entirely, while an empty string still sends the key with an
     * empty value, so the two are not interchangeable on the wire.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<VehicleItem>>> getVehicles(
            @Field("method") String methodType,
            @Field("user_id") String userId,
            @Field("company_id") String company_id,
            @Field("group_id") String groupId,
            @Field("branch_id") String branchId
    );

    /**
     * Only the method name and user_id are sent. The reply parses into a list of ProjectFilterItem
     * inside ApiResponse.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<ProjectFilterItem>>> getProjectFilters(
            @Field("method") String methodType,
            @Field("user_id") String userId
    );

    /**
     * Returns retrofit2.Call, so nothing is sent until execute() or enqueue() is called. A Call
     * runs only once, so a retry needs clone(). VehicleId is an int and is always sent; for
     * example, 0 goes out as VehicleId=0.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> getVehicleStatus(
            @Field("method") String methodType,
            @Field("UserId") String userId,
            @Field("VehicleId") int vehicleId);


    /**
     * Dates are passed as preformatted strings and sent unchanged, so the caller fixes their
     * format. vehicleId is a String here, though several other calls take the vehicle as an int.
     * The five keys Action, ScreenId, ScreenType, EntityId and SubAction recur across many calls
     * in this interface and travel alongside the request data.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> getVehicleLogs(
            @Field("method") String methodType,
            @Field("userId") String userId,
            @Field("fromDate") String fromDate,
            @Field("toDate") String toDate,
            @Field("vehicleId") String vehicleId,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction
    );


    /**
     * Datetime is a long sent as its decimal digits, so its unit and epoch are whatever the caller
     * chose; nothing here converts them. The note goes out under Information and is
     * percent-escaped by the form encoder, so spaces and symbols survive the trip.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> addVehicleNote(
            @Field("method") String methodType,
            @Field("UserId") String userId,
            @Field("VehicleId") int vehicleId,
            @Field("Datetime") long dateTime,
            @Field("Information") String note);

    /**
     * The reseller id is the only filter. The reply is parsed as StatusResponse, not as a typed
     * list.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> getResellerDevices(@Field("method") String method_name,
                                           @Field("reseller_id") String rId);


    /**
     * Company and branch ids are ints and so are always sent, even when zero, unlike String ids in
     * other calls that vanish when null. For example, passing 0 for parentBranchId sends
     * branch_id=0.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> getBranchesForReseller(@Field("method") String method_name,
                                               @Field("reseller_id") String rId,
                                               @Field("company_id") int parentCompanyId,
                                               @Field("branch_id") int parentBranchId);


    /**
     * Mixed key styles sit in the same request: userId in camel case next to reseller_id with an
     * underscore. Both must stay exactly as written.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<CompanyItem>>> getCompanies(
            @Field("method") String methodType,
            @Field("userId") String userId,
            @Field("reseller_id") String reseller_id
    );

    /**
     * CompanyId is a capitalized String key here, while getBranchesForReseller sends company_id as
     * an int. The two branch calls name and type the company differently.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<BranchItem>>> getBranches(
            @Field("method") String methodType,
            @Field("UserId") String uId,
            @Field("CompanyId") String cId
    );

    /**
     * Sends only the method name and the activation key. The Observable emits the single
     * StatusResponse of its HTTP call and then completes.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<StatusResponse> activateLicense(
            @Field("method") String method_name,
            @Field("activationkey") String activationKey
    );


    /**
     * The map zoom value goes out under the key range. vehicleId and range are both ints, so
     * neither can be omitted, and 0 is sent as 0.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<LiveTrackingItem>>> getLiveTracking(
            @Field("method") String methodType,
            @Field("UserId") String uId,
            @Field("vehicleId") int vId,
            @Field("range") int mapZoom
    );

    /**
     * Uses the short keys company, group, vehicle and branch rather than the *_id keys of
     * getVehicles. EntityId is a String here, so passing null leaves it out, whereas the int
     * EntityId of other calls is always sent.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<LiveTrackingItem>>> getLiveTrackingByFilter(
            @Field("method") String methodType,
            @Field("UserId") String uId,
            @Field("company") String companyId,
            @Field("group") String groupId,
            @Field("vehicle") String vId,
            @Field("branch") String branchId,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") String entityId,
            @Field("SubAction") String subAction
    );


    /**
     * The keys and argument types match getLiveTrackingByFilter exactly, so on the wire the two
     * requests differ only in the values passed, such as the method name. This one returns a Call
     * of StatusResponse instead of an Observable list.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> saveTrackingFilter(
            @Field("method") String methodType,
            @Field("UserId") String userId,
            @Field("company") String companyId,
            @Field("group") String groupId,
            @Field("vehicle") String vId,
            @Field("branch") String branchId,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") String entityId,
            @Field("SubAction") String subAction
    );


    /* API Call For Stoppage Summary Report */
    @FormUrlEncoded
    @POST("mobileservice")
    Object getStoppageSummary(
            @Field("method") String method,
            @Field("userId") String userId,
            @Field("fromDate") String fromDate,
            @Field("toDate") String toDate,
            @Field("vehicleId") String vehicleId,
            @Field("companyId") String companyId,
            @Field("groupId") String groupId,
            @Field("callFrom") String callFrom,
            @Field("branchId") String branchId,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction,
            Continuation<? super ApiResponse<ArrayList<StoppageSummaryItem>>> continuation
    );

    /**
     * The method name is fixed in the path, and all inputs go in the one JsonObject argument.
     */
    @POST("mobileservice?method=getExpireVehicleData")
    Observable<ApiResponse<ArrayList<ExpiryVehicleItem>>> getExpireVehicleData(@Body JsonObject requestBody);

    /**
     * The method name is fixed in the path, and all inputs go in the one JsonObject argument.
     */
    @POST("mobileservice?method=getDocumentType")
    Observable<ApiResponse<ArrayList<DefaultItem>>> getDocumentTypes(@Body JsonObject requestBody);

    /**
     * The three ids are plain int parts and the other named parts are RequestBody values. The last part,
     * img, is the only one whose annotation gives no name. The return type is Object, so the reply
     * type is stated only by the type argument of the final continuation parameter.
     */
    @Multipart
    @POST("mobileservice?method=uploadMiniImage")
    Object uploadDocumentImage(
            @Part("vehicle_id") int vehicle_id,
            @Part("company_id") int company_id,
            @Part("document_type_id") int document_type_id,
            @Part("upload_file_name") RequestBody upload_file_name,
            @Part("path") RequestBody path,
            @Part("userdate_format") RequestBody userdate_format,
            @Part("issue_date") RequestBody issue_date,
            @Part("expiry_date") RequestBody expiry_date,
            @Part("document_name") RequestBody document_name,
            @Part("project_id") RequestBody project_id,
            @Part MultipartBody.Part img,
            Continuation<? super ApiResponse<JsonObject>> continuation
    );


    /*
     * API call to get Estimated Fuel Summary Data
     *
     * */
    @FormUrlEncoded
    @POST("mobileservice")
    Object getEstimatedFuelSummary(
            @Field("method") String method_name,
            @Field("user_id") String user_id,
            @Field("from_date") String from_date,
            @Field("to_date") String to_date,
            @Field("company_id") String company_id,
            @Field("branch_id") String branch_id,
            @Field("based_on") String based_on,
            Continuation<? super ApiResponse<ArrayList<EstimatedFuelSummaryModel>>> continuation
    );


    /*
     * API call to get Estimated Fuel Detail Data
     *
     * */
    @FormUrlEncoded
    @POST("mobileservice")
    Object getEstimatedFuelDetails(
            @Field("method") String method_name,
            @Field("user_id") String user_id,
            @Field("vehicle_id") int vehicle_id,
            @Field("from_date") String from_date,
            @Field("to_date") String to_date,
            Continuation<? super ApiResponse<ArrayList<EstimatedFuelDetailModel>>> continuation
    );


    /* API Call For Stoppage Report Details */
    @FormUrlEncoded
    @POST("mobileservice")
    Object getStopReportDetails(
            @Field("method") String method,
            @Field("userId") String userId,
            @Field("vehicleId") int vehicleId,
            @Field("fromDate") String fromDate,
            @Field("toDate") String toDate,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction,
            Continuation<? super ApiResponse<ArrayList<StopReportDetailItem>>> continuation
    );


    /**
     * The parameter list matches submitVehicleAction key for key, and both return
     * Call<StatusResponse>. Only the values passed, above all the method name, tell the server
     * which operation to run.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> submitVehicleReport(
            @Field("method") String method,
            @Field("userId") String userId,
            @Field("vehicleId") int vehicleId,
            @Field("fromDate") String fromDate,
            @Field("toDate") String toDate,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction
    );

    /**
     * temperature is a boolean, always sent as true or false, next to a free-form String status.
     * findNearbyVehicles and toggleTemperatureStatus send the same keys, so the method argument
     * alone selects the server operation.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<StatusResponse> setTemperatureStatus(
            @Field("method") String method,
            @Field("UserId") String User_id,
            @Field("status") String status,
            @Field("temperature") boolean temperature,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction
    );

    /**
     * Sends the same first four keys as setTemperatureStatus but none of Action, ScreenId,
     * ScreenType, EntityId or SubAction. It returns a Call, which runs once through execute or
     * enqueue.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> updateTemperatureStatus(
            @Field("method") String method,
            @Field("UserId") String User_id,
            @Field("status") String status,
            @Field("temperature") boolean temperature
    );

    /**
     * ObjectId is a String and PortId an int, so the port is always sent. The date keys are the
     * capitalized FromDate and ToDate, unlike the fromDate and toDate of other calls.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<TemperatureDetailItem>>> getTemperatureDetails(
            @Field("method") String method,
            @Field("UserId") String userId,
            @Field("ObjectId") String objectId,
            @Field("PortId") int portIdId,
            @Field("FromDate") String from_date,
            @Field("ToDate") String to_date,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction
    );

    /**
     * Sends the very same keys as getTemperatureDetails and differs only in the model it parses:
     * TemperatureDetailSummaryItem instead of TemperatureDetailItem. The method name passed has to
     * be one whose reply fits this model.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<TemperatureDetailSummaryItem>>> getTemperatureDetailSummaries(
            @Field("method") String method,
            @Field("UserId") String userId,
            @Field("ObjectId") String objectId,
            @Field("PortId") int portIdId,
            @Field("FromDate") String from_date,
            @Field("ToDate") String to_date,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction
    );


    /**
     * Adds ProjectId and an ObjectId filter to a FromDate and ToDate range. All filters are
     * Strings, so any left null drop out of the form.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<TemperatureSummaryItem>>> getTemperatureSummary(
            @Field("method") String method,
            @Field("UserId") String userId,
            @Field("FromDate") String from_date,
            @Field("ToDate") String to_date,
            @Field("ProjectId") String projectId,
            @Field("ObjectId") String objectId,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction
    );

    // Api call for Patrol Man Report
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<PatrolManReportItem>>> getPatrolManReport(
            @Field("method") String method,
            @Field("UserId") String userId,
            @Field("ExceptionalFilterValue") String exceptionalFilterValue,
            @Field("FromDate") String from_date,
            @Field("company_id") String company_id,
            @Field("branch_id") String branch_id,
            @Field("speed") String speed,
            @Field("no_of_trip") String no_of_trip,
            @Field("actual_km") String actual_km,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("SubAction") String subAction,
            @Field("EntityId") int entityId
    );

    // Api call for Patrol Man Report exception filter
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<PatrolManReportExceptionFilterItem>> getPatrolManExceptionFilter(
            @Field("method") String method);


    // Api call for Railway Employee Report
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<RailwayEmployeeSummaryItem>>> getRailwayEmployeeSummary(
            @Field("method") String method,
            @Field("UserId") String userId,
            @Field("FromDate") String from_date,
            @Field("ToDate") String to_date,
            @Field("company_id") String company_id,
            @Field("branch_id") String branch_id,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("SubAction") String subAction,
            @Field("EntityId") int entityId
    );

    // API call to get Railway Employee Detailed Report
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<RailwayEmployeeDetailItem>>> getRailwayEmployeeDetails(
            @Field("method") String method,
            @Field("UserId") String userId,
            @Field("VehicleId") int vehicleId,
            @Field("FromDate") String from_date,
            @Field("ToDate") String to_date,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("SubAction") String subAction,
            @Field("EntityId") int entityId
    );

    //api call for find nearby vehicles
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<FindNearbyVehicleModel>>> findNearbyVehicles(
            @Field("method") String method,
            @Field("UserId") String User_id,
            @Field("status") String status,
            @Field("temperature") boolean temperature,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction
    );


    //api call for find live vehicles
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<LiveTrackingVehicleFind>>> findLiveVehicles(
            @Field("method") String method,
            @Field("UserId") String User_id,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction
    );

    /**
     * The share target goes by mobile and by email, together with email_body, validity and type,
     * all as Strings. A caller using only one channel can pass null for the other to leave that
     * key out. The reply is a raw JsonObject inside ApiResponse, so its fields are read by key
     * rather than through a model.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<JsonObject>> shareVehicleDetails(
            @Field("method") String method,
            @Field("userId") String user_id,
            @Field("imei") String imei,
            @Field("location") String location,
            @Field("validity") String validity,
            @Field("vehicleId") String vehicleId,
            @Field("mobile") String mobile,
            @Field("email") String email,
            @Field("email_body") String email_body,
            @Field("type") String type
    );


    /**
     * Note the all-lower-case userid key, unlike UserId or userId in most calls; getTooltips uses
     * the same spelling. The Single gives one StatusResponse or one error.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Single<StatusResponse> getVehicleAppDetails(@Field("method") String methodType,
                                             @Field("userid") String userid,
                                             @Field("vehicleId") String vehicleId,
                                             @Field("AppName") String appName);


    /**
     * The keys and types are identical to submitVehicleReport, so the method value passed is what
     * distinguishes the two on the server.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> submitVehicleAction(
            @Field("method") String method,
            @Field("userId") String userId,
            @Field("vehicleId") int vehicleId,
            @Field("fromDate") String fromDate,
            @Field("toDate") String toDate,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction
    );


    /**
     * The return type is Object, so the reply, a list of JsonObject, is typed only through the
     * continuation parameter.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Object getUserPermissions(
            @Field("method") String methodType,
            @Field("user_id") String user_id,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction,
            Continuation<? super ApiResponse<ArrayList<JsonObject>>> continuation
    );


    /**
     * Sends two boolean flags, under BatteryPercentageTooltip and BatteryVoltageTooltip. Because
     * they are primitives, both are present on every call, so the caller must supply the current
     * value of the flag it does not mean to change.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<StatusResponse> getBatteryTooltip(
            @Field("method") String methodName,
            @Field("UserId") String userId,
            @Field("BatteryPercentageTooltip") boolean batteryPercent,
            @Field("BatteryVoltageTooltip") boolean batteryVoltage
    );

    /**
     * UserId is an int here and vehicle_id a String, the reverse of many other calls. PropertyId
     * and ProjectId are Strings that drop out of the form when null.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Single<ApiResponse<ArrayList<DigitalPortDetailItemNew>>> getDigitalPortDetails(
            @Field("method") String methodName,
            @Field("UserId") int userId,
            @Field("vehicle_id") String vehicleId,
            @Field("PropertyId") String propertyId,
            @Field("fromDate") String fromDate,
            @Field("toDate") String toDate,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction,
            @Field("ProjectId") String projectId
    );

    /**
     * Shares the int UserId of getDigitalPortDetails but names the vehicle key vehicleId instead
     * of vehicle_id. The two calls cannot share field names without checking which key each server
     * method reads.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Single<ApiResponse<ArrayList<DigitalPortSummaryItem>>> getDigitalPortSummary(
            @Field("method") String methodName,
            @Field("UserId") int userId,
            @Field("fromDate") String fromDate,
            @Field("toDate") String toDate,
            @Field("vehicleId") String vehicleId,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction,
            @Field("ProjectId") String projectId
    );


    /**
     * Sends the user id and the reseller id. The untyped StatusResponse comes back through a Call
     * that runs once.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> getResellerUsers(
            @Field("method") String method_name,
            @Field("userId") String userId,
            @Field("reseller_id") String resellerID);

    /**
     * Writes one named field: both the field name and its value travel as strings, so a number or
     * flag is sent as its text form. EntityId is a String here.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> setUserField(
            @Field("method") String method_name,
            @Field("userid") String userId,
            @Field("field") String field,
            @Field("value") String value,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") String entityId,
            @Field("SubAction") String subAction);

    /**
     * This is the only call whose path is "json" and not "mobileservice", and its arguments use t
     * in place of retrofit2.http.Field. The api_key argument goes out under the key "key". No "method" key is
     * sent.
     */
    @GET("json")
    Observable<WayPointItem> getRouteDirections(
            @Query("origin") String origin,
            @Query("destination") String destination,
            @Query("sensor") String sensor,
            @Query("mode") String mode,
            @Query("alternatives") String alternatives,
            @Query("key") String api_key
    );

    /**
     * Only the reseller id is sent, under the same reseller_id key that getResellerDevices uses.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> getResellerInfo(@Field("method") String method_name,
                                        @Field("reseller_id") String rId);

    /**
     * The company id is an int and is always present; for example, 0 goes out as company_id=0.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> getCompanyLocations(@Field("method") String method_name,
                                            @Field("company_id") int companyId);

    /**
     * ShowGeofence is a boolean sent as true or false. Each subscription to the returned
     * Observable sends a new request and emits its StatusResponse once.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<StatusResponse> setGeofenceVisibility(@Field("method") String method_name,
                                                @Field("UserId") String user_Id,
                                                @Field("ShowGeofence") boolean isVisible);


    /**
     * DataFor carries a String naming the data requested. It is followed by the recurring five
     * keys, with EntityId as an int.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> requestDataExport(@Field("method") String method,
                                          @Field("userId") String userId,
                                          @Field("DataFor") String dataFor,
                                          @Field("Action") String action,
                                          @Field("ScreenId") String screenId,
                                          @Field("ScreenType") String screenType,
                                          @Field("EntityId") int entityId,
                                          @Field("SubAction") String subAction);

    /**
     * Sends the same keys as requestDataExport minus DataFor.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> requestUserData(@Field("method") String method,
                                        @Field("userId") String userId,
                                        @Field("Action") String action,
                                        @Field("ScreenId") String screenId,
                                        @Field("ScreenType") String screenType,
                                        @Field("EntityId") int entityId,
                                        @Field("SubAction") String subAction);

    /**
     * Sends only the user id and the recurring five keys, and parses the reply as a list of
     * GeofenceDataBean.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<GeofenceDataBean>>> getGeofences(
            @Field("method") String method_name,
            @Field("UserId") String user_id,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction
    );

    /**
     * The path and key are the same as in listTimeZones, which returns Single instead of io.reactivex.Observable.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<TimeZoneBean>>> getTimeZones(@Field("method") String method_name);

    /**
     * The path and key are the same as in getTimeZones. Only the return wrapper differs (Single here,
     * io.reactivex.Observable there), so a caller picks between the two by the wrapper it consumes.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Single<ApiResponse<ArrayList<TimeZoneBean>>> listTimeZones(@Field("method") String method_name);

    /**
     * The device description goes out under mobile_info, the same key used by login,
     * getParkedObjects and getTooltips. The reply is a single StatusCommandBean, not a list.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Single<ApiResponse<StatusCommandBean>> getStatusCommand(
            @Field("method") String methodName,
            @Field("UserId") String userId,
            @Field("VehicleId") String vehicleId,
            @Field("mobile_info") String device
    );

    /**
     * Sends only the method name and UserId. The reply is a list of VehicleServiceBean.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<VehicleServiceBean>>> getVehicleServices(
            @Field("method") String methodName,
            @Field("UserId") String userId
    );


    /**
     * Sends company, branch, user, vehicle and device fields in one request. The int ids and model
     * ids are always sent, even as 0, while String values drop out when null. Pwd carries the
     * password in the form body. As with the other Object-returning calls, the trailing
     * Continuation makes Retrofit treat this as a Kotlin suspend call whose result is an
     * ApiResponse of JsonObject.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Object createCompanyWithVehicle(
            @Field("method") String method,
            @Field("resellerId") String resellerId,
            @Field("companyId") int companyId,
            @Field("companyName") String companyName,
            @Field("branchId") int branchId,
            @Field("branchName") String branch_name,
            @Field("SelectedUserId") int userId,
            @Field("LoginId") String loginId,
            @Field("Pwd") String password,
            @Field("MobileNumber") String mobileNumber,
            @Field("ThemeId") int themId,
            @Field("UserGroupId") int userGroupId,
            @Field("VehicleNumber") String vehicleNumber,
            @Field("vehicle_name") String vehicleName,
            @Field("VehicleModelId") int vehicleModelId,
            @Field("SimNumber") String simNumber,
            @Field("ImeiNo") String ImeiNo,
            @Field("DeviceModelId") int modelId,
            @Field("UserName") String userName,
            @Field("ExpiryDate") String expItem,
            @Field("portdata") String portData,
            @Field("TimeZone") String timeZone,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction,
            Continuation<? super ApiResponse<JsonObject>> continuation
    );

    /**
     * This call sends the same keys as the stoppage summary request, callFrom included, but
     * returns retrofit2.Call.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> exportTravelReport(
            @Field("method") String method_name,
            @Field("userId") String userId,
            @Field("fromDate") String from_date,
            @Field("toDate") String to_date,
            @Field("vehicleId") String vehicleId,
            @Field("companyId") String companyId,
            @Field("groupId") String groupId,
            @Field("callFrom") String callFrom,
            @Field("branchId") String branchId,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction
    );

    /**
     * device_model_id is a String here, whereas createCompanyWithVehicle sends a device model as
     * an int under DeviceModelId.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> getDeviceModelDetails(@Field("method") String method_name,
                                              @Field("device_model_id") String deviceModelId);

    /**
     * A date range plus the recurring five keys. The dates are caller-formatted strings sent
     * unchanged.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> sendReportRequest(
            @Field("method") String method_name,
            @Field("UserId") String user_id,
            @Field("fromDate") String fromDate,
            @Field("toDate") String toDate,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction
    );

    /**
     * Latitude, Longitude and Range use boxed Double and Integer, so unlike primitive fields a
     * null value omits the key. A present value is sent in its string form; for example, 12.5 goes
     * out as 12.5.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<PoiBean>>> getNearbyPois(
            @Field("method") String method_name,
            @Field("UserId") String UserId,
            @Field("Latitude") Double latitude,
            @Field("Longitude") Double longitude,
            @Field("Range") Integer range
    );

    /**
     * Every field here, EntityId included, is a String, so any argument passed as null is left out
     * of the form.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<ParkingObjectBean>>> getParkingObjects(
            @Field("method") String method_name,
            @Field("UserId") String UserId,
            @Field("Action") String Action,
            @Field("ScreenId") String ScreenId,
            @Field("ScreenType") String ScreenType,
            @Field("SubAction") String SubAction,
            @Field("EntityId") String entityId
    );

    /**
     * Uses the snake_case keys user_id, from_date, to_date and vehicle_id alongside the
     * capitalized recurring keys. EntityId is an int and is always sent.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<GeofenceTripSummaryModel>>> getGeofenceTripSummary(
            @Field("method") String method_name,
            @Field("user_id") String user_id,
            @Field("from_date") String from_date,
            @Field("to_date") String to_date,
            @Field("vehicle_id") String vehicle_id,
            @Field("Action") String Action,
            @Field("ScreenId") String ScreenId,
            @Field("ScreenType") String ScreenType,
            @Field("SubAction") String SubAction,
            @Field("EntityId") int entityId
    );

    /**
     * The method name is fixed in the path while the inputs are form fields, so no method argument
     * is taken. The times are longs sent as decimal digits under from_date_time and to_date_time,
     * and the three ids are ints, so all five are always present. Only advance_tracking, a String,
     * can be left out by passing null.
     */
    @FormUrlEncoded
    @POST("mobileservice?method=getReplay")
    Observable<ApiResponse<TripWisePlaybackItem>> getTripReplay(
            @Field("user_id") int user_id,
            @Field("vehicle_id") int vehicle_id,
            @Field("project_id") int projectId,
            @Field("from_date_time") long from_date,
            @Field("to_date_time") long to_date,
            @Field("advance_tracking") String advance_tracking
    );

    /**
     * Groups are filtered by CompanyId and branchId, whose cases differ from each other and must
     * stay as written.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<GroupItem>>> getGroups(@Field("method") String method_name,
                                                       @Field("userId") String user_id,
                                                       @Field("CompanyId") String companyId,
                                                       @Field("branchId") String branchId);

    /**
     * Unlike exportTravelReport, this sends neither a vehicleId nor a callFrom key. It also parses
     * a typed list of TravelSummaryItem instead of a StatusResponse.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<TravelSummaryItem>>> getTravelSummary(@Field("method") String method_name,
                                                                      @Field("userId") String user_id,
                                                                      @Field("fromDate") String from_date,
                                                                      @Field("toDate") String to_date,
                                                                      @Field("companyId") String company_id,
                                                                      @Field("branchId") String branchId,
                                                                      @Field("groupId") String group_id,
                                                                      @Field("Action") String action,
                                                                      @Field("ScreenId") String screenId,
                                                                      @Field("ScreenType") String screenType,
                                                                      @Field("EntityId") int entityId,
                                                                      @Field("SubAction") String subAction);

    /**
     * FromDate and ToDate are longs here, sent as decimal digits, while most other reports pass
     * dates as preformatted strings.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<MachineItems>>> getMachineList(@Field("method") String method_name,
                                                               @Field("UserId") String user_id,
                                                               @Field("FromDate") long from_date,
                                                               @Field("ToDate") long to_date,
                                                               @Field("Action") String action,
                                                               @Field("ScreenId") String screenId,
                                                               @Field("ScreenType") String screenType,
                                                               @Field("EntityId") int entityId,
                                                               @Field("SubAction") String subAction
    );

    /**
     * The int VehicleId comes before the String UserId, an order most other calls here reverse.
     * Swapping the two at a call site is caught only because their types differ.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<FuelGraphData>>> getFuelGraph(
            @Field("method") String method_name,
            @Field("VehicleId") int vehicleId,
            @Field("UserId") String UserId,
            @Field("FromDate") String from_date,
            @Field("ToDate") String to_date,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction
    );

    /**
     * For is a String sent unchanged. The Single emits one list of HistoryBean or one error.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Single<ApiResponse<ArrayList<HistoryBean>>> getVehicleHistory(
            @Field("method") String method_name,
            @Field("UserId") String UserId,
            @Field("VehicleId") String vehicleId,
            @Field("For") String forType
    );

    /**
     * Data is a single String field, so any structured content must already be encoded by the
     * caller. EntityId is a String here.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<ParkedObjectBean>>> getParkedObjects(
            @Field("method") String method_name,
            @Field("UserId") String UserId,
            @Field("Data") String data,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("SubAction") String subAction,
            @Field("EntityId") String entityId,
            @Field("mobile_info") String mobile_info
    );

    /**
     * Every value is a String, so ids are sent as the caller formats them, and null ones are
     * omitted. Document changes travel as two caller-encoded strings, deleted_document_ids and
     * update_document_data. The Call runs once through execute or enqueue.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> updateVehicleDetails(@Field("method") String method_name,
                                             @Field("vehicle_number") String vehicle_number,
                                             @Field("vehicle_name") String vehicle_name,
                                             @Field("resellerId") String resellerId,
                                             @Field("userId") String userId,
                                             @Field("gpsDeviceId") String gpsDeviceId,
                                             @Field("companyId") String companyId,
                                             @Field("locationId") String locationId,
                                             @Field("deviceName") String deviceName,
                                             @Field("simNumber") String simNumber,
                                             @Field("imeiNo") String imeiNo,
                                             @Field("deviceModelId") String deviceModelId,
                                             @Field("vehicleId") String vehicleId,
                                             @Field("userName") String userName,
                                             @Field("port_data") String port_data,
                                             @Field("TimeZone") String timeZone,
                                             @Field("Action") String action,
                                             @Field("ScreenId") String screenId,
                                             @Field("ScreenType") String screenType,
                                             @Field("EntityId") String entityId,
                                             @Field("SubAction") String subAction,
                                             @Field("deleted_document_ids") String deleted_document_ids,
                                             @Field("update_document_data") String update_document_data);


    /**
     * Sends the user id, the reseller id and the recurring five keys. The StatusResponse comes
     * back through an Observable.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<StatusResponse> createUser(@Field("method") String method_name,
                                     @Field("user_id") String user_id,
                                     @Field("reseller_id") String reseller_id,
                                     @Field("Action") String action,
                                     @Field("ScreenId") String screenId,
                                     @Field("ScreenType") String screenType,
                                     @Field("EntityId") int entityId,
                                     @Field("SubAction") String subAction);

    /**
     * The method name is fixed in the path and the body is one JsonObject. The trailing
     * Continuation makes Retrofit treat this as a Kotlin suspend call, and the declared Object is
     * what such a function returns at the JVM level, not the reply itself.
     */
    @POST("mobileservice?method=getUserCustomization")
    Object getUserCustomization(@Body JsonObject requestBody,
                                Continuation<? super ApiResponse<JsonObject>> continuation
    );

    /**
     * Carries the keys of setTemperatureStatus plus AppName. temperature is a primitive and goes
     * out as true or false on every call.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> setAppStatus(@Field("method") String method_name,
                                     @Field("UserId") String User_id,
                                     @Field("status") String status,
                                     @Field("temperature") boolean temperature,
                                     @Field("AppName") String appName,
                                     @Field("Action") String action,
                                     @Field("ScreenId") String screenId,
                                     @Field("ScreenType") String screenType,
                                     @Field("EntityId") int entityId,
                                     @Field("SubAction") String subAction);

    /**
     * The keys match setTemperatureStatus one for one. This call returns retrofit2.Call where that one
     * returns io.reactivex.Observable.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> toggleTemperatureStatus(
            @Field("method") String method,
            @Field("UserId") String User_id,
            @Field("status") String status,
            @Field("temperature") boolean temperature,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") int entityId,
            @Field("SubAction") String subAction
    );

    /**
     * The old and new passwords travel as plain form fields under old_password and new_password,
     * beside user_id and user_name. EntityId is a String here.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> changePassword(
            @Field("method") String method,
            @Field("user_id") String User_id,
            @Field("user_name") String name,
            @Field("old_password") String opwd,
            @Field("new_password") String npwd,
            @Field("Action") String action,
            @Field("ScreenId") String screenId,
            @Field("ScreenType") String screenType,
            @Field("EntityId") String entityId,
            @Field("SubAction") String subAction
    );

    /**
     * The token goes out under FCMKEY and the device id under MobileIMEI, the same keys login uses
     * for these values.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Call<StatusResponse> registerDeviceToken(@Field("method") String method_name,
                                            @Field("MobileIMEI") String uuid,
                                            @Field("AppName") String appName,
                                            @Field("FCMKEY") String fcmToken,
                                            @Field("Action") String action,
                                            @Field("ScreenId") String screenId,
                                            @Field("ScreenType") String screenType,
                                            @Field("EntityId") int entityId,
                                            @Field("SubAction") String subAction);

    /**
     * Mirrors getUserCustomization: the same JsonObject body and suspend Continuation, with
     * saveUserCustomization fixed as the method in the path.
     */
    @POST("mobileservice?method=saveUserCustomization")
    Object saveUserCustomization(@Body JsonObject requestBody,
                                 Continuation<? super ApiResponse<JsonObject>> continuation
    );

    /**
     * The method getAnnouncementData is fixed in the path. The reply parses into a list of
     * NotificationItem, as set by the type argument of the Continuation.
     */
    @POST("mobileservice?method=getAnnouncementData")
    Object getAnnouncements(@Body JsonObject requestBody,
                            Continuation<? super ApiResponse<ArrayList<NotificationItem>>> continuation
    );

    /**
     * The method name is fixed in the path, and the whole command goes in the one JsonObject
     * argument.
     */
    @POST("mobileservice?method=sendCommand")
    Observable<ApiResponse<JsonObject>> sendCommand(@Body JsonObject requestBody);

    /**
     * Sends call_from with an underscore, unlike the callFrom of the stoppage and travel export
     * calls, and the lower-case userid key used by getVehicleAppDetails. mobile_info is sent here
     * as it is in login.
     */
    @FormUrlEncoded
    @POST("mobileservice")
    Observable<ApiResponse<ArrayList<TooltipItem>>> getTooltips(@Field("method") String method_name,
                                                           @Field("userid") String user_id,
                                                           @Field("vehicleId") String vehicleId,
                                                           @Field("AppName") String appName,
                                                           @Field("call_from") String call_from,
                                                           @Field("mobile_info") String mobile_info
    );

}
