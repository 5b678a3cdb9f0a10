/*
 * Holds the settlement form state in three fields: entry, industryList and serviceList. initData
 * fills them and the views from the stored record, and turns the record's nested industry and
 * service tree into two flat lists. Each picker is opened for a result. onActivityResult merges
 * the returned address and signatory into entry and replaces both lists with the service picker's
 * choice. submit then builds a SettleReq from the edited text, entry and the lists, sends it
 * through BusinessApi, and closes the screen only on success.
 */
package com.cynevan.help.share.shops.business.settled;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.address.LocationAddressActivity;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.business.db.CityIndustryList;
import com.cynevan.help.share.shops.business.db.CityStoreServiceList;
import com.cynevan.help.share.shops.business.db.IntParcelable;
import com.cynevan.help.share.shops.business.http.entry.CityIndustryEntry;
import com.cynevan.help.share.shops.business.http.entry.CityStoreServiceEntry;
import com.cynevan.help.share.shops.business.http.entry.IndAndSerAllEntry;
import com.cynevan.help.share.shops.business.http.entry.ServiceInfoEntry;
import com.cynevan.help.share.shops.business.http.entry.SettledEntry;
import com.cynevan.help.share.shops.business.http.req.SettleReq;
import com.cynevan.help.share.shops.business.service.ServiceTypeActivity;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.bean.StringResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.tencent.mmkv.MMKV;

/**
 * 入驻信息填写：读取 SettledBeforeActivity 存在 MMKV "settledEntryDB" 的入驻信息（服务器的草稿或只有手机号的新条目），
 * 编辑店铺名称、电话、介绍、营业时间，经选择页选地址、服务类型、签约人，然后提交入驻申请。
 */
public class SettledActivity extends BussinessBaseActivity implements View.OnClickListener {
    /**
     * Prefix for this screen's log lines.
     */
    private static final String TAG = "SettledActivity";

    /**
     * The form's backing record. initData loads it, the address and signatory pickers change it in
     * place, and submit reads from it the fields the text boxes do not hold, such as id,
     * storeCode, country, images and coordinates.
     */
    private SettledEntry entry;
    /** 已选行业与服务，由草稿的 cityStoreIndustries 初始化，ServiceTypeActivity 返回后整体替换 */
    private CityIndustryList industryList = new CityIndustryList();
    /**
     * Its size drives the service-type label, and its service ids are sent to the picker as the
     * preselection.
     */
    private CityStoreServiceList serviceList = new CityStoreServiceList();

    /**
     * At submit time the text boxes, not entry, supply the name, phone, description and hours, so
     * typed text is never copied back into entry.
     */
    private EditText et_store_name, et_store_tell, et_store_descript, et_business_start, et_business_end;
    private TextView tv_store_address, tv_service_type, tv_signatory;

    @Override
    public int layoutId() {
        return R.layout.activity_settled;
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public void reStart() {
    }

    /**
     * Must run before initData, which writes into these views. The title bar's divider is hidden
     * here.
     */
    @Override
    public void initView() {
        TitleLayout titleLayout = findViewById(R.id.settled_title);
        titleLayout.setTitle("入驻信息");
        titleLayout.removeTitleUnLine();
        et_store_name = findViewById(R.id.et_store_name);
        et_store_tell = findViewById(R.id.et_store_tell);
        et_store_descript = findViewById(R.id.et_store_descript);
        et_business_start = findViewById(R.id.et_business_start);
        et_business_end = findViewById(R.id.et_business_end);
        tv_store_address = findViewById(R.id.tv_store_address);
        tv_service_type = findViewById(R.id.tv_service_type);
        tv_signatory = findViewById(R.id.tv_signatory);
        tv_store_address.setOnClickListener(this);
        tv_service_type.setOnClickListener(this);
        tv_signatory.setOnClickListener(this);
        findViewById(R.id.bt_settle_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Falls back to an empty SettledEntry when nothing is stored under this key, so the rest
        // of the screen can use entry without null checks.
        entry = MMKV.defaultMMKV().decodeParcelable("settledEntryDB", SettledEntry.class);
        if (entry == null) {
            entry = new SettledEntry();
        }
        et_store_name.setText(entry.getNickname());
        et_store_tell.setText(entry.getTell());
        et_store_descript.setText(entry.getDescript());
        et_business_start.setText(entry.getBusinessStartStamp());
        et_business_end.setText(entry.getBusinessEndStamp());
        tv_store_address.setText(entry.getAddress());
        tv_signatory.setText(entry.getSignatoryName());
        // Turns the nested draft into the two flat lists the picker and the request use: one
        // CityIndustryEntry per industry, and one CityStoreServiceEntry per service that records
        // its parent industryId. For example, industry 3 with services 11 and 12 yields one
        // industry entry and two service entries, both tagged with industry 3.
        if (entry.getCityStoreIndustries() != null) {
            for (IndAndSerAllEntry industry : entry.getCityStoreIndustries()) {
                CityIndustryEntry industryEntry = new CityIndustryEntry();
                industryEntry.setIndustryId(industry.getIndustryId());
                industryEntry.setIndustryName(industry.getIndustryName());
                industryList.getCityIndustryEntryList().add(industryEntry);
                // Each draft industry is expected to carry a non-null service list here.
                for (ServiceInfoEntry service : industry.getServiceList()) {
                    CityStoreServiceEntry serviceEntry = new CityStoreServiceEntry();
                    serviceEntry.setServiceId(service.getServiceId());
                    serviceEntry.setIndustryId(industry.getIndustryId());
                    serviceEntry.setSerName(service.getSerName());
                    serviceList.getCityStoreServiceEntryList().add(serviceEntry);
                }
            }
        }
        // Updates the label so it reflects the services taken from the draft.
        showServices();
    }

    /**
     * Shows a count rather than names. Three selected services give 已选择3项服务, and none gives an
     * empty label.
     */
    private void showServices() {
        int n = serviceList.getCityStoreServiceEntryList().size();
        tv_service_type.setText(n == 0 ? "" : "已选择" + n + "项服务");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_address:
                startActivityForResult(new Intent(this, LocationAddressActivity.class), LocationAddressActivity.REQUEST_LOCATION);
                break;
            case R.id.tv_service_type:
                // 已选服务的 id 带给选择页做预选
                IntParcelable selected = new IntParcelable();
                // Only service ids are passed to the picker; the industry list is not sent.
                for (CityStoreServiceEntry service : serviceList.getCityStoreServiceEntryList()) {
                    selected.getIntegerList().add(service.getServiceId());
                }
                Intent typeIntent = new Intent(this, ServiceTypeActivity.class);
                typeIntent.putExtra("service_list", selected);
                startActivityForResult(typeIntent, ServiceTypeActivity.REQUEST_SERVICE_TYPE);
                break;
            case R.id.tv_signatory:
                // 草稿里已绑定的签约人不可更换
                if (Boolean.FALSE.equals(entry.getIsEditSignatory())) {
                    return;
                }
                startActivityForResult(new Intent(this, SignatoryActivity.class), SignatoryActivity.REQUEST_SIGNTORY);
                break;
            case R.id.bt_settle_submit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择页以请求码作结果码返回；未选择就返回时 data 为空，保留原来的选择
        if (data == null) {
            return;
        }
        // Dispatches on requestCode alone. resultCode is not checked, so any returned data is
        // applied.
        switch (requestCode) {
            case LocationAddressActivity.REQUEST_LOCATION:
                // Every location part and the coordinates are copied into entry, so submit sends
                // the picked place; the label shows only the full address.
                BusinessInfoDB place = data.getParcelableExtra("businessInfoDB");
                entry.setProvince(place.getProvince());
                entry.setCity(place.getCity());
                entry.setStoreArea(place.getStoreArea());
                entry.setStreet(place.getStreet());
                entry.setAddress(place.getAddress());
                entry.setLatitude(place.getLatitude());
                entry.setLongitude(place.getLongitude());
                tv_store_address.setText(place.getAddress());
                break;
            case ServiceTypeActivity.REQUEST_SERVICE_TYPE:
                // Both lists are replaced wholesale by the picker's result, discarding what
                // initData built from the draft.
                industryList = data.getParcelableExtra("cityIndustryList");
                serviceList = data.getParcelableExtra("cityStoreServiceList");
                showServices();
                break;
            case SignatoryActivity.REQUEST_SIGNTORY:
                // A missing signatoryId extra yields 0.
                entry.setSignatoryId(data.getLongExtra("signatoryId", 0));
                entry.setSignatoryName(data.getStringExtra("signatoryName"));
                tv_signatory.setText(entry.getSignatoryName());
                break;
        }
    }

    private void submit() {
        // Builds the request from three sources: the trimmed text-box contents, the address,
        // images and signatory held in entry, and the current industry and service lists.
        SettleReq req = new SettleReq();
        req.setId(entry.getId());
        req.setStoreCode(entry.getStoreCode());
        req.setNickname(et_store_name.getText().toString().trim());
        req.setTell(et_store_tell.getText().toString().trim());
        req.setDescript(et_store_descript.getText().toString().trim());
        req.setBusinessStart(et_business_start.getText().toString().trim());
        req.setBusinessEnd(et_business_end.getText().toString().trim());
        req.setCountry(entry.getCountry());
        req.setProvince(entry.getProvince());
        req.setCity(entry.getCity());
        req.setStoreArea(entry.getStoreArea());
        req.setStreet(entry.getStreet());
        req.setAddress(entry.getAddress());
        // Coordinates are sent only as a pair. If either is null, both stay unset on the request.
        if (entry.getLatitude() != null && entry.getLongitude() != null) {
            req.setLatitude(entry.getLatitude());
            req.setLongitude(entry.getLongitude());
        }
        req.setCityStoreImages(entry.getCityStoreImages());
        req.setCityStoreIndustries(industryList.getCityIndustryEntryList());
        req.setCityStoreServices(serviceList.getCityStoreServiceEntryList());
        req.setSignatoryId(entry.getSignatoryId());
        req.setSignatoryName(entry.getSignatoryName());
        // The base class's progress indicator stays up until one of the two callbacks dismisses
        // it.
        hud.show();
        // On success the screen closes. On failure it stays open with the input intact so the user
        // can submit again, and the error message and code are logged.
        BusinessApi.settleBusiness(req).subscribe(new ISubscriber<StringResp>(StringResp.class) {
            @Override
            protected void onError(ApiException e) {
                hud.dismiss();
                ToastUtils.showToastCenter(e.getDisplayMessage());
                LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());
            }

            @Override
            protected void onSuccess(StringResp resp) {
                hud.dismiss();
                ToastUtils.showToastCenter("入驻申请已提交，请等待审核");
                finish();
            }
        });
    }
}
