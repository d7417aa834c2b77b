/*
 * Looks up translated strings, optionally formatted with arguments, for a locale chosen at
 * initialization.
 */
package com.ixletia.mobile.core.lib.gaming;

import java.util.Locale;

public interface LocalizationManager {
	public void initialize( Locale locale );
	public String getString( String key, Object ... args );
	public String getString( String key );
	public boolean isIndonesia();
}
