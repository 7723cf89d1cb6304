/*
 * Tells the JAXB reference implementation which prefixes to use: the six known namespace URIs get
 * short fixed prefixes, and the instance's default namespace is written without a prefix when a
 * prefix is not required. All known URIs are predeclared, with the default listed first. The
 * default is per instance and starts as the RAM URI.
 */
package com.ibm.ram.jaxb.util;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RAMJaxbNameSpaceMapper extends NamespacePrefixMapper {
	public static String URI_RAM = "http://jazz.net/xmlns/alm/ram/v7.1.1";
	public static String URI_DC = "http://purl.org/dc/elements/1.1/";
	public static String URI_XSD = "http://www.w3.org/2001/XMLSchema";
	public static String URI_ATOM = "http://www.w3.org/2005/Atom";
	public static String URI_RAS = "http://www.omg.org/ras/v2.2";
	public static String URI_XML = "http://www.w3.org/XML/1998/namespace";
	static Map<String, String> uriNamespacs = new HashMap<String, String>();
	static {
		uriNamespacs.put(URI_RAM, "ram");
		uriNamespacs.put(URI_XSD, "xsd");
		uriNamespacs.put(URI_DC, "dc");
		uriNamespacs.put(URI_ATOM, "atom");
		uriNamespacs.put(URI_RAS, "ras");
		uriNamespacs.put(URI_XML, "xml");
	}
	private String defaultNameSpace = URI_RAM;
	@Override
	public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
		String prefix;
		if(!requirePrefix && namespaceUri.equals(defaultNameSpace)){
			prefix = "";
		} else if(namespaceUri == ""){
			prefix =  null;
		} else {
			// URIs not in the map return null, which leaves the prefix choice to the marshaller.
			prefix = uriNamespacs.get(namespaceUri);
		}
		return prefix;
	}
	public String[] getPreDeclaredNamespaceUris() {
		Set<String> set = uriNamespacs.keySet();
		List<String> spaces = new ArrayList<String>( set.size());
		Iterator<String> iterator = set.iterator();
		while(iterator.hasNext()){
			String s = iterator.next();
			// HashMap order is otherwise arbitrary; only the default is pinned to index 0, and a
			// default URI not in the map is not predeclared.
			if(defaultNameSpace.equals(s)){
				spaces.add(0,s);
			} else {
				spaces.add(s);
			}
		}
		return spaces.toArray(new String[spaces.size()]);
	}
	public String getDefaultNameSpace() {
		return defaultNameSpace;
	}
	public void setDefaultNameSpace(String defaultNameSpace) {
		this.defaultNameSpace = defaultNameSpace;
	}
}
