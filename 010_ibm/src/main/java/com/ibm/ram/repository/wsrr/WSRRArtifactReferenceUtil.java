/*
 * Turns a registry entity into an ArtifactReference of kind "wsrrartifact" whose description holds
 * the entity's properties as serialized Java Properties text, and parses such a description back.
 * The properties hold the entity URI, an HTML link to it, its namespace and last-modified value,
 * its user-defined properties except AssetManagerLink, and, for WSDL documents, an HTML list of
 * services with their SOAP port addresses. Null values are skipped because Properties rejects
 * them.
 */
package com.ibm.ram.repository.wsrr;

import com.ibm.ram.common.data.ArtifactReference;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.scm.Utilities;
import com.ibm.ram.wsrr.WSRRAdminTeamConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class WSRRArtifactReferenceUtil
{
	// artifact reference kind
	public static final String REFERENCE_KIND_NAME = "wsrrartifact"; //$NON-NLS-1$
	
	// Property name of the governance state in WSRR
	public static final String GOVERNAMCE_STATE_PROPERTY = "Governance State"; //$NON-NLS-1$
	
	private static Logger logger = Logger.getLogger(WSRRArtifactReferenceUtil.class.getName());

	private static String getReferenceKind() {
		return REFERENCE_KIND_NAME;
	}

	/**
	 * If serialization throws IOException the error is logged and the reference comes back with
	 * its kind set but no description.
	 */
	public static ArtifactReference createReference(WSRRServiceProxy serviceProxy, BaseObject baseObject, WSRRAdminTeamConfig config) {
		ArtifactReference ref = new ArtifactReference();
		ref.setKind(getReferenceKind());
		try {
			String serializedCoreProperties = Utilities.serializeProperties(
					getProperties(serviceProxy, baseObject, config));
			ref.setDescription(serializedCoreProperties);
		} catch (IOException e) {
			logger.log(Level.ERROR, e.getMessage(), e);
		}
		return ref;
	}
	
	/**
	 * Later puts replace earlier keys, so a user-defined property named like a core one, such as
	 * "Link", overrides it, and "WSDL Services" is written last.
	 */
	private static Properties getProperties(WSRRServiceProxy serviceProxy, BaseObject baseObject, WSRRAdminTeamConfig config) {
		Properties properties = new Properties();
		addCoreProperties(baseObject, properties, config);
		addCustomProperties(baseObject, properties);
		// adds SOAP address values
		addSoapAddressProperty(serviceProxy, baseObject, properties, config);
		return properties;
	}
	
	/**
	 * Errors are logged and swallowed, so a failed service lookup leaves the properties gathered
	 * so far intact.
	 */
	private static void addSoapAddressProperty(WSRRServiceProxy serviceProxy, BaseObject baseObject, Properties properties, WSRRAdminTeamConfig config) {
		try {
			// if we have a WSDL Document, try to figure out the Services that represent this WSDL Document and show
			// their endpoints (only for SOAP endpoints)
			if (baseObject instanceof WSDLDocument) {
				String value = getEndPointValue(baseObject, serviceProxy, config);
				if (value != null && value.length() > 0) {
					addToProperty(properties, "WSDL Services", value); //$NON-NLS-1$
				}
			}
		} catch (Exception e) {
			logger.error (e.getMessage(), e);
		} 
	}
	
	/**
	 * Each service becomes one list item holding its link, followed by a nested list of the ports
	 * that have a SOAP address, each shown as its link, " : " and the escaped location. On an
	 * exception the text built so far is returned.
	 */
	private static String getEndPointValue(BaseObject originalObject, WSRRServiceProxy serviceProxy, WSRRAdminTeamConfig config) {
		StringBuffer buffer = new StringBuffer();
		if (originalObject instanceof WSDLDocument) {
			try {
				WSDLService[] services = serviceProxy.getWSDLServices(originalObject.getBsrURI());
				if (services != null && services.length > 0) {
					for (int i=0; i < services.length; i++) {
						WSDLService service = services[i];
						String link = getLinkToWSRR(service.getName(), service, config);
						buffer.append("<li>");
						buffer.append(link);
						if (service.getPorts() != null && service.getPorts().length > 0) {
							buffer.append("<ul>");
							for (int j=0; j < service.getPorts().length; j++) {
								if (service.getPorts(j).getSOAPAddress() != null) {
									buffer.append("<li>");
									link = getLinkToWSRR(service.getPorts(j).getName(), service.getPorts(j), config);
									buffer.append(link).append(" : ");
									buffer.append(escapeHtml(service.getPorts(j).getSOAPAddress().getLocation()));
									buffer.append("</li>");
								}
							}
							buffer.append("</ul>");
						}
						buffer.append("</li>");
					}
				}
			} catch (Exception ex) {
				logger.error (ex.getMessage(), ex);
			}
		}
		return buffer.toString();
	}
	
	private static void addCustomProperties(BaseObject baseObject, Properties properties) {
		UserDefinedProperty[] userDefinedProperties = baseObject.getUserDefinedProperties();
		if (userDefinedProperties != null && userDefinedProperties.length > 0) {
			for (int i=0; i <userDefinedProperties.length; i++) {
				UserDefinedProperty property = userDefinedProperties[i];
				// Case-insensitive, so any casing of AssetManagerLink is left out.
				if (!property.getName().equalsIgnoreCase("AssetManagerLink")) { //$NON-NLS-1$
					addToProperty(properties, property.getName(), property.getValue());
				}
			}
		}
	}
	
	// insures that we do not have null values for properties as that will cause issues with Java Properties
	private static void addToProperty(Properties properties, String name, String value) {
		// A Properties table throws NullPointerException on a null value, so such entries are
		// dropped instead.
		if (value != null) {
			properties.put(name, value);
		}
	}
	
	private static void addCoreProperties(BaseObject baseObject, Properties properties, WSRRAdminTeamConfig config) {
		addToProperty(properties, "BsrURI", baseObject.getBsrURI()); //$NON-NLS-1$
		addToProperty(properties, "Link", getLinkToWSRR("Link to WSRR", baseObject, config));
		addToProperty(properties, "Namespace", baseObject.getNamespace()); //$NON-NLS-1$
		addToProperty(properties, "lastModified", baseObject.getLastModified().trim()); //$NON-NLS-1$
	}
	
	/**
	 * Adds a slash only when the base URL lacks one, so base "x" and "x/" both give
	 * "x/ServiceRegistry/ViewDetail.do?uri=…". The URL, URI and link text are all HTML-escaped and
	 * the link opens in a new window.
	 */
	private static String getLinkToWSRR(String linkText, BaseObject originalObject, WSRRAdminTeamConfig config) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<a href=\""); //$NON-NLS-1$
		buffer.append(escapeHtml(config.getURL()));
		if (!config.getURL().endsWith("/")) {
			buffer.append("/");
		}
		buffer.append("ServiceRegistry/ViewDetail.do?uri=").append(escapeHtml(originalObject.getBsrURI())); //$NON-NLS-1$
		buffer.append("\" target='_blank'>").append(escapeHtml(linkText)).append("</a>"); //$NON-NLS-1$ //$NON-NLS-2$
		return buffer.toString();
	}

	/**
	 * Escapes the five characters that could end a quoted attribute or open a tag; for example,
	 * a<"b" becomes a&lt;&quot;b&quot;. Null passes through.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break; //$NON-NLS-1$
				case '<': sb.append("&lt;"); break; //$NON-NLS-1$
				case '>': sb.append("&gt;"); break; //$NON-NLS-1$
				case '"': sb.append("&quot;"); break; //$NON-NLS-1$
				case '\'': sb.append("&#39;"); break; //$NON-NLS-1$
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Line endings are normalised before loading. Properties.load(InputStream) reads the bytes as
	 * ISO 8859-1 with Unicode escapes. A null description value gives null, and so does any
	 * exception, including a missing description.
	 */
	public static Properties parseReferenceValue(Reference reference) {
		try {
			Properties properties = null;
			String serializedProperties = reference.getDescription().getValue();
			serializedProperties = Utilities.processCRLF(serializedProperties);
			if (serializedProperties != null) {
				properties = new Properties();
				properties.load(new ByteArrayInputStream(serializedProperties.getBytes()));
			}
			return properties;
		} catch (Exception e) {
			return null;
		}
	}
}
