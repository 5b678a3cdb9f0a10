/*
 * Shows a list of image addresses, one per row, each loaded into a centre-cropped picture with
 * rounded corners.
 */
package com.cynevan.help.share.shops.business.order.adapter;

import android.widget.ImageView;

import com.cynevan.help.share.shops.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder>{
    public OrderDetailAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each item string is handed straight to Glide as the load source, so it must be something
        // Glide can load, such as a URL.
        ImageView imageView = helper.getView(R.id.order_detail_image);
        Glide.with(mContext)
                .load(item)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)))
                .into(imageView);
    }
}
