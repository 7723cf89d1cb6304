package com.ibm.ram.repository.setup.web.settings;

import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;
import javax.naming.directory.BasicAttribute;

import org.apache.log4j.Logger;

/**
 * This class contains all of the WebContainer File Transfer values that can be read and write from a WAS install.
 *
 * This class only knows about WebContainer File Transfer Settings, and not how do get a reference to the WAS object
 * this setting belongs to.
 */
public class WebContainerFileTransferSettings extends AbstractRAMSettings {

	/**
	 * com.ibm.ws.webcontainer.channelwritetype property of WebContainer
	 */
	private static final String CHANNEL_WRITE_PROPERTY = "com.ibm.ws.webcontainer.channelwritetype"; //$NON-NLS-1$
	/**
	 * Default value for the {@link WebContainerFileTransferSettings#CHANNEL_WRITE_PROPERTY}
	 */
	private static final String CHANNEL_WRITE_PROPERTY_DEFAULT_VALUE = "sync"; //$NON-NLS-1$
	
	/**
	 * com.ibm.ws.webcontainer.decodeURLPlusSign property of WebContainer
	 */
	private static final String DECODE_URL_PROPERTY = "com.ibm.ws.webcontainer.decodeURLPlusSign"; //$NON-NLS-1$
	/**
	 * Default value for the {@link WebContainerFileTransferSettings#DECODE_URL_PROPERTY}
	 */
	private static final String DECODE_URL_PROPERTY_DEFAULT_VALUE = "false"; //$NON-NLS-1$

	/**
	 * The {@link Map} of properties for this setting that maps from {@link ServerInstance} to a {@link String}
	 * object.
	 */
	private Map serverToChannelWritePropertyMap = new HashMap();
	
	/**
	 * The {@link Map} of properties for this setting that maps from {@link ServerInstance} to a {@link String}
	 * object.
	 */
	private Map serverToDecodeURLPropertyMap = new HashMap();

	/**
	 * The map of default values. The constant name is used as the key and the default value is the entry.
	 */
	private Map defaultValuesMap = null;

	/**
	 * {@inheritDoc}
	 */
	public Map getDefaultValues() {
		// Built once and cached; the same map instance is returned every time, so a caller that
		// changes it changes the defaults for this object.
		if (defaultValuesMap == null) {
			defaultValuesMap = new HashMap();
			defaultValuesMap.put(CHANNEL_WRITE_PROPERTY, CHANNEL_WRITE_PROPERTY_DEFAULT_VALUE);
			defaultValuesMap.put(DECODE_URL_PROPERTY, DECODE_URL_PROPERTY_DEFAULT_VALUE);
		}
		return defaultValuesMap;
	}

	/**
	 * {@inheritDoc}
	 */
	public Map getValues() {
		// Copied so that overriding entries below never touch the cached defaults.
		Map retValues = new HashMap(getDefaultValues()); //initialize return map with default values

		// All servers collapse into one value per property: any server that differs from the
		// default overrides it, and if several differ, the last one in HashMap iteration order
		// wins.
		for (Iterator iterator = serverToChannelWritePropertyMap.entrySet().iterator(); iterator.hasNext();) {
			Entry entry = (Entry) iterator.next();

			String defaultChannelWriteProperty = (String) getDefaultValues().get(CHANNEL_WRITE_PROPERTY);
			String channelWriteProperty = (String) serverToChannelWritePropertyMap.get(entry.getKey());
			
			// A server read without this property holds null, which counts as differing, so the
			// returned value becomes null rather than the default.
			if (!defaultChannelWriteProperty.equals(channelWriteProperty)) {
				retValues.put(CHANNEL_WRITE_PROPERTY, channelWriteProperty);
			} 
		}
		
		// Same collapsing rule as above, applied to the decode URL property.
		for (Iterator iterator = serverToDecodeURLPropertyMap.entrySet().iterator(); iterator.hasNext();) {
			Entry entry = (Entry) iterator.next();

			String defaultDecodeURLProperty = (String) getDefaultValues().get(DECODE_URL_PROPERTY);
			String decodeURLProperty = (String) serverToDecodeURLPropertyMap.get(entry.getKey());
			
			if (!defaultDecodeURLProperty.equals(decodeURLProperty)) {
				retValues.put(DECODE_URL_PROPERTY, decodeURLProperty);
			} 
		}
		return retValues;
	}

	/**
	 * {@inheritDoc}
	 */
	protected void readServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
		Logger logger = wasServer.getLogger();

		try {
			// Only WebContainer objects under this server's config object are returned.
			ObjectName[] results = wasServer.getConfigService().queryConfigObjects(wasServer.getSession(), serverObject,
					ConfigServiceHelper.createObjectName(null, "WebContainer"), //$NON-NLS-1$
					null);
 
			// Expecting only 1, but grab the first one anyway
			for (int i = 0; i < results.length; ++i) {
				// The break at the end of the body means only the first WebContainer is read, even
				// if the query returns several.
				ObjectName webContainerObject = results[i];
				// These stay null when the container has no such property, and null is what gets
				// stored for the server.
				String channelWriteValue = null;
				String decodeURLPropertyValue = null;
				
				// Search for the channel write and decode URL properties
				List propertiesList = (List)wasServer.getConfigService().getAttribute(
						wasServer.getSession(), webContainerObject, "properties");
				for (Iterator iterator = propertiesList.iterator(); iterator.hasNext();) {
					AttributeList attribList = (AttributeList)iterator.next();
					
					try {
						String propertyName = (String)ConfigServiceHelper.getAttributeValue(attribList,"name");
						if (CHANNEL_WRITE_PROPERTY.equals(propertyName)) {
							channelWriteValue = (String)ConfigServiceHelper.getAttributeValue(attribList,"value");
						} else if (DECODE_URL_PROPERTY.equals(propertyName)) {
							decodeURLPropertyValue = (String)ConfigServiceHelper.getAttributeValue(attribList,"value");
						} 
					} catch (AttributeNotFoundException e) {
						// Check next property
						e.printStackTrace();
						// A property entry without a name or value is skipped; the remaining
						// entries are still scanned.
						if (logger != null) {
							logger.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
						}
					}
				}
				
				// Both maps get an entry for every server read, even when neither property was
				// found, so both maps always share the same server keys.
				serverToChannelWritePropertyMap.put(serverInstance, channelWriteValue);
				serverToDecodeURLPropertyMap.put(serverInstance, decodeURLPropertyValue);
				break;
			}

		} catch (ConfigServiceException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		} catch (ConnectorException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Write the property value to the specified WAS instance and return whether this instance was updated. This method
	 * is called from {@link AbstractRAMSettings#writeValue()}.
	 * 
	 * @param serverObject
	 *            The instance's server object.
	 * @param serverInstance
	 *            The {@link ServerInstance} that has this value.
	 * @param wasServer
	 *            The {@link WASServer} to update.
	 * @return <code>true</code> if the WAS instance was changed, <code>false</code> if not.
	 * @see AbstractRAMSettings#writeValue()
	 */
	protected boolean writeServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
		Logger logger = wasServer.getLogger();
		boolean isModified = false;
		try {
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			ObjectName[] results = wasServer.getConfigService().queryConfigObjects(wasServer.getSession(), serverObject,
					ConfigServiceHelper.createObjectName(null, "WebContainer"), //$NON-NLS-1$
					null);
			// Values come from setValues (or from the last read). The server's config is compared
			// against them, not against the defaults.
			Object newChannelWritePropertyValue = serverToChannelWritePropertyMap.get(serverInstance);
			Object newDecodeURLPropertyValue = serverToDecodeURLPropertyMap.get(serverInstance);
			
			List newFormattedAttributes = new ArrayList();
			List oldFormattedAttributes = new ArrayList();
			
			// Expecting only 1, but grab the first one anyway
			for (int i = 0; i < results.length; ++i) {
				ObjectName webContainerObject = results[i];
				boolean isChannelWritePropertyExist = false;
				boolean isDecodeURLPropertyExist = false;
				
				// Search for the channel write and decode URL properties
				List propertiesList = (List)configService.getAttribute(
						session, webContainerObject, "properties");
				// Matching entries are edited in place inside propertiesList, which is then
				// written back as a whole below.
				for (Iterator iterator = propertiesList.iterator(); iterator.hasNext();) {
					AttributeList attribList = (AttributeList)iterator.next();
					
					try {
						String propertyName = (String)ConfigServiceHelper.getAttributeValue(attribList,"name");
						if (CHANNEL_WRITE_PROPERTY.equals(propertyName)) {
							isChannelWritePropertyExist = true;
							String oldChannelWritePropertyValue = (String)ConfigServiceHelper.getAttributeValue(
									attribList, "value"); //$NON-NLS-1$
							if (!newChannelWritePropertyValue.equals(oldChannelWritePropertyValue)) {
								ConfigServiceHelper.setAttributeValue(attribList, "value", newChannelWritePropertyValue); //$NON-NLS-1$
								isModified = true;
								newFormattedAttributes.add(new BasicAttribute(LogMessages.getString(CHANNEL_WRITE_PROPERTY),
										newChannelWritePropertyValue));
								oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString(CHANNEL_WRITE_PROPERTY),
										oldChannelWritePropertyValue));
							}
						} else if (DECODE_URL_PROPERTY.equals(propertyName)) {
							isDecodeURLPropertyExist = true;
							String oldDecodeURLPropertyValue = (String)ConfigServiceHelper.getAttributeValue(
									attribList, "value"); //$NON-NLS-1$
							if (!newDecodeURLPropertyValue.equals(oldDecodeURLPropertyValue)) {
								ConfigServiceHelper.setAttributeValue(attribList, "value", newDecodeURLPropertyValue); //$NON-NLS-1$
								isModified = true;
								newFormattedAttributes.add(new BasicAttribute(LogMessages.getString(DECODE_URL_PROPERTY),
										newDecodeURLPropertyValue));
								oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString(DECODE_URL_PROPERTY),
										oldDecodeURLPropertyValue));
							}
						}
					} catch (AttributeNotFoundException e) {
						// Check next property
						e.printStackTrace();
						if (logger != null) {
							logger.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
						}
					}
				}

				// The full properties list replaces the container's list, so entries not touched
				// here are written back unchanged.
				if ((isChannelWritePropertyExist || isDecodeURLPropertyExist) && isModified) {
					AttributeList attributeList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attributeList, "properties", propertiesList);  //$NON-NLS-1$
					configService.setAttributes(session, webContainerObject, attributeList);
					
					if (logger != null) {
						logger.info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),
								MessageFormat.format(LogMessages.getString("webContainerFileTransferSettingsPath"),
										serverInstance.getName()),
								LogMessages.getFormattedAttributes(newFormattedAttributes), 
								LogMessages.getFormattedAttributes(oldFormattedAttributes)));
					}
				}
				
				// When both properties exist, the update above is all that is needed. Otherwise
				// each missing one is created as a new Property with the requested value.
				if (isChannelWritePropertyExist && isDecodeURLPropertyExist) {
					break;
				} else {
					// Each missing property is created as its own config entry
					if (!isChannelWritePropertyExist) {
						AttributeList propertyAttrList = new AttributeList();
						ConfigServiceHelper.setAttributeValue(propertyAttrList, "name", CHANNEL_WRITE_PROPERTY); //$NON-NLS-1$
						ConfigServiceHelper.setAttributeValue(propertyAttrList, "value", newChannelWritePropertyValue); //$NON-NLS-1$
						// This shares the list used for the update log, so the create log below
						// also lists any values updated above.
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString(
								CHANNEL_WRITE_PROPERTY),
								newChannelWritePropertyValue));
						configService.createConfigData(session, webContainerObject, "properties", "Property", propertyAttrList); //$NON-NLS-1$ //$NON-NLS-2$
					}
					if (!isDecodeURLPropertyExist) {
						AttributeList propertyAttrList = new AttributeList();
						ConfigServiceHelper.setAttributeValue(propertyAttrList, "name", DECODE_URL_PROPERTY); //$NON-NLS-1$
						ConfigServiceHelper.setAttributeValue(propertyAttrList, "value", newDecodeURLPropertyValue); //$NON-NLS-1$
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString(
								DECODE_URL_PROPERTY),
								newDecodeURLPropertyValue));
						configService.createConfigData(session, webContainerObject, "properties", "Property", propertyAttrList); //$NON-NLS-1$ //$NON-NLS-2$
					}
					
					// Creating an entry always counts as a change, so the caller will save.
					isModified = true;
					if (logger != null) {
						logger.info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"),
								MessageFormat.format(LogMessages.getString("webContainerFileTransferSettingsPath"),
										serverInstance.getName()),
								LogMessages.getFormattedAttributes(newFormattedAttributes)));
					}
				}
				// Only the first WebContainer is processed, matching readServerObject.
				break;
			}

		} catch (ConfigServiceException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		} catch (ConnectorException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		}

		// On a config service or connector failure this still reports any changes made before the
		// failure, and the exception is only logged.
		return isModified;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setValues(Map values) {
		if (!isValid()) {
			return;
		}

		// A key missing from values stores null for every server.
		Object newChannelWriteProperty = values.get(CHANNEL_WRITE_PROPERTY);
		// Only servers already read are updated; none are added here.
		for (Iterator iterator = serverToChannelWritePropertyMap.entrySet().iterator(); iterator.hasNext();) {
			Entry entry = (Entry) iterator.next();
			ServerInstance serverInstance = (ServerInstance) entry.getKey();

			// Replacing the value of an existing key does not change the map's structure, so the
			// iteration is not disturbed.
			entry.setValue(newChannelWriteProperty);
			serverToChannelWritePropertyMap.put(serverInstance, newChannelWriteProperty);
		}
		
		Object newDecodeURLProperty = values.get(DECODE_URL_PROPERTY);
		for (Iterator iterator = serverToDecodeURLPropertyMap.entrySet().iterator(); iterator.hasNext();) {
			Entry entry = (Entry) iterator.next();
			ServerInstance serverInstance = (ServerInstance) entry.getKey();

			entry.setValue(newDecodeURLProperty);
			serverToDecodeURLPropertyMap.put(serverInstance, newDecodeURLProperty);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean writeValue() {
		if (!isValid()) {
			return false;
		}

		WASServer wasServer = (WASServer) getServer();

		// This boolean is used to keep track if any of the WAS instances changed
		boolean isModified = false;
		// Keys are taken from the channel write map alone. This relies on readServerObject filling
		// both maps with the same servers.
		for (Iterator iterator = serverToChannelWritePropertyMap.entrySet().iterator(); iterator.hasNext();) {
			Entry entry = (Entry) iterator.next();
			ServerInstance serverInstance = (ServerInstance) entry.getKey();

			ObjectName serverObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
			if (writeServerObject(serverObject, serverInstance, wasServer))
				isModified = true;
		}

		// If the changes where made, tell WAS to save
		saveSetting(wasServer, isModified);

		return isModified;
	}

	/**
	 * Returns an {@link IStatus} object containing the current status of the server value. If the server values does
	 * not match the desired values, then an {@link IStatus} object will be returned containing the reason of non-match.
	 * 
	 * @return An {@link IStatus} object that is set to {@link IStatus#OK} if the values do not differ of
	 *         {@link IStatus#WARNING} if they do.
	 */
	public IStatus getStatus() {
		IStatus status = Status.OK_STATUS;

		if (!isValid()) {
			return status;
		}

		Map valuesMap = getValues();

		for (Iterator iterator = getDefaultValues().entrySet().iterator(); iterator.hasNext();) {
			Entry entry = (Entry) iterator.next();
			Object defaultPropertyValue = entry.getValue();
			Object value = valuesMap.get(entry.getKey());

			// A server missing a property yields null here, which also raises the warning.
			if (!defaultPropertyValue.equals(value)) {
				if (CHANNEL_WRITE_PROPERTY.equals(entry.getKey().toString())) {
					String statusMessage = java.text.MessageFormat.format(SetupMessages
							.getString("webContainerFileTransferSettingDoesNotMatch", getLocale()), //$NON-NLS-1$
							new Object[] {});
					
					// Both mismatches use the same warning code. When both properties differ, the
					// decode URL message replaces the channel write one only if that key comes
					// later in HashMap iteration order.
					status = new Status(IStatus.WARNING, "webcontainer_fileTransfer_warning_code", //$NON-NLS-1$
							statusMessage);
				} else if (DECODE_URL_PROPERTY.equals(entry.getKey().toString())) {
					String statusMessage = java.text.MessageFormat.format(SetupMessages
							.getString("webContainerDecodeURLSettingDoesNotMatch", getLocale()), //$NON-NLS-1$
							new Object[] {});
					
					status = new Status(IStatus.WARNING, "webcontainer_fileTransfer_warning_code", //$NON-NLS-1$
							statusMessage);
				}
			}
		}

		return status;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean writeDefaultValue() {
		// Every known server is set to the defaults before writing, discarding any values passed
		// earlier to setValues.
		setValues(getDefaultValues());
		return writeValue();
	}

}
