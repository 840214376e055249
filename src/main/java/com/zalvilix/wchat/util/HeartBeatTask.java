/*
 * On each timer tick, builds a heartbeat request, wraps it in a MessageEntity and puts it on the
 * shared message queue, but only when managerCenter.startConnection(false) returns true.
 */
package com.zalvilix.wchat.util;

import java.util.TimerTask;

/**
 * 心跳定时器任务
 */
class HeartBeatTask extends TimerTask
{
	private static ManagerCenter managerCenter = ManagerCenter.getInstance();
	private WChatStore wChatStore = WChatStore.getWChatStore();
	
	@Override
	public void run() 
	{
		byte[] strBytes = WeimiUtil.generateRequestEntity("2",
				1, null, null);
		MessageEntity messageEntity = new MessageEntity(strBytes);
		if (DebugConfig.DEBUG) {
			System.out.println("############################### send heartbeat request ###############################");
		}
		if (managerCenter.startConnection(false)) {
			try {
				wChatStore.messageQ.put(messageEntity);
			} catch (InterruptedException e) {
				if (DebugConfig.DEBUG) {
					System.out.println("发送心跳请求被中断!");
				}
			}
		}
	}
	
}
