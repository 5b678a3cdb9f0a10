/*
 * Carries the current user's name, display name, avatar and a checked flag, both as a Parcelable
 * and as a Serializable. The parcel constructor must read fields in the exact order writeToParcel
 * writes them.
 */
package com.cynevan.help.share.shops.library_network.base.db.DB;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

/**
 * 当前用户，存于 MMKV "USER_INFO"
 */
@Data
public class UserInfoDB implements Parcelable, Serializable {
    private String username;
    private String displayname;
    private String avatar;
    private boolean checked;

    public UserInfoDB() {
    }

    protected UserInfoDB(Parcel in) {
        username = in.readString();
        displayname = in.readString();
        avatar = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        checked = in.readByte() != 0;
    }

    public static final Creator<UserInfoDB> CREATOR = new Creator<UserInfoDB>() {
        @Override
        public UserInfoDB createFromParcel(Parcel in) {
            return new UserInfoDB(in);
        }

        @Override
        public UserInfoDB[] newArray(int size) {
            return new UserInfoDB[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(displayname);
        dest.writeString(avatar);
        dest.writeByte(checked ? (byte) 1 : (byte) 0);
    }
}
