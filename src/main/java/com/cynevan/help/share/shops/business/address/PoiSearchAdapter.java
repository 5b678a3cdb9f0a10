/*
 * Adapts the POI list from a reverse geocode to ListView rows, reusing convert views through a
 * holder. Each row shows title and address and keeps latitude and longitude as text, which
 * LocationAddressActivity reads back from the row on tap.
 */
package com.cynevan.help.share.shops.business.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;
import com.tencent.lbssearch.httpresponse.Poi;

import java.util.List;

public class PoiSearchAdapter extends BaseAdapter {

    /**
     * Kept by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private List<Poi> mPois; //数据源
    private Context mContext;

    public PoiSearchAdapter(List<Poi> datas, Context context) {
        mContext = context;
        setDatas(datas);
    }

    public void setDatas(List<Poi> datas) {
        mPois = datas;
    }

    @Override
    public int getCount() {
        return mPois.size();
    }

    @Override
    public Object getItem(int i) {

        return mPois.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent; the holder is cached in the tag so reused rows skip
            // findViewById.
            convertView = View.inflate(mContext, R.layout.suggestion_list_item, null);
            holder = new ViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.label);
            holder.tvAddress = convertView.findViewById(R.id.desc);
            holder.tvLot = convertView.findViewById(R.id.location_lot);
            holder.tvLong = convertView.findViewById(R.id.location_long);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(mPois.get(i).title);
        holder.tvAddress.setText(mPois.get(i).address);
        // Written with String.valueOf so the tap handler can parse them back with Double.valueOf.
        holder.tvLot.setText(String.valueOf(mPois.get(i).latLng.latitude));
        holder.tvLong.setText(String.valueOf(mPois.get(i).latLng.longitude));

        return convertView;
    }

    private class ViewHolder {
        private TextView tvTitle;
        private TextView tvAddress;
        private TextView tvLot;//纬度
        private TextView tvLong;//经度
    }
}
