/*
 * Stand-in for ClearCase's cleartool, which is not to be had (see Cleartool): a VOB of the store, with its elements and
 * its types (branch types "brtype", label types "lbtype", attribute types "attype") and the attributes set on types.
 */
package cleartool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

class Vob {

	final String tag;

	final File dir;

	final Properties props;

	/** The VOB's elements, read once. */
	private List<Element> elements;

	Vob(String tag, File dir) {
		this.tag = tag;
		this.dir = dir;
		this.props = Store.load(new File(dir, "vob.properties"));
	}

	void save() {
		Store.save(props, new File(dir, "vob.properties"));
	}

	String comment() {
		return props.getProperty("comment", "");
	}

	String host() {
		return props.getProperty("host", Store.host());
	}

	// ---- types

	boolean hasType(String kind, String name) {
		return props.containsKey("type." + kind + "." + name) || "brtype".equals(kind) && "main".equals(name);
	}

	/** Makes the type; false where the VOB has it already. */
	boolean makeType(String kind, String name) {
		if (hasType(kind, name)) {
			return false;
		}
		props.setProperty("type." + kind + "." + name, "");
		save();
		return true;
	}

	/** The names of the VOB's types of the kind, sorted. */
	List<String> types(String kind) {
		List<String> names = new ArrayList<String>();
		if ("brtype".equals(kind)) {
			names.add("main");
		}
		String prefix = "type." + kind + ".";
		for (String key : props.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				names.add(key.substring(prefix.length()));
			}
		}
		Collections.sort(names);
		return names;
	}

	/** Sets an attribute (of an attribute type the VOB has) on a type; the value without quotes. */
	void setAttribute(String kind, String name, String attribute, String value) {
		props.setProperty("attr." + kind + "." + name + "." + attribute, value);
		save();
	}

	/** The attributes set on the type, by attribute name. */
	TreeMap<String, String> attributes(String kind, String name) {
		TreeMap<String, String> attributes = new TreeMap<String, String>();
		String prefix = "attr." + kind + "." + name + ".";
		for (String key : props.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				attributes.put(key.substring(prefix.length()), props.getProperty(key));
			}
		}
		return attributes;
	}

	// ---- elements

	/** The element at the path in the VOB ("" the VOB's root folder, "a/b.txt" below it), or null. */
	Element element(String path) {
		for (Element element : elements()) {
			if (element.path().equals(path)) {
				return element;
			}
		}
		return null;
	}

	/** The VOB's elements, sorted by path (a folder before what it holds). */
	List<Element> elements() {
		if (elements == null) {
			elements = new ArrayList<Element>();
			String[] names = new File(dir, "elements").list();
			if (names != null) {
				for (String name : names) {
					elements.add(new Element(this, name.substring(0, name.length() - ".properties".length())));
				}
			}
			Collections.sort(elements, (a, b) -> a.path().compareTo(b.path()));
		}
		return new ArrayList<Element>(elements);
	}

	/** Makes an element at the path with its first version /main/0 (empty); it is checked out nowhere. */
	Element makeElement(String path, boolean directory) {
		Element element = new Element(this, Store.newOid());
		element.props.setProperty("path", path);
		element.props.setProperty("directory", String.valueOf(directory));
		element.props.setProperty("branch./main", "0");
		element.props.setProperty("oid./main/0", Store.newOid());
		element.save();
		if (!directory) {
			Store.write(element.version("/main/0").content(), new byte[0]);
		}
		elements();
		elements.add(element);
		Collections.sort(elements, (a, b) -> a.path().compareTo(b.path()));
		return element;
	}
}
