/*
 * A two-lane blocking queue: each put appends to one lane, raises the shared count and signals;
 * the single take method waits while the count is zero and serves the message lane first. Every
 * put holds the take lock, which owns notEmpty, so signalling is legal. It then takes the put
 * lock, always in that order, as clear also does.
 */
package com.zalvilix.wchat.util;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Chat messages are always served before file blocks. Both queues share one count. The queues,
 * locks and count belong to each instance.
 */
public class MessageBlockingQueue implements Serializable {

	private static final long serialVersionUID = 1L;
	private Queue<MessageEntity> fileQueue = new LinkedList<MessageEntity>();
	private Queue<MessageEntity> messageQueue = new LinkedList<MessageEntity>();
	private final ReentrantLock takeLoke = new ReentrantLock();
	private final ReentrantLock putLock = new ReentrantLock();
	private final Condition notEmpty = takeLoke.newCondition();
	/**
	 * Total across both lanes; waiting on it and decrementing it happen only under the take lock.
	 */
	private final AtomicInteger count = new AtomicInteger(0);

	public void putMessage(MessageEntity meta) throws InterruptedException {
		if (meta == null)
			throw new NullPointerException();
		AtomicInteger atomicInteger = this.count;
		ReentrantLock putLock = this.putLock;
		ReentrantLock tLock = this.takeLoke;
		try {
			tLock.lockInterruptibly();
			putLock.lockInterruptibly();
			messageQueue.add(meta);
			atomicInteger.getAndIncrement();
			notEmpty.signal();
		} catch (InterruptedException e) {
			throw e;
		} finally {
			// Unlocks only what was acquired: an interrupt during lockInterruptibly can leave
			// either lock unheld.
			if (tLock.isHeldByCurrentThread())
				tLock.unlock();
			if (putLock.isHeldByCurrentThread())
				putLock.unlock();
		}
	}

	public void putFileBlock(MessageEntity meta) throws InterruptedException {
		if (meta == null)
			throw new NullPointerException();
		AtomicInteger atomicInteger = this.count;
		ReentrantLock putLock = this.putLock;
		ReentrantLock tLock = this.takeLoke;
		try {
			// 与 putMessage 保持相同的加锁顺序
			tLock.lockInterruptibly();
			putLock.lockInterruptibly();
			fileQueue.add(meta);
			atomicInteger.getAndIncrement();
			notEmpty.signal();
		} catch (InterruptedException e) {
			throw e;
		} finally {
			if (tLock.isHeldByCurrentThread())
				tLock.unlock();
			if (putLock.isHeldByCurrentThread())
				putLock.unlock();
		}
	}

	public MessageEntity getMessageEntity() throws InterruptedException {
		AtomicInteger atomicInteger = this.count;
		ReentrantLock tLock = this.takeLoke;
		tLock.lockInterruptibly();
		try {
			// The loop re-checks after each wakeup, so a spurious or stale signal just waits
			// again.
			while (atomicInteger.get() == 0) {
					notEmpty.await();
			}
			MessageEntity meta = messageQueue.poll();
			if (meta == null)
				meta = fileQueue.poll();
			// An old count above 1 means another item remains, so the next waiting taker is woken.
			if (atomicInteger.getAndDecrement() > 1)
				notEmpty.signal();
			return meta;
		} catch (InterruptedException e) {
			throw e;
		} finally {
			tLock.unlock();
		}
	}

	/**
	 * Uses the same lock order as the puts; resetting count makes takers block again.
	 */
	public void clear() {
		takeLoke.lock();
		putLock.lock();
		try {
			fileQueue.clear();
			messageQueue.clear();
			count.set(0);
		} finally {
			putLock.unlock();
			takeLoke.unlock();
		}
	}

}
