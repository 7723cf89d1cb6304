package com.ibm.ram.repository.util;

import com.ibm.ram.internal.common.util.Utilities;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

/**
 * Beans sent to and read from the integrations' clients as the XML of java.beans.XMLEncoder.
 */
public class XMLSerializer {

	private XMLSerializer() {
	}

	public static String encodeToXML(Object value) {
		return Utilities.encodeToXML(value);
	}

	/**
	 * @return the bean that encodeToXML wrote
	 */
	public static Object decodeXML(String xml) throws UnsupportedEncodingException {
		XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes("UTF-8"))); //$NON-NLS-1$
		try {
			return decoder.readObject();
		} finally {
			decoder.close();
		}
	}
}
