/*
 * Carries one service category record across Android components through a Parcel. writeToParcel
 * writes the seven fields in a fixed order, and both the Parcel constructor (reached through
 * CREATOR) and readFromParcel read them back in that same order, so all three must change
 * together.
 */
package com.cynevan.help.share.shops.business.http.entry;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 描述：业务类别实体类
 */
@Data
public class CityStoreServiceEntry implements Parcelable {
    /**
     * 服务id
     */
    private Integer serviceId;
    /**
     * 行业ID
     */
    private Long    industryId;
    /**
     * 名称
     */
    private String  serName;
    /**
     * 排序
     */
    private Integer serOrder;
    /**
     * 是否显示
     */
    private Byte    isDisplay;
    /**
     * 图标
     */
    private String  iconUrl;
    /**
     * 价格
     */
    private Double   price;

    public CityStoreServiceEntry() {
    }

    /**
     * Boxed fields go through readValue, which restores the type tagged by writeValue, so a null
     * written for a field comes back as null.
     */
    protected CityStoreServiceEntry(Parcel in) {
        serviceId = (Integer) in.readValue(Long.class.getClassLoader());
        industryId = (Long) in.readValue(Long.class.getClassLoader());
        serName = in.readString();
        serOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        isDisplay = (Byte) in.readValue(Byte.class.getClassLoader());
        iconUrl = in.readString();
        price = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(serviceId);
        dest.writeValue(industryId);
        dest.writeString(serName);
        dest.writeValue(serOrder);
        dest.writeValue(isDisplay);
        dest.writeString(iconUrl);
        dest.writeValue(price);
    }

    /**
     * Refills an existing instance instead of creating one; the Parcel must be positioned at data
     * written by writeToParcel.
     */
    public void readFromParcel(Parcel source){
        this.serviceId = (Integer) source.readValue(Long.class.getClassLoader());
        this.industryId = (Long) source.readValue(Long.class.getClassLoader());
        this.serName = source.readString();
        this.serOrder = (Integer) source.readValue(Integer.class.getClassLoader());
        this.isDisplay = (Byte) source.readValue(Byte.class.getClassLoader());
        this.iconUrl = source.readString();
        this.price = (Double) source.readValue(Double.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances and arrays from
     * a Parcel.
     */
    public static final Creator<CityStoreServiceEntry> CREATOR = new Creator<CityStoreServiceEntry>() {
        @Override
        public CityStoreServiceEntry createFromParcel(Parcel in) {
            return new CityStoreServiceEntry(in);
        }

        @Override
        public CityStoreServiceEntry[] newArray(int size) {
            return new CityStoreServiceEntry[size];
        }
    };
}
