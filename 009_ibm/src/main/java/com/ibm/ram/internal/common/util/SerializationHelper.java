package com.ibm.ram.internal.common.util;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

import org.xml.sax.SAXException;

/**
 * Keeps maps, lists, strings, numbers and their arrays as XML text, as the review helper of the same
 * name does for the server, and lends out XML transformers so that callers need not make a new one
 * for each document.
 */
public class SerializationHelper extends com.ibm.ram.repository.review.SerializationHelper {

	private static final List<Transformer> IDENTITY_TRANSFORMERS = new ArrayList<Transformer>();

	private static final Set<Transformer> LENT = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<Transformer, Boolean>()));

	public SerializationHelper(Object object) throws ParserConfigurationException {
		super(object);
	}

	public SerializationHelper(String toDeserializeXML) throws ParserConfigurationException, SAXException, IOException {
		super(toDeserializeXML);
	}

	public SerializationHelper(Reader toDeserialize) {
		super(toDeserialize);
	}

	/**
	 * @param stylesheet the stylesheet, or null for a transformer that copies the document as it is
	 * @return a transformer, to be given back with returnTransformer
	 */
	public static Transformer getTransformer(Source stylesheet) throws TransformerConfigurationException {
		if (stylesheet != null) {
			return TransformerFactory.newInstance().newTransformer(stylesheet);
		}
		synchronized (IDENTITY_TRANSFORMERS) {
			if (!IDENTITY_TRANSFORMERS.isEmpty()) {
				return IDENTITY_TRANSFORMERS.remove(IDENTITY_TRANSFORMERS.size() - 1);
			}
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		LENT.add(transformer);
		return transformer;
	}

	/**
	 * Takes back a copying transformer that getTransformer lent, for the next caller; others are dropped.
	 */
	public static void returnTransformer(Transformer transformer) {
		if (transformer == null || !LENT.contains(transformer)) {
			return;
		}
		transformer.reset();
		synchronized (IDENTITY_TRANSFORMERS) {
			IDENTITY_TRANSFORMERS.add(transformer);
		}
	}

}
