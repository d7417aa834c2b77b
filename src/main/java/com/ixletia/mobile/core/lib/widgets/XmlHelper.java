package com.ixletia.mobile.core.lib.widgets;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlHelper {
	
	private XmlHelper() {
		
	}
	
	/**
	 * The file is resolved through the assets' resolver and read whole, so no stream stays open.
	 * The parser is returned on its first event, START_DOCUMENT.
	 */
	public static XmlPullParser getXmlParser(String path, Assets assets) throws Exception {
		String content = assets.getResolver().resolve(path).readString("UTF-8");
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new StringReader(content));
		return parser;
	}
}
