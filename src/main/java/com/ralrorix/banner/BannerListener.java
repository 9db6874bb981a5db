/*
 * Receives one parsed server answer; AdRequester and AdService call it on the request's background
 * thread.
 */
package com.ralrorix.banner;

/**
 * 接收广告服务器返回的广告
 */
public interface BannerListener {

	void onAdBodyList(AdBody body);
}
