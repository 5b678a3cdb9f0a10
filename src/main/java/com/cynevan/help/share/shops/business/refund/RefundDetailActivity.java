package com.cynevan.help.share.shops.business.refund;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.business.http.entry.RefundDetailEntry;
import com.cynevan.help.share.shops.business.http.req.AgreeRefundReq;
import com.cynevan.help.share.shops.business.http.req.MobileAndOrderIdReq;
import com.cynevan.help.share.shops.business.http.req.OrderIdReq;
import com.cynevan.help.share.shops.business.http.resp.RefundDetailTmpResp;
import com.cynevan.help.share.shops.business.order.MainOrderActivity;
import com.cynevan.help.share.shops.business.order.adapter.OrderDetailAdapter;
import com.cynevan.help.share.shops.common.ui.GJDialog;
import com.cynevan.help.share.shops.common.ui.PhotoEntity;
import com.cynevan.help.share.shops.common.ui.TestImageLoader;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.DateUtilSelf;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.bean.StringResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one refund request and lets the store call the customer, refuse the refund, or agree to
 * it.
 */
public class RefundDetailActivity extends BussinessBaseActivity implements View.OnClickListener {
    /**
     * The tag is built from MainOrderActivity, so log lines from here carry that class name.
     */
    private static final String TAG = MainOrderActivity.class.getSimpleName();
    private TitleLayout titleLayout;
    private ImageView refund_detail_image;
    private TextView refund_detail_shop_name;
    private TextView refund_detail_service_type;
    private TextView refund_detail_actual_price;
    private TextView refund_detail_refund_price;
    private TextView refund_detail_code;
    private TextView refund_detail_date;
    private TextView refund_detail_service_content;
    private TextView refund_call_bt;
    private TextView refund_detail_refuse_refund;
    private TextView refund_detail_agree_refund;
    private TextView refund_detail_status;
    private LinearLayout lt_refund_detail_bottom;

    private RecyclerView mRecyclerView;
    private OrderDetailAdapter ImageAdapter;
    private Long orderId;

    private RefundDetailEntry refundDetailEntry;

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initData() {
        // A missing extra falls back to 0, and that 0 is sent to the server as the order id.
        orderId = getIntent().getLongExtra("orderId",0);
        OrderIdReq orderIdReq = new OrderIdReq();
        orderIdReq.setOrderId(orderId);
        // Runs on every resume, so after returning from RefuseRefundActivity the status and
        // buttons are reloaded.
        BusinessApi.queryRefundInfo(orderIdReq).subscribe(new ISubscriber<RefundDetailTmpResp>(RefundDetailTmpResp.class) {
            @Override
            protected void onError(ApiException exception) {
                ToastUtils.showToastCenter(exception.getDisplayMessage());
                LoggerUtil.i(exception.getDisplayMessage() + exception.getErrorCode());
            }

            @Override
            protected void onSuccess(RefundDetailTmpResp refundDetailTmpResp) {
                refundDetailEntry = refundDetailTmpResp.getData();
                Glide.with(RefundDetailActivity.this).load(refundDetailEntry.getOrderImageUrl())
                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)))
                        .into(refund_detail_image);
                refund_detail_status.setText(refundDetailEntry.getRefundStatusName());
                refund_detail_shop_name.setText(refundDetailEntry.getStoreName());
                refund_detail_service_type.setText(refundDetailEntry.getServiceName());
                // Unlike the refund price, the actual price has no currency sign, and a null value
                // throws here.
                refund_detail_actual_price.setText(refundDetailEntry.getActualPrice().toString());
                refund_detail_refund_price.setText("￥"+refundDetailEntry.getRefundPrice());
                refund_detail_service_content.setText(refundDetailEntry.getRefundReason());
                refund_detail_date.setText(DateUtilSelf.simpleFormat(DateUtilSelf.stampToDate(""+refundDetailEntry.getRefundTime())));
                refund_detail_code.setText(refundDetailEntry.getCode());

                // The image list must be non-null; it is given to the adapter and iterated below.
                ImageAdapter = new OrderDetailAdapter(R.layout.item_order_detail_image, refundDetailEntry.getImageList());
                mRecyclerView.setAdapter(ImageAdapter);

                // The refuse and agree buttons are shown only while the refund is still
                // applyStatus; any other status hides them.
                if(!refundDetailEntry.getRefundStatus().equals("applyStatus")){
                    lt_refund_detail_bottom.setVisibility(View.GONE);
                }
                else
                {
                    lt_refund_detail_bottom.setVisibility(View.VISIBLE);
                }

                // Preview entries are built in the same order as the adapter list, so a tapped
                // position opens the matching image.
                List<PhotoEntity> photoEntities = new ArrayList<>();
                for(String imageUrl : refundDetailEntry.getImageList()){
                    photoEntities.add(new PhotoEntity(imageUrl));
                }
                ImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        GPreviewBuilder.from(RefundDetailActivity.this)
                                .setData(photoEntities)
                                .setCurrentIndex(position)
                                .setSingleFling(true)
                                .setDrag(true)
                                .setType(GPreviewBuilder.IndicatorType.Number)
                                .start();
                    }
                });
            }
        });
    }

    @Override
    public void initView() {
        // Sets the image loader used by the preview library before any preview can be started.
        ZoomMediaLoader.getInstance().init(new TestImageLoader());
        titleLayout = findViewById(R.id.refund_detail_title);
        titleLayout.setTitle("退款详情");
        titleLayout.removeTitleUnLine();
        refund_detail_image = findViewById(R.id.refund_detail_image);
        refund_detail_shop_name = findViewById(R.id.refund_detail_shop_name);
        refund_detail_service_type = findViewById(R.id.refund_detail_service_type);
        refund_detail_actual_price = findViewById(R.id.refund_detail_actual_price);
        refund_detail_refund_price = findViewById(R.id.refund_detail_refund_price);
        refund_detail_code = findViewById(R.id.refund_detail_code);
        refund_detail_date = findViewById(R.id.refund_detail_date);
        refund_detail_service_content = findViewById(R.id.refund_detail_service_content);
        refund_call_bt = findViewById(R.id.refund_call_bt);
        refund_detail_refuse_refund = findViewById(R.id.refund_detail_refuse_refund);
        refund_detail_agree_refund = findViewById(R.id.refund_detail_agree_refund);
        refund_detail_status = findViewById(R.id.refund_detail_status);

        refund_call_bt.setOnClickListener(this);
        refund_detail_refuse_refund.setOnClickListener(this);
        refund_detail_agree_refund.setOnClickListener(this);

        //RecycleView
        mRecyclerView = findViewById(R.id.refund_detail_image_recyclerview);
        LinearLayoutManager recycleLayoutManager = new LinearLayoutManager(this);
        // The refund images scroll horizontally in one row.
        recycleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(recycleLayoutManager);

        lt_refund_detail_bottom = findViewById(R.id.lt_refund_detail_bottom);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.refund_call_bt:
                // On API 23 and above, CALL_PHONE must be granted at runtime. If it is missing,
                // the permission is requested and the click ends; the user has to tap again after
                // granting.
                if(Build.VERSION.SDK_INT >=23){
                    String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
                    for (int i = 0; i < mPermissionList.length; i++) {
                        if (checkSelfPermission(mPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(mPermissionList,101);
                            return;
                        }
                    }
                }
                MobileAndOrderIdReq req = new MobileAndOrderIdReq();
                // Depends on refundDetailEntry having been loaded; a tap before the first
                // successful response throws a NullPointerException.
                req.setMobile(refundDetailEntry.getRefundUserPhone());
                req.setOrderId(orderId.toString());
                // The server returns a number to dial in place of the customer's phone number,
                // using the store id from the saved business info.
                req.setStoreId(MMkvHelper.getInstance().getBusinessInfo().getStoreId());
                BusinessApi.getUserPrivacyNumber(req)
                        .subscribe(new ISubscriber<StringResp>(StringResp.class) {
                            @Override
                            protected void onError(ApiException exception) {
                                ToastUtils.showToastCenter(exception.getDisplayMessage());
                                LoggerUtil.i(TAG+exception.getDisplayMessage() + exception.getErrorCode());
                            }

                            @Override
                            protected void onSuccess(StringResp stringResp) {
                                Uri uri = Uri.parse("tel:"+stringResp.getData());
                                // ACTION_DIAL only fills in the dialer; the user still places the
                                // call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                startActivity(intent);
                            }
                        });
                break;
            case R.id.refund_detail_refuse_refund:
                Intent intent = new Intent(this,RefuseRefundActivity.class);
                // Passed as a Long extra, matching the getLongExtra key used when this screen was
                // opened.
                intent.putExtra("orderId",orderId);
                startActivity(intent);
                break;
            case R.id.refund_detail_agree_refund:
                // Asks for confirmation first, because agreeing triggers the refund on the server.
                GJDialog agreeRefundGjDialog = new GJDialog(RefundDetailActivity.this, R.style.GJDialog);
                agreeRefundGjDialog.setTitle("");
                agreeRefundGjDialog.setMessage("你确定同意退款吗？");
                agreeRefundGjDialog.setYesOnclickListener("确定", new GJDialog.onYesOnclickListener() {
                    @Override
                    public void onYesOnclick() {
                        AgreeRefundReq agreeRefundReq = new AgreeRefundReq();
                        // Both the code and the refund id come from the last loaded detail.
                        agreeRefundReq.setCode(refundDetailEntry.getCode());
                        agreeRefundReq.setRefundId(refundDetailEntry.getRefundId());
                        BusinessApi.agreeRefund(agreeRefundReq)
                                .subscribe(new ISubscriber<StringResp>(StringResp.class) {
                                    @Override
                                    protected void onError(ApiException exception) {
                                        ToastUtils.showToastCenter(exception.getDisplayMessage());
                                        LoggerUtil.i(exception.getDisplayMessage() + exception.getErrorCode());
                                    }

                                    @Override
                                    protected void onSuccess(StringResp stringResp) {
                                        ToastUtils.showToastCenter("退款成功");
                                        // Closes the detail screen, so the list reloads in its
                                        // onResume.
                                        finish();
                                    }
                                });
                        // The dialog closes as soon as the request is sent, without waiting for
                        // the result; a failure shows only a toast.
                        agreeRefundGjDialog.dismiss();
                    }
                });
                agreeRefundGjDialog.setNoOnclickListener("取消", new GJDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        agreeRefundGjDialog.dismiss();
                    }
                });
                agreeRefundGjDialog.show();
                break;
        }
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    public void reStart() {

    }
}
