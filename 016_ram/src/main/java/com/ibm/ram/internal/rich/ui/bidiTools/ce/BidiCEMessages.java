/*
 * Looks up bidi messages from a resource bundle that is loaded once, for the default locale, when
 * the class is initialized.
 */
package com.ibm.ram.internal.rich.ui.bidiTools.ce;

import com.ibm.icu.util.ULocale;
import com.ibm.icu.util.UResourceBundle;

import java.util.ResourceBundle;

/**
 * Accessor to messages table.
 */

public class BidiCEMessages {
	
	private static final String propName = "com.ibm.ram.internal.rich.ui.bidiTools.ce.BidiCE_messages";
	private static final ResourceBundle resourceBundle;
	
	static {
		resourceBundle = UResourceBundle.getBundleInstance(propName, ULocale.getDefault(),  BidiCEMessages.class.getClassLoader());
	}
	
	public static String getMsgString(String key) {
		String result;
		try {
			result = resourceBundle.getString(key);
		} catch (Exception e) {
			return key;
		}
		return result;
	}

}
