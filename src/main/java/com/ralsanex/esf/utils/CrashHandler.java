/*
 * Acts as a process-wide uncaught-exception handler. init stores a Context, remembers the previous
 * default handler and installs this singleton. On a crash, handleException saves a CrashEntity to
 * preferences under storageKey and reports the exception through LogStatistics. The process is
 * then handed to the previous handler or killed. In debug builds, showCrashDialog later reads the
 * saved entity and shows its trace in color. init must run before either path, because both need
 * the stored context.
 */
package com.ralsanex.esf.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.log_statistics.LogStatistics;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Created eagerly. The private constructor means every caller gets this one object.
	 */
	private static CrashHandler instance = new CrashHandler();
	/**
	 * Set only by init. It is used for version lookup, preference storage and crash reporting.
	 */
	Context context;
	
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	private SimpleDateFormat dateFormatter = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm-ss");

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}
	
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException always returns false, so the previous handler receives the crash
		// whenever one exists. Only when none exists is the process killed here.
		if(!handleException(ex)&&defaultHandler!=null) {
			defaultHandler.uncaughtException(thread,ex);
		}else {
			android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
		}
		// This line is reached only if the branch above returns normally.
		new CrashHandlerThread(this).start();
	}

	private boolean handleException(final Throwable ex) {
		if(ex!=null) {
			saveCrashInfo(ex);
			LogStatistics.reportCrash(context, ex);
		}
		// The crash is saved and reported, but the result is always false.
		return false;
	}
	
	String storageKey = "uncaughtException";
	private void saveCrashInfo(Throwable ex) {
		CrashEntity entity = new CrashEntity();
		entity.device = android.os.Build.MODEL;
		entity.sysVersion = android.os.Build.VERSION.RELEASE;
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		entity.time = ts.toString();
		entity.appVersion = AppUtils.getVersionName(context);
		
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		// Each cause's trace is appended again after the full trace, which already lists the
		// causes under "Caused by".
		Throwable cause = ex.getCause();  
		while (cause != null) {  
			cause.printStackTrace(pw);
			cause = cause.getCause();  
		}
		pw.close();
		String result = sw.toString();
		entity.crashLog = result;
		try {
			// "Caused by:" is 10 characters long. With no cause, parsing starts at the beginning
			// of the trace. Any parse failure below is swallowed, leaving
			// crashLog as the full trace.
			String buf = result.indexOf("Caused by:")>=0?result.substring(result.indexOf("Caused by:")+10):result;
			// For "Caused by: java.lang.NullPointerException: x", the type becomes
			// "java.lang.NullPointerException". Without a message, the first colon can fall inside
			// a later "(File.java:12)" frame, which gives a long value.
			entity.crashType = buf.substring(0,buf.indexOf(":")).trim();
			if(entity.crashType.length()>50) {
				// A type over 50 characters is cut at the first newline-tab. If there is none, the
				// exception leaves the earlier value in place.
				entity.crashType = entity.crashType.substring(0,entity.crashType.indexOf("\n\t"));
			}
			// Keeps the trace from the last place the type appears, and drops the final character.
			entity.crashLog = entity.crashLog.substring(entity.crashLog.lastIndexOf(entity.crashType),entity.crashLog.length()-1);
		}catch (Exception e) {
		}
		entity.userId = AppContext.userInfo!=null?AppContext.userInfo.getUsername():"";
		PreferenceUtils.putObject(context, storageKey, entity);
	}
	
	
	public void showCrashDialog(TitleActivity activity) {
		// Outside debug builds, a saved crash is never shown.
		if(!LogUtils.isDebug) {
			return;
		}
		CrashEntity entity = (CrashEntity) PreferenceUtils.getObject(context, storageKey);
		if(entity==null) {
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(entity.crashLog);
		// The pattern is a character class, so the log splits on each space or ')'. The offset
		// adds one for the removed delimiter. In the token "pkg.C.m(C.java:12", "12" turns blue
		// and "C.java" turns red.
		String[] fileds = entity.crashLog.split("[ ) ]");
		int offset = 0;
		for(String filed:fileds) {
			int wordMask = filed.indexOf(":");
			if(wordMask>0) {
				builder.setSpan(new ForegroundColorSpan(Color.BLUE), offset+wordMask+1, offset+filed.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int parenMask = filed.indexOf("(");
				if(parenMask>0) {
					builder.setSpan(new ForegroundColorSpan(Color.RED), offset+parenMask+1, offset+wordMask, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			offset+=filed.length()+1;
		}
		int wordMask = entity.crashLog.indexOf("Exception");
		if(wordMask>0) {
			// Colors the simple class name ending in the first "Exception", from the dot before it
			// through the nine letters of "Exception".
			builder.setSpan(new ForegroundColorSpan(Color.rgb(154, 50, 205)), entity.crashLog.substring(0, wordMask).lastIndexOf("."),wordMask+9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		activity.dialogHelper.showDialog(builder, new CrashDialogCloseListener(this,entity), new CrashDialogClearListener(this,entity), "关闭", "清空并关闭");
	}
	
	/**
	 * Stored and read back as one object through PreferenceUtils.putObject and getObject under
	 * storageKey.
	 */
	public static class CrashEntity implements Serializable{
		public String crashType;
		public String crashLog;
		public String device;//手机型号
		public String sysVersion;//系统版本号
		public String appVersion;//应用版本号
		public String time;//出现异常时间
		public String userId;
	}
}
