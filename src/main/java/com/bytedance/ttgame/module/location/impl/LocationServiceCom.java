/*
 * Implements the game SDK's location service. It asks for location permissions, gets a single fix
 * from BDLocationClient, converts it to the SDK's Location model, and uses that fix to report or
 * query points of interest on the GSDK server through Retrofit. The POI paths run in a fixed
 * order: argument checks, a permission check through LocationPermissionUtil, a GPS provider check,
 * a login check on the unique id, the location fix, and then an asynchronous HTTP call whose
 * outcome reaches the caller's LbsCallback. Location results are passed to an executor from
 * IMainInternalService before any callback runs. The Retrofit instance built in the constructor
 * serves all three POI calls, and failures reach callers as ErrorRep objects with negative codes.
 * A separate method copies server-side settings into the static BDLocationConfig.
 */
package com.bytedance.ttgame.module.location.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.BDLocationException;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.main.internal.sdkmonitor.ISdkMonitorLogService;
import com.bytedance.ttgame.main.internal.settings.IGsdkSettingsService;
import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.module.location.api.model.lbs.Response;
import com.bytedance.ttgame.module.location.impl.permission.LocPermCallback;
import com.bytedance.ttgame.module.location.impl.permission.LocationPermissionUtil;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import timber.log.Timber;

/**
 * Holds only two pieces of instance state, retrofit and mContext. Each location request creates
 * its own BDLocationClient, so overlapping requests share no client state.
 */
public class LocationServiceCom implements ILocationService {
    public static String TAG = "gsdk_location_service";
    /**
     * Created at class initialization and shared by all instances, so ISdkMonitorLogService must
     * already be registered with ModuleManager when this class first loads.
     */
    public static final IModuleLogger logUtil = ModuleManager.INSTANCE.getService(ISdkMonitorLogService.class).newModuleLogger(TAG);
    /**
     * 1000 * 30 = 30000, passed to setLocationTimeOut by both getLocationPoint overloads.
     */
    private static final int LOCATION_TIMEOUT = 1000 * 30;
    /**
     * Stays null when IRetrofitService is not registered at construction time; reportPoiData then
     * answers -211003 instead of sending.
     */
    private IRetrofit retrofit;
    /**
     * Set only by initLocationSDK; the methods below use their own Context or Activity arguments
     * instead.
     */
    protected Context mContext;

    /**
     * Keys read by requestLocationSetting: the nested settings object is looked up under KEY, and
     * the REPORT_* names are the fields inside it.
     */
    public static final String SETTINGS_ID = "locationsdk";
    public static final String REPORT_AT_START = "report_at_start";
    public static final String REPORT_POI_MAX = "report_poi_max";
    public static final String REPORT_INTERVAL_SECONDS = "report_interval_seconds";
    public static final String REPORT_DEVICE_INFO = "report_device_info";
    public static final String REPORT_BSS_MAX = "report_bss_max";
    public static final String REPORT_WIFI_MAX = "report_wifi_max";
    public static final String REPORT_GPS = "report_gps";
    public static final String REPORT_DEVICE_INFO_AT_START = "report_device_info_at_start";
    public static final String KEY = "locationsdk";
    /**
     * Prepended to a BDLocationException code to build a numeric error code, e.g. "1001" becomes
     * "-211001", which parses to -211001.
     */
    public static final String LOCATION_PREFIX = "-21";

    /**
     * Builds the shared Retrofit client against ChannelConstants.GSDK_SERVER_URL once; if the
     * service lookup returns null, no client is made.
     */
    public LocationServiceCom() {
        IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        if (retrofitService != null) {
            retrofit = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
            logUtil.d("LocationServiceCom","retrofit uri: " + ChannelConstants.GSDK_SERVER_URL);
        }

    }

    /**
     * Stores the application context rather than the passed Application itself.
     */
    public void initLocationSDK(Application context) {
        mContext = context.getApplicationContext();
        logUtil.i("LocationServiceCom","initLocationSDK:" + context);
    }

    /**
     * Requests the permissions from getLocationPermissions; on a grant it starts one fix through
     * the LbsCallback overload of getLocationPoint, and on a denial the callback gets -211001. The
     * lambda returns null to satisfy the permission callback's return type.
     */
    public void requestAndUpdateCurrentLocation(Activity context, LbsCallback<LocationDataResult> callback) {
        String[] perm = getLocationPermissions();
        LocationPermissionUtil.INSTANCE.checkAndRequest(context, perm, (permissionGranted, permission) -> {
            if (permissionGranted) {
                getLocationPoint(callback);
            } else {
                callback.onFailed(new ErrorRep(-211001,
                        "please enable gps-related permissions, includes READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION"));
            }
            return null;
        });
    }

    /**
     * On Android P (API 28) and later, both fine and coarse location are requested; below P, only
     * fine location.
     */
    private String[] getLocationPermissions() {
        String[] perm;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            perm = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            };
        } else {
            perm = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
            };
        }
        return perm;
    }

    /**
     * Synchronous IP-based lookup delegated to ILocationCommonService; returns null when that
     * service is not registered or itself returns null.
     */
    public Location getLocationByIp(Context context) {
        Location location = null;
        ILocationCommonService locationCommonService = ModuleManager.INSTANCE.getService(ILocationCommonService.class);
        if (locationCommonService != null) {
            location = locationCommonService.getLocationByIpSync(context);
        }
        return location;
    }


    /**
     * Context overload that delegates to ILocationCommonService and returns null if the service is
     * absent; the protected getLocationInfo(BDLocation) overload converts a fresh fix instead.
     */
    public Location getLocationInfo(Context context) {
        Location location = null;
        ILocationCommonService locationCommonService = ModuleManager.INSTANCE.getService(ILocationCommonService.class);
        if (locationCommonService != null) {
            location = locationCommonService.getLocationInfo(context);
        }
        return location;
    }

    /**
     * Reports the device's current position as one point, keyed by primaryKey with the given
     * properties, into dataSet. Every outcome goes to callback: -211007 empty arguments, -211001
     * no permission, -211002 GPS off, -211004 not logged in, -211005 no fix, -211003 no client or
     * network failure, -211006 server or HTTP error; on success, the server's code and message.
     */
    public void reportPoiData(Activity context, String dataSet, String primaryKey, Map<String, String> properties,
                              LbsCallback<NoDataResult> callback) {
        logUtil.d("reportPoiData", "dataSet: "+ dataSet + " primaryKey: "+ primaryKey + " properties:"+ LocationUtilKt.map2String(properties));
        // Checked before any permission prompt, so invalid input never triggers a dialog or a
        // location request.
        if (TextUtils.isEmpty(dataSet) || TextUtils.isEmpty(primaryKey)) {
            callback.onFailed(new ErrorRep(-211007,
                    "dataSet or primaryKey should not be empty"));
            return;
        }
        checkGPSPermission(context, new LocPermCallback() {
            @Override
            public void locPermGranted() {
                // A true result stops the request with -211002 before any fix is attempted.
                if (checkGPSOpen(context)) {
                    callback.onFailed(new ErrorRep(-211002, "please open gps"));
                } else if (TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId())) {
                    callback.onFailed(new ErrorRep(-211004, "please login"));
                } else {
                    // Uses the LocationCallback overload, whose results are delivered through the
                    // IMainInternalService executor, so the request below is built and enqueued in
                    // that executor's task.
                    getLocationPoint(new LocationCallback() {
                        @Override
                        public void onGetLocation(BDLocation bdLocation) {
                            List<Point> points = new ArrayList<>();
                            // LatLng takes longitude first, then latitude: a fix at latitude 31.2,
                            // longitude 121.5 becomes new LatLng(121.5, 31.2).
                            points.add(new Point(primaryKey, properties,
                                    new LatLng(bdLocation.getLongitude(), bdLocation.getLatitude())));
                            // appId comes from the main SDK config and the access token from the
                            // game config, so both services must be registered by this point.
                            ReportDataRequest request = new ReportDataRequest(dataSet, ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId,
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken(), points);
                            logUtil.d("reportPoiData", request.toString());
                            // Checked only after the fix is obtained, so a missing client still
                            // costs one location request before failing with -211003 and an empty
                            // message.
                            if (retrofit == null) {
                                callback.onFailed(new ErrorRep(-211003, ""));
                                return;
                            }
                            // enqueue makes the call asynchronous; Retrofit later calls onResponse
                            // or onFailure, and each of those branches ends in one callback call.
                            retrofit.create(Request.class).reportPOIData(request).enqueue(new Callback<Response<Object>>() {
                                @Override
                                public void onResponse(Call<Response<Object>> call, retrofit2.Response<Response<Object>> response) {
                                    if (response != null) {
                                        logUtil.d("reportPoiData", response.body() + ";" + response.headers());

                                    }
                                    // Two kinds of failure share -211006. An HTTP error carries
                                    // the status code, while a successful HTTP reply whose body
                                    // code is non-zero carries that code followed directly by the
                                    // message, e.g. code 5 and message "bad" give "5bad".
                                    if (response != null && response.isSuccessful()) {
                                        if (response.body().code == 0) {
                                            callback.onSuccess(new NoDataResult(response.body().code,
                                                    response.body().message));
                                        } else {
                                            callback.onFailed(new ErrorRep(-211006,
                                                    response.body().code + response.body().message));
                                        }
                                    } else {
                                        callback.onFailed(new ErrorRep(-211006,
                                                "report data failed,http status:" + response.code()));
                                    }
                                }

                                @Override
                                public void onFailure(Call<Response<Object>> call, Throwable t) {
                                    // The Throwable is only logged; every failure that yields no
                                    // response is reported as -211003.
                                    logUtil.w("reportPoiData", String.valueOf(t), null);
                                    callback.onFailed(new ErrorRep(-211003,
                                            "network abnormal,request failed"));
                                }
                            });
                        }

                        @Override
                        public void onFailed(String msg) {
                            // A failed fix is reported as -211005, with the location client's
                            // message appended after the prefix.
                            logUtil.w("reportPoiData", msg, null);
                            callback.onFailed(new ErrorRep(-211005,
                                    "get location failed:" + msg));
                        }
                    });

                }
            }

            @Override
            public void locPermNotGranted() {
                // Same code and text as a denial in requestAndUpdateCurrentLocation.
                callback.onFailed(new ErrorRep(-211001,
                        "please enable gps-related permissions, includes READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION"));
            }
        });

    }

    /**
     * Starts one location request and reports at most one result to locationCallback, through the
     * executor from getExecutor(3). A null fix becomes onFailed("get location failed") and a null
     * exception becomes onFailed("null"). The client is stopped after each result is handed off.
     */
    private void getLocationPoint(LocationCallback locationCallback) {
        // A new client per call, so overlapping requests each have their own client and timeout.
        BDLocationClient client = new BDLocationClient("projectG-lbs");
        client.setLocationMode(2)
                .setLocationTimeOut(LOCATION_TIMEOUT)
                .getLocation(new BDLocationClient.Callback() {
                    @Override
                    public void onLocationChanged(@Nullable BDLocation bdLocation) {
                        logUtil.d("getLocationPoint1", String.valueOf(bdLocation));
                        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                        if(mainService !=null){
                            // The result is posted to the executor rather than delivered inline;
                            // when IMainInternalService is missing, nothing is posted and
                            // locationCallback is not called.
                            mainService.getExecutor(3)
                                    .execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (bdLocation == null) {
                                                locationCallback.onFailed("get location failed");
                                            } else {
                                                locationCallback.onGetLocation(bdLocation);
                                            }
                                        }
                                    });
                        }
                        // Runs right after posting, without waiting for the posted task; that task
                        // reads only the captured bdLocation.
                        client.stopLocation();
                    }

                    @Override
                    public void onError(@Nullable BDLocationException e) {
                        if (e != null) {
                            logUtil.d("getLocationPoint1:error", String.valueOf(e.getMessage()));
                        }

                        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                        if(mainService !=null){
                            mainService.getExecutor(3)
                                    .execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (e != null) {
                                                locationCallback.onFailed(e.getDetailMessage());
                                            } else {
                                                locationCallback.onFailed("null");
                                            }
                                        }
                                    });
                        }
                        client.stopLocation();
                    }
                });
    }

    /**
     * Variant used by requestAndUpdateCurrentLocation. A fix is converted through
     * getLocationInfo(BDLocation) and delivered as a LocationDataResult with code 0; a null fix
     * maps to -211003, and an exception maps to a code built from its own code string.
     */
    private void getLocationPoint(LbsCallback<LocationDataResult> callback) {
        BDLocationClient client = new BDLocationClient("projectG-lbs");
        client.setLocationMode(2)
                .setLocationTimeOut(LOCATION_TIMEOUT)
                .getLocation(new BDLocationClient.Callback() {
                    @Override
                    public void onLocationChanged(@Nullable BDLocation bdLocation) {
                        logUtil.d("getLocationPoint2", String.valueOf(bdLocation));
                        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                        if(mainService !=null){
                            mainService.getExecutor(3)
                                    .execute(new Runnable() {
                                        @Override
                                        public void run() {

                                            // getLocationInfo(BDLocation) is protected and can be
                                            // overridden; any override runs inside this executor
                                            // task.
                                            if (bdLocation != null) {
                                                Location location = getLocationInfo(bdLocation);
                                                callback.onSuccess(new LocationDataResult(0, location));
                                            } else {
                                                callback.onFailed(new ErrorRep(-211003,
                                                        "network abnormal,request failed"));
                                            }
                                        }
                                    });
                        }
                        client.stopLocation();
                    }

                    @Override
                    public void onError(@Nullable BDLocationException e) {
                        if (e != null) {
                            logUtil.d("getLocationPoint2:error", String.valueOf(e.getMessage()));
                        }

                        // Here the client is stopped before the error is posted, whereas
                        // onLocationChanged stops it after posting; the posted task uses only the
                        // captured exception.
                        client.stopLocation();

                        IMainInternalService mainService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
                        if(mainService !=null){
                            mainService.getExecutor(3)
                                    .execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (e != null) {
                                                // Default when the exception has no code or its code
                                                // does not parse.
                                                int code = -211005;
                                                if(!TextUtils.isEmpty(e.getCode())){
                                                    try {
                                                        // The code string is appended to "-21" and parsed:
                                                        // "1001" gives -211001. A non-numeric code such as
                                                        // "E1" throws NumberFormatException, and the empty
                                                        // catch leaves code at -211005.
                                                        code = Integer.parseInt(LOCATION_PREFIX + e.getCode());
                                                    }catch (Exception exception){
                                                    }
                                                }
                                                callback.onFailed(new ErrorRep(code,
                                                        e.getDetailMessage()));
                                            } else {
                                                callback.onFailed(new ErrorRep(-211005,
                                                        "get location failed"));
                                            }
                                        }
                                    });
                        }

                    }
                });
    }

    /**
     * Hook used when delivering a fix to an LbsCallback; the default is bdLocationToLocation, and
     * callers expect a non-null result.
     */
    protected @NotNull Location getLocationInfo(BDLocation bdLocation) {
        return bdLocationToLocation(bdLocation);
    }

    /**
     * Copies names, ASCII names, coordinates and the disputed flag field by field. BDLocation's
     * administrative area becomes the province, and its subdivision ASCII name becomes the
     * province ASCII name. bdLocation must be non-null.
     */
    protected Location bdLocationToLocation(BDLocation bdLocation) {
        Location location = new Location();
        location.setCountry(bdLocation.getCountry());
        location.setCountryCode(bdLocation.getCountryCode());
        location.setProvince(bdLocation.getAdministrativeArea());
        location.setCity(bdLocation.getCity());
        location.setDistrict(bdLocation.getDistrict());
        location.setDisputed(bdLocation.getIsDisputed());
        location.setLatitude(bdLocation.getLatitude());
        location.setLongitude(bdLocation.getLongitude());
        location.setCountryAsci(bdLocation.getCountryAsciName());
        location.setProvinceAsci(bdLocation.getSubdivisionAsciName());
        location.setCityAsci(bdLocation.getCityAsciName());
        location.setDistrictAsci(bdLocation.getDistrictAsciName());
        // GeoName ids are copied only when the main service reports the game as whitelisted;
        // otherwise those fields keep the Location defaults.
        if(gameWhiteList()){
            location.setCountryGeoNameId(bdLocation.getCountryId());
            location.setAdministrativeAreaGeoNameId(bdLocation.getSubdivisionId());
            location.setCityGeoNameId(bdLocation.getCityId());
            location.setDistrictGeoNameId(bdLocation.getDistrictId());
        }
        return location;
    }

    /**
     * Sends dataSet, minDistance, maxDistance, num and filterKeys together with the current
     * position to query nearby POIs. Checks and error codes match reportPoiData, except that
     * server and HTTP errors use -211008 and success passes the response's data object straight to
     * callback.
     */
    public void getNearPoiData(Activity context, String dataSet, double minDistance, double maxDistance, int num,
                               List<PoiFilter> filterKeys, LbsCallback<NearPoiDataResult> callback) {
        logUtil.d("getNearPoiData", "dataSet:"+dataSet + " min:"+minDistance +" max:"+maxDistance+ " num:"+num+" filter:"+filterKeys);
        if (TextUtils.isEmpty(dataSet)) {
            callback.onFailed(new ErrorRep(-211007,
                    "dataSet should not be empty"));
            return;
        }
        checkGPSPermission(context, new LocPermCallback() {
            @Override
            public void locPermGranted() {
                if (checkGPSOpen(context)) {
                    callback.onFailed(new ErrorRep(-211002,
                            "please open gps"));
                } else if (TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId())) {
                    callback.onFailed(new ErrorRep(-211004,
                            "please login"));
                } else {
                    getLocationPoint(new LocationCallback() {
                        @Override
                        public void onGetLocation(BDLocation bdLocation) {
                            logUtil.d("getNearPoiData", String.valueOf(bdLocation));
                            // GetNearRequest takes maxDistance before minDistance, the reverse of
                            // this method's parameter order; the position is again longitude
                            // first.
                            GetNearRequest request = new GetNearRequest(dataSet,
                                    ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId,
                                    ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken(),
                                    maxDistance, minDistance, num, new LatLng(bdLocation.getLongitude(), bdLocation.getLatitude())
                                    , filterKeys);
                            // The response type carries NearPoiDataResult as its data, and that
                            // object becomes the success value unchanged.
                            retrofit.create(Request.class).getPOIDataList(request).enqueue(new Callback<Response<NearPoiDataResult>>() {
                                @Override
                                public void onResponse(Call<Response<NearPoiDataResult>> call, retrofit2.Response<Response<NearPoiDataResult>> response) {
                                    if (response != null) {
                                        logUtil.d("getNearPoiData", response.body()+" "+response.headers());
                                    }
                                    if (response != null && response.isSuccessful()) {
                                        if (response.body().code == 0) {
                                            callback.onSuccess(response.body().data);
                                        } else {
                                            callback.onFailed(new ErrorRep(-211008,
                                                    response.body().code + response.body().message));
                                        }
                                    } else {
                                        callback.onFailed(new ErrorRep(-211008,
                                                "get near poi data failed,http status:" + response.code()));
                                    }
                                }

                                @Override
                                public void onFailure(Call<Response<NearPoiDataResult>> call, Throwable t) {
                                    logUtil.d("getNearPoiData", String.valueOf(t));
                                    callback.onFailed(new ErrorRep(-211003,
                                            "network abnormal,request failed"));
                                }
                            });
                        }

                        @Override
                        public void onFailed(String msg) {
                            // A failed fix surfaces as -211005, with the location message
                            // appended.
                            callback.onFailed(new ErrorRep(-211005,
                                    "get location failed:"+ msg));
                        }
                    });
                }
            }

            @Override
            public void locPermNotGranted() {
                callback.onFailed(new ErrorRep(-211001,
                        "please enable gps-related permissions, includes READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION"));
            }
        });

    }

    /**
     * Removes the given primary keys from dataSet on the server, with no location or permission
     * step. It checks input (-211007), checks login through the unique id (-211004), and then
     * sends one DelDataRequest; server or HTTP errors give -211009 and failures with no response
     * give -211003.
     */
    public void deletePoiPoint(String dataSet, List<String> primaryKeys, LbsCallback<NoDataResult> callback) {
        logUtil.d("deletePoiPoint", "dataSet:"+dataSet+" primary:"+primaryKeys);
        // A null or empty key list is rejected the same way as an empty dataSet; otherwise the
        // list is sent as given, duplicates included.
        if (TextUtils.isEmpty(dataSet) || primaryKeys == null || primaryKeys.size() <= 0) {
            callback.onFailed(new ErrorRep(-211007,
                    "dataSet and primaryKeys should not be empty"));
        } else if (TextUtils.isEmpty(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId())) {
            callback.onFailed(new ErrorRep(-211004,
                    "please login"));
        } else {
            DelDataRequest delRequest = new DelDataRequest(dataSet, ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().appId
                    , ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getAccessToken(),
                    primaryKeys);
            // Runs on the caller's thread up to enqueue, then completes asynchronously through
            // Retrofit.
            retrofit.create(Request.class).deletePOIData(delRequest).enqueue(new Callback<Response<Object>>() {
                @Override
                public void onResponse(Call<Response<Object>> call, retrofit2.Response<Response<Object>> response) {
                    if (response != null) {
                        logUtil.d("deletePoiPoint", String.valueOf(response.body()));
                    }
                    if (response != null && response.isSuccessful()) {
                        if (response.body().code == 0) {
                            // On body code 0, the server's code and message are echoed back in a
                            // NoDataResult.
                            callback.onSuccess(new NoDataResult(response.body().code,
                                    response.body().message));
                        } else {
                            callback.onFailed(new ErrorRep(-211009,
                                    response.body().code + response.body().message));
                        }
                    } else {
                        callback.onFailed(new ErrorRep(-211009,
                                "delete poi data failed,http status:" + response.code()));
                    }
                }
                @Override
                public void onFailure(Call<Response<Object>> call, Throwable t) {
                    logUtil.d("deletePoiPoint", String.valueOf(t));
                    callback.onFailed(new ErrorRep(-211003,
                            "network abnormal,request failed"));
                }
            });
        }
    }

    // Returns true when the GPS provider is disabled
    private boolean checkGPSOpen(Activity context) {
        // Only the GPS provider is consulted; other location providers being on does not change
        // the result.
        LocationManager locMgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            logUtil.i("checkGPSOpen","open: true");
            return true;
        }
        logUtil.i("checkGPSOpen","open: false");
        return false;
    }

    /**
     * Same permission request as requestAndUpdateCurrentLocation, adapted to LocPermCallback so
     * the POI methods get separate grant and denial branches.
     */
    private void checkGPSPermission(Activity context, LocPermCallback callback) {
        String[] perm = getLocationPermissions();
        LocationPermissionUtil.INSTANCE.checkAndRequest(context, perm, (permissionGranted, permission) -> {
            if (permissionGranted) {
                callback.locPermGranted();
            } else {
                callback.locPermNotGranted();
            }
            return null;
        });
    }

    /**
     * 请求定位设置APPSetting
     */
    protected void requestLocationSetting(){
        // Fetches the app settings and applies the locationsdk section to the static
        // BDLocationConfig, so the effect is process-wide. IGsdkSettingsService must be
        // registered; the result arrives in the lambda, which ignores a null payload.
        IGsdkSettingsService gsdkSettingsService = ModuleManager.INSTANCE
                .getService(IGsdkSettingsService.class);
        gsdkSettingsService
                .initAPPSettings(null)
                .requestAPPSettings(jsonObject -> {
                    if(jsonObject == null){
                        return;
                    }
                    logUtil.d("requestLocationSetting", String.valueOf(jsonObject));
                    try {
                        // getJSONObject throws JSONException when KEY is missing or is not an
                        // object; the catch below logs it, and no settings are applied.
                        JSONObject locationSettings = jsonObject.getJSONObject(KEY);
                        if(locationSettings == null){
                            return;
                        }
                        Timber.tag(TAG).i(locationSettings.toString());

                        // Each key is applied only when present, so an absent key leaves the
                        // current BDLocationConfig value. Flag keys are true only for the integer
                        // 1, e.g. 2 and 0 both give false.
                        if(locationSettings.has(REPORT_AT_START)){
                            BDLocationConfig.setUpload(locationSettings.optInt(REPORT_AT_START) == 1);
                        }
                        if(locationSettings.has(REPORT_POI_MAX)){
                            BDLocationConfig.setUploadPoi(locationSettings.optInt(REPORT_POI_MAX) == 1);
                        }
                        if(locationSettings.has(REPORT_INTERVAL_SECONDS)){
                            // The value is multiplied by 1000 before it is passed on: 60 becomes
                            // 60000.
                            BDLocationConfig.setUploadInterval(locationSettings.optLong(REPORT_INTERVAL_SECONDS) * 1000L);
                        }
                        if(locationSettings.has(REPORT_DEVICE_INFO)){
                            BDLocationConfig.setUploadMccAndSystemRegionInfo(locationSettings.optInt(REPORT_DEVICE_INFO) == 1);
                        }
                        if(locationSettings.has(REPORT_BSS_MAX)){
                            BDLocationConfig.setUploadBaseSite(locationSettings.optInt(REPORT_BSS_MAX) == 1);
                        }
                        if(locationSettings.has(REPORT_WIFI_MAX)){
                            // Unlike the other keys, this integer is passed through unchanged
                            // instead of being turned into a flag.
                            BDLocationConfig.setWifiNum(locationSettings.optInt(REPORT_WIFI_MAX));
                        }
                        if(locationSettings.has(REPORT_GPS)){
                            BDLocationConfig.setIsUploadGPS(locationSettings.optInt(REPORT_GPS) == 1);
                        }
                        if(locationSettings.has(REPORT_DEVICE_INFO_AT_START)){
                            BDLocationConfig.setReportAtStart(locationSettings.optInt(REPORT_DEVICE_INFO_AT_START) == 1);
                        }

                    } catch (JSONException e) {
                        Timber.tag(TAG).d(e);
                    }
                });
    }

    /**
     * 判断游戏是否在白名单
     */
    private boolean gameWhiteList(){
        // Asks IMainInternalService whether the GeoName id whitelist applies; checked once per
        // bdLocationToLocation call.
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).geoNameIdWhiteList();

    }
}
