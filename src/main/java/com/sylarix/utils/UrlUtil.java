/*
 * Reads an XML resource of joke entries with a pull parser into two parallel lists, titles and
 * texts.
 */
package com.sylarix.utils;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * 读取笑话数据
 */
public class UrlUtil {

	/**
	 * Reads an xml resource of &lt;joke title="…"&gt;text&lt;/joke&gt; entries. Element 0 of the
	 * result holds the titles, element 1 the texts, at matching indices.
	 */
	public static ArrayList<ArrayList<String>> getResData(Resources res, int id) {
		ArrayList<String> titles = new ArrayList<String>();
		ArrayList<String> texts = new ArrayList<String>();
		XmlResourceParser parser = res.getXml(id);
		try {
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Only joke start tags count; other tags, and the text between entries, are
				// skipped.
				if (event == XmlPullParser.START_TAG && "joke".equals(parser.getName())) {
					// A joke without a title attribute adds null here, so the two lists keep the
					// same length.
					titles.add(parser.getAttributeValue(null, "title"));
					// nextText reads the element's text and leaves the parser on its end tag.
					texts.add(parser.nextText());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
		ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
		data.add(titles);
		data.add(texts);
		return data;
	}
}
