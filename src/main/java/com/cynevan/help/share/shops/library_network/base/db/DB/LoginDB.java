/*
 * Holds the saved access token and token type and carries them between Android components as a
 * Parcelable. The parcel constructor and writeToParcel share one field order.
 */
package com.cynevan.help.share.shops.library_network.base.db.DB;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 登录令牌，存于 MMKV "LOGIN_INFO"
 */
@Data
public class LoginDB implements Parcelable {
    private String accessToken;
    private String tokenType;

    public LoginDB() {
    }

    /**
     * Reads the two strings in the order writeToParcel writes them. Reordering either side would
     * swap the token with its type.
     */
    protected LoginDB(Parcel in) {
        accessToken = in.readString();
        tokenType = in.readString();
    }

    public static final Creator<LoginDB> CREATOR = new Creator<LoginDB>() {
        @Override
        public LoginDB createFromParcel(Parcel in) {
            return new LoginDB(in);
        }

        @Override
        public LoginDB[] newArray(int size) {
            return new LoginDB[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(tokenType);
    }
}
