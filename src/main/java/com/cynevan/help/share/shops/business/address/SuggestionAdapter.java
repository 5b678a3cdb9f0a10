/*
 * Feeds a list of location-search suggestions into an AdapterView, one row per suggestion showing
 * its title, address, latitude and longitude. The adapter keeps the caller's list by reference, so
 * the count, the items and the rows all read whatever list setDatas last stored. Each row's four
 * text views are looked up once and cached in a ViewHolder kept on the row.
 */
package com.cynevan.help.share.shops.business.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import java.util.List;

public class SuggestionAdapter extends BaseAdapter {
    private Context context;

    private List<SuggestionResultObject.SuggestionData> mSuggestionDatas;

    public SuggestionAdapter(List<SuggestionResultObject.SuggestionData> mSuggestionDatas, Context content) {
        context = content;
        setDatas(mSuggestionDatas);
    }

    /**
     * Only swaps the stored reference and does not call notifyDataSetChanged, so a caller that
     * wants the visible rows redrawn must call it.
     */
    public void setDatas(List<SuggestionResultObject.SuggestionData> mSuggestionDatas) {
        this.mSuggestionDatas = mSuggestionDatas;
    }


    @Override
    public int getCount() {
        // Reads the size directly, so the list must be non-null whenever the view asks for a
        // count.
        return mSuggestionDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mSuggestionDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a fresh row, which is inflated and has its four text views
        // stored in its tag. A recycled row reuses the holder from its tag, so the lookups run
        // once per row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.suggestion_list_item, null);
            holder = new ViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.label);
            holder.tvAddress = convertView.findViewById(R.id.desc);
            holder.tvLot = convertView.findViewById(R.id.location_lot);
            holder.tvLong = convertView.findViewById(R.id.location_long);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tvTitle.setText(mSuggestionDatas.get(position).title);
        holder.tvAddress.setText(mSuggestionDatas.get(position).address);
        holder.tvLot.setText(String.valueOf(mSuggestionDatas.get(position).latLng.latitude));
        holder.tvLong.setText(String.valueOf(mSuggestionDatas.get(position).latLng.longitude));
        return convertView;
    }

    private class ViewHolder {
        TextView tvTitle;
        TextView tvAddress;
        TextView tvLot;
        TextView tvLong;
    }

}
