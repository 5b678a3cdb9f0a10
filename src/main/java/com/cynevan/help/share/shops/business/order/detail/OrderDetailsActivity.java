/*
 * Shows one store order: it loads the order's details from the server, fills the labels, image
 * strip and action buttons, and draws a walking route on the embedded map from the device's
 * position to the order's coordinates. initView binds the views and, when location and phone
 * permissions are already held, calls initData, which schedules locationRunable to start location
 * tracking and request the order detail at the same time. The location fix and the detail response
 * can arrive in either order, so fromPoint and toPoint are shared between them, and whichever
 * arrives second starts getWalkingRoute. onClick then acts on the order through BusinessApi
 * (accept, refuse, privacy-number call), opens the QR code or set-money screens, or hands the
 * destination to an installed map app.
 */
package com.cynevan.help.share.shops.business.order.detail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.collection.GenerateQrCodeActivity;
import com.cynevan.help.share.shops.business.collection.SetMoneyActivity;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.business.http.entry.OrderDetailEntry;
import com.cynevan.help.share.shops.business.http.req.MobileAndOrderIdReq;
import com.cynevan.help.share.shops.business.http.req.OrderIdAndStoreIdReq;
import com.cynevan.help.share.shops.business.http.req.OrderIdReq;
import com.cynevan.help.share.shops.business.http.resp.OrderDetailTmpResp;
import com.cynevan.help.share.shops.business.order.MainOrderActivity;
import com.cynevan.help.share.shops.business.order.adapter.OrderDetailAdapter;
import com.cynevan.help.share.shops.common.ui.GJDialog;
import com.cynevan.help.share.shops.common.ui.PhotoEntity;
import com.cynevan.help.share.shops.common.ui.TestImageLoader;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.TCConstants;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.bean.StringResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.cynevan.help.share.shops.map.SupportMapFragment;
import com.cynevan.help.share.shops.map.SupportMapFragmentActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.RoutePlanningObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 订单详情页面
 */
public class OrderDetailsActivity extends BussinessBaseActivity implements EasyPermissions.PermissionCallbacks, LocationSource, TencentLocationListener, View.OnClickListener {
    private static final String TAG = MainOrderActivity.class.getSimpleName();
    private SupportMapFragment supportMapFragment;
    private FragmentManager fragmentManager;
    protected TencentMap tencentMap;
    protected UiSettings mapUiSettings;
    private RecyclerView rv_order_detail_image;
    private TextView order_detail_address;
    private TextView order_detail_uname;
    private TextView order_detail_servicename;
    private TextView order_detail_code;
    private TextView order_detail_servicewayname;
    private TextView order_detail_appointment_time;
    private TextView order_detail_totalprice;
    private TextView order_detail_discount_price;
    private TextView order_detail_service_content;
    private TextView order_detail_actual_price;
    private TitleLayout titleLayout;
    /**
     * Device position from the latest successful fix: the start of the walking route and the place
     * of the map_b_logo marker. It stays null until the first fix arrives.
     */
    private LatLng fromPoint;
    /**
     * The order's coordinates from the detail response: the end of the route and the place of the
     * map_drive marker. onLocationChanged checks it for null to decide whether the route can be
     * requested yet.
     */
    private LatLng toPoint;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; locationRunable runs there and may touch hud and the map.
     */
    private Handler locationHandler = new Handler();
    /**
     * The callback the map passes to activate. onLocationChanged forwards each fix to it so the
     * map can draw the my-location layer.
     */
    private OnLocationChangedListener onLocationChangedListener;
    private SupportMapFragmentActivity supportMapFragmentActivity;
    private TextView order_detail_order_tasking;
    private TextView order_detail_order_refuse;
    private OrderDetailAdapter orderDetailAdapter;
    private RelativeLayout rv_bottom_layout;
    /**
     * Carries the order id read from the launching intent; it is reused for the detail, refuse,
     * accept, QR code and set-money requests.
     */
    private OrderIdReq orderIdReq;
    /**
     * Set by initDataResoure from the last detail response. onClick reads the phone number, price
     * flag and coordinates from it, so these actions depend on a completed load.
     */
    private OrderDetailEntry orderDetailEntry;
    private LinearLayout order_detail_location_lv;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Rebuilt by isAvilible on each tap of the location row; it holds the installed package names
     * that appear as values in TCConstants.locationMap.
     */
    private ArrayList<String> packageNames;
    private GJDialog gjDialog;
    /**
     * The latest number returned by getUserPrivacyNumber; the dial intent is built from it.
     */
    private String privacyPhone;

    @Override
    public void reStart() {
    }

    /**
     * Reloads the order whenever the activity comes back after being stopped, for example on
     * return from the QR code or set-money screen, so the status and buttons follow any change
     * made on the server.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public void initView() {
        fragmentManager = getSupportFragmentManager();
        // The map fragment must be declared in activity_order_details under this id; getMap
        // returns the map that every later camera, overlay and location call uses.
        supportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.order_detail_mapview);
        tencentMap = supportMapFragment.getMap();
        tencentMap.setMapType(TencentMap.MAP_TYPE_NORMAL);
        mapUiSettings = tencentMap.getUiSettings();
        // Starting camera at zoom 15 with no tilt or bearing, used until the detail response moves
        // the camera to the order's coordinates.
        CameraPosition cameraSigma = new CameraPosition(new LatLng(24.320527, 109.411562), 15f, 0f, 0f);
        CameraUpdate cameraSigmaupdate = CameraUpdateFactory.newCameraPosition(cameraSigma);
        tencentMap.moveCamera(cameraSigmaupdate);
        orderIdReq = new OrderIdReq();
        // A missing orderId extra yields 0, and that value is sent to the server unchanged.
        orderIdReq.setOrderId(getIntent().getLongExtra("orderId", 0l));


        // Registers the loader that GPreviewBuilder uses to show full-screen images; this must
        // happen before any preview is opened from the image strip.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        titleLayout = findViewById(R.id.order_detail_title);
        titleLayout.setTitle("订单详情");
        titleLayout.removeTitleUnLine();
        order_detail_address = findViewById(R.id.order_detail_address);
        order_detail_uname = findViewById(R.id.order_detail_uname);
        order_detail_servicename = findViewById(R.id.order_detail_servicename);
        order_detail_code = findViewById(R.id.order_detail_code);
        order_detail_servicewayname = findViewById(R.id.order_detail_servicewayname);
        order_detail_appointment_time = findViewById(R.id.order_detail_appointment_time);
        order_detail_totalprice = findViewById(R.id.order_detail_totalprice);
        order_detail_discount_price = findViewById(R.id.order_detail_discount_price);
        order_detail_service_content = findViewById(R.id.order_detail_service_content);
        order_detail_actual_price = findViewById(R.id.order_detail_actual_price);

        rv_order_detail_image = findViewById(R.id.rv_order_detail_image);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The order's images scroll sideways in a single row.
        rv_order_detail_image.setLayoutManager(linearLayoutManager);

        order_detail_order_tasking = findViewById(R.id.order_detail_order_tasking);
        order_detail_order_tasking.setOnClickListener(this);
        order_detail_order_refuse = findViewById(R.id.order_detail_order_refuse);
        order_detail_order_refuse.setOnClickListener(this);
        order_detail_location_lv = findViewById(R.id.order_detail_location_lv);
        order_detail_location_lv.setOnClickListener(this);

        rv_bottom_layout = findViewById(R.id.rv_bottom_layout);

        // One bottom sheet is built here and reused for every map-app choice; onClick only
        // switches its entries' visibility and click handlers.
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.dialog_content_maps_select);
        // The back button does not close the sheet, but a touch outside it does.
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        FrameLayout bottomSheet = bottomSheetDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        // Clears the sheet container's own background, so only the background of
        // dialog_content_maps_select shows.
        bottomSheet.setBackgroundColor(getResources().getColor(android.R.color.transparent));


        // All four permissions must already be granted for the order to load directly from here.
        String[] perms = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.BLUETOOTH_ADMIN
        };
        // With every permission held, the order loads at once.
        if (EasyPermissions.hasPermissions(this, perms)) {
            Log.i("location", "已获取权限");
            initData();
        } else {
            // Asks for the missing permissions with request code 0; neither permission callback
            // reads that code.
            EasyPermissions.requestPermissions(this, "必要的权限", 0, perms);
        }
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    public void initData() {
        // Posting to the decor view delays the load until the view hierarchy is attached. The
        // runnable is then handed to locationHandler, so the map and hud are used on the main
        // thread.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                locationHandler.post(locationRunable);
            }
        });
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }


    /**
     * Fills the screen from one detail response and keeps it in the orderDetailEntry field for
     * onClick. It runs again on every reload, and each run replaces the adapter and the item click
     * listener.
     */
    private void initDataResoure(OrderDetailEntry orderDetailEntry) {
        this.orderDetailEntry = orderDetailEntry;
        orderDetailAdapter = new OrderDetailAdapter(R.layout.item_order_detail_image, orderDetailEntry.getImageList());
        rv_order_detail_image.setAdapter(orderDetailAdapter);
        // The preview list is built from the same image list as the adapter, so an item's position
        // is also its preview index: tapping the third image opens the preview at index 2.
        List<PhotoEntity> photoEntities = new ArrayList();
        for (String imagePath : orderDetailEntry.getImageList()) {
            photoEntities.add(new PhotoEntity(imagePath));
        }
        orderDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GPreviewBuilder.from(OrderDetailsActivity.this)
                        .setData(photoEntities)
                        .setCurrentIndex(position)
                        .setSingleFling(true)
                        .setDrag(true)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start();
            }
        });

        order_detail_address.setText(orderDetailEntry.getTaskAddress());
        order_detail_uname.setText(orderDetailEntry.getUserName());
        order_detail_servicename.setText(orderDetailEntry.getServiceName());
        order_detail_code.setText(orderDetailEntry.getCode());
        order_detail_servicewayname.setText(orderDetailEntry.getServiceWayName());
        // Date and period are joined with one space.
        order_detail_appointment_time.setText(orderDetailEntry.getAppointmentDate() + " " + orderDetailEntry.getAppointmentPeriod());
        // A zero price leaves the label's current text in place instead of showing 0. compareTo is
        // used because it treats 0.00 and 0 as equal, which BigDecimal.equals does not.
        if (orderDetailEntry.getTotalPrice().compareTo(BigDecimal.ZERO) != 0)
            order_detail_totalprice.setText(orderDetailEntry.getTotalPrice().toString());

        if (orderDetailEntry.getDiscountPrice().compareTo(BigDecimal.ZERO) != 0)
            order_detail_discount_price.setText(orderDetailEntry.getDiscountPrice().toString());

        order_detail_service_content.setText(orderDetailEntry.getServiceContent());
        if (orderDetailEntry.getActualPrice().compareTo(BigDecimal.ZERO) != 0)
            order_detail_actual_price.setText(orderDetailEntry.getActualPrice().toString());

        // 根据订单状态设置底部按钮
        String statusCode = orderDetailEntry.getStatusCode();
        // Any other status leaves the buttons and the bottom bar unchanged. The labels set here
        // are the ones onClick compares against to pick an action, so changing this text changes
        // the click behavior.
        switch (statusCode) {
            case "unReceive":
                order_detail_order_tasking.setVisibility(View.VISIBLE);
                // A getIsCanReceive value of 0 shows the accept label with the refuse button next
                // to it; any other value shows the grab label and hides the refuse button.
                if (orderDetailEntry.getIsCanReceive() == 0) {
                    // 如果isCanReceive is true 显示立即抢单
                    order_detail_order_tasking.setText("立即接单");
                    order_detail_order_refuse.setVisibility(View.VISIBLE);
                } else {
                    order_detail_order_tasking.setText("立即抢单");
                    order_detail_order_refuse.setVisibility(View.GONE);
                }
                break;
            // For an unpaid order, the left button becomes a call action, the right button is
            // restyled as the filled QR code button, and the navigation row appears.
            case "unPaid":
                order_detail_order_tasking.setVisibility(View.VISIBLE);
                order_detail_order_tasking.setText("呼叫用户");
                order_detail_order_refuse.setVisibility(View.VISIBLE);
                order_detail_order_refuse.setText("生成收款码");
                order_detail_order_refuse.setTextColor(Color.parseColor("#FFFFFF"));
                order_detail_order_refuse.setBackground(getDrawable(R.drawable.button_enabled_normal));
                order_detail_location_lv.setVisibility(View.VISIBLE);
                break;
            // A cancelled order hides the whole bottom bar, so no action buttons are shown.
            case "cancelOrder":
                rv_bottom_layout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Runs on the main thread through locationHandler. It starts location and the detail request
     * together, and their results meet through fromPoint and toPoint.
     */
    private Runnable locationRunable = new Runnable() {
        @Override
        public void run() {
            // The progress indicator is dismissed in both the error and the success handler of the
            // detail request.
            hud.show();
            // Sets the map's location source. initLocation creates locationManager again each time
            // because deactivate clears it.
            initLocation();
            BusinessApi.storeQueryOrderDetail(orderIdReq).subscribe(new ISubscriber<OrderDetailTmpResp>(OrderDetailTmpResp.class) {
                @Override
                protected void onError(ApiException e) {
                    hud.dismiss();
                    ToastUtils.showToastCenter(e.getDisplayMessage());
                    LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());
                    // If the detail fails to load, the screen closes instead of showing an empty
                    // order.
                    finish();
                }

                @Override
                protected void onSuccess(OrderDetailTmpResp t) {
                    hud.dismiss();
                    OrderDetailEntry orderDetailEntry = t.getData();
                    initDataResoure(orderDetailEntry);
                    // Assumes the response has both latitude and longitude. toPoint must be set
                    // before the route check below, because getWalkingRoute reads it.
                    toPoint = new LatLng(orderDetailEntry.getLatitude().doubleValue(), orderDetailEntry.getLongitude().doubleValue());
                    // Centers the camera on the order at zoom 15; a route that arrives later moves
                    // the camera again to fit the route.
                    CameraPosition cameraSigma = new CameraPosition(new LatLng(orderDetailEntry.getLatitude().doubleValue(), orderDetailEntry.getLongitude().doubleValue()), 15f, 0f, 0f);
                    CameraUpdate cameraSigmaupdate = CameraUpdateFactory.newCameraPosition(cameraSigma);
                    tencentMap.moveCamera(cameraSigmaupdate);
                    // A location fix that came first left the route to this response.
                    if (fromPoint != null) {
                        getWalkingRoute();
                    }
                }
            });


        }
    };

    /**
     * Order matters: locationManager and locationRequest must exist before setMyLocationEnabled,
     * because enabling the layer makes the map call activate, and activate uses both.
     */
    private void initLocation() {
        locationManager = TencentLocationManager.getInstance(this);
        //设置坐标系为 gcj-02
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        //创建定位请求
        locationRequest = TencentLocationRequest.create();
        tencentMap.setLocationSource(this);
        tencentMap.setMyLocationEnabled(true);
    }

    /**
     * Requests a walking route from fromPoint to toPoint, so both must be non-null. The reply
     * comes back on the listener, which draws the route or, on an empty result or a failure, only
     * logs.
     */
    private void getWalkingRoute() {
        WalkingParam walkingParam = new WalkingParam(fromPoint, toPoint);
        // A new search client is made for each request, and nothing is kept between calls; a later
        // reply simply redraws the map.
        TencentSearch tencentSearch = new TencentSearch(this);
        HttpResponseListener httpResponseListener = new HttpResponseListener<WalkingResultObject>() {
            @Override
            public void onSuccess(int i, WalkingResultObject walkingResultObject) {
                if (walkingResultObject == null) {
                    Log.i("TAG", "baseObject为空");
                    return;
                }
                showWalkingRoute(walkingResultObject);
                Log.i("TAG", "message:" + walkingResultObject.message);
            }

            @Override
            public void onFailure(int status, String message, Throwable throwable) {
                Log.i("TAG:", status + "  " + message);
            }
        };

        tencentSearch.getRoutePlan(walkingParam, httpResponseListener);
    }

    /**
     * Replaces everything drawn on the map with the returned routes. clearAllOverlays runs before
     * the result is checked, so an empty result leaves the map cleared and with no markers.
     */
    private void showWalkingRoute(WalkingResultObject walkingResultObject) {
        tencentMap.clearAllOverlays();
        if (walkingResultObject.result != null && walkingResultObject.result.routes != null
                && walkingResultObject.result.routes.size() > 0) {
            for (int i = 0; i < walkingResultObject.result.routes.size(); i++) {
                WalkingResultObject.Route route = walkingResultObject.result.routes.get(i);
                tencentMap.addPolyline(new PolylineOptions()
                        .addAll(route.polyline)
                        .color(Color.parseColor("#FE870C"))   //折线颜色
                        .width(10));       //折线宽度
                Log.i("TAG", "distance:" + route.distance + " duration:" + route.duration + " mode:" + route.mode + " direction:" + route.direction);
                for (RoutePlanningObject.Step step : route.steps) {
                    Log.i("TAG", "step:" + step.road_name + " " + step.distance + " " + step.instruction + " " + step.act_desc + " " + step.dir_desc);
                }
                // Fits the camera to this route with a padding of 100. When there are several
                // routes, each fit replaces the one before, so the last route sets the final view.
                tencentMap.moveCamera(
                        CameraUpdateFactory.newLatLngBounds(
                                LatLngBounds
                                        .builder()
                                        .include(route.polyline)
                                        .build(), 100));
            }
            // The markers are added after the polylines and after the clear, so they are kept; the
            // start marker is at the device and the end marker at the order.
            setMarker(fromPoint, R.mipmap.map_b_logo);
            setMarker(toPoint, R.mipmap.map_drive);
        } else {
            Log.i("TAG", "路线结果为空");
        }
    }

    /**
     * Places one marker with an icon scaled by getBitMap; it is used only for the two route end
     * points.
     */
    private void setMarker(LatLng latLng, int res) {
        BitmapDescriptor bitMap = BitmapDescriptorFactory.fromBitmap(getBitMap(res));
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitMap);
        tencentMap.addMarker(markerOptions);
    }

    /**
     * Decodes a drawable and scales it to exactly 59 by 71 pixels, with a separate factor for each
     * axis. A 118 by 142 source gives factors 0.5 and 0.5; a 100 by 100 source gives 0.59 and
     * 0.71, so square art comes out stretched taller than it is wide.
     */
    private Bitmap getBitMap(int resource) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
// 设置想要的大小
        int newWidth = 59;
        int newHeight = 71;
// 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
// 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
// 得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    @Override

    public void onLocationChanged(@NonNull TencentLocation tencentLocation, int error, String reason) {
        // Failed fixes are ignored, so fromPoint keeps its earlier value, or stays null, and no
        // route is requested.
        if (error == TencentLocation.ERROR_OK) {
            // Copies the fix into a platform Location, which is the type the map's
            // OnLocationChangedListener accepts.
            Location location = new Location(tencentLocation.getProvider());
            //设置测量的位置经纬度
            location.setLatitude(tencentLocation.getLatitude());
            location.setLongitude(tencentLocation.getLongitude());

            // fromPoint must be set before getWalkingRoute runs, because the route request uses it
            // as the walking start. toPoint comes from the order detail response, so a fix that
            // arrives before that response leaves the route to the response.
            fromPoint = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());

            //设置测量精度
            location.setAccuracy(tencentLocation.getAccuracy());
            //规划步行路线
            if (toPoint != null) {
                getWalkingRoute();
            }

            // Hands the fix to the map on the UI thread. onLocationChangedListener was stored in
            // activate before the location request that produces this fix was made.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the fix on the map's my-location layer.
                    onLocationChangedListener.onLocationChanged(location);
                }
            });
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // Status changes from the location service are only logged.
        Log.v("State changed", name + "===" + desc);
    }

    /**
     * The map calls this after setMyLocationEnabled. It stores the map's callback, then requests
     * one fresh fix that is delivered on the current thread's looper.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener;
        int error = locationManager.requestSingleFreshLocation(locationRequest, this, Looper.myLooper());//这里得到错误码，注意错误种类
        // Return codes 1, 2 and 3 each show a toast; 0 and any other value pass without notice.
        switch (error) {
            case 1:
                Toast.makeText(this, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Called when the map stops location. It stops updates and drops the manager and request, so
     * initLocation must run again before the next activate.
     */
    @Override
    public void deactivate() {
        locationManager.removeUpdates(this);
        locationManager = null;
        locationRequest = null;
    }


    /**
     * Only logs; neither permission callback loads data.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Log.e("location quest: ", "success");
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.e("location quest: ", "failed");
    }


    /**
     * Dispatches by view id. The two action buttons choose what to do from their current label
     * text, which initDataResoure sets from the order status.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_location_lv:
                // Fills packageNames first; the branch taken below depends on how many listed map
                // apps are installed.
                isAvilible(this);
                // None installed: a dialog whose two buttons both just close it.
                if (packageNames.size() == 0) {
                    gjDialog = new GJDialog(this, R.style.GJDialog);
                    gjDialog.setTitle("");
                    gjDialog.setMessage("请安装地图应用(百度地图,高德地图,腾讯地图,任意一个即可)");
                    gjDialog.setYesOnclickListener("确定", new GJDialog.onYesOnclickListener() {
                        @Override
                        public void onYesOnclick() {
                            gjDialog.dismiss();
                        }
                    });
                    gjDialog.setNoOnclickListener("取消", new GJDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            gjDialog.dismiss();
                        }
                    });
                    gjDialog.show();
                } else if (packageNames.size() > 1) {
                    // More than one installed: each recognized package shows its entry in the
                    // reused bottom sheet and sets this activity as its click handler.
                    for (int i = 0; i < packageNames.size(); i++) {
                        String pName = packageNames.get(i);
                        switch (pName) {
                            case "com.baidu.BaiduMap":
                                bottomSheetDialog.findViewById(R.id.map_select_bd).setVisibility(View.VISIBLE);
                                bottomSheetDialog.findViewById(R.id.map_select_bd).setOnClickListener(this);
                                break;
                            case "com.autonavi.minimap":
                                bottomSheetDialog.findViewById(R.id.map_select_gd).setVisibility(View.VISIBLE);
                                bottomSheetDialog.findViewById(R.id.map_select_gd).setOnClickListener(this);
                                break;
                            case "com.tencent.map":
                                bottomSheetDialog.findViewById(R.id.map_select_tx).setVisibility(View.VISIBLE);
                                bottomSheetDialog.findViewById(R.id.map_select_tx).setOnClickListener(this);
                                break;
                            default:
                                bottomSheetDialog.findViewById(R.id.map_select_bd).setVisibility(View.GONE);
                                bottomSheetDialog.findViewById(R.id.map_select_gd).setVisibility(View.GONE);
                                bottomSheetDialog.findViewById(R.id.map_select_tx).setVisibility(View.GONE);
                                break;

                        }
                    }

                    // The sheet's entries are handled by the map_select cases further down in this
                    // method.
                    bottomSheetDialog.show();

                } else {
                    // Exactly one installed: that app is launched directly with the order's
                    // destination.
                    for (int i = 0; i < packageNames.size(); i++) {
                        String pName = packageNames.get(i);
                        switch (pName) {
                            case "com.baidu.BaiduMap":
                                invokeBaiDuMap(this);
                                break;
                            case "com.autonavi.minimap":
                                invokeAuToNaveMap(this);
                                break;
                            case "com.tencent.map":
                                invokeQQMap(this);
                                break;
                        }
                    }

                }
                break;
            case R.id.order_detail_order_tasking:
                // Accept and grab share one confirmation dialog and one request; the dialog closes
                // as soon as the request is sent, not when it finishes.
                if (order_detail_order_tasking.getText().equals("立即接单") || order_detail_order_tasking.getText().equals("立即抢单")) {
                    gjDialog = new GJDialog(this, R.style.GJDialog);
                    gjDialog.setTitle("");
                    gjDialog.setMessage("你确定要接单吗？");
                    gjDialog.setYesOnclickListener("确定", new GJDialog.onYesOnclickListener() {
                        @Override
                        public void onYesOnclick() {
                            // The store id comes from the stored business info, and the request
                            // pairs it with the order id from the intent.
                            BusinessInfoDB businessInfo = MMkvHelper.getInstance().getBusinessInfo();
                            OrderIdAndStoreIdReq orderIdAndStoreIdReq = new OrderIdAndStoreIdReq();
                            orderIdAndStoreIdReq.setOrderId(orderIdReq.getOrderId());
                            orderIdAndStoreIdReq.setStoreId(businessInfo.getStoreId());
                            hud.show();
                            BusinessApi.storeReceiveOrder(orderIdAndStoreIdReq).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                                @Override
                                protected void onError(ApiException e) {
                                    hud.dismiss();
                                    ToastUtils.showToastCenter(e.getDisplayMessage());
                                    LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());
                                    // If the accept request fails, the screen closes.
                                    finish();
                                }

                                @Override
                                protected void onSuccess(StringResp t) {
                                    hud.dismiss();
                                    // Reloads the detail so that the buttons follow the order's
                                    // new status.
                                    initData();
                                }
                            });
                            gjDialog.dismiss();
                        }
                    });
                    gjDialog.setNoOnclickListener("取消", new GJDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            gjDialog.dismiss();
                        }
                    });
                    gjDialog.show();
                } else if (order_detail_order_tasking.getText().equals("呼叫用户")) {

                    // Sends the user's phone number, the order id as text, and the store id, to
                    // get a privacy number for this call.
                    MobileAndOrderIdReq mobileAndOrderIdReq = new MobileAndOrderIdReq();
                    mobileAndOrderIdReq.setMobile(orderDetailEntry.getUserPhone());
                    mobileAndOrderIdReq.setOrderId(orderDetailEntry.getOrderId().toString());
                    mobileAndOrderIdReq.setStoreId(MMkvHelper.getInstance().getBusinessInfo().getStoreId());

                    // If this request fails, only a toast and a log follow, and the screen stays
                    // open.
                    BusinessApi.getUserPrivacyNumber(mobileAndOrderIdReq).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                        @Override
                        protected void onError(ApiException e) {
                            ToastUtils.showToastCenter(e.getDisplayMessage());
                            LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());

                        }

                        @Override
                        protected void onSuccess(StringResp t) {
                            privacyPhone = t.getData();

                            // From API 23 on, CALL_PHONE is checked at run time. If it is missing,
                            // it is requested with code 101 and this tap ends without opening the
                            // dialer.
                            if (Build.VERSION.SDK_INT >= 23) {
                                String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
                                for (int i = 0; i < mPermissionList.length; i++) {
                                    if (OrderDetailsActivity.this.checkSelfPermission(
                                            mPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                                        OrderDetailsActivity.this.requestPermissions(mPermissionList, 101);
                                        return;
                                    }
                                }
                            }

                            // ACTION_DIAL opens the dialer with the number filled in; the user
                            // still places the call.
                            Uri data = Uri.parse("tel:" + privacyPhone);
                            Intent intent = new Intent(Intent.ACTION_DIAL, data);
                            startActivity(intent);
                        }
                    });
                }
                break;

            case R.id.order_detail_order_refuse:
                // Matches the refuse label. After confirmation the order is cancelled, and the
                // screen closes whether the request succeeds or fails.
                if (order_detail_order_refuse.getText().equals("拒绝接单")) {
                    gjDialog = new GJDialog(this, R.style.GJDialog);
                    gjDialog.setTitle("");
                    gjDialog.setMessage("你确定要拒绝接单吗？");
                    gjDialog.setYesOnclickListener("确定", new GJDialog.onYesOnclickListener() {
                        @Override
                        public void onYesOnclick() {
                            hud.show();
                            BusinessApi.storeCancelOrder(orderIdReq).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                                @Override
                                protected void onError(ApiException e) {
                                    hud.dismiss();
                                    ToastUtils.showToastCenter(e.getDisplayMessage());
                                    LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());
                                    finish();
                                }

                                @Override
                                protected void onSuccess(StringResp t) {
                                    hud.dismiss();
                                    ToastUtils.showToastCenter("已为你拒绝订单");
                                    finish();
                                }
                            });
                            gjDialog.dismiss();
                        }
                    });
                    gjDialog.setNoOnclickListener("取消", new GJDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            gjDialog.dismiss();
                        }
                    });
                    gjDialog.show();
                } else if (order_detail_order_refuse.getText().equals("生成收款码")) {
                    // A getIsSetPrice value of 1 opens the QR code screen directly; any other
                    // value opens SetMoneyActivity. Both get the order id under the same orderId
                    // key that this activity reads.
                    if (orderDetailEntry.getIsSetPrice() == 1) {
                        Intent intent = new Intent(this, GenerateQrCodeActivity.class);
                        intent.putExtra("orderId", orderIdReq.getOrderId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, SetMoneyActivity.class);
                        intent.putExtra("orderId", orderIdReq.getOrderId());
                        startActivity(intent);
                    }
                }


                break;

            // Entries of the map-choice sheet; each launches its app with the order's destination.
            case R.id.map_select_bd:
                invokeBaiDuMap(this);
                break;

            case R.id.map_select_gd:
                invokeAuToNaveMap(this);
                break;

            case R.id.map_select_tx:
                invokeQQMap(this);
                break;
        }
    }


    /**
     * Builds a geocoder URI such as location=24.32,109.41 followed by the name and the coordinate
     * type, then opens it with ACTION_VIEW.
     */
    private void invokeBaiDuMap(Context context) {
        // Coordinates are passed as GCJ-02, which matches the coordinate type set in initLocation.
        // The address text is encoded as a query value.
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/geocoder?location=");
        stringBuffer.append(orderDetailEntry.getLatitude()).append(",");
        stringBuffer.append(orderDetailEntry.getLongitude()).append("&name=");
        stringBuffer.append(Uri.encode(orderDetailEntry.getTaskAddress())).append("&coord_type=gcj02");
        Uri uri = Uri.parse(stringBuffer.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // startActivity throws ActivityNotFoundException if no installed app handles the URI.
        context.startActivity(intent); // 启动调用

    }

    /**
     * Builds a route URI to the order's coordinates, using the encoded address as the destination
     * name; sourceApplication, dev and t are fixed values.
     */
    private void invokeAuToNaveMap(Context context) {
        StringBuffer stringBuffer = new StringBuffer("androidamap://route?");
        stringBuffer.append("sourceApplication=").append("{帮服同城商家版}");
        stringBuffer.append("&dlat=").append(orderDetailEntry.getLatitude());
        stringBuffer.append("&dlon=").append(orderDetailEntry.getLongitude());
        stringBuffer.append("&dname=").append(Uri.encode(orderDetailEntry.getTaskAddress()));
        stringBuffer.append("&dev=").append("0");
        stringBuffer.append("&t=").append("4");
        Uri uri = Uri.parse(stringBuffer.toString());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent); // 启动调用

    }

    /**
     * Builds a driving route URI in which to carries the encoded address, tocoord carries the
     * latitude and then the longitude separated by a comma, and referer is a fixed label.
     */
    private void invokeQQMap(Context context) {
        StringBuffer loc = new StringBuffer();
        loc.append("qqmap://map/routeplan?type=drive&to=");
        loc.append(Uri.encode(orderDetailEntry.getTaskAddress())); //终点
        loc.append("&tocoord=").append(orderDetailEntry.getLatitude()).append(",");
        loc.append(orderDetailEntry.getLongitude());
        loc.append("&referer={帮服同城商家版}");
        Intent intent = new Intent("android.intent.action.VIEW",
                android.net.Uri.parse(loc.toString()));
        intent.addCategory("android.intent.category.DEFAULT");
        context.startActivity(intent);

    }


    /**
     * Returns nothing; it rebuilds the packageNames field by scanning every installed package and
     * keeping those listed as values in TCConstants.locationMap, in the order the package manager
     * returns them.
     */
    private void isAvilible(Context context) {
        packageNames = new ArrayList<>();
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // 判断规定名称是否存在在packageName中
                if (TCConstants.locationMap.containsValue(pn)) {
                    packageNames.add(pn);
                }
            }
        }

    }
}
