/*
 * Fallback bundle for message classes that cannot be loaded: plain lookups wrap the key in
 * exclamation marks, defaulted lookups return the default unchanged.
 */
package com.ibm.ram.internal.common.bundles;

import java.util.Locale;

class NotFoundMessageClass extends AbstractMessages {

	@Override
	public String getStringMethod(String key) {
		return "!" + key + "!";
	}

	@Override
	public String getStringMethod(String key, Locale locale) {
		return "!" + key + "!";
	}

	@Override
	public String getStringWithDefaultMethod(String key, String defaultString, Locale locale) {
		return defaultString;
	}
}
