/*
 * Shows one industry's services as a grid of tiles, each with a rounded, center-cropped icon
 * loaded by Glide and a name. Tiles whose service id is in the selection list get a red dot and a
 * red outline. The activity edits that list and calls setSelection to redraw.
 */
package com.cynevan.help.share.shops.business.service;

import android.widget.ImageView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.http.entry.ServiceInfoEntry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ServiceOptionAdapter extends BaseQuickAdapter<ServiceInfoEntry, BaseViewHolder> {

    /**
     * Service ids chosen in the industry now shown. setSelection replaces this list whole, and
     * this class never edits it.
     */
    private List<Integer> selectedServiceIds = new ArrayList<>();

    public ServiceOptionAdapter(int layoutResId, List data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceInfoEntry item) {
        ImageView op_img = helper.getView(R.id.option_img);
        Glide.with(helper.itemView)
                .load(item.getIconUrl())
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(20)))
                .into(op_img);
        // Until setSelection is called the list is empty and nothing shows as selected.
        helper.setVisible(R.id.red_point, selectedServiceIds.contains(item.getServiceId()));
        // Resource id 0 clears the background, so a recycled view does not keep the red outline
        // from another tile.
        if (selectedServiceIds.contains(item.getServiceId())) {
            helper.setBackgroundRes(R.id.rv_service_option, R.drawable.fillet_shape_line_red);
        } else {
            helper.setBackgroundRes(R.id.rv_service_option, 0);
        }
        helper.setText(R.id.tv_name, item.getSerName() + "");
    }

    /**
     * Keeps the given list itself, not a copy, so later edits by the caller show on the next
     * redraw. It then rebinds every tile.
     */
    public void setSelection(List<Integer> selectedServiceIds) {
        this.selectedServiceIds = selectedServiceIds;
        notifyDataSetChanged();
    }

}
