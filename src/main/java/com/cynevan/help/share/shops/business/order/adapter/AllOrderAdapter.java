/*
 * Binds each order record to a recycled list row. The shared fields are filled first, then the
 * status code picks the status label, the button captions and which of the confirm, cancel and
 * paid-amount views show. Button taps are registered as child clicks, so the screen holding the
 * adapter decides what each tap does.
 */
package com.cynevan.help.share.shops.business.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import org.apache.commons.lang3.StringUtils;

public class AllOrderAdapter extends BaseQuickAdapter<OrderInfoEntry, BaseViewHolder> {

    /**
     * The row layout id is passed in, so that layout must contain every view id that convert looks
     * up.
     */
    public AllOrderAdapter(int layoutResId, List<OrderInfoEntry> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoEntry item) {
        ImageView imageView = helper.getView(R.id.order_image);
        // CenterCrop runs before RoundedCorners, so the 10 pixel corners are cut on the cropped
        // image rather than on the source.
        Glide.with(mContext)
                .load(item.getImageUrl())
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)))
                .into(imageView);
        // Blank service content, meaning null, empty or only whitespace, falls back to the service
        // name; the creation timestamp is turned into a string before date conversion.
        helper.setText(R.id.order_num, "订单编号：" + item.getOrderNum())
                .setText(R.id.order_context, StringUtils.isBlank(item.getServiceContent())?item.getServiceName():item.getServiceContent())
                .setText(R.id.oder_money, "订单金额 ￥" + item.getTotalPrice())
                .setText(R.id.oder_date, DateUtilSelf.simpleFormat(DateUtilSelf.stampToDate(item.getCreateTime() + "")));

        TextView confirm = helper.getView(R.id.oder_confirm);
        TextView cancle = helper.getView(R.id.order_cancle);
        TextView actualPrice = helper.getView(R.id.actual_price);
        // Rows are reused, so all three optional views are hidden here first and each status case
        // then shows only what it needs; without this reset a row would keep buttons from an
        // earlier order.
        confirm.setVisibility(View.GONE);
        cancle.setVisibility(View.GONE);
        actualPrice.setVisibility(View.GONE);

        // The status code must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (item.getStatusCode()) {
            case "unPaid": {
                // 待结算
                helper.setText(R.id.order_status_name, "待结算");
                helper.setVisible(R.id.oder_confirm, true);
                // addOnClickListener only registers the view for child clicks; the handling lives
                // in the adapter's item child click listener.
                helper.addOnClickListener(R.id.oder_confirm);
                confirm.setText("生成收款码");
            }
            break;
            case "paid": {
                // 待评价
                helper.setText(R.id.order_status_name, "待评价");
                helper.setVisible(R.id.actual_price, true);
                helper.setText(R.id.actual_price, "实付金额 ￥" + item.getActualPrice());
            }
            break;
            case "paying": {
                // 支付中
                helper.setText(R.id.order_status_name, "支付中");
            }
            break;
            case "unReceive": {
                // 待接单
                helper.setText(R.id.order_status_name, "待接单");
                helper.setVisible(R.id.oder_confirm, true);
                // With isCanReceive equal to 1 the row shows only the confirm button, captioned
                // for grabbing the order; with any other value both buttons show and confirm is
                // captioned as accepting it.
                helper.setVisible(R.id.order_cancle, item.getIsCanReceive() != 1);
                helper.addOnClickListener(R.id.order_cancle);
                helper.addOnClickListener(R.id.oder_confirm);
                if (item.getIsCanReceive() == 1) {
                    helper.setText(R.id.oder_confirm, "立即抢单");
                } else {
                    helper.setText(R.id.oder_confirm, "确认接单");
                }
            }
            break;
            case "refundEnd": {
                // 退款完成
                helper.setText(R.id.order_status_name, "退款完成");
            }
            break;
            case "confirmReceipt": {
                // 已评价
                helper.setText(R.id.order_status_name, "已评价");
                helper.setVisible(R.id.oder_confirm, true);
                confirm.setText("查看评论");
                helper.addOnClickListener(R.id.oder_confirm);
                helper.setVisible(R.id.actual_price, true);
                helper.setText(R.id.actual_price, "实付金额 ￥" + item.getActualPrice());
            }
            break;
            case "cancelOrder": {
                // 关闭订单
                helper.setText(R.id.order_status_name, "关闭订单");
            }
            break;
            case "refundOrder": {
                // 退款
                helper.setText(R.id.order_status_name, "售后中");
                // Only the applyStatus refund state shows the confirm button; every other refund
                // state shows the cancel view relabelled as refused instead.
                if (item.getRefundStatus().equals("applyStatus")) {
                    // 申请状态
                    helper.addOnClickListener(R.id.oder_confirm);
                    confirm.setVisibility(View.VISIBLE);
                    confirm.setText("去处理");
                } else {
                    helper.addOnClickListener(R.id.order_cancle);
                    cancle.setText("已拒绝");
                    cancle.setVisibility(View.VISIBLE);
                }
            }
            break;
            default:
                // Unknown codes show the order's own status text as it is, with no buttons.
                helper.setText(R.id.order_status_name, item.getStatus());
                break;
        }
    }
}
