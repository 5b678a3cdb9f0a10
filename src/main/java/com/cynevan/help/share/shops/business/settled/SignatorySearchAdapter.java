/*
 * Adapts a list of SignatoryEntry objects to ListView rows, each showing the person's real name
 * and mobile number in the item_signatory layout. It keeps the list it is given by reference, and
 * recycled row views carry a ViewHolder in their tag so the two TextViews are looked up only once
 * per row view.
 */
package com.cynevan.help.share.shops.business.settled;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.http.entry.SignatoryEntry;

import java.util.List;

public class SignatorySearchAdapter extends BaseAdapter {
    private List<SignatoryEntry> mSignatoryEntries;
    private Context mContext;


    public SignatorySearchAdapter(List<SignatoryEntry> signatoryEntryList, Context context) {
        this.mContext = context;
        setDatas(signatoryEntryList);
    }

    /**
     * Stores the reference only; the caller has to call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setDatas(List<SignatoryEntry> mSignatoryEntries) {
        this.mSignatoryEntries = mSignatoryEntries;
    }

    @Override
    public int getCount() {
        return mSignatoryEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return mSignatoryEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id; entries carry no separate stable id here.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates item_signatory and caches its TextViews in the tag; a recycled row
        // reuses that holder, and either way the texts are rebound to the entry at this position.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_signatory, null);
            holder = new ViewHolder();
            holder.signatory = convertView.findViewById(R.id.signatory);
            holder.phone = convertView.findViewById(R.id.phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.signatory.setText(mSignatoryEntries.get(position).getRealName());
        holder.phone.setText(mSignatoryEntries.get(position).getMobile());

        return convertView;
    }

    private class ViewHolder {
        TextView signatory;
        TextView phone;
    }
}
