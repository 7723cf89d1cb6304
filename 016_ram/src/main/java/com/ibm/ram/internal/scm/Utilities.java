package com.ibm.ram.internal.scm;

import com.ibm.ram.common.data.AssetInformation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Helpers of the references of artifacts to team repositories: a reference keeps its properties
 * serialized as text.
 */
public class Utilities {

	/**
	 * The properties as text, one "key=value" a line, without the comment and date line that
	 * Properties.store writes.
	 */
	public static String serializeProperties(Properties properties) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		properties.store(out, null);
		String text = out.toString("ISO-8859-1"); //$NON-NLS-1$
		if (text.startsWith("#")) { //$NON-NLS-1$
			int eol = text.indexOf('\n');
			text = eol == -1 ? "" : text.substring(eol + 1); //$NON-NLS-1$
		}
		return text;
	}

	/**
	 * The properties that serializeProperties wrote.
	 */
	public static Properties deSerializeProperties(String text) throws IOException {
		Properties properties = new Properties();
		if (text != null) {
			properties.load(new ByteArrayInputStream(text.getBytes("ISO-8859-1"))); //$NON-NLS-1$
		}
		return properties;
	}

	/**
	 * The text with its line ends ("\r\n" or "\r") made "\n".
	 */
	public static String processCRLF(String text) {
		return text == null ? null : text.replace("\r\n", "\n").replace('\r', '\n'); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The text with only its letters and digits.
	 */
	public static String getOnlyLettersOrDigits(String text) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; text != null && i < text.length(); i++) {
			if (Character.isLetterOrDigit(text.charAt(i))) {
				result.append(text.charAt(i));
			}
		}
		return result.toString();
	}

	/**
	 * A label for the asset in a team repository: its name and version, letters and digits only,
	 * joined by "_".
	 */
	public static String getAssetLabel(AssetInformation asset) {
		return getOnlyLettersOrDigits(asset.getName()) + "_" + getOnlyLettersOrDigits(asset.getVersion()); //$NON-NLS-1$
	}
}
