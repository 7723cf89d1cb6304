package com.ibm.ram.repository.util;

import com.ibm.ram.internal.common.util.Utilities;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Beans sent to and read from the integrations' clients as the XML of java.beans.XMLEncoder.
 */
public class XMLSerializer {

	/**
	 * The elements and attributes that java.beans.XMLEncoder writes for a bean whose properties are
	 * plain values, dates and arrays of beans, and the classes of the values.
	 */
	private static final List<String> ENCODED_NAMES = Arrays.asList("java", "object", "void", "array", "null", "string", "char", "int", "long", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"short", "byte", "float", "double", "boolean", "version", "class", "property", "index", "length", "id", "idref", "code", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$
			"java.beans.XMLDecoder", "java.lang.String"); //$NON-NLS-1$ //$NON-NLS-2$

	private XMLSerializer() {
	}

	public static String encodeToXML(Object value) {
		return Utilities.encodeToXML(value);
	}

	/**
	 * @return whether the XML holds only the given names, as java.beans.XMLEncoder writes them: its
	 *         elements and attributes, and the classes, methods and properties that these name; so
	 *         that decoding it makes no other object and calls no other method
	 */
	public static boolean isEncodedWith(String xml, final Set<String> names) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
			factory.newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					boolean known = names.contains(qName);
					for (int i = 0; i < attributes.getLength(); i++) {
						String name = attributes.getQName(i);
						known &= names.contains(name)
								&& (!"class".equals(name) && !"method".equals(name) && !"property".equals(name) || names.contains(attributes.getValue(i))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
					if (!known)
						throw new SAXException(qName);
				}
			});
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @param beans the classes of the beans that the XML may make
	 * @return the bean that encodeToXML wrote
	 * @throws SAXException when the XML makes an object of another class, or calls a method or sets a
	 *             property that these classes don't have
	 */
	public static Object decodeXML(String xml, Class<?>... beans) throws Exception {
		Set<String> names = new HashSet<String>(ENCODED_NAMES);
		List<Class<?>> classes = new ArrayList<Class<?>>(Arrays.asList(beans));
		classes.addAll(Arrays.asList(Date.class, GregorianCalendar.class));
		for (Class<?> bean : classes) {
			names.add(bean.getName());
			for (PropertyDescriptor property : Introspector.getBeanInfo(bean).getPropertyDescriptors()) {
				if (property.getWriteMethod() != null)
					names.add(property.getName());
			}
		}
		if (!isEncodedWith(xml, names))
			throw new SAXException("Not the XML of these beans"); //$NON-NLS-1$
		XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(xml.getBytes("UTF-8"))); //$NON-NLS-1$
		try {
			return decoder.readObject();
		} finally {
			decoder.close();
		}
	}
}
