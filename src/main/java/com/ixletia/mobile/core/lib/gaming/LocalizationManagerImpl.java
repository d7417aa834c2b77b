/*
 * Loads a locale's key-to-text table from an XML file in the internal assets and serves lookups
 * from it. initialize must run first; until then every lookup returns null.
 */
package com.ixletia.mobile.core.lib.gaming;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LocalizationManagerImpl implements LocalizationManager {
	private Map<String, String> stringMap;
	private static final String DEFAULT_FILE_PATH = "strings/strings.xml";
	String localLanguage;
	
	/**
	 * Constructor
	 */
	public LocalizationManagerImpl() {
		stringMap = null;
		localLanguage = "";
	}
	
	public void initialize( Locale locale ) {
		// A fresh map on each call, so initializing again drops the strings of the previous
		// locale.
		stringMap = new HashMap<String, String>();
		localLanguage = locale.getLanguage();
		// For example French gives strings/strings-fr.xml; if that file is missing, the default
		// strings.xml is used.
		String locFilePath = "strings/strings-"+localLanguage+".xml";
		FileHandle file = Gdx.files.internal( locFilePath );
				
		if ( !file.exists() ) {
			file = Gdx.files.internal( DEFAULT_FILE_PATH );
		}
		
		InputStream input = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = factory.newPullParser();
			input = file.read();
			xpp.setInput( input, null );
			
			int eventType = xpp.getEventType();
			String key, value;
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if ( eventType == XmlPullParser.START_TAG ) {
					// Each string element's name attribute becomes the key and its text the value;
					// a repeated name overwrites the earlier entry.
					if ( xpp.getName().equals("string") ) {
						key = xpp.getAttributeValue(null, "name");
						value = xpp.nextText();
						stringMap.put(key, value);
					}
				}
				
				eventType = xpp.next();
			}
		} catch ( XmlPullParserException e ) {
			e.printStackTrace();
		} catch ( IOException e ) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly( input );
		}
	}
	
	public String getString( String key ) {
		return ( stringMap != null ) ? stringMap.get(key) : null;
	}
	
	public String getString( String key, Object ... args ) {
		String rawString = getString( key );
		
		// For example "%d lives" with 3 gives "3 lives"; a missing key yields null instead of
		// throwing.
		return (rawString==null) ? null:String.format( rawString, args );
	}
	
	public boolean isIndonesia() {
		return localLanguage.equals("in");
	}

}
