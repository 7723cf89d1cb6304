// Stand-in for WebSphere's web-services engine (not served by any registry): Axis 1.4's simple deserializer, with
// the parsers of schema texts that generated deserializers call.
package com.ibm.ws.webservices.engine.encoding.ser;

import java.math.BigInteger;
import java.util.Calendar;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.CalendarDeserializer;

public class SimpleDeserializer extends org.apache.axis.encoding.ser.SimpleDeserializer {
	public SimpleDeserializer(Class javaType, QName xmlType) {
		super(javaType, xmlType);
	}

	public static int parseint(String text) {
		return Integer.parseInt(text.trim());
	}

	public static long parselong(String text) {
		return Long.parseLong(text.trim());
	}

	public static double parsedouble(String text) {
		String trimmed = text.trim();
		if ("INF".equals(trimmed))
			return Double.POSITIVE_INFINITY;
		if ("-INF".equals(trimmed))
			return Double.NEGATIVE_INFINITY;
		return Double.parseDouble(trimmed);
	}

	/** The schema's boolean: "true" or "1". */
	public static boolean parseboolean(String text) {
		String trimmed = text.trim();
		return "true".equals(trimmed) || "1".equals(trimmed);
	}

	public static Boolean parseBoolean(String text) {
		return text == null ? null : Boolean.valueOf(parseboolean(text));
	}

	public static BigInteger parseBigInteger(String text) {
		return text == null ? null : new BigInteger(text.trim());
	}

	public static Calendar parseDateTimeToCalendar(String text) {
		if (text == null)
			return null;
		return (Calendar) new CalendarDeserializer(Calendar.class, org.apache.axis.Constants.XSD_DATETIME).makeValue(text.trim());
	}
}
