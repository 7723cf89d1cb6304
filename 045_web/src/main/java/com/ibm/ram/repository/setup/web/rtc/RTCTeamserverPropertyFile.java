/*
 * Represents teamserver.properties and adds change-aware single-property updates. Each update or
 * removal is compared with the old value, and the whole file is rewritten when a save is
 * requested. When the WAS server supplies a log4j Logger, the old and new values are logged, with
 * any key containing password masked. A file whose database type is DERBY is emptied right after
 * loading, and setProperties merges entries one by one through setProperty.
 */
package com.ibm.ram.repository.setup.web.rtc;

import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.access.LogAccessBean;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.security.Utility;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.directory.BasicAttribute;

import org.apache.log4j.Logger;

public class RTCTeamserverPropertyFile extends RTCPropertyFile {
	
	public static final String PROPERTY_REGISTRY_KEY = "com.ibm.team.repository.user.registry.type";
	public static final String PROPERTY_ADMIN_ACCESS_KEY = "com.ibm.team.repository.ws.allow.admin.access";
	public static final String PROPERTY_ALLOW_IDENTITY_ASSERTION_KEY = "com.ibm.team.repository.ws.allow.identity.assertion";
	
	public static final String PROPERTY_WORKITEM_INDEX_KEY = "com.ibm.team.fulltext.indexLocation";
	public static final String PROPERTY_SETUP_COMPLETED_KEY = "com.ibm.team.repository.setup.completed.setup";
	
	// Datawarehouse properties
	public static final String PROPERTY_DW_AUTOMATIC_SETUP_KEY = "com.ibm.team.datawarehouse.db.automatic.setup";
	public static final String PROPERTY_DW_JOBS_ENABLED_KEY = "com.ibm.team.datawarehouse.datawarehouse.jobs.enabled";
	public static final String PROPERTY_DW_AUTH_TYPE_KEY = "com.ibm.team.datawarehouse.auth.type"; 
	
	public static final String PROPERTY_CONTENTSERVICE_KEY1 = "com.ibm.team.scm.tmpdir"; //$NON-NLS-1$
	public static final String PROPERTY_CONTENTSERVICE_KEY2 = "com.ibm.team.repository.tmpdir"; //$NON-NLS-1$
	public static final String PROPERTY_CONTENTSERVICE_KEY3 = "com.ibm.team.scm.vcs.tmpdir"; //$NON-NLS-1$
	
	public static final String PROPERTY_INDEX_ROOT_KEY = "com.ibm.team.jfs.index.root.directory"; //$NON-NLS-1$
	
	public static final String PROPERTY_WEBAPP_JTS_URL_KEY = "com.ibm.team.repository.server.webapp.url"; //$NON-NLS-1$
	/**
	 * Holds the same key string as PROPERTY_WEBAPP_JTS_URL_KEY, so both constants address one
	 * entry.
	 */
	public static final String PROPERTY_WEBAPP_CCM_URL_KEY = "com.ibm.team.repository.server.webapp.url"; //$NON-NLS-1$
	public static final String PROPERTY_JTS_URL_KEY = "com.ibm.team.repository.server.jts.url"; //$NON-NLS-1$
	
	public static final String PROPERTY_pendingOauthConsumer_KEY = "com.ibm.team.repository.setup.registration.pendingOauthConsumer"; //$NON-NLS-1$
	public static final String PROPERTY_pendingJtsFriend_KEY = "com.ibm.team.repository.setup.registration.pendingJtsFriend"; //$NON-NLS-1$
	
	public RTCTeamserverPropertyFile(String absoluteLocation,
			String relativeLocation, String filename, WASServer wasServer, LogAccessBean logAccessBean) {
		super(absoluteLocation, relativeLocation, filename, wasServer, logAccessBean);
		// Runs after the superclass constructor has read the file, so the Derby check sees the
		// loaded values.
		resetPropertiesIfNecessary();
	}

	private void resetPropertiesIfNecessary() {
		// if this is a Derby configuration, then clear the properties in the file
		if (getProperties() != null && getProperties().containsKey(RTCTeamserverDBPropertyFile.PROPERTY_DB_TYPE_KEY)  
				&& "DERBY".equals(getProperties().get(RTCTeamserverDBPropertyFile.PROPERTY_DB_TYPE_KEY))) { //$NON-NLS-1$
			// Clears memory only; the file keeps its contents until the next write.
			getProperties().clear();
		}
	}

	/**
	 * Removes the key in memory even when save is false, but then returns false and neither writes
	 * nor logs; true means the key existed and the file was rewritten.
	 */
	public boolean removeProperty(String propertyName, boolean save) {
		boolean isChanged = false;
		String oldPropertyValue = null;
		
		if ((oldPropertyValue = (String)getProperties().remove(propertyName)) != null) {
			if (save) {
				isChanged = true;
				// persist
				writeProperties();
				
				Logger logger = wasServer != null ? wasServer.getLogger() : null;
				if (logger != null) {
					// Case-insensitive match; for example com.ibm.team.repository.db.jdbc.password
					// is logged as is set.
					if (propertyName.toLowerCase().indexOf("password") != -1) { //$NON-NLS-1$
						String maskedPassword = "is set"; //$NON-NLS-1$
						oldPropertyValue = maskedPassword;
					}
					
					List oldFormattedAttributes = new ArrayList();			
					oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString(propertyName), oldPropertyValue));
					
					logger.info(MessageFormat.format(LogMessages.getString("delete_RTC_entry"),   //$NON-NLS-1$
							constructLocation(), 
							LogMessages.getFormattedAttributes(oldFormattedAttributes)));	
				}
			}
		}
		return isChanged;
	}
	
	/**
	 * Unlike removeProperty, returns true whenever the value changed, whatever save is. Equality
	 * is decided by Utility.doValuesMatch on the previous value, which is null for a new key.
	 */
	public boolean setProperty(String propertyName, String propertyValue, boolean save) {
		boolean isChanged = false;
		String oldPropertyValue = null;
		
		// put stores the new value before the comparison, so memory is updated even when nothing
		// is saved.
		oldPropertyValue = (String)getProperties().put(propertyName, propertyValue);
		if (!Utility.doValuesMatch(oldPropertyValue, propertyValue)) {
			isChanged = true;
			if (save) {
				// persist
				writeProperties();
				
				Logger logger = wasServer != null ? wasServer.getLogger() : null;
				if (logger != null) {
					
					if (logger != null) {
						// Both the old and new values are masked, so a password change is logged
						// only as having happened.
						if (propertyName.toLowerCase().indexOf("password") != -1) { //$NON-NLS-1$
							String maskedPassword = "is set"; //$NON-NLS-1$
							propertyValue = maskedPassword;
							oldPropertyValue = maskedPassword;
						}
						
						List newFormattedAttributes = new ArrayList();			
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString(propertyName), propertyValue));
						List oldFormattedAttributes = new ArrayList();			
						oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString(propertyName), oldPropertyValue));
						
						logger.info(MessageFormat.format(LogMessages.getString("update_RTC_entry"),   //$NON-NLS-1$
								constructLocation(), 
								LogMessages.getFormattedAttributes(newFormattedAttributes),
								LogMessages.getFormattedAttributes(oldFormattedAttributes)));	
					}
				}
			}
		}
		
		return isChanged;
	}

	/**
	 * Public here, while it is protected in RTCPropertyFile. Keeps the current object and calls
	 * setProperty with save=true for each entry, so each changed entry triggers its own full write
	 * and log line. For example, three entries of which two differ cause two writes. Keys that
	 * exist only in the current object stay, and null input is ignored.
	 */
	@Override
	public void setProperties(LinkedProperties properties) {
		if (properties != null) {
        	// entrySet() is the Hashtable view, so entries are applied in no set order.
        	Set entrySet = properties.entrySet();
        	for (Iterator iterator = entrySet.iterator(); iterator
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String propertyName = (String)entry.getKey();
				setProperty(propertyName, (String)properties.get(propertyName), true);
        	}
		}
	}
}
