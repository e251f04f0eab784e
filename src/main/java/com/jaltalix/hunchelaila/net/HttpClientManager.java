/*
 * Keeps one process-wide list of the most recent request runnables, capped at MAX_COUNT.
 */
package com.jaltalix.hunchelaila.net;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录 HttpClientUtils 建好的请求。只记录，不执行：
 * 调用方在 post()/get() 之后都自己 new Thread(client).start()，这里再执行就会发两次。
 */
public class HttpClientManager {
	private static HttpClientManager instance;
	// 只保留最近的几个
	private static final int MAX_COUNT = 10;
	private List<Runnable> runnables = new LinkedList<Runnable>();

	/**
	 * Synchronized on the class, so two threads cannot each create an instance.
	 */
	public static synchronized HttpClientManager getInstance() {
		if (instance == null) {
			instance = new HttpClientManager();
		}
		return instance;
	}

	/**
	 * Appends, then drops the oldest entry once the size passes MAX_COUNT; the 11th push removes
	 * the first and leaves 10.
	 */
	public synchronized void pushRunnale(Runnable runnable) {
		runnables.add(runnable);
		if (runnables.size() > MAX_COUNT) {
			runnables.remove(0);
		}
	}
}
