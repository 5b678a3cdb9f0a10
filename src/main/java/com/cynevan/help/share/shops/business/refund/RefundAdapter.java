package com.cynevan.help.share.shops.business.refund;

import android.widget.ImageView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.http.entry.OrderInfoEntry;
import com.cynevan.help.share.shops.common.utils.DateUtilSelf;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds one refund order row: image, order fields, creation date and a status label on the right
 * button.
 */
public class RefundAdapter extends BaseQuickAdapter<OrderInfoEntry, BaseViewHolder> {

    public RefundAdapter(int resId, List<OrderInfoEntry> data) {
        super(resId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoEntry item) {
        ImageView imageView = helper.getView(R.id.refund_order_image);

        Glide.with(mContext).load(item.getImageUrl())
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(10)))
                .into(imageView);
        helper.setText(R.id.refund_order_num, "订单编号：" + item.getOrderNum())
                .setText(R.id.refund_order_context, item.getServiceContent())
                .setText(R.id.refund_order_money, "订单金额 ￥" + item.getTotalPrice())
                .setText(R.id.refund_oder_date, DateUtilSelf.simpleFormat(DateUtilSelf.stampToDate("" + item.getCreateTime())))
                .setText(R.id.refund_order_actual_price, "实付金额 ￥" + item.getActualPrice());

        String status = item.getRefundStatus();
        // Switching on a null status throws a NullPointerException, so every row needs a refund
        // status.
        switch (status){
            case "applyStatus":
                helper.setText(R.id.refund_order_bt_right,"待处理");
                break;
            case "refuseStatus":
                helper.setText(R.id.refund_order_bt_right,"已拒绝");
                break;
            case "agreeStatus":
                helper.setText(R.id.refund_order_bt_right,"退款中");
                break;
            // Any unknown status shows the same label as applyStatus.
            default:
                helper.setText(R.id.refund_order_bt_right,"待处理");

        }

        // Registers the button for the adapter's child-click callback; RefundActivity sets only an
        // item-click listener.
        helper.addOnClickListener(R.id.refund_order_bt_right);

    }
}
