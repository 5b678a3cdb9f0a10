/*
 * Binds each OrderInfoEntry to one list row. It loads the order image through Glide, fills in the
 * order number, content, price and creation date, and then chooses the action buttons from the
 * status code. Both buttons are hidden first, and only rows with the "unReceive" status show them
 * and register their ids for child clicks. So the adapter's owner gets button taps only from
 * orders that are waiting to be accepted.
 */
package com.cynevan.help.share.shops.business.home.adapter;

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

//首页接单
public class HomeOrderAdapter extends BaseQuickAdapter<OrderInfoEntry, BaseViewHolder> {

    public HomeOrderAdapter(int layoutResId, List<OrderInfoEntry> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoEntry item) {
        ImageView order_image=helper.getView(R.id.order_image);
        // CenterCrop runs before RoundedCorners(10), so the corners are rounded on the cropped
        // image. Glide's RoundedCorners radius is in pixels.
        Glide.with(mContext).load(item.getImageUrl())
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(),new RoundedCorners(10)))
                .into(order_image);
        // The content line falls back to the service name when serviceContent is blank (null,
        // empty or whitespace only). createTime is turned into a string before stampToDate and
        // then formatted.
        helper.setText(R.id.order_num, "订单编号：" + item.getOrderNum())
                .setText(R.id.order_context, StringUtils.isBlank(item.getServiceContent()) ? item.getServiceName() : item.getServiceContent())
                .setText(R.id.oder_money, "订单金额 ￥" + item.getTotalPrice())
                .setText(R.id.oder_date, DateUtilSelf.simpleFormat(DateUtilSelf.stampToDate(item.getCreateTime() + "")));

        TextView oder_confirm = helper.getView(R.id.oder_confirm);
        TextView order_cancle = helper.getView(R.id.order_cancle);

        // Rows are recycled, so both buttons are reset to GONE first. Otherwise a row reused from
        // an "unReceive" order would keep showing its buttons.
        oder_confirm.setVisibility(View.GONE);
        order_cancle.setVisibility(View.GONE);

        // Any status other than "unReceive" leaves both buttons hidden.
        switch (item.getStatusCode()) {
            case "unReceive"://待接单
                helper.setVisible(R.id.oder_confirm, true);
                // When isCanReceive is 1, the cancel button is hidden and the confirm button reads
                // the grab-order text. Any other value shows cancel and uses the accept-order
                // text.
                helper.setVisible(R.id.order_cancle, item.getIsCanReceive().intValue() == 1 ? false : true);
                // Both ids are registered even when cancel is hidden; a GONE view cannot be
                // tapped, so no click comes from it.
                helper.addOnClickListener(R.id.order_cancle);
                helper.addOnClickListener(R.id.oder_confirm);
                if (item.getIsCanReceive().intValue() == 1) {
                    helper.setText(R.id.oder_confirm, "立即抢单");
                } else {
                    helper.setText(R.id.oder_confirm, "确认接单");
                }
                break;
        }

    }
}
