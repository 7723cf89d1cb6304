package com.ibm.ram.repository.setup.web.bundles;

import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;

/**
 * Messages of the server setup log (serverSetupLog.txt), in English unless a locale is given.
 */
public class LogMessages
{
	private final static String BUNDLE_NAME = "com.ibm.ram.repository.setup.web.bundles.logMessages"; //$NON-NLS-1$

	private LogMessages()
	{
	}

	public static String getString(String key)
	{
		return getString(key, Locale.ENGLISH);
	}

	public static String getString(String key, Locale locale)
	{
		try
		{
			return ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
		}
		catch (MissingResourceException e)
		{
			return new StringBuffer().append('!').append(key).append('!').toString();
		}
	}

	/**
	 * @param formattedAttributes the {@link Attribute}s to show, each a label and a value
	 * @return the attributes, one "label: value" a line
	 */
	public static String getFormattedAttributes(List formattedAttributes)
	{
		StringBuffer ret = new StringBuffer();
		for (Iterator iterator = formattedAttributes.iterator(); iterator.hasNext();)
		{
			Attribute attribute = (Attribute) iterator.next();
			Object value;
			try
			{
				value = attribute.get();
			}
			catch (NamingException e)
			{
				value = null;
			}
			ret.append("\n\t").append(attribute.getID()).append(": ").append(value); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return ret.toString();
	}

	/**
	 * @return one attribute as getFormattedAttributes(List) shows it
	 */
	public static String getFormattedAttributes(String label, Object value)
	{
		List attributes = new java.util.ArrayList();
		attributes.add(new javax.naming.directory.BasicAttribute(label, value));
		return getFormattedAttributes(attributes);
	}

	/**
	 * @return one attribute whose value is the given values, separated by commas
	 */
	public static String getFormattedAttributes(String label, Object[] values)
	{
		StringBuffer value = new StringBuffer();
		for (int i = 0; i < values.length; i++) {
			value.append(i > 0 ? ", " : "").append(values[i]); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return getFormattedAttributes(label, (Object) value.toString());
	}

	public static void printFormattedAttributes(IReportProgress out, List formattedAttributes)
	{
		out.write(getFormattedAttributes(formattedAttributes));
	}
}
