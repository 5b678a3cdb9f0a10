/*
 * Industry record that Android can pass between components as a Parcelable, with accessors
 * generated by Lombok @Data. A Parcel is read back by position, so writeToParcel, readFromParcel
 * and the Parcel constructor must all handle the five fields in the same order.
 */
package com.cynevan.help.share.shops.business.http.entry;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class CityIndustryEntry implements Parcelable{
    private Long industryId;
    private String industryName;
    private Integer industryOrder;
    private Byte isDisplay;
    private String iconUrl;

    public CityIndustryEntry() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed numbers go through writeValue so that a null survives the round trip, and
        // writeString also carries null.
        dest.writeValue(this.industryId);
        dest.writeString(this.industryName);
        dest.writeValue(this.industryOrder);
        dest.writeValue(this.isDisplay);
        dest.writeString(this.iconUrl);
    }

    /**
     * Refills an existing instance in the same field order as writeToParcel; CREATOR does not use
     * it.
     */
    public void readFromParcel(Parcel source) {
        // Each readValue result is cast back to its boxed type, so the write and read types must
        // match or the cast throws.
        this.industryId = (Long) source.readValue(Long.class.getClassLoader());
        this.industryName = source.readString();
        this.industryOrder = (Integer) source.readValue(Integer.class.getClassLoader());
        this.isDisplay = (Byte) source.readValue(Byte.class.getClassLoader());
        this.iconUrl = source.readString();
    }

    /**
     * CREATOR calls this constructor, which repeats readFromParcel, so any field change must be
     * made in both.
     */
    protected CityIndustryEntry(Parcel in) {
        this.industryId = (Long) in.readValue(Long.class.getClassLoader());
        this.industryName = in.readString();
        this.industryOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isDisplay = (Byte) in.readValue(Byte.class.getClassLoader());
        this.iconUrl = in.readString();
    }

    /**
     * Android needs this static factory to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CityIndustryEntry> CREATOR = new Parcelable.Creator<CityIndustryEntry>() {
        @Override
        public CityIndustryEntry createFromParcel(Parcel source) {
            return new CityIndustryEntry(source);
        }

        @Override
        public CityIndustryEntry[] newArray(int size) {
            return new CityIndustryEntry[size];
        }
    };
}
