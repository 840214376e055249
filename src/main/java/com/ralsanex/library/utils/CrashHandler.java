/*
 * Records an uncaught exception's device details and full stack trace into shared preferences,
 * then passes control to the handler that was installed before it or ends the process. On a later
 * start, checkSubCrash reads that record back and, in debug configuration only, shows it in a
 * dialog with colored highlights. The dialog can copy the log to the clipboard and optionally
 * delete the stored record. The single shared instance must have init called with a Context before
 * anything else, because both saving and showing use that Context.
 */
package com.ralsanex.library.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.ralsanex.library.base.BaseActivity;
import com.ralsanex.library.base.BaseAppManager;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements UncaughtExceptionHandler {

	private UncaughtExceptionHandler mDefaultHandler;
	private static CrashHandler INSTANCE = new CrashHandler();
	private Context mContext;
	/**
	 * Shared-preferences key under which the single most recent CrashEntity is stored, so each new
	 * crash replaces the previous one.
	 */
	public static String key="uncaughtException";
	private Map<String, String> infos = new HashMap<String, String>();
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	
	private CrashHandler() {
	}
	public static CrashHandler getInstance() {
		 return INSTANCE;
	}
	/**
	 * Keeps the previously installed default handler so crashes can still be chained to it after
	 * this instance takes over as the process-wide default.
	 */
	public void init(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException saves the record and then returns false, so the previous handler runs
		// whenever one existed, and the process is killed only when there was none.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(mContext, "很抱歉,程序出现异常", Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
	}

	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		saveCrashInfo(ex);
		return false;
	}

	/**
	 * The stack trace of ex is printed first, followed by the trace of each cause in turn, down to
	 * the innermost one.
	 */
	private void saveCrashInfo(Throwable ex) {
		CrashEntity entity = new CrashEntity();

		entity.device = android.os.Build.MODEL;
		entity.sysVersion = android.os.Build.VERSION.RELEASE;
		entity.time = new Timestamp(System.currentTimeMillis()).toString();
		entity.appVersion = SysUtils.getVersion(mContext);
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		entity.crashLog = writer.toString();

		// Takes the exception class named after the first "Caused by:", for example "Caused by:
		// java.lang.IllegalStateException: bad" gives "java.lang.IllegalStateException". The +10
		// skips the 10 characters of "Caused by:". A result longer than 50 characters is cut at
		// the first "\n\t" so that the following stack frames are dropped. Any index error simply
		// leaves crashType null.
		try { //提取错误简要信息
			int causeIndex = entity.crashLog.indexOf("Caused by:");
			if (causeIndex >= 0) {
				String errorMsg = entity.crashLog.substring(causeIndex + 10);
				String type= errorMsg.substring(0, errorMsg.indexOf(":")).trim();
				entity.crashType=type.length()>50 ? type.substring(0,type.indexOf("\n\t")) :type;
			}
		} catch (Exception e) {}

		SharedPreferenceUtil.saveSerializable(mContext,key, entity);
	}

	public static CrashEntity getCrashEntity(Context context) {
		return (CrashEntity) SharedPreferenceUtil.getSerializable(context, key);
	}

	public static void clearCrashEntity(Context context) {
		SharedPreferenceUtil.removeString(context,key);
	}

	/**
	 * A stored record is only displayed when the app config reports debug mode; otherwise it stays
	 * in preferences.
	 */
	public void checkSubCrash(final BaseActivity activity) {
		CrashEntity crashEntity = CrashHandler.getCrashEntity(activity);
		if (crashEntity != null ) {
			if(BaseAppManager.config.isDebug()){
				showCrashEntity(activity, crashEntity);
			}
		}
	}

	public void showCrashEntity(final BaseActivity activity, final CrashEntity crashEntity) {
		if (crashEntity != null) {
			SpannableStringBuilder builder=new SpannableStringBuilder(crashEntity.crashLog);
			// The regex splits the log on spaces and ')', and positon adds one character per
			// separator to map each token back to its offset in the builder. For the token
			// "com.a.B.c(B.java:42", "B.java" is colored red (between '(' and the first colon) and
			// "42" is colored blue (after the colon).
			String[] stringArr =crashEntity.crashLog.split("[ ) ]");
			int positon=0;
			for(String line:stringArr){
				int colonIndex=line.indexOf(":");
				if(colonIndex>0){
					ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.BLUE);
					builder.setSpan(colorSpan,positon+colonIndex+1,positon+line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					 colonIndex=line.indexOf("(");
					if(colonIndex>0) {
						colorSpan = new ForegroundColorSpan(Color.RED);
						int st=positon+colonIndex+1;
						builder.setSpan(colorSpan,st, positon+line.indexOf(":"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				positon+=line.length()+1;
			}
			// Colors from the last '.' before the first "Exception" through the end of that word
			// (9 characters), so "java.io.IOException" highlights ".IOException" in purple.
			int exceptionIndex=crashEntity.crashLog.indexOf("Exception");
			if(exceptionIndex>0){
				ForegroundColorSpan colorSpan=new ForegroundColorSpan(Color.rgb(154, 50, 205));
				int dotIndex=crashEntity.crashLog.substring(0,exceptionIndex).lastIndexOf(".");
				exceptionIndex+=9;
				builder.setSpan(colorSpan,dotIndex,exceptionIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			// Both buttons copy the full log to the clipboard, but only the cancel button also
			// removes the stored record.
			activity.alertUtils.create(true).setStringBuilder(builder).setOkClickListener((dialog, which) -> {
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(crashEntity.crashLog);
				Toast.makeText(mContext, "异常信息已复制到粘贴板", Toast.LENGTH_SHORT).show();
			}).setCancelClickListener((dialog, which) -> {
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(crashEntity.crashLog);
				SharedPreferenceUtil.removeString(mContext, key);
				Toast.makeText(mContext, "异常信息已复制到粘贴板", Toast.LENGTH_SHORT).show();
			}).setOkBtnText("关闭").setCancelBtnText("清空并关闭").show();
		}
	}

	public static class CrashEntity implements Serializable {
		public String userId;
		public String device;
		public String appVersion;
		public String sysVersion;
		public String time;
		public String crashType;
		public String crashLog;
	}

}
