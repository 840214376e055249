/*
 * Carries an icon and its label as a Parcelable: writeToParcel writes the two strings in a fixed
 * order, the Parcel constructor reads them back in that order, and CREATOR lets Android rebuild
 * instances and arrays.
 */
package com.common.imsdk.chatroom.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QRMsg implements Parcelable {
    public String icon;
    public String iconLabel;

    public QRMsg() {
    }

    /**
     * The read order must mirror writeToParcel, or icon and iconLabel swap values.
     */
    protected QRMsg(Parcel in) {
        icon = in.readString();
        iconLabel = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(iconLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "QRMsg{" +
                "icon='" + icon + '\'' +
                ", iconLabel='" + iconLabel + '\'' +
                '}';
    }

    public static final Parcelable.Creator<QRMsg> CREATOR = new Creator<QRMsg>() {
        @Override
        public QRMsg createFromParcel(Parcel in) {
            return new QRMsg(in);
        }

        @Override
        public QRMsg[] newArray(int size) {
            return new QRMsg[size];
        }
    };
}
