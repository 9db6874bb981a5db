/*
 * Keeps one process-wide list of ads: request threads add to it while the UI reads and rotates
 * through it. CopyOnWriteArrayList lets one thread iterate a snapshot while another adds or
 * removes, without a ConcurrentModificationException.
 */
package com.ralrorix.banner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 进程中唯一的广告列表，由请求线程写入，由界面线程轮播
 */
public class AdRepository {

	private static final AdRepository instance = new AdRepository();

	private final List<AdMessage> messages = new CopyOnWriteArrayList<AdMessage>();

	public static AdRepository getInstance() {
		return instance;
	}

	public int size() {
		return messages.size();
	}

	public AdMessage get(int index) {
		return messages.get(index);
	}

	/**
	 * The live list, not a copy: clearing it empties the repository, as the tests do.
	 */
	public List<AdMessage> getAll() {
		return messages;
	}

	public void add(AdMessage msg) {
		messages.add(msg);
	}

	public void remove(AdMessage msg) {
		// AdMessage does not override equals, so this removes the very object that was passed.
		messages.remove(msg);
	}
}
