/*
 * Keeps one static Timer that runs HeartBeatTask repeatedly; startTimer only creates it when none
 * exists, restartTimer replaces it, and stopTimer cancels and clears it.
 */
package com.zalvilix.wchat.util;

import java.util.Timer;

/**
 * 心跳管理
 */
public class HeartBeat
{
	private static Timer timer = null;
	private static long timesliceDefaulet = 4*60;//心跳间隔(秒)
	private static long startTime = 4*60;//首次心跳延迟(秒)
	/**
	 * 启动定时器定时发送心跳包
	 */
	public static void startTimer(long startTime,long timesliceDefaulet){
		// While a timer is running, this call is ignored and its arguments are discarded;
		// restartTimer is the way to change them.
		if (HeartBeat.timer == null) {
			timer = new Timer();
			HeartBeat.startTime = startTime;
			HeartBeat.timesliceDefaulet = timesliceDefaulet;
			// Both arguments are in seconds: a startTime of 240 gives a first run after 240000 ms.
			timer.schedule(new HeartBeatTask(), HeartBeat.startTime*1000, HeartBeat.timesliceDefaulet*1000);
		}
	}
	/**
	 * 重启定时器定时发送心跳包
	 */
	public static void restartTimer(long startTime,long timesliceDefaulet){
		if (HeartBeat.timer == null) {
			timer = new Timer();
		}else{
			// A cancelled Timer cannot schedule again, so a fresh one is created after cancelling.
			timer.cancel();
			timer = new Timer();
		}
		HeartBeat.startTime = startTime;
		HeartBeat.timesliceDefaulet = timesliceDefaulet;
		timer.schedule(new HeartBeatTask(), HeartBeat.startTime*1000, HeartBeat.timesliceDefaulet*1000);
	}
	/**
	 * 停止定时器
	 */
	public static void stopTimer(){
		if (HeartBeat.timer != null) {
			timer.cancel();
			// Clearing the field lets a later startTimer create a new timer.
			timer = null;
		} 	
	}
}
