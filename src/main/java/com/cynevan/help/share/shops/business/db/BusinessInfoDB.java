/*
 * Holds a store's account and location data, with Lombok's @Data generating the accessors. The
 * Parcelable methods write and read every field as one fixed sequence, so an instance can travel
 * as an Intent extra.
 */
package com.cynevan.help.share.shops.business.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 商家店铺信息，存于 MMKV "SHOP_INFO"，也随 extra "businessInfoDB" 传递
 */
@Data
public class BusinessInfoDB implements Parcelable {
    private Long storeId;
    private BigDecimal balance;
    private BigDecimal frozenMoney;
    private String imageUrl;
    private String statusName;
    private String statusCode;
    private String storeName;
    private String nickname;
    private String address;
    private String province;
    private String city;
    private String storeArea;
    private String street;
    private Double latitude;
    private Double longitude;

    public BusinessInfoDB() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method but not the other shifts every later read. Boxed numbers go
     * through readValue and writeValue, so a null Long or Double comes back as null.
     */
    protected BusinessInfoDB(Parcel in) {
        storeId = (Long) in.readValue(Long.class.getClassLoader());
        // The BigDecimal amounts travel by Java serialization, which keeps their exact value and
        // scale: 12.50 comes back as 12.50, not as a rounded double. A null amount comes back as
        // null.
        balance = (BigDecimal) in.readSerializable();
        frozenMoney = (BigDecimal) in.readSerializable();
        imageUrl = in.readString();
        statusName = in.readString();
        statusCode = in.readString();
        storeName = in.readString();
        nickname = in.readString();
        address = in.readString();
        province = in.readString();
        city = in.readString();
        storeArea = in.readString();
        street = in.readString();
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Parcel and Intent.getParcelableExtra use this to rebuild instances. The Parcelable contract
     * requires this exact field name.
     */
    public static final Creator<BusinessInfoDB> CREATOR = new Creator<BusinessInfoDB>() {
        @Override
        public BusinessInfoDB createFromParcel(Parcel in) {
            return new BusinessInfoDB(in);
        }

        @Override
        public BusinessInfoDB[] newArray(int size) {
            return new BusinessInfoDB[size];
        }
    };

    /**
     * 0 means the parcelled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(storeId);
        dest.writeSerializable(balance);
        dest.writeSerializable(frozenMoney);
        dest.writeString(imageUrl);
        dest.writeString(statusName);
        dest.writeString(statusCode);
        dest.writeString(storeName);
        dest.writeString(nickname);
        dest.writeString(address);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(storeArea);
        dest.writeString(street);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
    }
}
