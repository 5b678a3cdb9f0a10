/*
 * Screen for refusing the refund on one order. It loads the refund detail for the order id passed
 * in the intent, lets the user type a reason and attach pictures, and sends the reason with the
 * uploaded picture paths. getToken runs first in initData; its success creates the uploader, and
 * saveBitmap needs that uploader, so pictures can be uploaded only once the token has arrived.
 * Each pick goes from PictureSelector to onActivityResult, then saveBitmap, then the upload
 * callback, which adds the returned path to imagePathList and rebuilds the list through
 * initAdapter. imageNum and imagePathList are shared by picking, upload callbacks and the remove
 * handler, and imageNum decides whether the add button shows.
 */
package com.cynevan.help.share.shops.business.refund;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.http.entry.RefundDetailEntry;
import com.cynevan.help.share.shops.business.http.req.OrderIdReq;
import com.cynevan.help.share.shops.business.http.req.RefuseRefundReq;
import com.cynevan.help.share.shops.business.http.resp.RefundDetailTmpResp;
import com.cynevan.help.share.shops.business.http.resp.TokenTmpResp;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.DateUtilSelf;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.bean.StringResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.cynevan.help.share.shops.library_network.rxcache.RxCacheNetWork;
import com.cynevan.help.share.shops.library_network.upload.TokenResp;
import com.cynevan.help.share.shops.library_network.upload.TransferUploadObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The success callback in initData writes into views that initView looks up, so those fields must
 * be bound before the refund detail response arrives.
 */
public class RefuseRefundActivity extends BussinessBaseActivity implements View.OnClickListener {


    private static final String TAG = "RefuseRefundActivity";

    private TitleLayout titleLayout;
    private TextView refuse_refund_explain;
    private ImageView upload_add_bt;
    private TextView refuse_refund_bt;
    private ImageView refund_detail_image;
    private TextView refund_detail_shop_name;
    private TextView refund_detail_service_type;
    private TextView refund_detail_actual_price;
    private TextView refund_detail_refund_price;
    private TextView refund_detail_code;
    private TextView refund_detail_date;
    private TextView refund_detail_status;
    /**
     * Request code handed to PictureSelector; onActivityResult acts only on results that carry it
     * back.
     */
    private final int REQUEST_REFUSE = 0x52;
    /**
     * Rises by one on each accepted pick and falls by one on a removed picture, a failed upload or
     * a pick made before the uploader exists; 4 or more hides the add button.
     */
    private int imageNum = 0;
    /**
     * Holds the paths returned by the upload callback, not local file paths; it backs the
     * thumbnail adapter and is sent as the refusal's image list.
     */
    private List<String> imagePathList = new ArrayList<>();
    private EditText service_introduce;
    private TextView edit_num;
    /**
     * Stays null until queryRefundInfo succeeds; the submit handler checks it before reading the
     * refund id.
     */
    private RefundDetailEntry refundDetailEntry;


    /**
     * Stays null until the upload token request succeeds.
     */
    private TransferUploadObject transferUploadObject;
    /**
     * Falls back to 0 when the intent carries no "orderId" extra.
     */
    private Long orderId;
    private RecyclerView mRecyclerView;

    @Override
    public int layoutId() {
        return R.layout.activity_refuse_refund;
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
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public void reStart() {

    }

    @Override
    public void initData() {
        // The token request and the detail query below are both asynchronous, so either may finish
        // first.
        getToken();
        orderId = getIntent().getLongExtra("orderId", 0L);

        OrderIdReq orderIdReq = new OrderIdReq();
        orderIdReq.setOrderId(orderId);

        BusinessApi.queryRefundInfo(orderIdReq).subscribe(new ISubscriber<RefundDetailTmpResp>(RefundDetailTmpResp.class) {
            @Override
            protected void onError(ApiException apiException) {
                ToastUtils.showToastCenter(apiException.getDisplayMessage());
                LoggerUtil.i(apiException.getDisplayMessage() + apiException.getErrorCode());
            }

            @Override
            protected void onSuccess(RefundDetailTmpResp refundDetailTmpResp) {
               // Keeps the entry so the submit handler can take the refund id from it later.
               refundDetailEntry = refundDetailTmpResp.getData();
                Glide.with(RefuseRefundActivity.this).load(refundDetailEntry.getOrderImageUrl())
                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)))
                        .into(refund_detail_image);
                refund_detail_status.setText(refundDetailEntry.getRefundStatusName());
                refund_detail_shop_name.setText(refundDetailEntry.getStoreName());
                refund_detail_service_type.setText(refundDetailEntry.getServiceName());
                refund_detail_actual_price.setText(refundDetailEntry.getActualPrice().toString());
                // The actual price is shown through toString, while the refund price is shown with
                // a currency sign in front.
                refund_detail_refund_price.setText("￥"+refundDetailEntry.getRefundPrice());
                // The timestamp is turned into a string by concatenation, converted by
                // stampToDate, then reformatted by simpleFormat.
                refund_detail_date.setText(DateUtilSelf.simpleFormat(DateUtilSelf.stampToDate(refundDetailEntry.getRefundTime()+"")));
                refund_detail_code.setText(refundDetailEntry.getCode());
            }
        });
    }

    @Override
    public void initView() {

        titleLayout = findViewById(R.id.refund_detail_title);
        titleLayout.setTitle("拒绝退款");
        titleLayout.removeTitleUnLine();

        refuse_refund_explain = findViewById(R.id.refuse_refund_explain);
        // The explanation text is parsed as HTML, so markup in the string resource renders as
        // styled text.
        refuse_refund_explain.setText(Html.fromHtml(getString(R.string.refuse_refund_explain)));

        upload_add_bt = findViewById(R.id.upload_add_bt);
        upload_add_bt.setOnClickListener(this);

        refuse_refund_bt = findViewById(R.id.refuse_refund_bt);
        refuse_refund_bt.setOnClickListener(this);

        refund_detail_image = findViewById(R.id.refund_detail_image);
        refund_detail_shop_name = findViewById(R.id.refund_detail_shop_name);
        refund_detail_service_type = (TextView ) findViewById(R.id.refund_detail_service_type);
        refund_detail_actual_price = findViewById(R.id.refund_detail_actual_price);
        refund_detail_refund_price = findViewById(R.id.refund_detail_refund_price);
        refund_detail_code = findViewById(R.id.refund_detail_code);
        refund_detail_date = (TextView ) findViewById(R.id.refund_detail_date);
        refund_detail_status = findViewById(R.id.refund_detail_status);

        service_introduce = findViewById(R.id.service_introduce);
        edit_num = findViewById(R.id.edit_num);

        service_introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length over 100; for example, 37 typed characters
                // show "37/100", and a toast appears once the length reaches 100.
                edit_num.setText(s.length() + "" + "/100");
                if(s.length() >= 100){
                    Toast.makeText(RefuseRefundActivity.this,"输入字数上限",Toast.LENGTH_LONG).show();
                }
            }
        });

        mRecyclerView = findViewById(R.id.upload_recyclerview);
        LinearLayoutManager linearLayoutManger = new LinearLayoutManager(this);
        // Thumbnails of the uploaded pictures scroll sideways in one row.
        linearLayoutManger.setOrientation(LinearLayoutManager.HORIZONTAL);

        // No adapter is attached here; initAdapter attaches one after the first successful upload.
        mRecyclerView.setLayoutManager(linearLayoutManger);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only picker results are handled here; any other request code is left to the superclass.
        switch (requestCode) {
            case REQUEST_REFUSE:
                if (resultCode == RESULT_OK && intent != null) {
                    // imageNum counts accepted picks at pick time, before the upload finishes; a
                    // failed upload takes its pick off again. After the fourth pick the add button
                    // is hidden, so at most four images can be chosen through it.
                    imageNum++;
                    if(imageNum == 4){
                        upload_add_bt.setVisibility(View.GONE);
                    }

                    //获取选择器返回的数据
                    PictureBean pictureBean = intent.getParcelableExtra("picture_result");
                    try {
                        // An IOException is only printed, and the pick stays counted in imageNum.
                        saveBitmap(pictureBean.getPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // Views are told apart by id, since one listener serves both the submit and add buttons.
        switch (view.getId()) {

            case R.id.refuse_refund_bt:

                RefuseRefundReq refuseRefundReq = new RefuseRefundReq();
                // refundDetailEntry is assigned only when queryRefundInfo succeeds, so submitting
                // waits for the detail to load.
                if (refundDetailEntry == null) {
                    ToastUtils.showToastCenter("退款详情未加载，请稍后再试");
                    return;
                }
                // The request takes the refund id from the loaded detail, the reason exactly as
                // typed, and the list of uploaded paths.
                refuseRefundReq.setRefundId(refundDetailEntry.getRefundId());
                refuseRefundReq.setReason(service_introduce.getText().toString());
                refuseRefundReq.setImageList(imagePathList);
                BusinessApi.refuseRefund(refuseRefundReq).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                    @Override
                    protected void onError(ApiException apiException) {
                        ToastUtils.showToastCenter(apiException.getDisplayMessage());
                        LoggerUtil.i(apiException.getDisplayMessage() + apiException.getErrorCode());
                    }

                    @Override
                    protected void onSuccess(StringResp stringResp) {
                        ToastUtils.showToastCenter("已拒绝退款");
                        // Closing the screen after a successful refusal stops the same refusal
                        // from being sent twice from here.
                        finish();
                    }
                });
                break;
            case R.id.upload_add_bt:
                // The add button is already hidden once imageNum reaches 4, so this check only
                // stops a further click when the count is above 4.
                if (imageNum > 4) {
                    return;
                }
                // Opens the picker; the chosen picture comes back in onActivityResult under
                // REQUEST_REFUSE.
                PictureSelector
                        .create(RefuseRefundActivity.this, REQUEST_REFUSE)
                        .selectPicture(false);
            default:
                break;
        }
    }

    /**
     * Draws each uploaded path as a rounded, center-cropped thumbnail and registers the close icon
     * as a child click, which the listener set in initAdapter receives.
     */
    class RefuseImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public RefuseImageAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.upload_image);
            Glide.with(mContext).load(item).apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10))).into(imageView);
            helper.addOnClickListener(R.id.upload_close);
        }
    }

    /**
     * Builds a new adapter over imagePathList and attaches it each time it is called, after every
     * successful upload and every removal, so the whole row is redrawn from the list.
     */
    private void initAdapter() {
        RefuseImageAdapter refuseImageAdapter = new RefuseImageAdapter(R.layout.item_dynamic_upload, imagePathList);
        mRecyclerView.setAdapter(refuseImageAdapter);

        refuseImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes by index; for example, tapping close on position 1 of [a, b, c] leaves
                // [a, c], and imageNum drops from 3 to 2.
                imagePathList.remove(position);
                imageNum--;
                // The add button comes back only when the count has dropped below four and the
                // button is hidden.
                if (imageNum < 4 && upload_add_bt.getVisibility() == View.GONE) {
                    upload_add_bt.setVisibility(View.VISIBLE);
                }
                // Rebuilding the adapter redraws the row and sets this listener again on the new
                // adapter.
                initAdapter();
            }
        });
    }


    /**
     * Uploads the picked file. The path passed to the callback, not the local path, is what gets
     * stored and later sent with the refusal. Only a successful upload adds an entry, so a failed
     * upload leaves the list unchanged and is taken off the count.
     */
    public void saveBitmap(String path) throws IOException {
        // Until the upload token has arrived there is no uploader, and the pick is not counted.
        if (transferUploadObject == null) {
            ToastUtils.showToastCenter("图片上传未就绪，请稍后再试");
            imageNum--;
            upload_add_bt.setVisibility(View.VISIBLE);
            return;
        }
        // The success callback adds the returned path to the list and rebuilds the adapter on the
        // UI thread, so the new thumbnail appears only after the upload completes.
        transferUploadObject.transferUploadFile(path, new TransferUploadObject.UploadCall() {
            @Override
            public void call(String callBackPath) {
                imagePathList.add(callBackPath);
                RefuseRefundActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initAdapter();
                    }
                });
            }

            @Override
            public void callfailed(String errorCode) {
                // The failure work is posted to the UI thread because it touches the toast and the
                // add button.
                RefuseRefundActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastCenter("errorCode:" + errorCode);
                        // The failed pick is taken off the count and the button is shown again;
                        // for example, if the fourth pick fails, imageNum goes from 4 to 3 and
                        // another picture can be chosen.
                        imageNum--;
                        upload_add_bt.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

    }


    /**
     * A failed token request shows a toast and closes the screen. On success the token is stored
     * under the TokenResp class name with "_pictur" appended, and the uploader is created with the
     * same "pictur" suffix.
     */
    public void getToken() {
        BusinessApi.uploadfileToken().subscribe(new ISubscriber<TokenTmpResp>(TokenTmpResp.class) {
            @Override
            protected void onError(ApiException apiException) {
                LoggerUtil.i(apiException.getMessage());
                ToastUtils.showToastCenter("服务器上传异常");
                finish();
            }

            @Override
            protected void onSuccess(TokenTmpResp tokenTmpResp) {
                // cache the upload token for seven days, then create the uploader that reads it
                RxCacheNetWork.getInstance().put(TokenResp.class.getName() + "_pictur", tokenTmpResp.getData(), 604800000);
                transferUploadObject = new TransferUploadObject(RefuseRefundActivity.this, "pictur");
            }
        });
    }

}
