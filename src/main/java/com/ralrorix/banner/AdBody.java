/*
 * Carries one server answer's ads, in the order parse read them.
 */
package com.ralrorix.banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告服务器一次返回的全部广告
 */
public class AdBody {

	public final List<AdMessage> messages = new ArrayList<AdMessage>();
}
