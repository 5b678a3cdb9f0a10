/*
 * Carries a chosen set of CityStoreServiceEntry items as a single Parcelable extra. It parcels the
 * list with writeTypedList and reads it back through CityStoreServiceEntry.CREATOR.
 */
package com.cynevan.help.share.shops.business.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynevan.help.share.shops.business.http.entry.CityStoreServiceEntry;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 选择的服务列表，作为 Parcelable 在页面之间传递（ServiceTypeActivity 返回给 SettledActivity）
 */
@Data
public class CityStoreServiceList implements Parcelable {

    /**
     * Initialised to an empty list, so a freshly built instance can be filled with add() and never
     * has a null list.
     */
    private List<CityStoreServiceEntry> cityStoreServiceEntryList = new ArrayList<>();

    public CityStoreServiceList() {
    }

    protected CityStoreServiceList(Parcel in) {
        // If a null list was written, this yields null instead of an empty list, so a received
        // instance may hold null here.
        cityStoreServiceEntryList = in.createTypedArrayList(CityStoreServiceEntry.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(cityStoreServiceEntryList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CityStoreServiceList> CREATOR = new Creator<CityStoreServiceList>() {
        @Override
        public CityStoreServiceList createFromParcel(Parcel in) {
            return new CityStoreServiceList(in);
        }

        @Override
        public CityStoreServiceList[] newArray(int size) {
            return new CityStoreServiceList[size];
        }
    };
}
