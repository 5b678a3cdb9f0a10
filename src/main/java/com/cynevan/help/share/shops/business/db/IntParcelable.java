/*
 * Wraps a list of Integer values so it can be passed through a Parcel or stored as a Parcelable.
 * writeToParcel writes the whole list, the Parcel constructor reads it back in the same order, and
 * CREATOR sends framework unparceling to that constructor.
 */
package com.cynevan.help.share.shops.business.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class IntParcelable implements Parcelable {

    private List<Integer> integerList = new ArrayList<>();

    public IntParcelable() {
    }

    public IntParcelable(Parcel in) {
        // Assigns a fresh list before reading, so values read from the parcel are never appended
        // to an earlier list.
        in.readList(integerList = new ArrayList<Integer>(), Integer.class.getClassLoader());
    }

    public static final Creator<IntParcelable> CREATOR = new Creator<IntParcelable>() {
        @Override
        public IntParcelable createFromParcel(Parcel in) {
            return new IntParcelable(in);
        }

        @Override
        public IntParcelable[] newArray(int size) {
            return new IntParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(integerList);
    }
}
