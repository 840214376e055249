/*
 * Validates an 18-character ID number in three steps: the format by regex, the embedded birth
 * date, then the final check character.
 */
package com.ralsanex.esf.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验(18 位: 出生日期合法、末位校验码正确)
 */
public class IdCardUtils {

    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValidIdCard(String idCard) throws ParseException {
        // The regex guarantees 17 leading digits, so the later digit arithmetic needs no further
        // checks; a lowercase x is accepted.
        if (idCard == null || !idCard.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as a 30th of February instead of rolling
        // them into March.
        format.setLenient(false);
        try {
            // Characters 7 to 14 hold the birth date as yyyyMMdd; a date after today fails.
            Date birthday = format.parse(idCard.substring(6, 14));
            if (birthday.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHT[i];
        }
        // The weighted digit sum modulo 11 indexes CHECK_CODE; for example a sum of 100 gives 100
        // % 11 = 1, so the last character must be '0'.
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODE[sum % 11];
    }

    public static boolean IDCardValidate(String idCard) throws ParseException {
        return isValidIdCard(idCard);
    }
}
