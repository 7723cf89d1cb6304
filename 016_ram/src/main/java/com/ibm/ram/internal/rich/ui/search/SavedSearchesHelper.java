/*
 * Keeps a bounded history of saved searches in the plug-in preferences as two XML strings: one
 * under SAVED_SEARCH_ITEM_KEY with one element per search, and one under HISTOY_SIZE_KEY with the
 * size limit. Writers parse the stored string into a DOM through getItemSetDocument or
 * getHistorySizeDocument, edit it, serialize it with a pooled transformer from
 * SerializationHelper, then store it back and flush the preferences. Readers parse the same string
 * with newDocumentBuilder and turn the elements into RichSearchNode objects or counts.
 * saveSearchItem reads the limit again on every save, so a lowered limit trims one old entry per
 * later save. Checked parse and transform errors are logged and shown in an error dialog instead
 * of being thrown.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.common.util.SerializationHelper;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/*
 * Saved Searches history: Saved Searches are stored as XML document in preferences 
 * under SAVED_SEARCH_ITEM_KEY2. Max list size is configurable and 10 by default. 
 * Size limit is stored in XML doc under key HISTOY_SIZE_KEY.
 */

public class SavedSearchesHelper {

	/**
	 * One logger per helper instance, shared by all error paths below.
	 */
	Logger logger = Logger.getLogger(SavedSearchesHelper.class.getName());

	/**
	 * Used when no size string is stored, and when the stored size document has no size element.
	 */
	public static final int DEFAULT_HISTROY_SIZE = 10;
	/**
	 * Preference key whose value is the whole serialized item list, not a single item.
	 */
	public static final String SAVED_SEARCH_ITEM_KEY = "SAVED_SEARCH_ITEM_KEY2"; //$NON-NLS-1$

	/**
	 * Root element of the item list document; every saved search is a child of it.
	 */
	protected static final String SAVED_SEARCH_ITEMS = "rich-client-saved-search-items"; //$NON-NLS-1$
	/**
	 * One element per saved search, kept oldest first because new ones are appended.
	 */
	protected static final String SAVED_SEARCH_ITEM = "rich-client-saved-search-item"; //$NON-NLS-1$
	protected static final String SAVED_SEARCH_ITEM_ATTR_NAME = "name"; //$NON-NLS-1$
	protected static final String SAVED_SEARCH_ITEM_ATTR_ID = "id"; //$NON-NLS-1$
	protected static final String SAVED_SEARCH_ITEM_ATTR_QUERY = "query"; //$NON-NLS-1$
	/**
	 * Holds the results count as a decimal string, read back with Integer.parseInt.
	 */
	protected static final String SAVED_SEARCH_ITEM_ATTR_MACTCHINGCOUNT = "matchingCount"; //$NON-NLS-1$
	protected static final String SAVED_SEARCH_ITEM_ATTR_ASSETCONTENT = "assetContent"; //$NON-NLS-1$
	/**
	 * Written by Boolean.toString and read by Boolean.valueOf, which turns any text other than
	 * "true" (case ignored) into false.
	 */
	protected static final String SAVED_SEARCH_ITEM_ATTR_BOOKMARK = "bookmark"; //$NON-NLS-1$

	/**
	 * Separate preference key, so clearing the item list leaves the limit in place.
	 */
	protected static final String HISTOY_SIZE_KEY = "HISTOY_SIZE_KEY"; //$NON-NLS-1$
	protected static final String HISTOY_SIZE_TAG = "rich-client-saved-search-historysize"; //$NON-NLS-1$
	/**
	 * Attribute on the size element that holds the limit as a decimal string.
	 */
	protected static final String HISTOY_SIZE_TAG_ATTR_VALUE = "value"; //$NON-NLS-1$

	/**
	 * Save a search node to the saved search items list in plug-in
	 * preferences. If max size is reached, first item of list is removed
	 * 
	 * @param searchNode
	 */
	public void saveSearchItem(RichSearchNode searchNode) {

		Preferences preferences = UIExtensionPlugin.getDefault().getPluginPreferences();
		Transformer theTransformer = null;
		try {
			// Yields the parsed stored list, or a fresh empty document when nothing is stored or
			// the stored text is not valid XML.
			Document theDocument = getItemSetDocument();
			Element itemSet = getItemSetElement(theDocument);

			// A null name is stored as the empty string, so it comes back from
			// loadSavedSearchItems as "" rather than null.
			String name = searchNode.getName() == null ? "" : searchNode.getName(); //$NON-NLS-1$

			Element documentNode = theDocument.createElement(SAVED_SEARCH_ITEM);
			documentNode.setAttribute(SAVED_SEARCH_ITEM_ATTR_NAME, name);
			// The query text is the node's toString form; loadSavedSearchItems passes it back as
			// the first constructor argument.
			documentNode.setAttribute(SAVED_SEARCH_ITEM_ATTR_QUERY, searchNode.toString());
			documentNode.setAttribute(SAVED_SEARCH_ITEM_ATTR_ID, searchNode.getID());
			documentNode.setAttribute(SAVED_SEARCH_ITEM_ATTR_MACTCHINGCOUNT, Integer.toString(searchNode
					.getResultsCount()));
			documentNode.setAttribute(SAVED_SEARCH_ITEM_ATTR_BOOKMARK, Boolean.toString(searchNode.isBookmark()));
			// Appending at the end keeps the document oldest first, which loadSavedSearchItems
			// reverses.
			itemSet.appendChild(documentNode);

			// Remove first item in list if max size is exceeded
			if (itemSet.getChildNodes().getLength() > getHistorySizeConf()) {
				// With the default limit of 10 and ten stored items, adding an eleventh gives 11 >
				// 10, so the first (oldest) child is dropped and ten remain.
				itemSet.removeChild(itemSet.getFirstChild());
			}

			// The transformer is borrowed here and handed back in the finally block, whether or
			// not the transform succeeds.
			theTransformer = SerializationHelper.getTransformer(null);
			DOMSource theDOMSource = new DOMSource(theDocument);

			StringWriter writer = new StringWriter();
			StreamResult theStreamResult = new StreamResult(writer);
			theTransformer.transform(theDOMSource, theStreamResult);

			preferences.setValue(SAVED_SEARCH_ITEM_KEY, writer.toString());
			// setValue only changes the in-memory preferences; this call writes them out.
			UIExtensionPlugin.getDefault().savePluginPreferences();

		} catch (TransformerConfigurationException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} catch (TransformerFactoryConfigurationError e) {
			logger.error(e.getMessage());
			// This error wraps the underlying exception, so the dialog gets the wrapped cause.
			ErrorReporter.openErrorDialog(Display.getCurrent(), e.getException());
		} catch (TransformerException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} finally {
			SerializationHelper.returnTransformer(theTransformer);
		}
	}

	/**
	 * Restore saved search items from plug-in preferences
	 * 
	 * @return the saved search items, most recent first, or null if none are
	 *         stored
	 */
	public RichSearchNode[] loadSavedSearchItems() {

		RichSearchNode[] savedSearchItems = null;
		Reader theReader = null;
		Preferences preferencesStore = UIExtensionPlugin.getDefault().getPluginPreferences();
		String theDocumentString = preferencesStore.getString(SAVED_SEARCH_ITEM_KEY);
		// Nothing stored gives null, not an empty array.
		if (theDocumentString != null && theDocumentString.length() > 0) {
			try {
				// Encodes to UTF-8 and decodes with the same charset, so the parser sees the same
				// characters as the stored string.
				theReader = new InputStreamReader(new ByteArrayInputStream(theDocumentString.getBytes("UTF-8")), //$NON-NLS-1$
						"UTF-8"); //$NON-NLS-1$

				InputSource src = new InputSource(theReader);
				DocumentBuilder theBuilder = newDocumentBuilder();
				Document theDocument = theBuilder.parse(src);
				theReader.close();
				// Nulling the reader after a normal close keeps the finally block from closing it
				// a second time.
				theReader = null;
				NodeList theInstances = theDocument.getElementsByTagName(SAVED_SEARCH_ITEM);
				if (theInstances != null) {
					savedSearchItems = new RichSearchNode[theInstances.getLength()];

					for (int i = 0; i < theInstances.getLength(); i++) {
						Element theInstance = (Element) theInstances.item(i);
						String name = theInstance.getAttribute(SAVED_SEARCH_ITEM_ATTR_NAME);
						String id = theInstance.getAttribute(SAVED_SEARCH_ITEM_ATTR_ID);
						String query = theInstance.getAttribute(SAVED_SEARCH_ITEM_ATTR_QUERY);
						String matchingCount = theInstance.getAttribute(SAVED_SEARCH_ITEM_ATTR_MACTCHINGCOUNT);
						String bookmarkString = theInstance.getAttribute(SAVED_SEARCH_ITEM_ATTR_BOOKMARK);
						// Fills the array from the end. With stored items A, B, C the loop puts A
						// at index 2, B at 1 and C at 0, giving [C, B, A], newest first.
						savedSearchItems[theInstances.getLength() - i - 1] = new RichSearchNode(query, name, Integer
								.parseInt(matchingCount), Boolean.valueOf(bookmarkString).booleanValue(), id);

					}
				}
			} catch (UnsupportedEncodingException e) {
				logger.error(e.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			} catch (ParserConfigurationException e) {
				logger.error(e.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			} catch (SAXException e) {
				logger.error(e.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			} catch (IOException e) {
				logger.error(e.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			} finally {
				if (theReader != null) {
					try {
						theReader.close();
						theReader = null;
					} catch (IOException e) {
						logger.error(e.getMessage());
						ErrorReporter.openErrorDialog(Display.getCurrent(), e);
					}
				}
			}
			// Every caught exception is raised before the array is created, so any error reaches
			// this line with a null result.
			return savedSearchItems;
		}

		return null;

	}

	/**
	 * Remove a single saved search items from plug-in preferences by id
	 * 
	 * @param ID
	 */
	public void removeSavedSearchItem(String ID) {

		Preferences preferences = UIExtensionPlugin.getDefault().getPluginPreferences();
		Transformer theTransformer = null;
		try {
			Document theDocument = getItemSetDocument();
			Element itemSet = getItemSetElement(theDocument);

			// getElementsByTagName returns a live list, so removing a child changes its indexes
			// and length.
			NodeList theInstances = itemSet.getElementsByTagName(SAVED_SEARCH_ITEM);
			if (theInstances != null) {

				for (int i = 0; i < theInstances.getLength(); i++) {
					Element theInstance = (Element) theInstances.item(i);
					String id = theInstance.getAttribute(SAVED_SEARCH_ITEM_ATTR_ID);
					// getAttribute returns "" for a missing attribute, so id is never null. A null
					// ID matches nothing.
					if (id.equals(ID)) {
						itemSet.removeChild(theInstance);
						// Stops after the first match. Only one item with a given id is removed,
						// and the live list is not walked again after it shifts.
						break;
					}
				}
			}

			// The list is written back even when no id matched, which stores the same content
			// again.
			theTransformer = SerializationHelper.getTransformer(null);
			DOMSource theDOMSource = new DOMSource(theDocument);

			StringWriter writer = new StringWriter();
			StreamResult theStreamResult = new StreamResult(writer);
			theTransformer.transform(theDOMSource, theStreamResult);
			// Closing a StringWriter does not discard its buffer, so toString still returns the
			// full XML.
			writer.close();

			preferences.setValue(SAVED_SEARCH_ITEM_KEY, writer.toString());
			UIExtensionPlugin.getDefault().savePluginPreferences();

		} catch (TransformerConfigurationException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} catch (TransformerFactoryConfigurationError e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e.getException());
		} catch (TransformerException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} catch (IOException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} finally {
			SerializationHelper.returnTransformer(theTransformer);
		}
	}

	/**
	 * Clear the list of saved search items
	 */
	public void clearSavedSearches() {
		Preferences preferences = getPreferenceStore();
		ByteArrayOutputStream byteStream = null;

		try {
			// Resets only the item list key. The size limit under HISTOY_SIZE_KEY is kept.
			preferences.setToDefault(SAVED_SEARCH_ITEM_KEY);
			UIExtensionPlugin.getDefault().savePluginPreferences();

		} catch (TransformerFactoryConfigurationError e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e.getException());
		} finally {
			if (byteStream != null) {
				try {
					byteStream.close();
					byteStream = null;
				} catch (IOException e) {
					logger.error(e.getMessage());
					ErrorReporter.openErrorDialog(Display.getCurrent(), e);
				}
			}
		}
	}

	/**
	 * Get the current number of saved search items
	 * 
	 * @return the number of saved search items, 0 if none or on error
	 */
	public int getCurrentSize() {
		Preferences preferencesStore = UIExtensionPlugin.getDefault().getPluginPreferences();
		Reader theReader = null;
		String theDocumentString = preferencesStore.getString(SAVED_SEARCH_ITEM_KEY);
		if (theDocumentString != null && theDocumentString.length() > 0) {
			try {
				theReader = new InputStreamReader(new ByteArrayInputStream(theDocumentString.getBytes("UTF-8")), //$NON-NLS-1$
						"UTF-8"); //$NON-NLS-1$

				InputSource src = new InputSource(theReader);
				DocumentBuilder theBuilder = newDocumentBuilder();
				Document theDocument = theBuilder.parse(src);
				theReader.close();
				theReader = null;
				// Counts every item element in the stored document, the same set
				// loadSavedSearchItems turns into nodes.
				NodeList theInstances = theDocument.getElementsByTagName(SAVED_SEARCH_ITEM);
				if (theInstances == null)
					return 0;
				return theInstances.getLength();
			} catch (Exception ex) {

				logger.error(ex.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), ex);
			}
		}
		return 0;

	}

	/**
	 * Get current history size limit
	 * 
	 * @return the configured history size, -1 if it could not be read
	 */
	public int getHistorySizeConf() {

		// Stays -1 only when one of the caught exceptions is raised before a value is assigned.
		int curHistorySize = -1;
		Preferences preferencesStore = getPreferenceStore();
		Reader theReader = null;
		String theDocumentString = preferencesStore.getString(HISTOY_SIZE_KEY);
		if (theDocumentString != null && theDocumentString.length() > 0) {
			try {
				theReader = new InputStreamReader(new ByteArrayInputStream(theDocumentString.getBytes("UTF-8")), //$NON-NLS-1$
						"UTF-8"); //$NON-NLS-1$

				InputSource src = new InputSource(theReader);
				DocumentBuilder theBuilder = newDocumentBuilder();
				Document theDocument = theBuilder.parse(src);
				theReader.close();
				theReader = null;
				NodeList theInstances = theDocument.getElementsByTagName(HISTOY_SIZE_TAG);
				// A stored document without the size element falls back to the default of 10.
				if (theInstances.getLength() > 0) {
					Element historySize = (Element) theInstances.item(0);
					String value = historySize.getAttribute(HISTOY_SIZE_TAG_ATTR_VALUE);
					// The value is whatever setHistorySizeConf stored, including zero or negative
					// numbers.
					curHistorySize = Integer.parseInt(value);
				} else {
					curHistorySize = DEFAULT_HISTROY_SIZE;
				}

			} catch (UnsupportedEncodingException e) {
				logger.error(e.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			} catch (ParserConfigurationException e) {
				logger.error(e.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			} catch (SAXException e) {
				logger.error(e.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			} catch (IOException e) {
				logger.error(e.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			} finally {
				if (theReader != null) {
					try {
						theReader.close();
						theReader = null;
					} catch (IOException e) {
						logger.error(e.getMessage());
						ErrorReporter.openErrorDialog(Display.getCurrent(), e);
					}
				}
			}
		} else {
			// History size is default initially
			curHistorySize = DEFAULT_HISTROY_SIZE;
		}

		return curHistorySize;
	}

	/**
	 * Set history size. If new size exceeds current size, nothing happens
	 * until new item are saved.
	 * 
	 * @param newSize
	 */
	public void setHistorySizeConf(int newSize) {

		Preferences preferencesStore = getPreferenceStore();
		Transformer theTransformer = null;
		try {
			// Reuses the stored size document, or starts an empty one when nothing valid is
			// stored.
			Document theDocument = getHistorySizeDocument();
			Element historySize = getHistorySizeElement(theDocument);
			// No range check is made. With 0 stored, the next saveSearchItem on an empty list
			// appends one item, sees 1 > 0 and removes it again.
			historySize.setAttribute(HISTOY_SIZE_TAG_ATTR_VALUE, String.valueOf(newSize));

			theTransformer = SerializationHelper.getTransformer(null);
			DOMSource theDOMSource = new DOMSource(theDocument);

			StringWriter writer = new StringWriter();
			StreamResult theStreamResult = new StreamResult(writer);
			theTransformer.transform(theDOMSource, theStreamResult);

			preferencesStore.setValue(HISTOY_SIZE_KEY, writer.toString());
			UIExtensionPlugin.getDefault().savePluginPreferences();

		} catch (TransformerConfigurationException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} catch (TransformerFactoryConfigurationError e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e.getException());
		} catch (TransformerException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} finally {
			SerializationHelper.returnTransformer(theTransformer);
		}
	}

	/**
	 * Restore default history size
	 */
	public void restoreDefaultHistorySize() {
		// Writes 10 explicitly instead of clearing the key. getHistorySizeConf returns 10 either
		// way.
		setHistorySizeConf(DEFAULT_HISTROY_SIZE);
	}

	/**
	 * Returns the first element with the list tag, or creates one and adds it as the document
	 * root.
	 */
	private Element getItemSetElement(Document theDocument) {
		Element itemSet = null;
		NodeList itemSetElements = theDocument.getElementsByTagName(SAVED_SEARCH_ITEMS);
		// When parsing fails, itemSetElements.item(0) refers to whatever element was stored first under this
		// tag. In documents written by this class, that element is the root.
		if (itemSetElements.getLength() > 0) {
			itemSet = (Element) itemSetElements.item(0);
		} else {
			itemSet = theDocument.createElement(SAVED_SEARCH_ITEMS);
			theDocument.appendChild(itemSet);
		}
		return itemSet;
	}

	/**
	 * Shared by saveSearchItem and removeSavedSearchItem so both edit the same stored document.
	 */
	private Document getItemSetDocument() {

		Document theDocument = null;
		Preferences preferencesStore = UIExtensionPlugin.getDefault().getPluginPreferences();
		String theDocumentString = preferencesStore.getString(SAVED_SEARCH_ITEM_KEY);
		if (theDocumentString == null || theDocumentString.length() <= 0) {
			try {
				theDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
				return theDocument;
			} catch (ParserConfigurationException e) {
				logger.error(e.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			}
		}

		try {
			Reader theReader = new StringReader(theDocumentString);
			InputSource src = new InputSource(theReader);
			DocumentBuilder theBuilder = newDocumentBuilder();
			// Parses through a StringReader directly. The readers encode to UTF-8 bytes first, and
			// both paths give the same characters.
			theDocument = theBuilder.parse(src);
		} catch (ParserConfigurationException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} catch (SAXException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			// Stored text that is not valid XML is replaced by an empty document, so the next
			// write stores a fresh list and drops the old entries.
			theDocument = newEmptyDocument();
		} catch (IOException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		}
		return theDocument;

	}

	private Preferences getPreferenceStore() {
		return UIExtensionPlugin.getDefault().getPluginPreferences();
	}

	/**
	 * Returns null if no document builder can be configured.
	 */
	private Document newEmptyDocument() {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			return null;
		}
	}

	/**
	 * Same lookup-or-create pattern as getItemSetElement, for the single size element.
	 */
	private Element getHistorySizeElement(Document theDocument) {
		Element historySize = null;
		NodeList temp = theDocument.getElementsByTagName(HISTOY_SIZE_TAG);
		if (temp.getLength() > 0) {
			historySize = (Element) temp.item(0);
		} else {
			historySize = theDocument.createElement(HISTOY_SIZE_TAG);
			theDocument.appendChild(historySize);
		}
		return historySize;
	}

	/**
	 * Counterpart of getItemSetDocument for the size string: parses it, or gives an empty document
	 * when nothing is stored.
	 */
	private Document getHistorySizeDocument() {

		Document theDocument = null;
		Preferences preferencesStore = UIExtensionPlugin.getDefault().getPluginPreferences();
		String theDocumentString = preferencesStore.getString(HISTOY_SIZE_KEY);

		if (theDocumentString != null && theDocumentString.length() > 0) {
			try {
				Reader theReader = new StringReader(theDocumentString);
				InputSource src = new InputSource(theReader);
				DocumentBuilder theBuilder = newDocumentBuilder();
				theDocument = theBuilder.parse(src);
				theReader.close();
			} catch (ParserConfigurationException e) {
				logger.error(e.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			} catch (SAXException e) {
				logger.error(e.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), e);
				// Invalid stored text gives an empty document, so setHistorySizeConf writes a new
				// size document over it.
				theDocument = newEmptyDocument();
			} catch (IOException e) {
				logger.error(e.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			}
		} else {
			try {
				theDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			} catch (ParserConfigurationException e) {
				logger.error(e.getMessage());
				ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			}
		}
		return theDocument;

	}

	/**
	 * Create a document builder that does not resolve DTDs or external
	 * entities in the stored preference XML.
	 */
	private DocumentBuilder newDocumentBuilder() throws ParserConfigurationException {
		// Every parse in this class goes through this builder, so the DOCTYPE and entity settings
		// apply to the item list and the size string alike.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setExpandEntityReferences(false);
		try {
			// This is a parser-specific feature. Parsers that do not know it throw
			// ParserConfigurationException, which the catch below ignores, and building continues
			// with entity expansion turned off.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); //$NON-NLS-1$
		} catch (ParserConfigurationException e) {
			// The parser does not support this feature; continue with the defaults
		}
		return factory.newDocumentBuilder();
	}
}
