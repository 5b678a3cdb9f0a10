/*
 * Lets the user pick a location and returns it to the caller as a BusinessInfoDB extra. On create
 * it requests location permissions, shows a spinner and, after the first layout pass, makes itself
 * the map's location source, so activate asks for one fresh fix. The fix is reverse-geocoded with
 * nearby POIs within 1000 m, and the result sets city, fills the list with those places and is
 * kept for a later tap. Typing sends suggestion queries limited to that city, and their results
 * reach the list through a weak-referenced Handler. Tapping any row reads its text fields, builds
 * the result and finishes.
 */
package com.cynevan.help.share.shops.business.address;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.common.ui.GJDialog;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.map.SupportMapFragmentActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.roger.gifloadinglibrary.GifLoadingView;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LocationAddressActivity extends SupportMapFragmentActivity implements EasyPermissions.PermissionCallbacks, LocationSource, TencentLocationListener {

    /**
     * Serves as the request code callers pass to startActivityForResult and as the result code set
     * on a picked location; ShopEditAddrActivity matches on the request code.
     */
    public static final int REQUEST_LOCATION = 2000;
    private static final String TAG = "LocationAddressActivity";
    private String address;
    private TitleLayout titleLayout;
    private ListView lvSuggesion;
    private EditText editText;
    private PoiSearchAdapter poiSearchAdapter; //自定义适配器
    private SuggestionAdapter suggestionAdapter;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    /**
     * City from the latest reverse geocode; it limits keyword suggestions and stays null until a
     * geocode succeeds.
     */
    private String city;
    private TextView textView;
    private KProgressHUD hud;
    /**
     * Nearby POIs from the last geocode, kept so that clearing the input can show them again;
     * starts empty.
     */
    private List<Poi> pois = new ArrayList<>();
    private GifLoadingView mGifLoadingView;

    /**
     * Launches with startActivity, so the setResult made on a pick is not delivered back to the
     * caller; ShopEditAddrActivity uses startActivityForResult instead.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LocationAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer to EasyPermissions, which then calls onPermissionsGranted
        // or onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("location quest: ", "success");
        // locationRunable also calls initLocation whatever the permission state, so a grant sets
        // up a new manager and request and registers the location source once more.
        initLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("location quest: ", "failed");
        // Both buttons close the picker, so a denied permission ends the screen without a result.
        GJDialog dialog = new GJDialog(this, R.style.GJDialog);
        dialog.setTitle("");
        dialog.setMessage("需要同意授权定位权限");
        dialog.setYesOnclickListener("确定", new GJDialog.onYesOnclickListener() {

            @Override
            public void onYesOnclick() {
                finish();
            }
        });
        dialog.setNoOnclickListener("取消", new GJDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Created during construction, so it posts to the main thread's Looper; it only runs
     * locationRunable once.
     */
    private Handler locationHandler = new Handler();
    private Runnable locationRunable = new Runnable() {
        @Override
        public void run() {
            // hud is assigned in onCreate after this runnable is queued, but the runnable runs
            // only after the decor view's post, so hud is set by then.
            hud.show();
            initLocation();
        }
    };

    /**
     * Tags suggestion results sent from the search callback to MyHandler.
     */
    private final int MSG_SUGGESTION = 10000;
    /**
     * MyHandler holds the activity weakly, so a pending message does not keep a finished activity
     * alive; a message that arrives after the activity is collected is dropped.
     */
    private final MyHandler handler = new MyHandler(this);

    /**
     * Called by MyHandler on its Looper's thread, the main thread here; only MSG_SUGGESTION is
     * handled and other codes are ignored.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SUGGESTION:
                showAutoComplete((SuggestionResultObject) msg.obj);
                break;
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<LocationAddressActivity> mActivity;

        public MyHandler(LocationAddressActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LocationAddressActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }


    /**
     * 处理自动完成结果
     */
    private void showAutoComplete(SuggestionResultObject result) {

        // An empty suggestion list hides the list view instead of falling back to nearby places.
        if (result.data.size() == 0) {
            lvSuggesion.setVisibility(View.GONE);
            return;
        }
        // The list view is shared with PoiSearchAdapter, so the suggestion adapter is set back on
        // it every time before its data is swapped.
        if (suggestionAdapter == null) {
            suggestionAdapter = new SuggestionAdapter(result.data, this);
            lvSuggesion.setAdapter(suggestionAdapter);
        } else {
            lvSuggesion.setAdapter(suggestionAdapter);
            suggestionAdapter.setDatas(result.data);
            suggestionAdapter.notifyDataSetChanged();
        }
        lvSuggesion.setVisibility(View.VISIBLE);
    }

    /**
     * Starts as an empty object and is only filled after a successful reverse geocode; a list tap
     * reads it only for a nearby place, and those come from that geocode.
     */
    Geo2AddressResultObject geo2AddressResultObject = new Geo2AddressResultObject();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_address);
        // On API 21 and up, clears translucent navigation and asks for dark status bar icons.
        if (Build.VERSION.SDK_INT >= 21) {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        initView();
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        // When permissions are already held nothing more happens here; location still starts from
        // the runnable posted below.
        if (EasyPermissions.hasPermissions(this, perms)) {
            Log.i("location", "已获取权限");
        } else {
            EasyPermissions.requestPermissions(this, "需要同意授权定位权限",
                    0, perms);
        }

        // Posting through the decor view defers location setup until the view is attached, and the
        // second post queues it after that, by which time hud below is assigned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                locationHandler.post(locationRunable);
            }
        });
        // Stays up until the first location callback dismisses it in onLocationChanged; the user
        // can also cancel it.
        hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    public void initView() {
        titleLayout = findViewById(R.id.location_title);
        titleLayout.setTitle("选择位置");
        titleLayout.removeTitleUnLine();
        lvSuggesion = findViewById(R.id.lv_suggestions);
        editText = findViewById(R.id.et_addr_input);
        textView = findViewById(R.id.tv_business_city);
        editText = findViewById(R.id.et_addr_input);
        editText.addTextChangedListener(textWatcher);
        // Leaving the input hides the list, whichever adapter it holds.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!editText.hasFocus()) {
                    lvSuggesion.setVisibility(View.GONE);
                }
            }
        });
        lvSuggesion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows from both adapters use the same view ids, so one lookup serves suggestions
                // and nearby places alike.
                CharSequence titleText = ((TextView) view.findViewById(R.id.label)).getText();
                CharSequence addressText = ((TextView) view.findViewById(R.id.desc)).getText();
                CharSequence latitudeText = ((TextView) view.findViewById(R.id.location_lot)).getText();
                CharSequence longitudeText = ((TextView) view.findViewById(R.id.location_long)).getText();
                MMKV.defaultMMKV();
                BusinessInfoDB shopInfo = new BusinessInfoDB();
                shopInfo.setAddress(addressText.toString());
                // A suggestion carries its own city, province and district; a nearby place takes
                // them and the street from the device-location reverse geocode it came from.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof SuggestionResultObject.SuggestionData) {
                    SuggestionResultObject.SuggestionData data = (SuggestionResultObject.SuggestionData) item;
                    shopInfo.setCity(data.city);
                    shopInfo.setProvince(data.province);
                    shopInfo.setStoreArea(data.district);
                } else {
                    shopInfo.setCity(geo2AddressResultObject.result.ad_info.city);
                    shopInfo.setProvince(geo2AddressResultObject.result.ad_info.province);
                    shopInfo.setStoreArea(geo2AddressResultObject.result.ad_info.district);
                    shopInfo.setStreet(geo2AddressResultObject.result.address_component.street);
                }
                // The adapters wrote these with String.valueOf, so parsing gives the same double
                // back, e.g. "39.9087" becomes 39.9087.
                shopInfo.setLatitude(Double.valueOf(latitudeText.toString()));
                shopInfo.setLongitude(Double.valueOf(longitudeText.toString()));
                Intent intent = new Intent();
                intent.putExtra("businessInfoDB", shopInfo);
                // The caller checks the request code and the data, not this result code.
                LocationAddressActivity.this.setResult(REQUEST_LOCATION, intent);
                LocationAddressActivity.this.finish();
            }
        });
    }

    /**
     * Uses GCJ-02 coordinates and makes this activity the inherited map's location source; with
     * my-location enabled the map drives activate and deactivate on this source.
     */
    private void initLocation() {
        locationManager = TencentLocationManager.getInstance(this);
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        locationRequest = TencentLocationRequest.create();
        tencentMap.setLocationSource(this);
        tencentMap.setMyLocationEnabled(true);
    }

    /**
     * 初始化poi列表
     */
    private void initPoi(final List<Poi> datas) {
        // Same shared-list pattern as showAutoComplete; the adapter keeps a reference to the list
        // it is given.
        if (poiSearchAdapter == null) {
            poiSearchAdapter = new PoiSearchAdapter(datas, this);
            lvSuggesion.setAdapter(poiSearchAdapter);
        } else {
            lvSuggesion.setAdapter(poiSearchAdapter);
            poiSearchAdapter.setDatas(datas);
            poiSearchAdapter.notifyDataSetChanged();
        }

    }

    protected void suggestion(String keyword) {
        // Blank or whitespace-only input shows the nearby POIs again. If no geocode has returned
        // yet, pois is still empty.
        if (keyword.trim().length() == 0) {
            initPoi(pois);
            return;
        }
        TencentSearch tencentSearch = new TencentSearch(this);
        // Each text change sends one request for the first page of up to 20 results, scoped to
        // city.
        SuggestionParam suggestionParam = new SuggestionParam(keyword, city);
        suggestionParam.pageIndex(1).pageSize(20);
        tencentSearch.suggestion(suggestionParam, new HttpResponseListener<BaseObject>() {

            @Override
            public void onSuccess(int i, BaseObject object) {
                // A null response leaves the list as it is.
                if (object == null) {
                    return;
                }

                // Handing the result to the Handler means showAutoComplete touches views from the
                // main-thread Looper.
                Message msg = new Message();
                msg.what = MSG_SUGGESTION;
                msg.obj = object;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }
        });

    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Only a successful fix starts the geocode; any other error goes straight to dismissing
        // the spinner.
        if (error == TencentLocation.ERROR_OK && tencentLocation != null) {
            TencentSearch tencentSearch = new TencentSearch(this);
            LatLng latLng = new LatLng(tencentLocation.getLatitude(), tencentLocation.getLongitude());
            // Asks for the address plus POIs within 1000 m of the fix; policy 2 is passed through
            // as given.
            tencentSearch.geo2address(new Geo2AddressParam(latLng).getPoi(true).setPoiOptions(new Geo2AddressParam.PoiOptions().setRadius(1000).setPolicy(2)), new HttpResponseListener() {
                @Override
                public void onSuccess(int i, Object object) {
                    if (object == null) {
                        return;
                    }
                    // This stored object is what a tap on a nearby place reads for province, city,
                    // district and street.
                    geo2AddressResultObject = (Geo2AddressResultObject) object;
                    city = geo2AddressResultObject.result.ad_info.city;
                    textView.setText(city);
                    pois = geo2AddressResultObject.result.pois;
                    initPoi(geo2AddressResultObject.result.pois);
                }

                @Override
                public void onFailure(int i, String s, Throwable throwable) {
                    ToastUtils.showToastCenter(throwable.getMessage());
                }
            });
        }
        // Dismissed on every callback, success or not, before the geocode response arrives.
        hud.dismiss();
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        Log.v("State changed", name + "===" + desc);
    }

    /**
     * Every edit, deletions included, calls suggestion with the full current text.
     */
    final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            suggestion(s.toString());

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // The fix itself arrives later in onLocationChanged on the main Looper; return codes other
        // than 1, 2 and 3 pass silently.
        int ret = locationManager.requestSingleFreshLocation(locationRequest, this, Looper.getMainLooper());
        switch (ret) {
            case 1:
                // 设备缺少使用腾讯定位服务需要的基本条件
                Toast.makeText(this, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // manifest 中配置的 key 不正确
                Toast.makeText(this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // 自动加载libtencentloc.so失败
                Toast.makeText(this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void deactivate() {
        // Drops the manager and request, so initLocation must run again before activate can use
        // them.
        locationManager.removeUpdates(this);
        locationManager = null;
        locationRequest = null;
    }


}
