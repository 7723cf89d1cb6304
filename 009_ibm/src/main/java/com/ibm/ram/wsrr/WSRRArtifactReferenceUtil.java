package com.ibm.ram.wsrr;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.internal.scm.Utilities;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.wsrr.BaseObject;
import com.ibm.ram.repository.wsrr.UserDefinedProperty;
import com.ibm.ram.repository.wsrr.WSDLDocument;
import com.ibm.ram.repository.wsrr.WSDLService;
import com.ibm.ram.repository.wsrr.WSRRServiceProxy;
import com.ibm.ram.repository.wsrr.WrappedServiceRegistryWebServiceException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Stores a registry object's properties as a serialized Properties string in the description of an
 * artifact's reference.
 */
public class WSRRArtifactReferenceUtil {
	public static final String REFERENCE_KIND_NAME = "wsrrartifact";
	public static final String GOVERNAMCE_STATE_PROPERTY = "Governance State";
	private static Logger logger = Logger
			.getLogger(WSRRArtifactReferenceUtil.class.getName());

	/**
	 * Returns a new kind instance on every call.
	 */
	private static ReferenceKind getReferenceKind() {
		ReferenceKind refKind = DefaultprofileFactory.eINSTANCE
				.createReferenceKind();
		refKind.setName(REFERENCE_KIND_NAME);
		return refKind;
	}

	/**
	 * This method will create the reference in the artifact, holding the
	 * properties of the WSRR object.
	 * 
	 * @param serviceProxy
	 *            The proxy to the registry.
	 * @param artifact
	 *            The artifact to create the reference.
	 * @param baseObject
	 *            The WSRR object.
	 * @param config
	 *            The configuration of the server that has the object.
	 * @return The created reference in the artifact.
	 */
	public static Reference createReference(WSRRServiceProxy serviceProxy,
			Artifact artifact, BaseObject baseObject,
			WSRRAdminTeamConfig config) {
		// Reuses an existing reference and description and overwrites the description value. On
		// IOException the error is logged and the reference is returned without a new value.
		Reference ref = artifact.getReference();
		if (ref == null) {
			ref = DefaultprofileFactory.eINSTANCE.createReference();
			artifact.setReference(ref);
		}
		ref.setReferenceKind(getReferenceKind());
		try {

			String serializedCoreProperties = Utilities
					.serializeProperties(getProperties(serviceProxy,
							baseObject, config));
			Description description = ref.getDescription();
			if (description == null) {
				description = DefaultprofileFactory.eINSTANCE
						.createDescription();
				ref.setDescription(description);
			}
			ref.getDescription().setValue(serializedCoreProperties);
		} catch (IOException e) {
			logger.log(Level.ERROR, e.getMessage(), e);
		}
		return ref;
	}

	/**
	 * Returns the properties of the WSRR object.
	 * 
	 * @param serviceProxy
	 *            The proxy to the registry.
	 * @param baseObject
	 *            The WSRR object.
	 * @param config
	 *            The configuration of the server that has the object.
	 * @return The list of properties of the object.
	 */
	private static Properties getProperties(WSRRServiceProxy serviceProxy,
			BaseObject baseObject, WSRRAdminTeamConfig config) {
		// Later puts replace earlier keys. A user-defined property named "BsrURI", "Link" or "WSDL
		// Services" overrides the core or endpoint value.
		Properties properties = new Properties();
		addCoreProperties(baseObject, properties, config);
		addCustomProperties(baseObject, properties);
		addSoapAddressProperty(serviceProxy, baseObject, properties, config);
		return properties;
	}

	private static void addSoapAddressProperty(WSRRServiceProxy serviceProxy,
			BaseObject baseObject, Properties properties,
			WSRRAdminTeamConfig config) {
		try {
			if (baseObject instanceof WSDLDocument) {
				String value = getEndPointValue(baseObject, serviceProxy,
						config);
				// An empty endpoint list adds no "WSDL Services" key.
				if (value != null && value.length() > 0) {
					addToProperty(properties, "WSDL Services", value);
				}
			}
		} catch (WrappedServiceRegistryWebServiceException e) {
			logger.error(e.getMessage(),e);
		}
	}

	/**
	 * get the list of endpoints defined by the wsdl document.
	 * 
	 * @param originalObject
	 *            The original object
	 * @return the available endpoints as an html list.
	 */
	private static String getEndPointValue(BaseObject originalObject,
			WSRRServiceProxy serviceProxy, WSRRAdminTeamConfig config) {
		// Builds a nested HTML list, for example <li>service link<ul><li>port link :
		// location</li></ul></li>. Ports without a SOAP address are skipped, but their service is
		// still listed. Proxy errors are logged, and whatever was built so far is returned.
		StringBuffer buffer = new StringBuffer();
		if (originalObject instanceof WSDLDocument) {
			try {
				WSDLService[] services = serviceProxy
						.getWSDLServices(originalObject.getBsrURI());
				if (services != null && services.length > 0) {
					for (int i = 0; i < services.length; i++) {
						WSDLService service = services[i];
						String link = getLinkToWSRR(service.getName(), service,
								config);
						buffer.append("<li>");
						buffer.append(link);
						if (service.getPorts() != null
								&& service.getPorts().length > 0) {
							buffer.append("<ul>");
							for (int j = 0; j < service.getPorts().length; j++) {
								if (service.getPorts(j).getSOAPAddress() != null) {
									buffer.append("<li>");
									link = WSRRArtifactReferenceUtil
											.getLinkToWSRR(service.getPorts(j)
													.getName(), service
													.getPorts(j), config);
									buffer
											.append(link)
											.append(" : ")
											.append(
													escapeHtml(service.getPorts(j)
															.getSOAPAddress()
															.getLocation()));
									buffer.append("</li>");

								}
							}
							buffer.append("</ul>");
						}
						buffer.append("</li>");
					}
				}
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
			}
		}
		return buffer.toString();
	}

	private static void addCustomProperties(BaseObject baseObject,
			Properties properties) {
		UserDefinedProperty[] userDefinedProperties = baseObject
				.getUserDefinedProperties();
		if (userDefinedProperties != null
				&& userDefinedProperties.length > 0) {
			for (int i = 0; i < userDefinedProperties.length; i++) {
				UserDefinedProperty property = userDefinedProperties[i];
				// AssetManagerLink is excluded ignoring case; updateReference applies the same
				// exclusion, and the two must stay in step.
				if (!property.getName().equalsIgnoreCase(
						"AssetManagerLink")) {
					addToProperty(properties, property.getName(), property
							.getValue());
				}
			}
		}

	}

	/**
	 * Null values are dropped because Properties, as a Hashtable, rejects null values.
	 */
	private static void addToProperty(Properties properties, String name,
			String value) {
		if (value != null) {
			properties.put(name, value);
		}
	}

	/**
	 * Adds the Core WSRR properties
	 * 
	 * @param baseObject
	 *            The original object to publish
	 * @param properties
	 *            The target collection of properties.
	 */
	private static void addCoreProperties(BaseObject baseObject,
			Properties properties, WSRRAdminTeamConfig config) {
		addToProperty(properties, "BsrURI", baseObject
				.getBsrURI());
		addToProperty(properties, "Link", getLinkToWSRR(
				"Link to WSRR", baseObject, config));
		addToProperty(properties, "Namespace", baseObject
				.getNamespace());
		// Trimmed here and in updateReference so that surrounding whitespace alone never counts as
		// a change.
		addToProperty(properties, "lastModified", baseObject
				.getLastModified().trim());

	}

	/**
	 * Updates the changes in the bsr to the matching ram artifact.
	 * 
	 * @param baseObject
	 *            The original WSRR object.
	 * @param bldr
	 *            The manifest builder.
	 * @return if there are any changes to the original
	 */
	public static boolean updateReference(WSRRServiceProxy serviceProxy,
			BaseObject baseObject, IAsset asset,
			ManifestBuilder bldr, WSRRAdminTeamConfig config) 
	{
		// Matches manifest artifacts to the object by exact name. The first match that already has
		// a reference decides the result and returns. A match without a reference gets a new one,
		// and the loop continues.
		boolean updateNeeded = false;
		List artifacts = bldr.getManifest() != null
				&& bldr.getManifest().getSolution() != null ? bldr
				.getManifest().getSolution().getArtifact()
				: Collections.EMPTY_LIST;
		if (artifacts != null && artifacts.size() > 0) {
			Artifact ramArtifact = null;
			for (int x = 0; x < artifacts.size(); x++) {
				ramArtifact = (Artifact) artifacts.get(x);
				if (ramArtifact.getName().equals(baseObject.getName())) {
					Reference reference = ramArtifact.getReference();
					if (reference != null) {
						Description description = reference.getDescription();
						if (description == null) {
							createReference(serviceProxy, ramArtifact, baseObject,
									config);
							updateNeeded = true;
						} else {
							// parse the properties from the serialized string
							// to a properties object to update.
							Properties properties = parseReferenceValue(reference);
							if (properties == null) {
								createReference(serviceProxy, ramArtifact, baseObject,
										config);
								return true;
							}
							// now apply the updates to the properties if any
							// changes are there.
							String newValue = baseObject.getLastModified()
									.trim();
							boolean propertyChanged = updateProperty(
									properties,
									"lastModified",
									newValue);
							// Other properties are compared only when lastModified differs. A
							// changed user property under an unchanged lastModified is not picked
							// up.
							if (propertyChanged) {
								updateNeeded = true;
								// This list is the set of keys to keep; stored keys not named here
								// are removed below. Link and Namespace are kept as stored, not
								// recomputed.
								List propertyNames = new ArrayList();
								propertyNames.add("BsrURI");
								propertyNames.add("Link");
								propertyNames
										.add("Namespace");
								propertyNames
										.add("lastModified");
								UserDefinedProperty[] userDefinedProperties = baseObject
										.getUserDefinedProperties();
								if (userDefinedProperties != null
										&& userDefinedProperties.length > 0) {
									for (int i = 0; i < userDefinedProperties.length; i++) {
										UserDefinedProperty property = userDefinedProperties[i];
										if (!property
												.getName()
												.equalsIgnoreCase(
														"AssetManagerLink")) {
											propertyNames.add(property
													.getName());
											// now apply the changes to the
											// properties.
											newValue = property.getValue();
											propertyChanged = updateProperty(
													properties,
													property.getName(),
													newValue);
											if (propertyChanged) {
												updateNeeded = true;
											}
										}
									}
								}
								// "WSDL Services" joins the kept names only when the endpoint
								// value is non-empty, so an empty value removes a stored one.
								updateNeeded = updateWSDLServiceEndPoint(
										serviceProxy, baseObject, config,
										updateNeeded, properties, propertyNames);
								// Keys are collected first and removed after the enumeration, so
								// the table is not changed while it is enumerated.
								List removeKeys = new ArrayList();
								Enumeration e = properties.keys();
								while (e.hasMoreElements()) {
									Object key = e.nextElement();
									if (!propertyNames.contains(key)) {
										removeKeys.add(key);
										updateNeeded = true;
									}
								}
								for (int y = 0; y < removeKeys.size(); y++) {
									properties.remove(removeKeys.get(y));
								}
							}
							// now create the string for the description.
							if (updateNeeded) {
								try {
									reference.getDescription().setValue(
											Utilities
													.serializeProperties(properties));
								} catch (IOException e) {
									logger
											.log(Level.ERROR, e.getMessage(), e);
									// The description keeps its old value and false is returned,
									// even though the in-memory properties changed.
									return false;
								}
							}

						}
						return updateNeeded;

					} else {
						reference = createReference(serviceProxy, ramArtifact,
								baseObject, config);
						ramArtifact.setReference(reference);
						updateNeeded = true;
					}
				}
			}
		}
		return updateNeeded;
	}

	/**
	 * Updates the list of endpoints to the asset.
	 * 
	 * @param baseObject
	 *            The original BSR that contains the wsdl service.
	 * @param properties
	 *            The properties for the asset.
	 * @param propertyNames
	 *            The property names for the ref. artifact.
	 * @param updateNeeded
	 *            <code>true</code> if update is needed.
	 * @return <code>true</code> if update is needed.
	 */
	private static boolean updateWSDLServiceEndPoint(
			WSRRServiceProxy serviceProxy, BaseObject baseObject,
			WSRRAdminTeamConfig config, boolean updateNeeded,
			Properties properties, List propertyNames) {
		try {
			if (baseObject instanceof WSDLDocument) {
				String value = getEndPointValue(baseObject, serviceProxy,
						config);
				if (value != null && value.length() > 0) {
					propertyNames.add("WSDL Services");
					boolean propertyChanged = updateProperty(properties,
							"WSDL Services", value);
					if (propertyChanged) {
						updateNeeded = true;
					}
				}
			}
		} catch (WrappedServiceRegistryWebServiceException e) {
			logger.error(e.getMessage(),e);
		}
		return updateNeeded;
	}

	/**
	 * Returns true when a value is added, removed or changed. Both null gives false; old "a" and
	 * new "a" gives false; old null and new "a" sets the value and gives true.
	 */
	private static boolean updateProperty(Properties properties, String name,
			String newValue) {
		String oldValue = (String) properties.get(name);
		if (oldValue == null && newValue != null) {
			properties.setProperty(name, newValue);
			return true;
		} else if (newValue == null && oldValue != null) {
			properties.remove(name);
			return true;
		} else {
			if (newValue != null && !newValue.equals(oldValue)) {
				properties.setProperty(name, newValue);
				return true;
			}
		}
		return false;
	}

	/**
	 * A config URL "base", with or without a trailing slash, gives
	 * "base/ServiceRegistry/ViewDetail.do?uri=" plus the escaped bsrURI. The URL must be non-null.
	 */
	private static String getLinkToWSRR(String linkText,
			BaseObject originalObject, WSRRAdminTeamConfig config) {
		return getLinkToWSRR(linkText, originalObject.getBsrURI(), config.getURL());
	}

	/**
	 * @return the HTML link, with the text given, to the page of the registry's object at the
	 *         registry's URL
	 */
	public static String getLinkToWSRR(String linkText, String bsrURI, String wsrrURL) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<a href=\"").append(
				escapeHtml(wsrrURL));
		if (!wsrrURL.endsWith("/")) {
			buffer.append("/");
		}
		buffer.append(
				"ServiceRegistry/ViewDetail.do?uri=").append(
				escapeHtml(bsrURI));
		buffer.append("\" target='_blank'>").append(escapeHtml(linkText)).append("</a>");
		return buffer.toString();
	}

	/**
	 * Escapes the five characters that matter in HTML text and quoted attribute values. Null in
	 * gives null out.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '>':
				escaped.append("&gt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			case '\'':
				escaped.append("&#39;");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Line endings are normalized before loading. Returns null when the description value is null
	 * or when any step throws.
	 */
	public static Properties parseReferenceValue(Reference reference) {
		try {
			Properties properties = null;
			String serializedProperties = reference.getDescription()
					.getValue();
			serializedProperties = Utilities
					.processCRLF(serializedProperties);
			if (serializedProperties != null) {
				properties = new Properties();
				properties.load(new ByteArrayInputStream(serializedProperties
						.getBytes()));
			}
			return properties;
		} catch (Exception e) {
			return null;
		}
	}

}
