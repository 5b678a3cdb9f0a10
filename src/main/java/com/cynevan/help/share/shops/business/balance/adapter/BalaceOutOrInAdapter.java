/*
 * Binds each balance entry to a row with its remark, its formatted transaction time and a signed
 * amount. The value set by setQueryType picks the sign: 1 prefixes "-", and any other value,
 * including the default 0 and the 2 used for income, prefixes "+".
 */
package com.cynevan.help.share.shops.business.balance.adapter;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.http.entry.StoreBalanceDetailEntry;
import com.cynevan.help.share.shops.common.utils.DateUtilSelf;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BalaceOutOrInAdapter extends BaseQuickAdapter<StoreBalanceDetailEntry, BaseViewHolder> {
    private int type;

    public BalaceOutOrInAdapter(int layoutResId, List<StoreBalanceDetailEntry> datas) {
        super(layoutResId, datas);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreBalanceDetailEntry item) {
        helper.setText(R.id.ex_in_name, item.getRemark());
        // The transaction time is turned to a string, converted from a timestamp by stampToDate
        // and then formatted by dtSimpleFormat.
        helper.setText(R.id.ex_in_datetime, DateUtilSelf.dtSimpleFormat(DateUtilSelf.stampToDate(item.getTransactionTime().toString())));
        if (type == 1) {
            helper.setText(R.id.ex_in_money, "-" + item.getAmount());
        } else {
            helper.setText(R.id.ex_in_money, "+" + item.getAmount().toString());
        }
    }

    /**
     * notifyDataSetChanged re-binds the visible rows, so a type change after the adapter is
     * attached also updates their signs.
     */
    public void setQueryType(int type) {
        this.type = type;
        notifyDataSetChanged();
    }
}
