/*
 * Turns a list of after-sale units into rows for the unit popup in SetMoneyActivity.
 */
package com.cynevan.help.share.shops.business.collection;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.http.entry.AlterSaleUnits;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UnitsAdapter extends BaseQuickAdapter<AlterSaleUnits, BaseViewHolder> {


    public UnitsAdapter(int layoutResId, List<AlterSaleUnits> data) {
        super(layoutResId, data);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, AlterSaleUnits item) {
        helper.setText(R.id.company_day,item.getName());
        // Registering company_day is what lets a tap on it reach SetMoneyActivity's item-child
        // click listener.
        helper.addOnClickListener(R.id.company_day);
    }
}
