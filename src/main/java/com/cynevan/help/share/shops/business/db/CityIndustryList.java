/*
 * Wraps a list of CityIndustryEntry so a whole industry selection can be passed as one Parcelable
 * extra. The list is written as a typed list and rebuilt with CityIndustryEntry's own CREATOR.
 */
package com.cynevan.help.share.shops.business.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynevan.help.share.shops.business.http.entry.CityIndustryEntry;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 选择的行业列表，作为 Parcelable 在页面之间传递（ServiceTypeActivity 返回给 SettledActivity）
 */
@Data
public class CityIndustryList implements Parcelable {

    /**
     * Starts empty rather than null, so callers can add to the list right away.
     */
    private List<CityIndustryEntry> cityIndustryEntryList = new ArrayList<>();

    public CityIndustryList() {
    }

    protected CityIndustryList(Parcel in) {
        // createTypedArrayList returns null when a null list was written. A list received through
        // a parcel can therefore be null, while a new instance's list never is.
        cityIndustryEntryList = in.createTypedArrayList(CityIndustryEntry.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(cityIndustryEntryList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CityIndustryList> CREATOR = new Creator<CityIndustryList>() {
        @Override
        public CityIndustryList createFromParcel(Parcel in) {
            return new CityIndustryList(in);
        }

        @Override
        public CityIndustryList[] newArray(int size) {
            return new CityIndustryList[size];
        }
    };
}
