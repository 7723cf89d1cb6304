package com.ibm.ram.repository.setup.web.bundles;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * User messages.
 * This bundle is used for setup and configure applications for building the application database, etc. 
 */
public class SetupMessages
{
	private final static String BUNDLE_NAME = "com.ibm.ram.repository.setup.web.bundles.setupMessages"; //$NON-NLS-1$

	private SetupMessages()
	{
	}
	
	public static String getString(String key, Locale locale)
	{
		try
		{
			ResourceBundle resourceBundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
			return resourceBundle.getString(key);
		}
		catch (MissingResourceException e)
		{
			return new StringBuffer().append('!').append(key).append('!').toString();
		}
	}

	// Looks up the message in the English bundle.
	public static String getString(String key)
	{
		return getString(key, java.util.Locale.ENGLISH);
	}

}
