/*
 * Lists industries by name and id and marks the chosen row. That row gets a white block, the row
 * below it a rounded top-right corner, and every other row the default shape. Example: with
 * selection 2, row 2 is white and row 3 is rounded.
 */
package com.cynevan.help.share.shops.business.service;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.http.entry.IndAndSerAllEntry;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ServiceTypeAdapter extends BaseQuickAdapter<IndAndSerAllEntry, BaseViewHolder> {

    private int position;

    public ServiceTypeAdapter(int layoutResId, List data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, IndAndSerAllEntry item) {
        // The row right below the selected one gets a rounded top-right corner
        helper.setBackgroundRes(R.id.service_body, helper.getLayoutPosition() == position+1?R.drawable.shape_top_right_radius:
                helper.getLayoutPosition() == position? R.drawable.shape_block_white:
        R.drawable.shape_block_service_type);
        helper.setText(R.id.type_name,item.getIndustryName())
                .setText(R.id.type_id, item.getIndustryId()+"");
    }

    /**
     * Rebinds all rows, since the old and new selected rows and the rows below them all change
     * background.
     */
    public void setSelection(int position){
        this.position=position;
        notifyDataSetChanged();
    }

}
