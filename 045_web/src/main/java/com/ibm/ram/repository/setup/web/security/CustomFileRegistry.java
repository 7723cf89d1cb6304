/*
 * Reads and writes the WebSphere configuration of a custom file-based user registry: the registry
 * class name, the paths of its users and groups files, and the contents of those files. The class
 * name and paths live in the inherited propertiesMap, and the file contents sit in a lazily
 * created CustomFileRegistryAccessor. readRegistryFromWASConfig first lets GenericUserRegistry
 * load shared data, then reads the class name and both file properties, and loads the files once
 * both paths are known. writeRegistryToWASConfig runs the same steps in reverse: generic changes,
 * class name, file contents, then the property entries, with one configuration save if anything
 * changed. Configuration and connector errors are printed and logged, never rethrown.
 */
package com.ibm.ram.repository.setup.web.security;

import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;
import javax.naming.directory.BasicAttribute;

/**
 * Stores its values in propertiesMap under the WebSphere property names "usersFile", "groupsFile"
 * and "customRegistryClassName", so the getters read exactly what the config methods fill in.
 */
public class CustomFileRegistry extends GenericUserRegistry implements
		ICustomFileRegistry {

	
    /**
     * Created on the first call to getFileRegistryAccessor and reused afterwards, so the users and
     * groups loaded by loadUsersAndGroups are the same data that writeRegistryToWASConfig writes
     * back.
     */
    private CustomFileRegistryAccessor fileRegistryAccessBean;

    
    /**
     * Builds configFolder + "/cells/" + cellName + "/" + DEFAULT_GROUP_PROPS_LOCATION; for config
     * folder "/opt/p1/config" and cell "c1" the result starts with "/opt/p1/config/cells/c1/".
     */
    public static String getDefaultGroupsFileLocation(IWASServer was) {
		String configFolder = was.getConfigFolder();
		String groupPrefix = configFolder + "/" + "cells/";
		
		return groupPrefix + was.getCellName() + "/" + DEFAULT_GROUP_PROPS_LOCATION;
    }

    /**
     * Same path scheme as getDefaultGroupsFileLocation, ending in DEFAULT_USER_PROPS_LOCATION.
     */
    public static String getDefaultUsersFileLocation(IWASServer was) {
		String configFolder = was.getConfigFolder();
		String groupPrefix = configFolder + "/" + "cells/";
		
		return groupPrefix + was.getCellName() + "/" + DEFAULT_USER_PROPS_LOCATION;
    }

    /**
     * Reads a CustomFileRegistry from the WebSphere configuration into a CustomFileRegistry object.
     * The users and groups file locations are read from the "usersFile" and "groupsFile" properties
     * of the custom registry; a leading ${USER_INSTALL_ROOT} is replaced by the profile install root.
     *
     * @param was The WebSphere server object that represents the server.
     * 
     * @return  CustomFileRegistry object representing the CustomFileRegistry stored in WebSphere configuration.
     */
    public static CustomFileRegistry readRegistryFromWASConfig(
            WASServer was,
            CustomFileRegistry customFileRegistry) {
        // If a ConfigServiceException or ConnectorException escapes this block, the method still
        // returns the registry object, filled only as far as the reading got.
        try {
            ConfigService configService = was.getConfigService();
            Session session = was.getSession();
            ObjectName cellObject = was.getCellObject();
    
            // The custom registry object is found beneath the security object, which is found
            // beneath the cell, so this lookup order is required.
            ObjectName securityObject = Utility.getSecurityObject(configService, session, cellObject);
            ObjectName customRegistryObject = Utility.getCustomSecurityObject(configService, session, securityObject);
    
            // A null argument is replaced by a fresh instance, whose class name defaults to the
            // sample registry class.
            if (customFileRegistry == null)
            	customFileRegistry = new CustomFileRegistry();
            
            // Load generic data
            customFileRegistry = (CustomFileRegistry)(GenericUserRegistry.readRegistryFromWASConfig(configService, session, was, securityObject, customRegistryObject, customFileRegistry));

            // Load the CustomFileRegistry class name if it's set.
            String registryClass = (String)configService.getAttribute(session, customRegistryObject, "customRegistryClassName");
            
            // The sample class is already the constructor default, so only a non-empty, different
            // name is stored; an empty or sample value leaves the current class name unchanged.
            if (!Utility.isEmptyString(registryClass) && !"com.ibm.websphere.security.FileRegistrySample".equals(registryClass)) {
                customFileRegistry.setRegistryClass(registryClass);
            }
    
            // Read the properties of the custom registry class.
            // Read the location of the users and groups files.
            List propertiesList = (List) configService.getAttribute(session, customRegistryObject, "properties");
    
            // Each entry is one Property given as an AttributeList with "name" and "value"; other
            // names are ignored, and if a name occurs twice the later entry wins.
            for (Iterator iterator = propertiesList.iterator(); iterator.hasNext();) {
    
                AttributeList attribList = (AttributeList) iterator.next();
    
                // A missing attribute in one entry is logged and that entry is skipped, while the
                // remaining entries are still read.
                try {
                    String propertyName = (String) ConfigServiceHelper.getAttributeValue(attribList, "name");
    
                    if ("usersFile".equals(propertyName)) {
                        String userFilePath = (String)ConfigServiceHelper.getAttributeValue(attribList, "value");
                        
                        // Check for user install root
                		if (userFilePath != null && userFilePath.startsWith("${USER_INSTALL_ROOT}")) {                        	
                			// The trailing part keeps its leading separator; for example
                			// "${USER_INSTALL_ROOT}/props/users.props" with profile root "/opt/p1"
                			// becomes "/opt/p1/props/users.props".
                			String trailingPart = userFilePath.substring("${USER_INSTALL_ROOT}".length());
                        	String prefixPart = was.getWASProfileInstallRoot();
                        	userFilePath = prefixPart + trailingPart;
                        }
                		
                        // A null value is stored as is, which later keeps loadUsersAndGroups from
                        // reading either file.
                        customFileRegistry.setUsersFileValue(userFilePath);
                    } else if ("groupsFile".equals(propertyName)) {
                        String groupFilePath = (String)ConfigServiceHelper.getAttributeValue(attribList, "value");
                        // Check for user install root
                		if (groupFilePath != null && groupFilePath.startsWith("${USER_INSTALL_ROOT}")) {                        	
                			String trailingPart = groupFilePath.substring("${USER_INSTALL_ROOT}".length());
                        	String prefixPart = was.getWASProfileInstallRoot();
                        	groupFilePath = prefixPart + trailingPart;
                        }
                        customFileRegistry.setGroupsFileValue(groupFilePath);
                    } 
                } catch (AttributeNotFoundException anfe) {
                	anfe.printStackTrace();
                	if (was.getLogger() != null) 
    					was.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), anfe);
    				
                }
            }
            
            // File contents are loaded only after the loop, because both paths must be set before
            // the accessor reads anything.
            loadUsersAndGroups(customFileRegistry);
            
            return customFileRegistry;
        } catch (ConfigServiceException e) {
        	e.printStackTrace();
        	if (was.getLogger() != null) 
				was.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
        } catch (ConnectorException e) {
        	e.printStackTrace();
        	if (was.getLogger() != null) 
				was.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
        }

        // Reached only when one of the exceptions above was caught.
        return customFileRegistry;
    }

    /**
     * Both paths must be non-null; if either is missing, nothing is read and the accessor stays
     * uninitialized.
     */
    private static void loadUsersAndGroups(CustomFileRegistry customFileRegistry) {
    	// Load the users and groups file into memory
        if (customFileRegistry.getUsersFileValue() != null
                && customFileRegistry.getGroupsFileValue() != null) {
            customFileRegistry.getFileRegistryAccessor().readUsersAndGroups(
            		customFileRegistry.getUsersFileValue(), customFileRegistry.getGroupsFileValue());
            customFileRegistry.getFileRegistryAccessor().setInitialized(true);
        }    	
	}

	/**
     * Writes the provided CustomFileRegistry to WebSphere configuration.
     * 
     * @return <code>true</code> if a change was made and saved to the WebSphere configuration.
     */
    public static boolean writeRegistryToWASConfig(WASServer was, CustomFileRegistry customFileRegistry, boolean setActiveRegistry) {
        // Stays false unless the configuration is saved at the end; any caught exception also
        // leaves it false.
        boolean isChanged = false;

        try {
	        ConfigService configService = was.getConfigService();
	        Session session = was.getSession();
	
	        ObjectName cellObject = was.getCellObject();
	
	        ObjectName securityObject = Utility.getSecurityObject(configService, session, cellObject);
	        ObjectName customRegistryObject = Utility.getCustomSecurityObject(configService, session, securityObject);
	        
	        // Save any generic changes
	        boolean isEdited = GenericUserRegistry.writeRegistryToWASConfig(was, securityObject, customRegistryObject, customFileRegistry, setActiveRegistry);
	
	        List newFormattedAttributes = new ArrayList();
	        List oldFormattedAttributes = new ArrayList();
	        
	        
	        // Save the custom registry class name.
	        String registryClass = (String)configService.getAttribute(session, customRegistryObject, "customRegistryClassName");
	        
	        // getRegistryClass must not be null here; a null value read from the configuration
	        // counts as different, so the class name is then written.
	        if (!customFileRegistry.getRegistryClass().equals(registryClass)) {
	            AttributeList attributeList = new AttributeList();
	            ConfigServiceHelper.setAttributeValue(attributeList, "customRegistryClassName", customFileRegistry.getRegistryClass());
	            configService.setAttributes(session, customRegistryObject, attributeList);
	            isEdited = true;
	            // The old and new lists collect display-name and value pairs for the update log
	            // entry written after the properties change.
	            oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("customRegistryClassName"), registryClass));
	            newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("customRegistryClassName"), customFileRegistry.getRegistryClass()));
	        }
	        
	        // The list is fetched once and its entries are edited in place below; it is written
	        // back as a whole only if a value changed.
	        List propertiesList = (List) configService.getAttribute(session, customRegistryObject, "properties");
	        
	        boolean isModified = false;
	        boolean isCreated = false;
	        boolean isUsersExist = false;
	        boolean isGroupsExist = false;
	        boolean saveInConfig = false;
	        
			String configFolder = was.getConfigFolder();
			
			// Set user params
			String userFileAbsolutePath = customFileRegistry.getUsersFileValue();
			// A users file anywhere under the config folder is stored in the configuration where
			// saveFile puts it, in "props" under ${USER_INSTALL_ROOT} with its own file name. Both
			// file values must be non-null here, or startsWith throws.
			if (userFileAbsolutePath.startsWith(configFolder)) {
				// For example, "/opt/p1/config/cells/c1/props/users.props" with config folder
				// "/opt/p1/config" and cell "c1" becomes "${USER_INSTALL_ROOT}", File.separator,
				// then "config/cells/c1/props/users.props".
				userFileAbsolutePath = "${USER_INSTALL_ROOT}" + File.separator + "config/cells/" + was.getCellName() + "/props/" + Utility.getLastSegment(userFileAbsolutePath);
				saveInConfig = true;
			}
			
			// Set group params
			String groupFileAbsolutePath = customFileRegistry.getGroupsFileValue();
			// The groups path is mapped the same way as the users path, and either one alone is
			// enough to set saveInConfig.
			if (groupFileAbsolutePath.startsWith(configFolder)) {
				groupFileAbsolutePath = "${USER_INSTALL_ROOT}" + File.separator + "config/cells/" + was.getCellName() + "/props/" + Utility.getLastSegment(groupFileAbsolutePath);
				saveInConfig = true;
			}
			
			// If either file lies under the config folder, that file goes through the server and a
			// file outside it is written to its given path. Otherwise both are written straight to
			// their given paths.
			if (saveInConfig) {
		        // With no arguments the accessor returns in-memory streams instead of files: index
		        // 0 holds the users data and index 1 the groups data.
		        ByteArrayOutputStream[] outStreams = customFileRegistry.getFileRegistryAccessor().writeUsersAndGroups();
	
		        // Both input streams are built even when one file ends up being written straight
		        // to disk.
		        ByteArrayInputStream bais1 = new ByteArrayInputStream(outStreams[0].toByteArray());
		        ByteArrayInputStream bais2 = new ByteArrayInputStream(outStreams[1].toByteArray());
	
	        	
	        	// The same last segment goes into the stored property value above, so the saved
	        	// file name and the configured path match.
	        	String userFileName = Utility.getLastSegment(customFileRegistry.getUsersFileValue());	        	
	        	String groupFileName = Utility.getLastSegment(customFileRegistry.getGroupsFileValue());
	        	
		        // Save the users file through the server, or to its path if outside the config folder.
		        if (customFileRegistry.getUsersFileValue().startsWith(configFolder))
		        	was.saveFile(bais1, "props", userFileName, null);
		        else
		        	writeFile(was, outStreams[0], customFileRegistry.getUsersFileValue());
	
	
		        // Save the groups file through the server, or to its path if outside the config folder.
		        if (customFileRegistry.getGroupsFileValue().startsWith(configFolder))
		        	was.saveFile(bais2, "props", groupFileName, null);
		        else
		        	writeFile(was, outStreams[1], customFileRegistry.getGroupsFileValue());
			} else {
        	// When neither path lies under the config folder, the accessor writes both files to
        	// their given paths itself.
        	customFileRegistry.getFileRegistryAccessor().writeUsersAndGroups(
        			customFileRegistry.getUsersFileValue(), customFileRegistry.getGroupsFileValue());
			}
			
	        // The exist flags set in this loop record which properties are present, so any missing
	        // ones can be created afterwards.
	        for (Iterator iterator = propertiesList.iterator(); iterator.hasNext();) {
	
	            AttributeList attribList = (AttributeList) iterator.next();
	
	            try {
		            String propertyName = (String) ConfigServiceHelper.getAttributeValue(attribList, "name");
	                if ("usersFile".equals(propertyName)) {
	                    isUsersExist = true;
	                    String oldUsersFileValue = (String) ConfigServiceHelper.getAttributeValue(attribList, "value");
	                    
						// A null stored value counts as a change; the old and new values go into
						// the lists for the log entry.
						if (!userFileAbsolutePath.equals(oldUsersFileValue)) {
							ConfigServiceHelper.setAttributeValue(attribList, "value", userFileAbsolutePath);
							isModified = true;
							oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("usersFile"), oldUsersFileValue));
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("usersFile"), userFileAbsolutePath));
	                    }
	                } else if ("groupsFile".equals(propertyName)) {
	                    isGroupsExist = true;
	                    String oldGroupsFileValue = (String) ConfigServiceHelper.getAttributeValue(attribList, "value");
						if (!groupFileAbsolutePath.equals(oldGroupsFileValue)) {
							ConfigServiceHelper.setAttributeValue(attribList, "value", groupFileAbsolutePath);
							isModified = true;
							oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("groupsFile"), oldGroupsFileValue));
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("groupsFile"), groupFileAbsolutePath));
	                    }
	                } 
	            } catch (AttributeNotFoundException anfe) {
	            	anfe.printStackTrace();
	            	if (was.getLogger() != null) 
	    				was.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), anfe);
	            }
	        }
	        
	        // The edited entries reach the configuration only when the whole properties list is
	        // set back on the registry object.
	        if (isModified) {
	            AttributeList attributeList = new AttributeList();
	            ConfigServiceHelper.setAttributeValue(attributeList, "properties", propertiesList);
	            configService.setAttributes(session, customRegistryObject, attributeList);

                if (was.getLogger() != null) 
                    was.getLogger().info(
                    		MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), //$NON-NLS-1$
                    				MessageFormat.format(LogMessages.getString("userRegistryPath"), //$NON-NLS-1$
                    				WASSecurityConfiguration.getDisplayName(WASSecurityConfiguration.getRegistryKind(customRegistryObject, configService, session))),
                    				LogMessages.getFormattedAttributes(newFormattedAttributes),
                    				LogMessages.getFormattedAttributes(oldFormattedAttributes)));
	        }
	        
	        // Fresh lists make the creation log entry show only the properties created below, not
	        // the earlier updates.
	        newFormattedAttributes = new ArrayList();
	        oldFormattedAttributes = new ArrayList();
	
	        // createConfigData adds a new Property child under the registry's "properties"
	        // attribute, holding the same mapped path used for updates.
	        if (!isGroupsExist) {
	            AttributeList propertyAttrList = new AttributeList();
	            ConfigServiceHelper.setAttributeValue(propertyAttrList, "name", "groupsFile");
	            ConfigServiceHelper.setAttributeValue(propertyAttrList, "value", groupFileAbsolutePath);
	            configService.createConfigData(session, customRegistryObject, "properties", "Property", propertyAttrList);
	            isCreated = true;
	            newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("groupsFile"), groupFileAbsolutePath));
	        }
	
	        if (!isUsersExist) {
	            AttributeList propertyAttrList = new AttributeList();
	            ConfigServiceHelper.setAttributeValue(propertyAttrList, "name", "usersFile");
	            ConfigServiceHelper.setAttributeValue(propertyAttrList, "value", userFileAbsolutePath);
	            configService.createConfigData(session, customRegistryObject, "properties", "Property", propertyAttrList);
	            isCreated = true;
	            newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("usersFile"), userFileAbsolutePath));
	        }
	
	        if (isCreated) {
                if (was.getLogger() != null) 
                    was.getLogger().info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"), //$NON-NLS-1$
                    		MessageFormat.format(LogMessages.getString("userRegistryPath"), //$NON-NLS-1$
                    		WASSecurityConfiguration.getDisplayName(WASSecurityConfiguration.getRegistryKind(customRegistryObject, configService, session))),
                    		LogMessages.getFormattedAttributes(newFormattedAttributes)));
            }
	
	        // One save covers the generic edits, the class name, the updated properties and the
	        // created properties together.
	        if (isModified || isCreated || isEdited) {
	            isChanged = true;
	            configService.save(session, false);
	        }
        } catch (ConfigServiceException e) {
        	e.printStackTrace();
        	if (was.getLogger() != null) 
				was.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
        } catch (ConnectorException e) {
        	e.printStackTrace();
        	if (was.getLogger() != null) 
				was.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
        }

        // The result reports only configuration changes; file contents are written earlier whether
        // or not any property changed.
        return isChanged;
    }    	

    /**
     * Writes the whole buffer to the path, replacing any file already there; an IOException is
     * logged rather than rethrown, and the stream is closed in the finally block whether the write
     * succeeded or failed.
     */
    private static void writeFile(WASServer was, ByteArrayOutputStream outStream, String path) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            outStream.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            if (was.getLogger() != null)
                was.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
	/**
	 * The default class name is the one readRegistryFromWASConfig treats as "not set", so a
	 * registry read from the configuration keeps this value unless another class is configured.
	 */
	public CustomFileRegistry() {
		this.setRegistryClass("com.ibm.websphere.security.FileRegistrySample");
	}

	@Override
	public String getRegistryKind() {
		return "customFile";
	}	

	@Override
	public String getUsersFileValue() {
		return (String)propertiesMap.get("usersFile"); //$NON-NLS-1$
	}
 
	@Override
	public void setUsersFileValue(String usersFileValue) {
		propertiesMap.put("usersFile", usersFileValue); //$NON-NLS-1$
	}
	
	@Override
	public String getGroupsFileValue() {
		return (String)propertiesMap.get("groupsFile"); //$NON-NLS-1$
	}

	@Override
	public void setGroupsFileValue(String groupsFileValue) {
		propertiesMap.put("groupsFile", groupsFileValue); //$NON-NLS-1$
	}

	/**
	 * The file registry accessor object used to access the properties in the file registry specified by
	 * getUsersFileValue and getGroupsFileValue.
	 * 
	 * @return accessor object for the file registry specified by getUsersFileValue 
	 * and getGroupsFileValue.
	 */
	@Override
	public CustomFileRegistryAccessor getFileRegistryAccessor() {
		// Created on first use so that every caller, including loadUsersAndGroups and the write
		// paths, works on the same loaded data.
		if (fileRegistryAccessBean == null)
			fileRegistryAccessBean = new CustomFileRegistryAccessor();
		
		return fileRegistryAccessBean;
	}

	@Override
	public String getRegistryClass() {
		// Returns whatever was last stored by the constructor, setRegistryClass or
		// readRegistryFromWASConfig.
		return (String)propertiesMap.get("customRegistryClassName"); //$NON-NLS-1$
	}

	@Override
	public void setRegistryClass(String registryClass) {
		propertiesMap.put("customRegistryClassName", registryClass); //$NON-NLS-1$
	}
}
