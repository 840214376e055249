/*
 * Carries the device type, identifier and client version across Android Parcels, writing two
 * strings then two bytes in the order DeviceInfoCreator reads them back.
 */
package com.zalvilix.wchat.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备信息
 */
public class DeviceInfo implements Parcelable
{
	/** 设备类型 */
	public String deviceType = "android";
	/** 设备统一标识码 */
	public String udid = "123456";
	/** 客户端版本主版本号 */
	public byte clientVersionMajor;
	/** 客户端版本次版本号 */
	public byte clientVersionMinor;

	
	/**
	 * Android looks up this field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<DeviceInfo> CREATOR = new DeviceInfoCreator();
	@Override
	public int describeContents() 
	{
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(deviceType);
		dest.writeString(udid);
		dest.writeByte(clientVersionMajor);
		dest.writeByte(clientVersionMinor);
	}
}
