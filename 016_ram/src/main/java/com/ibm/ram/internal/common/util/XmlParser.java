package com.ibm.ram.internal.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads XML artifacts (schemas, WSDL documents) for the references that relate them to other
 * assets: each import or include of another document, and the documents that refer to this one
 * by its file name. Subclasses find the assets that fit (findSuggestions); the parser gathers
 * them, each asset once.
 */
public abstract class XmlParser {

	private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$

	private static final String WSDL_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/"; //$NON-NLS-1$

	private static final String[] XML_EXTENSIONS = { ".xml", ".xsd", ".wsdl" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/**
	 * An asset that an XML artifact suggests as related: its name, GUID and version.
	 */
	public static class SuggestedRelationship {

		private final String assetName;

		private final String assetGuid;

		private final String assetVersion;

		public SuggestedRelationship(String assetName, String assetGuid, String assetVersion) {
			this.assetName = assetName;
			this.assetGuid = assetGuid;
			this.assetVersion = assetVersion;
		}

		public String getAssetName() {
			return assetName;
		}

		public String getAssetGuid() {
			return assetGuid;
		}

		public String getAssetVersion() {
			return assetVersion;
		}
	}

	private final List<SuggestedRelationship> suggestedRelationshipList = new ArrayList<SuggestedRelationship>();

	private String currentArtifactPath;

	/**
	 * The assets that refer to the document at this location or to this target namespace, whose
	 * root element is named by elementPath ("schema", "definitions").
	 */
	protected abstract List<SuggestedRelationship> findSuggestions(String targetNamespace, String location,
			String elementPath);

	/**
	 * The assets whose documents refer to this file by its name.
	 */
	protected abstract List<SuggestedRelationship> findSuggestions(String targetNamespace, String fileName);

	public List<SuggestedRelationship> getSuggestedRelationshipList() {
		return suggestedRelationshipList;
	}

	protected String getCurrentArtifactPath() {
		return currentArtifactPath;
	}

	protected void setCurrentArtifactPath(String currentArtifactPath) {
		this.currentArtifactPath = currentArtifactPath;
	}

	/**
	 * Whether the file is an XML document that may refer to others.
	 */
	protected boolean isXml(String fileName) {
		String name = fileName.toLowerCase();
		for (String extension : XML_EXTENSIONS) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The last segment of a location ("../types/order.xsd" gives "order.xsd").
	 */
	protected String extractFileName(String location) {
		int slash = Math.max(location.lastIndexOf('/'), location.lastIndexOf('\\'));
		return location.substring(slash + 1);
	}

	protected void closeInputStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// nothing more to read
			}
		}
	}

	/**
	 * Reads the document and adds the assets that its references suggest.
	 */
	protected void parseXML(InputStream in, final String fileName) {
		if (in == null) {
			return;
		}
		final String[] rootTargetNamespace = new String[1];
		DefaultHandler handler = new DefaultHandler() {
			private boolean root = true;

			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				if (root) {
					root = false;
					rootTargetNamespace[0] = attributes.getValue("targetNamespace"); //$NON-NLS-1$
				}
				if (XSD_NAMESPACE.equals(uri) && "import".equals(localName)) { //$NON-NLS-1$
					suggest(findSuggestions(attributes.getValue("namespace"), attributes.getValue("schemaLocation"), "schema")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				} else if (XSD_NAMESPACE.equals(uri) && ("include".equals(localName) || "redefine".equals(localName))) { //$NON-NLS-1$ //$NON-NLS-2$
					suggest(findSuggestions(rootTargetNamespace[0], attributes.getValue("schemaLocation"), "schema")); //$NON-NLS-1$ //$NON-NLS-2$
				} else if (WSDL_NAMESPACE.equals(uri) && "import".equals(localName)) { //$NON-NLS-1$
					suggest(findSuggestions(attributes.getValue("namespace"), attributes.getValue("location"), "definitions")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}

			public void endDocument() {
				suggest(findSuggestions(rootTargetNamespace[0], fileName));
			}
		};
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			factory.newSAXParser().parse(in, handler);
		} catch (SAXException e) {
			// not well-formed: it suggests nothing
		} catch (IOException e) {
			// unreadable: it suggests nothing
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void suggest(List<SuggestedRelationship> suggestions) {
		if (suggestions == null) {
			return;
		}
		for (SuggestedRelationship suggestion : suggestions) {
			boolean known = false;
			for (SuggestedRelationship each : suggestedRelationshipList) {
				known |= each.getAssetGuid().equals(suggestion.getAssetGuid())
						&& each.getAssetVersion().equals(suggestion.getAssetVersion());
			}
			if (!known) {
				suggestedRelationshipList.add(suggestion);
			}
		}
	}
}
