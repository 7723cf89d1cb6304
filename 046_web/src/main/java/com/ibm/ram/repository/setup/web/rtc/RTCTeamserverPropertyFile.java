package com.ibm.ram.repository.setup.web.rtc;

import com.ibm.ram.repository.setup.web.WASServer;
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

/**
 * Wraps the teamserver properties file. A file configured for the DERBY database type is read but
 * not kept.
 */
public class RTCTeamserverPropertyFile extends RTCPropertyFile {
	public static final String PROPERTY_HTTP_KEY = "com.ibm.team.repository.server.repourl.port.http";

	public static final String PROPERTY_HTTPS_KEY = "com.ibm.team.repository.server.repourl.port.https";

	public static final String PROPERTY_DB_TYPE_KEY = "com.ibm.team.repository.db.type";
	
	public static final String PROPERTY_DB_VENDOR_KEY = "com.ibm.team.repository.db.vendor";
	
	public static final String PROPERTY_DB_J2EE_KEY = "com.ibm.team.repository.db.j2ee.dataSource";
	
	public static final String PROPERTY_CONTENTSERVICE_KEY1 = "com.ibm.team.scm.tmpdir";
	
	public static final String PROPERTY_CONTENTSERVICE_KEY2 = "com.ibm.team.repository.tmpdir";
	
	public static final String PROPERTY_CONTENTSERVICE_KEY3 = "com.ibm.team.scm.vcs.tmpdir";
	
	// PROPERTY registry
	public static final String PROPERTY_REGISTRY_KEY  = "com.ibm.team.repository.user.registry.type";
	
	// PROPERTY admin access
	public static final String PROPERTY_ADMIN_ACCESS_KEY  = "com.ibm.team.repository.ws.allow.admin.access";
	
	/**
	 * Constructor for the class
	 * 
	 * @param absoluteLocation {@link String} The absolute location of th file
	 * @param relativeLocation {@link String} The relative location of th file
	 * @param filename {@link String} The name of the file
	 * @param wasServer {@link WASServer} The {@link WASServer} object representing the profile associated with this
	 */
	public RTCTeamserverPropertyFile(String absoluteLocation, String relativeLocation, String filename, WASServer wasServer)
	{
		super(absoluteLocation, relativeLocation, filename, wasServer);
		
		// Runs after super(...), because the properties being checked come from the superclass. A
		// DERBY file starts with an empty property set.
		resetPropertiesIfNecessary();
	}
	
	/**
	 * Clear the properties read in from the property file if they are configured
	 * for the DERBY database type.
	 */
	private void resetPropertiesIfNecessary()
	{
		// A null property set leaves nothing to reset. The match is exact and case-sensitive, so
		// "derby" is kept.
		if((getProperties() != null && getProperties().containsKey(PROPERTY_DB_TYPE_KEY))
				&& "DERBY".equals(getProperties().get(PROPERTY_DB_TYPE_KEY)))
		{
			getProperties().clear();
		}
	}
	
	
	/**
	 * Set a property in the setup properties.  Write the properties to the file if requested
	 * 
	 * @param propertyName {@link String} The name of the property to set
	 * @param propertyValue {@link String} The value to set the property to
	 * @param save Save to the file-system if true
	 * @return {@link boolean} True if the value was changed, false if not (i.e. if the value was the same as the old one)
	 */
	public boolean setProperty(String propertyName, String propertyValue, boolean save)
	{
		boolean isChanged = false;
		
		// put returns the previous value, or null when the key is new, so a first-time key
		// compares null against the new value.
		String oldPropertyValue = (String) getProperties().put(propertyName, propertyValue);
		
		// Only a value that differs from the old one counts as a change. A change is written even
		// when no logger is available.
		if(!Utility.doValuesMatch(oldPropertyValue, propertyValue))
		{
			isChanged = true;
			
			// update the log
			if(save)
			{
				// The whole file is rewritten for each changed property, before anything is
				// logged.
				this.writeProperties();
				
				Logger logger = wasServer.getLogger();
				
				if(logger != null)
				{
					if(logger != null)
					{
						// Interpret the property somewhat differently if it looks like a password
						if(propertyName.toLowerCase().indexOf("password") != -1)
						{
							// Any name containing "password", in any case, logs both values as "is
							// set", so neither real value reaches the log.
							propertyValue = "is set";
							oldPropertyValue = "is set";
						}
						
						List newFormattedAttributes = new ArrayList();
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString(propertyName),propertyValue));
						
						List oldFormattedAttributes = new ArrayList();
						oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString(propertyName),oldPropertyValue));
						
						logger.info(MessageFormat.format(LogMessages.getString("update_RAM_entry"),  //$NON-NLS-1$
																	LogMessages.getString("ramConfigurationPath"),  //$NON-NLS-1$
																	LogMessages.getFormattedAttributes(newFormattedAttributes),  //$NON-NLS-1$
																	LogMessages.getFormattedAttributes(oldFormattedAttributes)  //$NON-NLS-1$
														));
					}
				}
			}
		}
		
		return isChanged;
	}
	
	
	/**
	 * Each entry goes through setProperty with save=true, so every changed entry rewrites the file
	 * and logs on its own. Keys missing from the argument keep their values. A null argument does
	 * nothing.
	 */
	@Override
	public void setProperties(LinkedProperties properties) {
		if( properties != null) {
			Set entrys = properties.entrySet();
			Iterator iter = entrys.iterator();
			while (iter.hasNext()){
				Map.Entry entry = (Map.Entry) iter.next();
				String key = (String) entry.getKey();
				String value = (String) properties.get(key);
				setProperty(key, value, true);
			}
		}
		
	}
}
