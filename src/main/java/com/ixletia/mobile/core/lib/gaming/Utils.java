package com.ixletia.mobile.core.lib.gaming;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Utils {

	/**
	 * The stack trace as the text that printStackTrace writes.
	 */
	public static String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
