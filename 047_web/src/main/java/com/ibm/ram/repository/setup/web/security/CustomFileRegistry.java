/*
 * Holds the settings of a WebSphere custom file user registry in a string-keyed map, and moves
 * them between that map and the server configuration. The reader pulls the registry attributes and
 * the users and groups file properties through ConfigService, expands a leading
 * ${USER_INSTALL_ROOT} to the profile install root, then has the accessor load both files. The
 * writer compares each map value with the configured one and overwrites only mismatches. It writes
 * the users and groups content either through the server into "props" or straight to disk, updates
 * or creates the two file properties, and saves the session only if something changed. The
 * accessor is created lazily and shared by both directions.
 */
package com.ibm.ram.repository.setup.web.security;

import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.WASServer;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;

public class CustomFileRegistry implements ICustomFileRegistry
{
	/**
	 * Keys match the WAS attribute and property names ("serverId", "usersFile" and so on); values
	 * are Strings except "ignoreCase" and "useRegistryServerId", which hold Booleans, and whose
	 * presence alone is what the getters test.
	 */
	public HashMap propertiesMap = null;
	
	/**
	 * Created on first call to getFileRegistryAccessor, so reading and writing a registry use the
	 * same instance and the same loaded users and groups.
	 */
	private CustomFileRegistryAccessor fileRegistryAccessBean;

	/**
	 * Built by plain concatenation: with config folder "/opt/cfg" and cell "c1" the result is
	 * "/opt/cfg/cells/c1/" followed by the interface's default groups path.
	 */
	public static String getDefaultGroupsFileLocation(IWASServer server){
		String configFolder = server.getConfigFolder();
		String groupsFileLocation = configFolder + "/cells/"
		+ server.getCellName() + "/" + ICustomFileRegistry.DEFAULT_GROUP_PROPS_LOCATION;

		return groupsFileLocation;
	}
	
	/**
	 * Same layout as the groups location, ending in the default users path instead.
	 */
	public static String getDefaultUsersFileLocation(IWASServer server){
		String configFolder = server.getConfigFolder();
		String usersFileLocation = configFolder + "/cells/"
		+ server.getCellName() + "/" + ICustomFileRegistry.DEFAULT_USER_PROPS_LOCATION;

		return usersFileLocation;
	}

	
	
	public static CustomFileRegistry readCustomFileRegistryFromWASConfig(ConfigService configService, Session session, WASServer wasServer,
			ObjectName securityObject)
	{
		// Stays null if locating the custom registry object fails, because that happens before
		// construction; a later configuration or connector failure instead returns a partly filled
		// registry.
		CustomFileRegistry customFileRegistry = null;
		
		try {

			ObjectName customRegistryObject = Utility.getCustomSecurityObject(configService, session, securityObject);

			customFileRegistry = new CustomFileRegistry();
			String userid = (String) configService.getAttribute(session,
					customRegistryObject, "serverId");
			customFileRegistry.setUserid(userid);
			
			String password = (String) configService.getAttribute(session,
					customRegistryObject, "serverPassword");  
			customFileRegistry.setPassword(password);
			
			// Any Throwable is swallowed here, including a missing attribute or a null Boolean
			// that cannot unbox into the boolean setter, and the flag then stays absent, meaning
			// false.
			try {
				
				Boolean userRegistryServerId = (Boolean) configService.getAttribute(session,
						customRegistryObject, "useRegistryServerId");  
				customFileRegistry.setUseRegistryServerId(userRegistryServerId);
			}
			catch (Throwable t)
			{
				// attribute may not be available
			}
			
			try {
				
				String primaryAdmin = (String) configService.getAttribute(session,
						customRegistryObject, "primaryAdminId");  
				customFileRegistry.setPrimaryAdminId(primaryAdmin);
			}
			catch (Throwable t)
			{
				// attribute may not be available
			}
			
			Boolean ignoreCase = (Boolean) configService.getAttribute(session,
					customRegistryObject, "ignoreCase");
			
			// The flag is stored only when true, since isIgnoreCase tests for the key's presence
			// rather than its value.
			if (ignoreCase)
				customFileRegistry.setIsIgnoreCase(ignoreCase);
								
			// Each element is an AttributeList describing one Property with "name" and "value";
			// entries other than usersFile and groupsFile are skipped.
			List propertiesList = (List) configService.getAttribute(session, customRegistryObject, "properties");
			Iterator iterator = propertiesList.iterator();
			
			while (iterator.hasNext()) {
				AttributeList attribList = (AttributeList) iterator.next();
				try {
					
					String propertyName = (String)ConfigServiceHelper.getAttributeValue(attribList, "name");
					
					if ("usersFile".equals(propertyName))
					{
						String userFilePath = (String)ConfigServiceHelper.getAttributeValue(attribList, "value");
						
						if (userFilePath != null && userFilePath.startsWith("${USER_INSTALL_ROOT}"))
						{
							// For example "${USER_INSTALL_ROOT}/config/users.props" with install
							// root "/opt/prof" becomes "/opt/prof/config/users.props", giving the
							// accessor a real file path.
							String suffix = userFilePath.substring("${USER_INSTALL_ROOT}".length());
							
							String prefix = wasServer.getWASProfileInstallRoot();
							
							userFilePath = prefix + suffix;
						}						
						customFileRegistry.setUsersFileValue(userFilePath);
						
					} else if ("groupsFile".equals(propertyName)) {
						
						String groupFilePath = (String)ConfigServiceHelper.getAttributeValue(attribList, "value");
						
						if (groupFilePath != null && groupFilePath.startsWith("${USER_INSTALL_ROOT}"))
						{
							String suffix = groupFilePath.substring("${USER_INSTALL_ROOT}".length());
							
							String prefix = wasServer.getWASProfileInstallRoot();
							
							groupFilePath = prefix + suffix;
						}
						
						customFileRegistry.setGroupsFileValue(groupFilePath);
					}
				} catch (AttributeNotFoundException e) {
					// A property missing its name or value is logged and skipped, so the loop goes
					// on with the next entry.
					e.printStackTrace();
				}
			}
			
			// Runs only after both file paths have been collected from the property list.
			loadUsersAndGroups(customFileRegistry);
		}
		catch (ConfigServiceException e)
		{
			e.printStackTrace();
		}
		catch (ConnectorException e)
		{
			e.printStackTrace();
		}

		return customFileRegistry;
	}

	private static void loadUsersAndGroups(CustomFileRegistry customFileRegistry){
		// Both paths are needed; with either missing, nothing is read and the accessor stays
		// uninitialized.
		if (customFileRegistry.getUsersFileValue()!= null && customFileRegistry.getGroupsFileValue() != null){

			customFileRegistry.getFileRegistryAccessor().readUsersAndGroups(customFileRegistry.getUsersFileValue(),
					customFileRegistry.getGroupsFileValue());
			customFileRegistry.getFileRegistryAccessor().setInitialized(true);
		}
	}
	
	/**
	 * Writes the given registry and its users and groups files into the WAS configuration.
	 * 
	 * @param customFileRegistry the registry to write in the WAS configuration
	 * @param setActive not used
	 * @return false when a configuration or connector error stopped the write
	 */
	public static boolean writeCustomFileRegistryToWASConfig(ConfigService configService, Session session, WASServer wasServer,
			ObjectName cellObject, CustomFileRegistry customFileRegistry, boolean setActive) {
		
		try {
			
			ObjectName securityObject = Utility.getSecurityObject(configService,session, cellObject);
			ObjectName customRegistryObject = Utility.getCustomSecurityObject(configService, session, securityObject);

			// Tracks changes to direct attributes; the property list changes are tracked
			// separately by isModified and isCreated, and any of the three triggers the save.
			boolean isEdited = false;

			String registryClass =  (String) configService.getAttribute(session, customRegistryObject, "customRegistryClassName");
			
			// getRegistryClass is never null here, because the constructor always sets it and its
			// setter is private.
			if (!customFileRegistry.getRegistryClass().equals(registryClass))
			{
				AttributeList attributeList = new AttributeList();
				ConfigServiceHelper.setAttributeValue(attributeList, "customRegistryClassName",
						customFileRegistry.getRegistryClass());
				configService.setAttributes(session, customRegistryObject, attributeList);
				isEdited = true;
			}
			
			String userid =  (String) configService.getAttribute(session, customRegistryObject, "serverId");
			
			// Each attribute is read, compared through Utility.doValuesMatch, and rewritten alone
			// only on mismatch, so unchanged values cause no edit.
			if (!Utility.doValuesMatch(customFileRegistry.getUserid(), userid))
			{
				AttributeList attributeList = new AttributeList();
				ConfigServiceHelper.setAttributeValue(attributeList, "serverId",
						customFileRegistry.getUserid());
				configService.setAttributes(session, customRegistryObject, attributeList);
				isEdited = true;				
			}
			
			String passwd =  (String) configService.getAttribute(session, customRegistryObject, "serverPassword");
			if (!Utility.doValuesMatch(customFileRegistry.getPassword(), passwd))
			{
				AttributeList attributeList = new AttributeList();
				ConfigServiceHelper.setAttributeValue(attributeList, "serverPassword",
						customFileRegistry.getPassword());
				configService.setAttributes(session, customRegistryObject, attributeList);
				isEdited = true;								
			}
			
			try {

				String primaryAdminId =  (String) configService.getAttribute(session, customRegistryObject, "primaryAdminId");
				if (!Utility.doValuesMatch(customFileRegistry.getPrimaryAdminId(), primaryAdminId))
				{
					AttributeList attributeList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attributeList, "primaryAdminId",
							customFileRegistry.getPrimaryAdminId());
					configService.setAttributes(session, customRegistryObject, attributeList);
					isEdited = true;								
				}
			}
			catch (Exception e)
			{
				// attribute may not be available
			}
			
			try {

				// The value read from the configuration decides whether this block writes; when
				// the read fails, the block is skipped without error.
				Boolean useRegistryServerId =  (Boolean) configService.getAttribute(session, customRegistryObject, "useRegistryServerId");
				if (useRegistryServerId)
				{					
					AttributeList attributeList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attributeList, "useRegistryServerId",
							new Boolean(customFileRegistry.isUseRegistryServerId()));
					configService.setAttributes(session, customRegistryObject, attributeList);
					isEdited = true;								
				}
			}
			catch (Exception e)
			{
				// attribute may not be available
			}
			
			// read the properties
			List propertiesList = (List) configService.getAttribute(session, customRegistryObject, "properties");
			
			// usersInConfig and groupsInConfig decide per file where it is written, while
			// saveInConfig says whether either one needs the server-side path.
			boolean isModified = false;
			boolean isCreated = false;
			boolean isUsersExist = false;
			boolean isGroupsExist = false;
			boolean saveInConfig = false;
			boolean usersInConfig = false;
			boolean groupsInConfig = false;
			
			String configFolder = wasServer.getConfigFolder();
			
			String userFileAbsolutePath = customFileRegistry.getUsersFileValue();
			
			// A path under the config folder is stored where saveFile puts it, relative to
			// ${USER_INSTALL_ROOT}, e.g. "${USER_INSTALL_ROOT}/config/cells/c1/props/" followed by
			// its file name.
			if (userFileAbsolutePath.startsWith(configFolder))
			{
				userFileAbsolutePath = "${USER_INSTALL_ROOT}" + File.separator
				+ "config/cells/" + wasServer.getCellName() + "/props/" + Utility.getLastSegment(userFileAbsolutePath);
				saveInConfig = true;
				usersInConfig = true;
			}
			
			String groupFileAbsolutePath = customFileRegistry.getGroupsFileValue();
			
			if (groupFileAbsolutePath.startsWith(configFolder))
			{
				groupFileAbsolutePath = "${USER_INSTALL_ROOT}" + File.separator
				+ "config/cells/" + wasServer.getCellName() + "/props/" + Utility.getLastSegment(groupFileAbsolutePath);
				saveInConfig = true;
				groupsInConfig = true;
			}
			
			// If either path lies in the config folder, the files there are saved through the
			// server into "props" and any other file is written to its own path.
			if (saveInConfig){
				// file is located in the config directory, so do the write in config
				ByteArrayOutputStream [] byteArrays = customFileRegistry.getFileRegistryAccessor().writeUsersAndGroups();
				// Index 0 is used as the users content and index 1 as the groups content, matching
				// the file names taken below.
				ByteArrayInputStream userFileInputStream =  new ByteArrayInputStream(byteArrays[0].toByteArray());
				ByteArrayInputStream groupFileInputStream = new ByteArrayInputStream(byteArrays[1].toByteArray());

				String userFileName = Utility.getLastSegment(customFileRegistry.getUsersFileValue());
				String groupFileName = Utility.getLastSegment(customFileRegistry.getGroupsFileValue());
				
				
				// In a mixed case one file goes through the server into "props" and the other is
				// written to its own absolute path from the same serialized bytes.
				if (usersInConfig)
					wasServer.saveFile(userFileInputStream, "props", userFileName);
				else
					writeToFile(byteArrays[0], customFileRegistry.getUsersFileValue());
				if (groupsInConfig)
					wasServer.saveFile(groupFileInputStream, "props", groupFileName);
				else
					writeToFile(byteArrays[1], customFileRegistry.getGroupsFileValue());
				
			} else {
				// file is located outside the config dir, so do the writing outside the config dir
				customFileRegistry.getFileRegistryAccessor().writeUsersAndGroups(customFileRegistry.getUsersFileValue(),customFileRegistry.getGroupsFileValue());
			}

			// The list was fetched before the files were written; its entries are edited in place,
			// so the same list is what gets stored back.
			Iterator iterator = propertiesList.iterator();
			while (iterator.hasNext()) {
				AttributeList attribList = (AttributeList) iterator.next();
				try {
					
					String propertyName = (String)ConfigServiceHelper.getAttributeValue(attribList, "name");
					
					if ("usersFile".equals(propertyName)){
						// users file property exists - update it if it differs
						isUsersExist = true;
						String oldUsersFileValue = (String)ConfigServiceHelper.getAttributeValue(attribList, "value");
						// The comparison uses the stored form computed above, so a config-folder
						// path rewritten to its ${USER_INSTALL_ROOT} form counts as a change when
						// the old value was absolute.
						if (!userFileAbsolutePath.equals(oldUsersFileValue))
						{
							ConfigServiceHelper.setAttributeValue(attribList, "value", userFileAbsolutePath);
							isModified = true;
						}
					} else if ("groupsFile".equals(propertyName)) {
						// groups file property exists - update it if it differs
						isGroupsExist = true;
						String oldGroupsFileValue = (String) ConfigServiceHelper.getAttributeValue(attribList, "value");
						if (!groupFileAbsolutePath.equals(oldGroupsFileValue))
						{
							ConfigServiceHelper.setAttributeValue(attribList, "value", groupFileAbsolutePath);
							isModified = true;
						}
					}
					
				} catch (AttributeNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			// Because entries were changed in place, the whole list is set again as the
			// "properties" attribute to record the edits in the session.
			if (isModified) {
				AttributeList attributeList = new AttributeList();
				ConfigServiceHelper.setAttributeValue(attributeList, "properties", propertiesList);
				configService.setAttributes(session, customRegistryObject, attributeList);
			}
			// A property missing from the list is added as a new Property child under "properties"
			// instead of being edited.
			if (!isGroupsExist) {
				AttributeList propertyAttrList = new AttributeList();
				ConfigServiceHelper.setAttributeValue(propertyAttrList, "name","groupsFile");
				ConfigServiceHelper.setAttributeValue(propertyAttrList, "value", groupFileAbsolutePath);
				configService.createConfigData(session,customRegistryObject, "properties", "Property", propertyAttrList);
				isCreated = true;
			}
			if (!isUsersExist) {
				AttributeList propertyAttrList = new AttributeList();
				ConfigServiceHelper.setAttributeValue(propertyAttrList, "name","usersFile");
				ConfigServiceHelper.setAttributeValue(propertyAttrList, "value", userFileAbsolutePath);
				configService.createConfigData(session,customRegistryObject, "properties", "Property", propertyAttrList);
				isCreated = true;
			}
			if ((isModified || isCreated || isEdited)) {
				// Reached only when at least one attribute, property or new entry was changed, so
				// an unchanged registry causes no save.
				configService.save(session, false);
			}
			return true;
		}
		catch (ConfigServiceException e)
		{
			// Attributes already set in the session are left unsaved.
			e.printStackTrace();
		}
		catch (ConnectorException e)
		{
			e.printStackTrace();
		}
		// Returned only after a configuration or connector exception; failures inside writeToFile
		// are just printed and still end in true above.
		return false;
	}

	
	/**
	 * Replaces any existing file at the path; errors on opening, writing or closing are printed
	 * and not passed to the caller.
	 */
	private static void writeToFile(ByteArrayOutputStream bytes, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bytes.writeTo(out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try { out.close(); } catch (IOException e) { e.printStackTrace(); }
			}
		}
	}

	public CustomFileRegistry()
	{
		// The registry class is set at construction, so a new registry defaults to
		// FileRegistrySample until the configuration supplies other values.
		propertiesMap = new HashMap();
		
		setRegistryClass("com.ibm.websphere.security.FileRegistrySample");
	}
	
	/**
	 * @return the kind of this registry
	 */
	public String getRegistryKind() 
	{
		return "customFile";
	}

	public String getUsersFileValue() {
		return (String)propertiesMap.get("usersFile");
	}
	
	public void setUsersFileValue(String usersFileValue) {
		propertiesMap.put("usersFile", usersFileValue);
	}

	public String getGroupsFileValue() {
		return (String)propertiesMap.get("groupsFile");
	}
	
	public void setGroupsFileValue(String groupsFileValue) {
		propertiesMap.put("groupsFile", groupsFileValue);
	}

	public String getUserid() {
		return (String)propertiesMap.get("serverId");
	}
	
	public void setUserid(String userid) {
		this.propertiesMap.put("serverId", userid);
	}
	
	public String getPassword() {
		return (String)propertiesMap.get("serverPassword");
	}
	
	public void setPassword(String password) {
		this.propertiesMap.put("serverPassword", password);
	}

	public CustomFileRegistryAccessor getFileRegistryAccessor() {
		if (fileRegistryAccessBean == null){
			fileRegistryAccessBean = new CustomFileRegistryAccessor();
		}
		return fileRegistryAccessBean;
	}

	/**
	 * @return the registry class
	 */
	public String getRegistryClass() {
		return (String) propertiesMap.get("customRegistryClassName");
	}

	/**
	 * @param registryClass the new registry class
	 */
	private void setRegistryClass(String registryClass)
	{
		this.propertiesMap.put("customRegistryClassName",registryClass);
	}
	
	public boolean isIgnoreCase()
	{
		// Presence of the key means true, whatever value it holds.
		return (this.propertiesMap.containsKey("ignoreCase"));
	} 
	
	private void setIsIgnoreCase(boolean booleanValue)
	{
		this.propertiesMap.put("ignoreCase",booleanValue);
	} 

	public String getPrimaryAdminId() {
		return (String) propertiesMap.get("primaryAdminId");
	}

	public void setPrimaryAdminId(String primaryAdminId) {
		this.propertiesMap.put("primaryAdminId", primaryAdminId);
	}

	public boolean isUseRegistryServerId() {
		// Presence of the key means true; setUseRegistryServerId keeps this consistent by removing
		// the key for false.
		return this.propertiesMap.containsKey("useRegistryServerId");
	}

	public void setUseRegistryServerId(boolean useRegistryServerId) {
		if (useRegistryServerId)
			this.propertiesMap.put("useRegistryServerId", Boolean.TRUE);
		else
			this.propertiesMap.remove("useRegistryServerId");
	}

}
