package com.ibm.faces.component;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Stand-in for the IBM JSF widget library's UIScriptCollector: the components inside it hand it
 * script libraries and script lines, and it writes each one once, at its end.
 */
public class UIScriptCollector extends UIComponentBase {

	public static final String COMPONENT_FAMILY = "com.ibm.faces.ScriptCollector";

	private final Map<String, String> libraries = new LinkedHashMap<String, String>();

	private final Set<String> scripts = new LinkedHashSet<String>();

	/** The script collector that encloses the component, or null. */
	public static UIScriptCollector find(UIComponent component) {
		for (UIComponent c = component; c != null; c = c.getParent()) {
			if (c instanceof UIScriptCollector) {
				return (UIScriptCollector) c;
			}
		}
		return null;
	}

	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	/** A script library by its URL, with its script type (null: JavaScript). */
	public void addLibraryReference(String url, String type) {
		libraries.put(url, type == null ? "text/javascript" : type);
	}

	public void addScriptOnce(String script) {
		scripts.add(script);
	}

	public void encodeEnd(FacesContext context) throws IOException {
		ResponseWriter writer = context.getResponseWriter();
		for (Map.Entry<String, String> library : libraries.entrySet()) {
			writer.startElement("script", this);
			writer.writeAttribute("type", library.getValue(), null);
			writer.writeURIAttribute("src", library.getKey(), null);
			writer.endElement("script");
		}
		if (!scripts.isEmpty()) {
			writer.startElement("script", this);
			writer.writeAttribute("type", "text/javascript", null);
			for (String script : scripts) {
				writer.write(script);
				writer.write('\n');
			}
			writer.endElement("script");
		}
		libraries.clear();
		scripts.clear();
	}
}
