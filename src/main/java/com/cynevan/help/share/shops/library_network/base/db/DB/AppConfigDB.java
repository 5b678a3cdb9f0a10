/*
 * Holds app settings (two production flags, a base URL, an H5 URL and a show flag) and makes them
 * Parcelable so they can be passed between Android components. The Parcel constructor,
 * readFromParcel and writeToParcel all use one field order, with booleans as single bytes and URLs
 * as strings. Any new field must be added at the same position in all three.
 */
package com.cynevan.help.share.shops.library_network.base.db.DB;

import android.os.Parcel;
import android.os.Parcelable;

public class AppConfigDB implements Parcelable {
    private boolean PROD_LOG;
    private boolean PROD_TEST;
    private String BASE_URL;
    private String H5_URL;
    private boolean isShow;

    public boolean isPROD_TEST() {
        return PROD_TEST;
    }

    public void setPROD_TEST(boolean PROD_TEST) {
        this.PROD_TEST = PROD_TEST;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isPROD_LOG() {
        return PROD_LOG;
    }

    public void setPROD_LOG(boolean PROD_LOG) {
        this.PROD_LOG = PROD_LOG;
    }

    public String getBASE_URL() {
        return BASE_URL;
    }

    public void setBASE_URL(String BASE_URL) {
        this.BASE_URL = BASE_URL;
    }

    public String getH5_URL() {
        return H5_URL;
    }

    public void setH5_URL(String H5_URL) {
        this.H5_URL = H5_URL;
    }

    @Override
    public String toString() {
        return "AppConfigDB{" +
                "PROD_LOG=" + PROD_LOG +
                ", PROD_TEST=" + PROD_TEST +
                ", BASE_URL='" + BASE_URL + '\'' +
                ", H5_URL='" + H5_URL + '\'' +
                ", isShow=" + isShow +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false; on reading, any nonzero
        // byte counts as true.
        dest.writeByte(this.PROD_LOG ? (byte) 1 : (byte) 0);
        dest.writeByte(this.PROD_TEST ? (byte) 1 : (byte) 0);
        dest.writeString(this.BASE_URL);
        dest.writeString(this.H5_URL);
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills an existing instance instead of creating a new one. It must read in exactly the
     * order writeToParcel wrote, or values land in the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.PROD_LOG = source.readByte() != 0;
        this.PROD_TEST = source.readByte() != 0;
        this.BASE_URL = source.readString();
        this.H5_URL = source.readString();
        this.isShow = source.readByte() != 0;
    }

    public AppConfigDB() {
    }

    protected AppConfigDB(Parcel in) {
        this.PROD_LOG = in.readByte() != 0;
        this.PROD_TEST = in.readByte() != 0;
        this.BASE_URL = in.readString();
        this.H5_URL = in.readString();
        this.isShow = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR field to rebuild instances from a Parcel; it hands the
     * Parcel to the protected constructor.
     */
    public static final Creator<AppConfigDB> CREATOR = new Creator<AppConfigDB>() {
        @Override
        public AppConfigDB createFromParcel(Parcel source) {
            return new AppConfigDB(source);
        }

        @Override
        public AppConfigDB[] newArray(int size) {
            return new AppConfigDB[size];
        }
    };
}
