package com.ralsanex.esf.utils;

/**
 * Distinct integer codes 901 to 903, one for each photo, crop and image request.
 */
public class StringConstant {
    public static final int TAKE_A_PHOTO = 901;
    public static final int CROP_PICTURE = 902;
    public static final int REQUEST_IMAGE = 903;
}
