package com.ibm.ram.internal.common.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.InputSource;

/**
 * Reads the XML values that searches and XML artifacts give: an XML element (its name,
 * attributes and text), a match of an XML query ("path[name='value' and ...]"), or plain text.
 */
public class XMLUtility {

	private static final Pattern MATCH = Pattern.compile("(?s)(.*)\\[(.*)\\]"); //$NON-NLS-1$

	private static final Pattern PAIR = Pattern.compile("([^\\s=]+)='(.*?)'"); //$NON-NLS-1$

	/**
	 * An element, its attributes as {name, value} pairs, and its text.
	 */
	public static class XMLResult {

		private final String element;

		private final String[][] attributes;

		private final String stringValue;

		XMLResult(String element, String[][] attributes, String stringValue) {
			this.element = element;
			this.attributes = attributes;
			this.stringValue = stringValue;
		}

		/** The element's name or the query's path, or null for plain text. */
		public String getElement() {
			return element;
		}

		public String[][] getAttributes() {
			return attributes;
		}

		/** The element's text, or the plain text. */
		public String getStringValue() {
			return stringValue;
		}
	}

	public static XMLResult hydrateResult(String value) {
		String text = value == null ? "" : value.trim(); //$NON-NLS-1$
		if (text.startsWith("<")) { //$NON-NLS-1$
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
				factory.setXIncludeAware(false);
				factory.setExpandEntityReferences(false);
				Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text)))
						.getDocumentElement();
				NamedNodeMap map = root.getAttributes();
				String[][] attributes = new String[map.getLength()][];
				for (int i = 0; i < map.getLength(); i++) {
					attributes[i] = new String[] { map.item(i).getNodeName(), map.item(i).getNodeValue() };
				}
				return new XMLResult(root.getNodeName(), attributes, root.getTextContent());
			} catch (Exception e) {
				// not an element: taken as text
			}
		}
		Matcher match = MATCH.matcher(text);
		if (match.matches()) {
			List pairs = new ArrayList();
			Matcher pair = PAIR.matcher(match.group(2));
			while (pair.find()) {
				pairs.add(new String[] { pair.group(1), pair.group(2) });
			}
			String path = match.group(1).trim();
			return new XMLResult(path.length() == 0 ? null : path, (String[][]) pairs.toArray(new String[pairs.size()][]),
					null);
		}
		return new XMLResult(null, new String[0][], value);
	}
}
