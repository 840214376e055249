/*
 * Rebuilds DeviceInfo from a Parcel, reading fields in exactly the order writeToParcel wrote them.
 */
package com.zalvilix.wchat.util;

import android.os.Parcel;
import android.os.Parcelable;

class DeviceInfoCreator implements Parcelable.Creator<DeviceInfo>
{
	@Override
	public DeviceInfo[] newArray(int size)
	{
		return new DeviceInfo[size];
	}
	@Override  
	public DeviceInfo createFromParcel(Parcel source) 
	{
		// Reading out of order would mix up the fields, since Parcel values carry no names.
		String deviceType = source.readString();
		String udid = source.readString();
		byte clientVersionMajor = source.readByte();
		byte clientVersionMinor = source.readByte();
		// Fields are assigned after construction, replacing the defaults the constructor sets.
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.deviceType = deviceType;
		deviceInfo.udid = udid;
		deviceInfo.clientVersionMajor = clientVersionMajor;
		deviceInfo.clientVersionMinor = clientVersionMinor;
		return deviceInfo;
	}
}
