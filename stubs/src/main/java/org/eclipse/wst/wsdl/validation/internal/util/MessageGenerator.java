/* Stand-in for the Eclipse WST WSDL validator (no registry serves it): the members that the asset
 * repository's WSDL/XSD/XML validation policy calls, doing the work with wsdl4j and JAXP. */
package org.eclipse.wst.wsdl.validation.internal.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Texts of a resource bundle, with their arguments filled in; the key itself when it is missing. */
public class MessageGenerator {

	private final ResourceBundle bundle;

	public MessageGenerator(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	public String getString(String key, Object[] args) {
		String text = key;
		try {
			if (bundle != null) {
				text = bundle.getString(key);
			}
		} catch (MissingResourceException e) {
			// the key stands for its text
		}
		return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
	}
}
