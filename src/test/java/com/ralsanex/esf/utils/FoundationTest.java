/*
 * Fixed-input checks on the shared helper classes, run under Robolectric so that
 * SharedPreferenceUtil gets a real application Context. The tests are independent except for the
 * esf.api.url system property, which one test sets and the @After method clears.
 */
package com.ralsanex.esf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.ralsanex.esf.utils.http.HttpConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The rules in the shared utilities that the login, listing and publish jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    /**
     * The Robolectric application backs the preference reads and writes below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearApiUrl() {
        // Without this, the port 4321 setting would carry into later tests in the same JVM and
        // break the default-URL assertion.
        System.clearProperty("esf.api.url");
    }

    @Test
    public void mobileNumbersAreElevenDigitsStartingWithOneAndShowMasked() {
        assertTrue(Utils.isMobile("13812345678"));
        // Eleven digits with a leading 2 fail, the next line fails on ten digits, and null gives
        // false rather than throwing.
        assertFalse(Utils.isMobile("23812345678"));
        assertFalse(Utils.isMobile("1381234567"));
        assertFalse(Utils.isMobile(null));
        // Masking keeps the first three and last four digits and puts four asterisks in place of
        // the middle four.
        assertEquals("138****5678", Utils.getHideMobile("13812345678"));
    }

    @Test
    public void numbersFromTheServerFallBackToTheDefault() {
        // Surrounding spaces are trimmed before parsing, while trailing letters, null or an empty
        // string fall back to the given default.
        assertEquals(12, Utils.tryParseInt(" 12 ", 0));
        assertEquals(-1, Utils.tryParseInt("12a", -1));
        assertEquals(-1, Utils.tryParseInt(null, -1));
        assertEquals(1.5, Utils.tryParseDouble("1.5", 0), 0);
        assertEquals(1.0, Utils.tryParseDouble("", 1), 0);
        // The value is divided by 10000 and printed without trailing zeros: 15000 gives 1.5 and
        // 100 gives 0.01.
        assertEquals("1.5", Utils.changePrice(15000));
        assertEquals("0.01", Utils.changePrice(100));
    }

    @Test
    public void nextPageDropsRowsAlreadyListed() {
        List<String> listed = Arrays.asList("1", "2");
        List<String> page = Arrays.asList("2", "3", "1", "4");
        // Rows of page already in listed are dropped and the rest keep page order: 2 and 1 go,
        // leaving 3 then 4.
        assertEquals(Arrays.asList("3", "4"), Utils.deleteDuplicate(page, listed, String::equals));
        // An empty listed leaves the page unchanged.
        assertEquals(page, Utils.deleteDuplicate(page, new ArrayList<String>(), String::equals));
    }

    @Test
    public void idCardNeedsRealBirthdayAndCheckDigit() throws Exception {
        // isValidIdCard accepts an uppercase X as the check character, and IDCardValidate accepts
        // a lowercase one.
        assertTrue(IdCardUtils.isValidIdCard("11010519491231002X"));
        assertTrue(IdCardUtils.IDCardValidate("11010519491231002x"));
        // Changing only the last character breaks the check digit; the next line has an impossible
        // month, and the one after has seventeen characters.
        assertFalse(IdCardUtils.isValidIdCard("110105194912310021"));
        assertFalse(IdCardUtils.isValidIdCard("110105194913310028"));
        assertFalse(IdCardUtils.isValidIdCard("11010519491231002"));
    }

    @Test
    public void aTimeOnTheSameDayOfAnotherYearShowsItsFullDate() {
        // Same day one year back, so the result must carry the year in yyyy-MM-dd HH:mm form.
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        long time = yearAgo.getTimeInMillis();
        // The expected string uses the default locale and time zone, so TimeUtil must format with
        // the same ones for this to match.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)), TimeUtil.getSignTime(time));
    }

    @Test
    public void savedObjectsComeBackAndRemoveClearsThem() {
        ArrayList<String> value = new ArrayList<>(Arrays.asList("a", "b"));
        // The list is stored through serialization and read back as an equal list; removeString
        // under the same key then makes the read return null.
        SharedPreferenceUtil.saveSerializable(context, "list", value);
        assertEquals(value, SharedPreferenceUtil.getSerializable(context, "list"));
        SharedPreferenceUtil.removeString(context, "list");
        assertNull(SharedPreferenceUtil.getSerializable(context, "list"));
        // An unset key reads false, or the supplied default when one is given.
        assertFalse(SharedPreferenceUtil.getBoolean(context, "guidancehome"));
        assertTrue(SharedPreferenceUtil.getBoolean(context, "guidancehome", true));
    }

    @Test
    public void everyApiUrlFollowsTheSetting() {
        // With no property set, URLs use the default host and port under the apikongv2 prefix.
        assertEquals("http://127.0.0.1:18080/apikongv2/house/list", HttpConstant.getUrl("house/list"));
        // Once the property is set, the URL builder and the base URL both follow it, and the base
        // URL keeps its trailing slash.
        System.setProperty("esf.api.url", "http://127.0.0.1:4321");
        assertEquals("http://127.0.0.1:4321/apikongv2/user/login", HttpConstant.getNationalUrl("user/login"));
        assertEquals("http://127.0.0.1:4321/", HttpConstant.getBaseUrl());
    }
}
