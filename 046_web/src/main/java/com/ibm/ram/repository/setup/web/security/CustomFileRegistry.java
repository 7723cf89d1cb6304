/*
 * Models a WebSphere custom user registry backed by a users file and a groups file, kept in the
 * superclass's propertiesMap under the keys usersFile, groupsFile and customRegistryClassName.
 * readRegistryFromWASConfig fills an instance from the cell's custom security object through the
 * ConfigService session, expanding ${USER_INSTALL_ROOT} paths, then loads both files through the
 * accessor created on first use. writeRegistryToWASConfig goes the other way: it writes the files,
 * updates or creates the usersFile and groupsFile properties, and saves the session only when
 * something changed. Config and connector errors in both directions are printed and logged, not
 * thrown.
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

public class CustomFileRegistry extends GenericUserRegistry implements ICustomFileRegistry {

	/**
	 * One accessor per registry, created on first use by getFileRegistryAccessor; both the read
	 * path and the write path go through this same instance.
	 */
	private CustomFileRegistryAccessor fileRegistryAccessBean;
    
    /**
     * Reads the custom registry settings into fileRegistry and returns it. On a
     * ConfigServiceException or ConnectorException it returns whatever was filled before the
     * failure, which may mean no users or groups were loaded.
     */
    public static CustomFileRegistry readRegistryFromWASConfig(WASServer wasServer, CustomFileRegistry fileRegistry) {
    	
    	try {
    		ConfigService configService = wasServer.getConfigService();
    		Session session = wasServer.getSession();
    		
    		ObjectName cellObject = wasServer.getCellObject();
			ObjectName securityObject = Utility.getSecurityObject(configService, session, cellObject);
	    		
			ObjectName customRegistryObject = Utility.getCustomSecurityObject(configService, session, securityObject);
	    	
			// With no instance passed in, a new one is used, which starts with the sample registry
			// class.
			if(fileRegistry == null) 
				fileRegistry = new CustomFileRegistry();
			
			// The generic read returns the instance to use, and the cast and reassignment make
			// every later setter act on that returned object.
			fileRegistry = (CustomFileRegistry)GenericUserRegistry.readRegistryFromWASConfig(
					configService, session, wasServer, securityObject, customRegistryObject, fileRegistry);
    					
			String customRegistryClass = (String) configService.getAttribute(session,
	    			customRegistryObject, "customRegistryClassName"); //$NON-NLS-1$
	    	
	    	// Only a name that is neither empty nor the sample class replaces the class already
	    	// set; otherwise the current value is kept.
	    	if(!Utility.isEmptyString(customRegistryClass) && !"com.ibm.websphere.security.FileRegistrySample".equals(customRegistryClass)) //$NON-NLS-1$
	    		fileRegistry.setRegistryClass(customRegistryClass);
	    	
	    	// Each entry of the properties list is an AttributeList with a name and a value; only
	    	// usersFile and groupsFile are read and any other entries are skipped.
	    	List properties = (List)configService.getAttribute(session, customRegistryObject, "properties");//$NON-NLS-1$
	    	
	    	for(Iterator iterator = properties.iterator(); iterator.hasNext();){
	    		AttributeList attribList = (AttributeList) iterator.next();
	    		
	            try {
	            	String propName = (String)ConfigServiceHelper.getAttributeValue(attribList, "name");//$NON-NLS-1$
	            	if("usersFile".equals(propName)) {//$NON-NLS-1$
	            		String usersFileValue = (String)ConfigServiceHelper.getAttributeValue(attribList, "value");//$NON-NLS-1$
	            		// The leading token is swapped for the profile install root: with root R,
	            		// "${USER_INSTALL_ROOT}/a/u.props" becomes R + "/a/u.props". A value
	            		// without the token is kept as it is.
	            		if(usersFileValue != null && usersFileValue.startsWith("${USER_INSTALL_ROOT}")) {
	            			String relativePath = usersFileValue.substring("${USER_INSTALL_ROOT}".length());
	            			String wasInstallRoot = wasServer.getWASProfileInstallRoot();
	            			usersFileValue = wasInstallRoot + relativePath;
	            		}
	            		fileRegistry.setUsersFileValue(usersFileValue);
	            	} else if("groupsFile".equals(propName)) {//$NON-NLS-1$
	            		String groupsFileValue = (String)ConfigServiceHelper.getAttributeValue(attribList, "value");//$NON-NLS-1$
	            		if(groupsFileValue != null && groupsFileValue.startsWith("${USER_INSTALL_ROOT}")) {
	            			String relativePath = groupsFileValue.substring("${USER_INSTALL_ROOT}".length());
	            			String wasInstallRoot = wasServer.getWASProfileInstallRoot();
	            			groupsFileValue = wasInstallRoot + relativePath;
	            		}
	            		fileRegistry.setGroupsFileValue(groupsFileValue);
	            	}
	            } catch (AttributeNotFoundException anfe) {
	            	// An entry missing its name or value is logged and skipped, and the loop goes
	            	// on with the next entry.
	            	anfe.printStackTrace();
	                if(wasServer.getLogger() != null)                		
	                	wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), anfe); //$NON-NLS-1$
	            }
	    	}
	    	// The files are read only after both paths have been collected from the properties.
	    	loadUsersAndGroups(fileRegistry);
    	} catch (ConfigServiceException configServiceException) {
        	configServiceException.printStackTrace();
    		if(wasServer.getLogger() != null)                		
            	wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), configServiceException); //$NON-NLS-1$
	    } catch (ConnectorException connectorException) {
        	connectorException.printStackTrace();
    		if(wasServer.getLogger() != null)                		
            	wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), connectorException); //$NON-NLS-1$
	    } 
    	
    	return fileRegistry;
    }
    
    /**
     * Reads both files through the accessor and marks it initialized. If either path is null,
     * nothing is read and the initialized state is left untouched.
     */
    private static void loadUsersAndGroups(CustomFileRegistry fileRegistry){
    		
		if(fileRegistry.getUsersFileValue() != null && fileRegistry.getGroupsFileValue() != null) {
			fileRegistry.getFileRegistryAccessor().readUsersAndGroups(fileRegistry.getUsersFileValue(), fileRegistry.getGroupsFileValue());
			fileRegistry.getFileRegistryAccessor().setInitialized(true);
		}
    }
    
    /**
     * Builds configFolder + "/cells/" + cell + "/" + DEFAULT_USER_PROPS_LOCATION; for folder F and
     * cell c1 this is F/cells/c1/ followed by that constant.
     */
    public static String getDefaultUsersFileLocation(IWASServer wasServer) {
    	String configFolder = wasServer.getConfigFolder();
    	String defaultUsersFileLocation = configFolder + "/cells/" + wasServer.getCellName() + "/" + DEFAULT_USER_PROPS_LOCATION; //$NON-NLS-1$ //$NON-NLS-2$
    	return defaultUsersFileLocation;
    }

    /**
     * Same layout as the users default, ending in DEFAULT_GROUP_PROPS_LOCATION instead.
     */
    public static String getDefaultGroupsFileLocation(IWASServer wasServer) {
    	String configFolder = wasServer.getConfigFolder();
    	String defaultGroupsFileLocation = configFolder + "/cells/" + wasServer.getCellName() + "/" + DEFAULT_GROUP_PROPS_LOCATION; //$NON-NLS-1$ //$NON-NLS-2$    	
    	return defaultGroupsFileLocation;
    }
    
    /**
     * Writes fileRegistry back to the cell's custom security config. The result is set to true
     * just before the session is saved, which happens when the generic write, the class name or a
     * file property changed; when nothing differs, it returns false without saving. An exception
     * caught before that point also leaves the result false.
     */
    public static boolean writeRegistryToWASConfig(WASServer wasServer, CustomFileRegistry fileRegistry, boolean useForAuthentication) {
    	boolean changed = false;
        try {
        	ConfigService configService = wasServer.getConfigService();
        	Session session = wasServer.getSession();
        	
    		ObjectName cellObject = wasServer.getCellObject();
    		ObjectName securityObject = Utility.getSecurityObject(configService, session, cellObject);
    		
    		ObjectName customRegistryObject = Utility.getCustomSecurityObject(configService, session, securityObject);
    			
    		// edited records whether the generic attributes changed, and it joins modified and
    		// created in deciding whether to save.
    		boolean edited = GenericUserRegistry.writeRegistryToWASConfig(wasServer, securityObject, customRegistryObject, fileRegistry, useForAuthentication);
    		
    		// These lists pair each change's new and old value for the update log message.
    		List formattedAttributes = new ArrayList();
    		List oldFormattedAttributes = new ArrayList();
    		
    		String customRegistryClass = (String) configService.getAttribute(session,
	    			customRegistryObject, "customRegistryClassName"); //$NON-NLS-1$
    		
    		// getRegistryClass must not be null here; the constructor gives it the sample class.
    		if(!fileRegistry.getRegistryClass().equals(customRegistryClass)) {
    			AttributeList updateAttrList = new AttributeList();
                ConfigServiceHelper.setAttributeValue(updateAttrList, "customRegistryClassName", fileRegistry.getRegistryClass()); //$NON-NLS-1$
                configService.setAttributes(session, customRegistryObject, updateAttrList);
                edited = true;
                oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("customRegistryClassName"), customRegistryClass));//$NON-NLS-1$
                formattedAttributes.add(new BasicAttribute(LogMessages.getString("customRegistryClassName"), fileRegistry.getRegistryClass()));//$NON-NLS-1$
    		}
    		
	    	List properties = (List)configService.getAttribute(session, customRegistryObject, "properties");//$NON-NLS-1$
	    	
	    	boolean modified=false;
	    	boolean created=false;
	    	boolean usersFileFound = false;
	    	boolean groupsFileFound = false;
	    	
	    	boolean save = false;
	    	String configFolder = wasServer.getConfigFolder();
	    	
	    	// Both file paths must already be set, since a null value fails on the startsWith
	    	// check below.
	    	String usersFileValue = fileRegistry.getUsersFileValue();
	    	// A path inside the config folder is stored in token form where saveFile puts it, in
	    	// "props" under its own file name. For cell "c1" that gives "${USER_INSTALL_ROOT}" +
	    	// separator + "config/cells/c1/props/" + the file name.
	    	if(usersFileValue.startsWith(configFolder)) {
	    		usersFileValue = "${USER_INSTALL_ROOT}" + File.separator + "config/cells/" + wasServer.getCellName() + "/props/" + Utility.getLastSegment(usersFileValue);  //$NON-NLS-1$
	    		save =true;
	    	}
	    	
	    	boolean saveGroups = false;
	    	String groupsFileValue = fileRegistry.getGroupsFileValue();
	    	// The groups path gets the same token form, but the decision is made separately, so
	    	// one file may go through saveFile while the other is written directly.
	    	if(groupsFileValue.startsWith(configFolder)) {
	    		groupsFileValue = "${USER_INSTALL_ROOT}" + File.separator + "config/cells/" + wasServer.getCellName() + "/props/" + Utility.getLastSegment(groupsFileValue);  //$NON-NLS-1$ //$NON-NLS-2$
	    		saveGroups = true;
	    	}
	    	
	    	// Files inside the config tree are handed to wasServer.saveFile under "props" with
	    	// their own file names. Other paths are written directly.
	    	if(save || saveGroups) {
	        	// The returned array holds the users content at index 0 and the groups content at
	        	// index 1, and the same bytes go either to saveFile or to writeFile.
	        	ByteArrayOutputStream[] outputStreams = fileRegistry.getFileRegistryAccessor().writeUsersAndGroups();

	        	ByteArrayInputStream usersInputStream = new ByteArrayInputStream(outputStreams[0].toByteArray());
	        	ByteArrayInputStream groupsInputStream = new ByteArrayInputStream(outputStreams[1].toByteArray());
	        	// The saved names are the last segments of the original paths, so they match the
	        	// names placed into the token values above.
	        	String usersName = Utility.getLastSegment(fileRegistry.getUsersFileValue());
	        	String groupsName = Utility.getLastSegment(fileRegistry.getGroupsFileValue());

        		if(save)
        			wasServer.saveFile(usersInputStream, "props", usersName, null);//$NON-NLS-1$
        		else
        			writeFile(wasServer, fileRegistry.getUsersFileValue(), outputStreams[0]);
        		if(saveGroups)
        			wasServer.saveFile(groupsInputStream, "props", groupsName, null);//$NON-NLS-1$
        		else
        			writeFile(wasServer, fileRegistry.getGroupsFileValue(), outputStreams[1]);
	    		
	    	} else {
	    		// Neither path starts with the config folder, so the accessor writes both files
	    		// itself at their own paths.
	    		fileRegistry.getFileRegistryAccessor().writeUsersAndGroups(fileRegistry.getUsersFileValue(), fileRegistry.getGroupsFileValue());
	    	}
	    	
	    	
	    	// Compares the values computed above with the stored ones and edits changed entries in
	    	// place inside the properties list. It also records which of the two names exist so
	    	// that missing ones can be created afterwards.
	    	for(Iterator iterator = properties.iterator(); iterator.hasNext();){
	    		AttributeList attribList = (AttributeList) iterator.next();
	    		
	            try {
	            	String propName = (String)ConfigServiceHelper.getAttributeValue(attribList, "name");//$NON-NLS-1$
	            	if("usersFile".equals(propName)) {//$NON-NLS-1$
	            		usersFileFound = true;
	            		String oldValue = (String)ConfigServiceHelper.getAttributeValue(attribList, "value");//$NON-NLS-1$
	            		// The comparison calls equals on the new value, so a null old value counts
	            		// as a change.
	            		if(!usersFileValue.equals(oldValue)) {
		            		ConfigServiceHelper.setAttributeValue(attribList, "value", usersFileValue);//$NON-NLS-1$
		            		modified = true;
			                oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("usersFile"), oldValue));//$NON-NLS-1$
			                formattedAttributes.add(new BasicAttribute(LogMessages.getString("usersFile"), usersFileValue));//$NON-NLS-1$
	            		}
	            	} else if("groupsFile".equals(propName)) {//$NON-NLS-1$
	            		groupsFileFound = true;
	            		String oldValue = (String)ConfigServiceHelper.getAttributeValue(attribList, "value");//$NON-NLS-1$
	            		if(!groupsFileValue.equals(oldValue)) {
	            			ConfigServiceHelper.setAttributeValue(attribList, "value", groupsFileValue);//$NON-NLS-1$
	            			modified = true;
	            			oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("groupsFile"), oldValue));//$NON-NLS-1$
		            		formattedAttributes.add(new BasicAttribute(LogMessages.getString("groupsFile"), groupsFileValue));//$NON-NLS-1$
	            		}
	            	}
	            } catch (AttributeNotFoundException anfe) {
	            	anfe.printStackTrace();
	                if(wasServer.getLogger() != null)                		
	                	wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), anfe); //$NON-NLS-1$
	            }
	    	}
	    	
	    	// The edited AttributeLists live inside properties, so the whole list is set back on
	    	// the registry object in one call.
	    	if(modified) {
                AttributeList updateAttrList = new AttributeList();
                ConfigServiceHelper.setAttributeValue(updateAttrList, "properties", properties);//$NON-NLS-1$
        	    configService.setAttributes(session, customRegistryObject, updateAttrList);
                if (wasServer.getLogger() != null)                   
                    wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),  //$NON-NLS-1$
                    		MessageFormat.format(LogMessages.getString("userRegistryPath"), WASSecurityConfiguration.getDisplayName(WASSecurityConfiguration.getRegistryKind(customRegistryObject, configService, session))),//$NON-NLS-1$
                    			LogMessages.getFormattedAttributes(formattedAttributes), LogMessages.getFormattedAttributes(oldFormattedAttributes)           			
                    	));            		
	    	} 

    		// The lists are emptied so the creation log lists only entries created below.
    		formattedAttributes = new ArrayList();
    		oldFormattedAttributes = new ArrayList();
	    	
	    	// A missing property is added as a new Property child of the registry object rather
	    	// than appended to the list; groupsFile is created before usersFile.
	    	if(!groupsFileFound) {
    			AttributeList createAttrList = new AttributeList();
                ConfigServiceHelper.setAttributeValue(createAttrList, "name", "groupsFile"); //$NON-NLS-1$ //$NON-NLS-2$
                ConfigServiceHelper.setAttributeValue(createAttrList, "value", groupsFileValue); //$NON-NLS-1$
        		configService.createConfigData(session, customRegistryObject, "properties", "Property", createAttrList); //$NON-NLS-1$ //$NON-NLS-2$
        		created = true;
        		formattedAttributes.add(new BasicAttribute(LogMessages.getString("groupsFile"), groupsFileValue));//$NON-NLS-1$
        	}
	    	if(!usersFileFound) {
    			AttributeList createAttrList = new AttributeList();
                ConfigServiceHelper.setAttributeValue(createAttrList, "name", "usersFile"); //$NON-NLS-1$ //$NON-NLS-2$
                ConfigServiceHelper.setAttributeValue(createAttrList, "value", usersFileValue); //$NON-NLS-1$
        		configService.createConfigData(session, customRegistryObject, "properties", "Property", createAttrList); //$NON-NLS-1$ //$NON-NLS-2$
        		created = true;
        		formattedAttributes.add(new BasicAttribute(LogMessages.getString("usersFile"), usersFileValue));//$NON-NLS-1$
        	}  
    		if(created && (wasServer.getLogger() != null))                		
        		wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"),  //$NON-NLS-1$
                		MessageFormat.format(LogMessages.getString("userRegistryPath"), WASSecurityConfiguration.getDisplayName(WASSecurityConfiguration.getRegistryKind(customRegistryObject, configService, session))),//$NON-NLS-1$
                			LogMessages.getFormattedAttributes(formattedAttributes)                			
                		)); 
   
	    	
	    	// This is the method's only save; nothing is saved unless the generic write, the class
	    	// name or a file property changed or a property was created.
	    	if(modified||created||edited){
    	        changed = true;
            	configService.save(session, false);
            } 
	    } catch (ConfigServiceException configServiceException) {
        	configServiceException.printStackTrace();
    		if(wasServer.getLogger() != null)                		
            	wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), configServiceException); //$NON-NLS-1$
	    } catch (ConnectorException connectorException) {
        	connectorException.printStackTrace();
    		if(wasServer.getLogger() != null)                		
            	wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), connectorException); //$NON-NLS-1$
	    }
    	return changed;
    }

    /**
     * Writes the buffered bytes to path and closes the stream in finally. An IOException,
     * including one from opening the file, is printed and logged, and the method then returns
     * normally without telling the caller.
     */
    private static void writeFile(WASServer wasServer, String path, ByteArrayOutputStream data) {
    	try {
    		FileOutputStream out = new FileOutputStream(path);
    		try {
    			data.writeTo(out);
    		} finally {
    			out.close();
    		}
    	} catch (IOException ioException) {
    		ioException.printStackTrace();
    		if(wasServer.getLogger() != null)
    			wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), ioException); //$NON-NLS-1$
    	}
    }
    
	/**
	 * Constructor
	 */
	public CustomFileRegistry() {
		super();
		// Starts with the sample file registry class; readRegistryFromWASConfig replaces it only
		// with a different, non-empty configured class.
		setRegistryClass("com.ibm.websphere.security.FileRegistrySample"); //$NON-NLS-1$
	}

	public String getRegistryKind() {
		return "customFile"; //$NON-NLS-1$
	}
	
	public String getUsersFileValue() {
		// These values are stored in the superclass's propertiesMap under the same names as the
		// WebSphere properties, and null is returned when a value is not set.
		return (String) propertiesMap.get("usersFile"); //$NON-NLS-1$
	}

	public void setUsersFileValue(String usersFileValue) {
		propertiesMap.put("usersFile", usersFileValue); //$NON-NLS-1$
	}

	public String getGroupsFileValue() {
		return (String) propertiesMap.get("groupsFile"); //$NON-NLS-1$
	}
	
	public void setGroupsFileValue(String groupsFileValue) {
		propertiesMap.put("groupsFile", groupsFileValue); //$NON-NLS-1$
	}

	public CustomFileRegistryAccessor getFileRegistryAccessor(){
		// Creates the accessor on the first call and returns that same instance on every later
		// call.
		if(fileRegistryAccessBean == null) {
			fileRegistryAccessBean = new CustomFileRegistryAccessor();
		}
		
		return fileRegistryAccessBean;
	}
	
	public String getRegistryClass() {
		return (String) propertiesMap.get("customRegistryClassName"); //$NON-NLS-1$
	}
	
	public void setRegistryClass(String registryClassValue) {
		propertiesMap.put("customRegistryClassName", registryClassValue); //$NON-NLS-1$
	}
}
