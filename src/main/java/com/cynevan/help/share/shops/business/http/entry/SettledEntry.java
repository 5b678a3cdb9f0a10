/*
 * Carries a store's settlement details (images, industries, location, contact, business hours and
 * signatory) as an Android Parcelable so it can travel between components. writeToParcel flattens
 * every field in a fixed order, and both the Parcel constructor (reached through CREATOR) and
 * readFromParcel read them back in exactly that order. Nullable boxed numbers and the Boolean go
 * through writeValue/readValue, while strings use writeString/readString, so null survives the
 * round trip.
 */
package com.cynevan.help.share.shops.business.http.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.ToString;

/**
 * Lombok adds setters, equals, hashCode and toString; the getters written below are kept as they
 * are, because Lombok skips a method that already exists.
 */
@Data
@ToString
public class SettledEntry implements Parcelable {
    /**
     * Parcel.writeList writes each element by its runtime type, so the elements must be of a type
     * Parcel can write as a value, such as a Parcelable or Serializable.
     */
    private List<CityStoreImageInfoEntry> cityStoreImages;
    private List<IndAndSerAllEntry> cityStoreIndustries;
    private Long id;
    private String storeCode;
    private String nickname;
    private String country;
    private String province;
    private String city;
    private String storeArea;
    private String street;
    private String address;
    /**
     * A null coordinate is written as a null marker and read back as null, not as 0.0.
     */
    private Double longitude;
    private Double latitude;
    private String descript;
    private String tell;
    private String businessStartStamp;
    private String businessEndStamp;
    private Long signatoryId;
    private String signatoryName;
    private Boolean isEditSignatory;





    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: any field added, removed or moved here must be changed
        // identically in the Parcel constructor and readFromParcel. Otherwise every later read
        // shifts, and for example storeCode would come back holding nickname.
        dest.writeList(this.cityStoreImages);
        dest.writeList(this.cityStoreIndustries);
        dest.writeValue(this.id);
        dest.writeString(this.storeCode);
        dest.writeString(this.nickname);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.storeArea);
        dest.writeString(this.street);
        dest.writeString(this.address);
        dest.writeValue(this.longitude);
        dest.writeValue(this.latitude);
        dest.writeString(this.descript);
        dest.writeString(this.tell);
        dest.writeString(this.businessStartStamp);
        dest.writeString(this.businessEndStamp);
        dest.writeValue(this.signatoryId);
        dest.writeString(this.signatoryName);
        dest.writeValue(this.isEditSignatory);
    }

    /**
     * Overwrites this existing instance from a parcel written by writeToParcel, reading fields in
     * the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        // A fresh list is made before each readList, so items from earlier state are dropped
        // instead of being appended. An empty written list comes back as an empty list, not null.
        this.cityStoreImages = new ArrayList<CityStoreImageInfoEntry>();
        source.readList(this.cityStoreImages, CityStoreImageInfoEntry.class.getClassLoader());
        this.cityStoreIndustries = new ArrayList<IndAndSerAllEntry>();
        source.readList(this.cityStoreIndustries, IndAndSerAllEntry.class.getClassLoader());
        // The class loaders let readValue rebuild the boxed value. The cast holds only if the
        // parcel was written by writeToParcel in this same order.
        this.id = (Long) source.readValue(Long.class.getClassLoader());
        this.storeCode = source.readString();
        this.nickname = source.readString();
        this.country = source.readString();
        this.province = source.readString();
        this.city = source.readString();
        this.storeArea = source.readString();
        this.street = source.readString();
        this.address = source.readString();
        this.longitude = (Double) source.readValue(Double.class.getClassLoader());
        this.latitude = (Double) source.readValue(Double.class.getClassLoader());
        this.descript = source.readString();
        this.tell = source.readString();
        this.businessStartStamp = source.readString();
        this.businessEndStamp = source.readString();
        this.signatoryId = (Long) source.readValue(Long.class.getClassLoader());
        this.signatoryName = source.readString();
        this.isEditSignatory = (Boolean) source.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Leaves every field null, including both lists.
     */
    public SettledEntry() {
    }

    /**
     * Used by CREATOR, so an instance is rebuilt in one read pass that follows writeToParcel field
     * by field.
     */
    protected SettledEntry(Parcel in) {
        this.cityStoreImages = new ArrayList<CityStoreImageInfoEntry>();
        in.readList(this.cityStoreImages, CityStoreImageInfoEntry.class.getClassLoader());
        this.cityStoreIndustries = new ArrayList<IndAndSerAllEntry>();
        in.readList(this.cityStoreIndustries, IndAndSerAllEntry.class.getClassLoader());
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.storeCode = in.readString();
        this.nickname = in.readString();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.storeArea = in.readString();
        this.street = in.readString();
        this.address = in.readString();
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.descript = in.readString();
        this.tell = in.readString();
        this.businessStartStamp = in.readString();
        this.businessEndStamp = in.readString();
        this.signatoryId = (Long) in.readValue(Long.class.getClassLoader());
        this.signatoryName = in.readString();
        this.isEditSignatory = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public Long getId() {
        return id;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getStoreArea() {
        return storeArea;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getDescript() {
        return descript;
    }

    public String getTell() {
        return tell;
    }

    public String getBusinessStartStamp() {
        return businessStartStamp;
    }

    public String getBusinessEndStamp() {
        return businessEndStamp;
    }

    public Long getSignatoryId() {
        return signatoryId;
    }

    public String getSignatoryName() {
        return signatoryName;
    }

    public Boolean getIsEditSignatory() {
        return isEditSignatory;
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel instances. newArray serves
     * typed arrays of this entry.
     */
    public static final Parcelable.Creator<SettledEntry> CREATOR = new Parcelable.Creator<SettledEntry>() {
        @Override
        public SettledEntry createFromParcel(Parcel source) {
            return new SettledEntry(source);
        }

        @Override
        public SettledEntry[] newArray(int size) {
            return new SettledEntry[size];
        }
    };
}
