/*
 * Static helpers that convert between Date, Calendar, epoch values and formatted strings. They
 * build relative labels such as "昨天 HH:mm" for recent timestamps, map weekday numbers to Chinese
 * names, and format minute or second counts as hour and minute text. The parse helpers catch
 * ParseException and return null or 0 instead of throwing. The four public SimpleDateFormat
 * constants are shared by every caller and are reused by getSignTime and aYearLater, while most
 * other methods build a new formatter on each call. Day comparisons format both instants as
 * "yyyyMMdd" in the default time zone and compare the strings.
 */
package com.ralsanex.esf.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	private static final String MONDAY = "周一";
	private static final String TUESDAY = "周二";
	private static final String WEDNESDAY = "周三";
	private static final String THURSDAY = "周四";
	private static final String FRIDAY = "周五";
	private static final String SATURDAY = "周六";
	private static final String SUNDAY = "周日";
	/**
	 * Long weekday names, returned by getWeekDay and so by getWeekOfDate.
	 */
	private static final String MONDAYS = "星期一";
	private static final String TUESDAYS = "星期二";
	private static final String WEDNESDAYS = "星期三";
	private static final String THURSDAYS = "星期四";
	private static final String FRIDAYS = "星期五";
	private static final String SATURDAYS = "星期六";
	private static final String SUNDAYS = "星期日";

	/**
	 * Shared formatters: sdf1 gives the date only, sdf2 the date with seconds, df the date with
	 * minutes, and dfHour only hour and minute.
	 */
	public static final SimpleDateFormat sdf1 = new SimpleDateFormat(
			"yyyy-MM-dd");
	public static final SimpleDateFormat sdf2 = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat df = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat dfHour = new SimpleDateFormat("HH:mm");

	/**
	 * 将String日期转换为Date，解析失败返回null
	 */
	public static Date parseDate(DateFormat df, String date) {
		// Stays null when parsing fails, so callers must check for null; the stack trace is
		// printed and the exception is not rethrown.
		Date data = null;
		try {
			data = df.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 将Date转换为String日期
	 * 
	 * @param df
	 * @param date
	 * @return
	 */
	public static String parseDateToString(DateFormat df, Date date) {
		// A null date gives the empty string instead of an exception.
		return (null != date ? df.format(date) : "");
	}

	/**
	 * longDate is in milliseconds since the epoch and is rendered in the format's own time zone.
	 */
	public static String parseLongDateToString(long longDate,
			SimpleDateFormat format) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(longDate);
		return format.format(calendar.getTime());
	}

	/**
	 * Compiles the pattern on every call, so an invalid pattern string throws
	 * IllegalArgumentException from the SimpleDateFormat constructor.
	 */
	public static String parseLongDateToString(long longDate, String formatData) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(longDate);
		SimpleDateFormat format = new SimpleDateFormat(formatData);
		return format.format(calendar.getTime());
	}

	/**
	 * 根据时间戳返回时间HH:mm
	 */
	public static String getHourAndMin(long time) {
		// time is in milliseconds, not seconds.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		return format.format(new Date(time));
	}

	/**
	 * 考勤签到
	 */
	public static String getSignTime(long longDate) {
		// 获取当前时间
		SimpleDateFormat format01 = new SimpleDateFormat("yyyyMMdd");
		// Today and the signing instant are both reduced to "yyyyMMdd" strings, so the time of day
		// does not affect the comparison.
		Date date = new Date(System.currentTimeMillis());
		String NowSignDate = format01.format(date);
		Date date02 = new Date(longDate);
		String SignDate = format01.format(date02);

		// i is the number of calendar days back from today, found by comparing "yyyyMMdd" dates.
		// 0, 1 and 2 give today, yesterday and the day before with "HH:mm". Any other value,
		// including a negative one, gives the full "yyyy-MM-dd HH:mm".
		int i = -1;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Walks back at most three days from today. For example, a sign at 23:50 yesterday matches
		// at k = 1 and yields "昨天 23:50". Calendar arithmetic carries the step across month and
		// year boundaries.
		for (int k = 0; k <= 2; k++) {
			if (format01.format(calendar.getTime()).equals(SignDate)) {
				i = k;
				break;
			}
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
		switch (i) {
		case 0:
			return parseLongDateToString(longDate, dfHour);
		case 1:
			return "昨天 " + parseLongDateToString(longDate, dfHour);
		case 2:
			return "前天 " + parseLongDateToString(longDate, dfHour);
		default:
			return parseLongDateToString(longDate, df);
		}

	}

	/**
	 * 获取星期几的方法
	 */
	public static String[] getWeek(int week) {
		// 0 is Sunday and 1 to 6 are Monday to Saturday, which matches DAY_OF_WEEK minus one; each
		// array holds the short form and then the long form, and any other value returns null.
		switch (week) {
		case 1:
			return new String[] { "周一", "星期一" };
		case 2:
			return new String[] { "周二", "星期二" };
		case 3:
			return new String[] { "周三", "星期三" };
		case 4:
			return new String[] { "周四", "星期四" };
		case 5:
			return new String[] { "周五", "星期五" };
		case 6:
			return new String[] { "周六", "星期六" };
		case 0:
			return new String[] { "周日", "星期日" };
		}
		return null;
	}
	/*
	 * 判断是星期几
	 */
	public static String getWeekOfDate(Date dt) {
        Calendar cal = Calendar.getInstance();  
        cal.setTime(dt);  
  
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives the 0 to 6
        // range that getWeekDay expects.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;  
        if (w < 0)  
            w = 0;  
  
        return getWeekDay(w);  
    }
	 public static Date getDateBefore(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // A lenient Calendar rolls an out-of-range DATE into the adjacent month. For example, 10
        // March minus 15 sets DATE to -5, which becomes 23 February in a non-leap year. A negative
        // day moves the date forward.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        return now.getTime();
    }
	 public static Date getDateAfter(Date d, int day) {
	        Calendar now = Calendar.getInstance();
	        now.setTime(d);
	        // Same month rollover as getDateBefore; a negative day moves the date backward.
	        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
	        return now.getTime();
	    }

	/**
	 * 将String日期转换为Date
	 */
	public static Date parseStringToDate(String dateString) {
		// Only the leading "yyyy-MM-dd" is read, and parse ignores any text after it; on failure
		// the message is printed and null is returned.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = dateFormat.parse(dateString);
		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}
		return date;
	}

	public static Date parseStringToDate(String dateStr, DateFormat df) {
		Date date = null;
		try {
			date = df.parse(dateStr);
		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}
		return date;
	}

	/**
	 * Returns 0 on failure, which cannot be told apart from the epoch instant itself.
	 */
	public static long parseStringToLong(DateFormat df, String time) {
		try {
			return df.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String formatCalendarToString(Calendar calendar) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(calendar.getTime());
	}

	/**
	 * @return 对应2014-11-21 这种格式的日期xxxx-xx-yy 其中对应1年后的前一天
	 */
	public static String aYearLater() {
		// Called on 21 Nov 2014, this returns "2015-11-20". From 29 February, adding a year gives
		// 28 February, and subtracting one day then gives 27 February.
		Calendar calendar = Calendar.getInstance();
		// 加1年
		calendar.add(Calendar.YEAR, +1);
		// 减1天
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return parseDateToString(sdf1, calendar.getTime());
	}

	/**
	 * 
	 * @param time
	 *            分钟格式
	 * @return 将单位为分钟的时间格式转换成 小时/分 格式
	 */
	public static String computeTook(int time) {
		// For example, 125 gives "2小时5分" and 60 gives "1小时", while zero or a negative input gives
		// an empty string.
		StringBuilder sb = new StringBuilder();
		if (time >= 60) {
			sb.append(time / 60);
			sb.append("小时");
		}
		time = time % 60;
		if (time > 0) {
			sb.append(time);
			sb.append("分");
		}
		return sb.toString();
	}
    public static String DateToString(String Date1) {  
        // Date1 must be a decimal count of seconds since the epoch and is multiplied by 1000;
        // non-numeric text throws NumberFormatException. Unlike getSignTime, the yesterday label
        // has no space before the time.
        long c = Long.parseLong(Date1);  
        Date rightNow = new Date();  
        Date date = new Date(c * 1000);  
          
        SimpleDateFormat sd =new SimpleDateFormat("yyyyMMdd");  
          
        String today = sd.format(rightNow.getTime());  
        String tempDate = sd.format(date.getTime());  
          
        //昨日  
        Calendar calendar=Calendar.getInstance();  
        calendar.setTime(rightNow);  
        calendar.add(Calendar.DAY_OF_MONTH, -1);  
        String yesterday = sd.format(calendar.getTime());  
          
        if (tempDate.equals(today)) {  
            sd =new SimpleDateFormat("HH:mm");  
            return sd.format(date);  
              
        }else if(tempDate.equals(yesterday)){  
            sd =new SimpleDateFormat("HH:mm");  
            return "昨天"+sd.format(date);  
        }else{  
            sd =new SimpleDateFormat("yyyy-MM-dd HH:mm");  
            return sd.format(new Date(Long.parseLong(Date1)*1000));  
        }  
    } 
    // "yyyy-MM-dd HH:mm:ss"
    public static String getCurrentDate(String formatData){
        // formatData is a SimpleDateFormat pattern, applied to the current instant.
        Date d = new Date();  
        SimpleDateFormat sdf = new SimpleDateFormat(formatData);  
       return  sdf.format(d);  
    }
    
	   public static String secToTime(int time) {
	        String timeStr = null;
	        int hour = 0;
	        int minute = 0;
	        int second = 0;
	        // Below an hour the result is "mm:ss", and from an hour up it is "HH:mm:ss". For
	        // example, 3725 gives minute 62, then hour 1, minute 2 and second 5, which formats as
	        // "01:02:05". Results of 100 hours or more are capped at "99:59:59".
	        if (time <= 0)
	            return "00:00";
	        else {
	            minute = time / 60;
	            if (minute < 60) {
	                second = time % 60;
	                timeStr = unitFormat(minute) + ":" + unitFormat(second);
	            } else {
	                hour = minute / 60;
	                if (hour > 99)
	                    return "99:59:59";
	                minute = minute % 60;
	                second = time - hour * 3600 - minute * 60;
	                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
	                        + unitFormat(second);
	            }
	        }
	        return timeStr;
	    }
	    /**
	     * Pads 0 to 9 to two digits; negative numbers and numbers from 10 up are returned
	     * unchanged.
	     */
	    public static String unitFormat(int i) {
	        String retStr = null;
	        if (i >= 0 && i < 10)
	            retStr = "0" + Integer.toString(i);
	        else
	            retStr = "" + i;
	        return retStr;
	    }
	    
	    
	    /*
	     * 时间戳转换
	     */
	    public static String getBeforeTimeStr(long beforeTime, long nowTime) {  
	        String resultStr;  
	        // Both arguments are seconds, since the difference is compared with 60 and 3600 and
	        // beforeTime is multiplied by 1000 for Date. A negative difference takes the first
	        // branch and shows its absolute value. Past one hour the day labels come from the
	        // current clock, not from nowTime.
	        long during = nowTime-beforeTime;  
	          
	        if(during<60) {  
	            resultStr = Math.abs(during)+"秒前";  
	        }else if(during>=60&&during<3600) {  
	            resultStr = during/60+"分钟前";  
	        }else {  
	              
	            Date nowtime = new Date();  
	            SimpleDateFormat sd =new SimpleDateFormat("yyyyMMdd");  
	              
	            //将服务器返回的时间戳转化为时间  
	            Date date = new Date(beforeTime * 1000);  
	              
	            //现在的时间  
	            String today = sd.format(nowtime.getTime());  
	            //以前的时间  
	            String tempDate = sd.format(date.getTime());  
	              
	            //获取昨天的时间  
	            Calendar calendar=Calendar.getInstance();  
	            calendar.setTime(nowtime);  
	            calendar.add(Calendar.DAY_OF_MONTH, -1);  
	            //昨天转换后的时间  
	            String yesterday = sd.format(calendar.getTime());  
	              
	            //最终赋值的变量  
	            if (tempDate.equals(today)) {  
	                sd =new SimpleDateFormat("HH:mm");  
	                resultStr = sd.format(date);  
	            }else if(tempDate.equals(yesterday)){  
	                sd =new SimpleDateFormat("HH:mm");  
	                resultStr="昨天"+sd.format(date);  
	            }else{  
	                sd =new SimpleDateFormat("yyyy-MM-dd HH:mm");  
	                resultStr = sd.format(new Date(beforeTime*1000));  
	            }  
	        }  
	          
	        return resultStr;  
	    }  
	    
	    public static boolean isLeapYear(int year)
	    {
	        // Gregorian rule: 1900 is not a leap year, while 2000 and 2024 are.
	        return year%4==0&&year%100!=0 || year%400==0;
	    }
	    public static int getDayNumber(int year,int month){
	        int result=0;
	        // Month runs from 1 to 12; any other value returns 0.
	        switch(month){
	        case 2:
	            result=isLeapYear(year)?29:28;
	            break;
	        case 4:
	        case 6:
	        case 9:
	        case 11:
	            result=30;
	            break;
	        case 1:
	        case 3:
	        case 5:
	        case 7:
	        case 8:
	        case 10:
	        case 12:
	            result=31;
}
	        return result;
	    }
	    private static String getWeekDay(int dayNum){
	        String result=null;
	        // 0 is Sunday through 6 Saturday; other values return null.
	        switch(dayNum){
	        case 0:result = SUNDAYS;break;
	        case 1:result = MONDAYS;break;
	        case 2:result = TUESDAYS;break;
	        case 3:result = WEDNESDAYS;break;
	        case 4:result = THURSDAYS;break;
	        case 5:result = FRIDAYS;break;
	        case 6:result = SATURDAYS;break;
	        }
	        return result;
	    }
}
