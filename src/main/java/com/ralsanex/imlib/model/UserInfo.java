/*
 * Immutable user record that can be passed as a Parcel. writeToParcel writes userId, name and
 * portraitUri as three strings, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.ralsanex.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息：id、名称与头像地址。
 */
public class UserInfo implements Parcelable {
    private final String userId;
    private final String name;
    private final String portraitUri;

    public UserInfo(String userId, String name, String portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    protected UserInfo(Parcel in) {
        // Reads must follow the write order in writeToParcel; swapping either side would put the
        // name into userId and so on.
        this(in.readString(), in.readString(), in.readString());
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(portraitUri);
    }

    /**
     * The public static CREATOR is what Parcel, and ParcelUtils.bytesToParcelable, look up to
     * rebuild an instance.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
