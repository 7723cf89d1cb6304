package com.ibm.ram.repository.setup.web.security;

import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * This class is a set of static utility methods
 */
public class Utility {
	//cached value of what type of OS we are installing on
	private static String osType;
	/**
	 * This is the cached result of getLinuxType. It stays null on systems other than LINUX.
	 */
	private static String linuxType;
/**
 * Get a security object, when passed a cell object
 */
public static javax.management.ObjectName getSecurityObject(com.ibm.websphere.management.configservice.ConfigService configService, com.ibm.websphere.management.Session session, javax.management.ObjectName cellObject) throws com.ibm.websphere.management.exception.ConfigServiceException, com.ibm.websphere.management.exception.ConnectorException {
	javax.management.ObjectName[] matches = configService.queryConfigObjects(
		session,
		cellObject,
		com.ibm.websphere.management.configservice.ConfigServiceHelper.createObjectName(null, "Security"),
		null);
	// The first match is used. An empty result throws ArrayIndexOutOfBoundsException, so the cell
	// must have a Security child.
	return(matches[0]);
}
/**
 * Gets the name of the cell, when passed a cell object
 */
public static String getCellName(com.ibm.websphere.management.configservice.ConfigService configService, com.ibm.websphere.management.Session session, javax.management.ObjectName cellObject) throws com.ibm.websphere.management.exception.ConfigServiceException, com.ibm.websphere.management.exception.ConnectorException {
	String cellName=(String)configService.getAttribute(session, cellObject, "name");
	return(cellName);
}
/**
 * Get the custom security object of the security object.
 * 
 */
public static javax.management.ObjectName getCustomSecurityObject(com.ibm.websphere.management.configservice.ConfigService configService, com.ibm.websphere.management.Session session, javax.management.ObjectName securityObject) throws com.ibm.websphere.management.exception.ConfigServiceException, com.ibm.websphere.management.exception.ConnectorException {
	javax.management.ObjectName[] userRegistries=configService.queryConfigObjects(
		session,
		securityObject,
		com.ibm.websphere.management.configservice.ConfigServiceHelper.createObjectName(null, "CustomUserRegistry"),
		null);
	// This follows the first-match rule of getSecurityObject. No registry of this type under
	// securityObject throws ArrayIndexOutOfBoundsException.
	return(userRegistries[0]);
}
/**
 * Gets the Federated security object using the passed security object
 * @return the object found that has a type of WIMUserRegistry
 * @param configService A WebSphere ConfigService
 * @param session The WebSphere administrator session
 * @param securityObject the object that encapsulates the security settings
 */
public static javax.management.ObjectName getFedRepSecurityObject(com.ibm.websphere.management.configservice.ConfigService configService, com.ibm.websphere.management.Session session, javax.management.ObjectName securityObject) throws com.ibm.websphere.management.exception.ConfigServiceException, com.ibm.websphere.management.exception.ConnectorException {
	javax.management.ObjectName[] userRegistries=configService.queryConfigObjects(
		session,
		securityObject,
		/*Get a WIMUserRegistry object*/
		com.ibm.websphere.management.configservice.ConfigServiceHelper.createObjectName(null, "WIMUserRegistry"),
		null);
	// The first WIMUserRegistry is used. None throws ArrayIndexOutOfBoundsException.
	return(userRegistries[0]);
}
/**
 * Gets the LocalOS security object using the passed security object
 * @return the object found that has a type of LocalOSUserRegistry
 * @param configService A WebSphere ConfigService
 * @param session The WebSphere administrator session
 * @param securityObject the object that encapsulates the security settings
 */
public static javax.management.ObjectName getLocalOSSecurityObject(com.ibm.websphere.management.configservice.ConfigService configService, com.ibm.websphere.management.Session session, javax.management.ObjectName securityObject) throws com.ibm.websphere.management.exception.ConfigServiceException, com.ibm.websphere.management.exception.ConnectorException {
	javax.management.ObjectName[] userRegistries=configService.queryConfigObjects(
		session,
		securityObject,
		/*Get a LocalOSUserRegistry object*/
		com.ibm.websphere.management.configservice.ConfigServiceHelper.createObjectName(null, "LocalOSUserRegistry"),
		null);
	// The first LocalOSUserRegistry is used. None throws ArrayIndexOutOfBoundsException.
	return(userRegistries[0]);
}
/**
 * Gets the LDAP security object using the passed security object
 * @return the object found that has a type of LDAPUserRegistry
 * @param configService A WebSphere ConfigService
 * @param session The WebSphere administrator session
 * @param securityObject the object that encapsulates the security settings
 */
public static javax.management.ObjectName getLDAPSecurityObject(com.ibm.websphere.management.configservice.ConfigService configService, com.ibm.websphere.management.Session session, javax.management.ObjectName securityObject) throws com.ibm.websphere.management.exception.ConfigServiceException, com.ibm.websphere.management.exception.ConnectorException {
	javax.management.ObjectName[] userRegistries=configService.queryConfigObjects(
		session,
		securityObject,
		/*Get a LDAPUserRegistry object*/
		com.ibm.websphere.management.configservice.ConfigServiceHelper.createObjectName(null, "LDAPUserRegistry"),
		null);
	// The first LDAPUserRegistry is used. None throws ArrayIndexOutOfBoundsException.
	return(userRegistries[0]);
}
/**
 * Return the value for a particular variable in the currently loaded Websphere configuration
 * Compare the names of the VariableSubstitutionEntries in the owned by the VariableMap for the
 * applicationServerName Application Server
 * 
 */
public static String getVariableValue(WASServer wasServer, javax.management.ObjectName scopeObject, String variableName) {
	// Null is returned when the variable is absent or blank, or when the lookup fails; failures
	// are only logged.
	String ret=null;
	try {
		com.ibm.websphere.management.configservice.ConfigService configService=wasServer.getConfigService();
		com.ibm.websphere.management.Session session=wasServer.getSession();
		javax.management.ObjectName variableMapObjectName=com.ibm.websphere.management.configservice.ConfigServiceHelper.createObjectName(null, "VariableMap");
		/* Search for all children for specified Interface */
		javax.management.ObjectName[] allVariableMaps=configService.queryConfigObjects(session, scopeObject, variableMapObjectName, null);
		for (int j = 0; (j < allVariableMaps.length); j++) {
			javax.management.ObjectName variableMapObject=allVariableMaps[j];
			// The parent relationship tells which scope owns the map. Maps of nested scopes also
			// come back from the query and are ignored here.
			javax.management.ObjectName parentScopeObject=configService.getRelationship(session, variableMapObject, "parent")[0];

			/* Only the VariableMap that belongs directly to the specified scope is checked */
			if(parentScopeObject.equals(scopeObject)) {
				/* Get the entries attribute from the VariableMap object. */
				javax.management.AttributeList list=configService.getAttributes(session, variableMapObject, new String[] { "entries" }, false);
				java.util.List variablesList=(java.util.List)com.ibm.websphere.management.configservice.ConfigServiceHelper.getAttributeValue(list, "entries");
				/* Check all the environment variables of this VariableMap */
				java.util.Iterator iterator=variablesList.iterator();
				while(iterator.hasNext()) {
					javax.management.ObjectName variableSubstitutionEntryObject=(javax.management.ObjectName)iterator.next();
					String thisVariableName=(String)configService.getAttribute(session, variableSubstitutionEntryObject, "symbolicName");
					if(variableName.equals(thisVariableName)) {
						String thisVariableValue=(String)configService.getAttribute(session, variableSubstitutionEntryObject, "value");
						// Blank or whitespace-only values count as unset. The search then
						// continues, and null is returned if no non-blank value exists.
						if( (thisVariableValue!=null) && (!thisVariableValue.trim().equals("")) ) {
							ret=thisVariableValue;
							break;
						}
					}
				}
			}

			/* Stop once the variable has been found */
			if(ret!=null) { break; }
		}
	} catch (com.ibm.websphere.management.exception.ConfigServiceException e) { e.printStackTrace(); if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	} catch (javax.management.AttributeNotFoundException e) { e.printStackTrace(); if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	} catch (com.ibm.websphere.management.exception.ConnectorException e) { e.printStackTrace(); if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}
	return(ret);
}
/**
 * Set the specified variable to a particular value
 * Create or updates the value accordingly
 * 
 * @return true if any modifications were made to the configuration
 */
public static boolean setVariableValue(WASServer wasServer, javax.management.ObjectName scopeObject, String variableName, String variableValue, boolean isSave) {
	boolean isModified=false;
	try {
		com.ibm.websphere.management.configservice.ConfigService configService=wasServer.getConfigService();
		com.ibm.websphere.management.Session session=wasServer.getSession();
		javax.management.ObjectName variableMapObjectName=com.ibm.websphere.management.configservice.ConfigServiceHelper.createObjectName(null, "VariableMap");
		/* Search for all children for specified Interface */
		javax.management.ObjectName[] allVariableMaps=configService.queryConfigObjects(session, scopeObject, variableMapObjectName, null);
		// The query returns VariableMaps at and below the scope. Only the map whose parent is the
		// scope itself is updated, or gets the missing entry.
		for (int j = 0; (j < allVariableMaps.length); j++) {
			javax.management.ObjectName variableMapObject=allVariableMaps[j];
			javax.management.ObjectName parentScopeObject=configService.getRelationship(session, variableMapObject, "parent")[0];
			if(!parentScopeObject.equals(scopeObject)) {
				continue;
			}

			/* Get the entries attribute from the VariableMap object. */
			javax.management.AttributeList list=configService.getAttributes(session, variableMapObject, new String[] { "entries" }, false);
			java.util.List variablesList=(java.util.List)com.ibm.websphere.management.configservice.ConfigServiceHelper.getAttributeValue(list, "entries");
			/* If the list of variables includes the variable being set. */
			boolean isExist=false;
			/* Check all the environment variables of this VariableMap */
			java.util.Iterator iterator=variablesList.iterator();
			while(iterator.hasNext()) {
				javax.management.ObjectName variableSubstitutionEntryObject=(javax.management.ObjectName)iterator.next();
				String thisVariableName=(String)configService.getAttribute(session, variableSubstitutionEntryObject, "symbolicName");
				if(variableName.equals(thisVariableName)) {
					isExist=true;
					String thisVariableValue=(String)configService.getAttribute(session, variableSubstitutionEntryObject, "value");
					/* Update the variable value if it differs from the current one */
					if( ( (variableValue!=null) && (!variableValue.equals(thisVariableValue)) ) || ( (thisVariableValue!=null) && (variableValue==null) ) ) {
						/* Change existing value */
						javax.management.AttributeList attrList=new javax.management.AttributeList();
						com.ibm.websphere.management.configservice.ConfigServiceHelper.setAttributeValue(attrList, "value", variableValue);
						configService.setAttributes(session, variableSubstitutionEntryObject, attrList);
						/* Create the log information */
						java.util.List newFormattedAttributes=new java.util.ArrayList();
						String scopeName=com.ibm.websphere.management.configservice.ConfigServiceHelper.getDisplayName(scopeObject);
						newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("scope"), scopeName));
						newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("value"), variableValue));
						java.util.List oldFormattedAttributes=new java.util.ArrayList();
						oldFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("scope"), scopeName));
						oldFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("value"), thisVariableValue));
						if(wasServer.getLogger()!=null) {
							wasServer.getLogger().info(
								java.text.MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),
									java.text.MessageFormat.format(LogMessages.getString("update_wasVariablePath"), variableName),
									LogMessages.getFormattedAttributes(newFormattedAttributes),
									LogMessages.getFormattedAttributes(oldFormattedAttributes)
								)
							);
						}
						// Only the first entry with this name in a map is updated; a later
						// duplicate keeps its old value.
						isModified=true;
						break;
					}
				}
			}

			/* Create the variable if it does not exist in the VariableMap of the specified scope */
			if( parentScopeObject.equals(scopeObject) && (!isExist) ) {
				/* Create new value */
				/* Build the configuration to be placed in the VariableMap (Cell, Node, or ApplicationServer) */
				javax.management.AttributeList attrList=new javax.management.AttributeList();
				com.ibm.websphere.management.configservice.ConfigServiceHelper.setAttributeValue(attrList, "symbolicName", variableName);
				com.ibm.websphere.management.configservice.ConfigServiceHelper.setAttributeValue(attrList, "value", variableValue);
				configService.createConfigData(session, variableMapObject, "entries", "VariableSubstitutionEntry", attrList);
				isModified=true;
				/* Create the log information */
				java.util.List newFormattedAttributes=new java.util.ArrayList();
				String scopeName=com.ibm.websphere.management.configservice.ConfigServiceHelper.getDisplayName(scopeObject);
				newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("scope"), scopeName));
				newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("symbolicName"), variableName));
				newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("value"), variableValue));
				if(wasServer.getLogger()!=null) {
					wasServer.getLogger().info(
						java.text.MessageFormat.format(LogMessages.getString("create_WebSphere_entry"),
							LogMessages.getString("create_wasVariablePath"),
							LogMessages.getFormattedAttributes(newFormattedAttributes)
						)
					);
				}
			}

			/* Check if we need to save the configuration */
			if(isModified && isSave) {
				// The second argument asks save not to overwrite conflicting changes. With isSave
				// false, the caller must save later or the change stays in the session only.
				configService.save(session, false);
			}
		}
	} catch (com.ibm.websphere.management.exception.ConfigServiceException e) { e.printStackTrace(); if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	} catch (javax.management.AttributeNotFoundException e) { e.printStackTrace(); if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	} catch (com.ibm.websphere.management.exception.ConnectorException e) { e.printStackTrace(); if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}
	return(isModified);
}
/**
 * Check if 2 Scope objects are the same
 * 
 */
public static boolean areTheySameScopeObject(com.ibm.websphere.management.configservice.ConfigService configService, com.ibm.websphere.management.Session session, javax.management.ObjectName cellObject1, javax.management.ObjectName cellObject2) {
	boolean areTheyEqual=false;
	try {
		/* Check that the cell objects are the same by checking that both the cell name and scope are the same */
		String name1=(String)configService.getAttribute(session, cellObject1, "name");
		String type1=com.ibm.websphere.management.configservice.ConfigServiceHelper.getConfigDataType(cellObject1);
		String name2=(String)configService.getAttribute(session, cellObject2, "name");
		String type2=com.ibm.websphere.management.configservice.ConfigServiceHelper.getConfigDataType(cellObject2);
		// Objects compare by name and config type rather than ObjectName equality, so two handles
		// to the same cell from different queries match. A lookup error leaves the result false.
		areTheyEqual=( (name1.equals(name2)) && (type1.equals(type2)) );
	} catch (com.ibm.websphere.management.exception.ConfigServiceException e) { e.printStackTrace();
	} catch (com.ibm.websphere.management.exception.ConnectorException e) { e.printStackTrace();
	}
	return(areTheyEqual);
}
/**
 * Returns true if object is a cell object
 * 
 */
public static boolean isCellObject(com.ibm.websphere.management.configservice.ConfigService configService, com.ibm.websphere.management.Session session, javax.management.ObjectName cellOrNodeObject) {
	boolean isCell=false;
	try {
		String cellType=(String)configService.getAttribute(session, cellOrNodeObject, "cellType");
		// Any non-null cellType counts as a cell. A failed lookup also yields false.
		isCell=(cellType!=null);
	} catch (com.ibm.websphere.management.exception.ConfigServiceException e) {
	} catch (com.ibm.websphere.management.exception.ConnectorException e) {
	}
	return(isCell);
}
/**
 * Save the passed file into the passed directory, using the passed name
 */
public static String saveFile(java.io.InputStream inputFileStream, String folderLocation, String fileName, IReportProgress progressMonitor){
	java.io.FileOutputStream clientFileStream=null;
	String filepath=null;
	try {
		java.io.File folder=new java.io.File(folderLocation);
		if(!folder.exists()) {
			folder.mkdirs();
		}
		// If mkdirs failed or the path names a file, nothing is written and null is returned.
		if(folder.exists() && folder.isDirectory()) {
			/* Save the file */
			String clientFilePath=folderLocation + java.io.File.separator + fileName;
			java.io.File clientFile=new java.io.File(clientFilePath);
			/* Refuse file names that would be written outside of the target folder */
			String targetFolderPath=new java.io.File(folderLocation, ".").getCanonicalPath();
			// The separator is appended so the prefix test matches whole folder names only. With a
			// target of /data/out, a file resolving to /data/out2/x would otherwise pass
			// startsWith.
			if(!targetFolderPath.endsWith(java.io.File.separator)) { targetFolderPath=targetFolderPath+java.io.File.separator; }
			if(!clientFile.getCanonicalPath().startsWith(targetFolderPath)) {
				throw new java.io.IOException("File is outside of the target folder: " + fileName);
			}
			// An existing file with the same name is overwritten.
			clientFileStream=new java.io.FileOutputStream(clientFile);
			byte[] buf=new byte[4096];
			int bytesRead=-1;
			// inputFileStream is read to its end but never closed here; the caller keeps
			// ownership.
			while ((bytesRead=inputFileStream.read(buf))!=-1) {
				clientFileStream.write(buf, 0, bytesRead);
			}
			if(progressMonitor!=null) { progressMonitor.println("Saving " + clientFilePath); }
			if(clientFileStream!=null) { clientFileStream.close(); }
			filepath=clientFile.getAbsolutePath();
		}
    } catch (java.io.FileNotFoundException e) {
    	e.printStackTrace();
	} catch (java.io.IOException e) {
    	e.printStackTrace();
    } finally {
    	if(clientFileStream!=null) { try { clientFileStream.close(); } catch (java.io.IOException e1) { e1.printStackTrace(); } }
    }
    // Null means nothing was saved; errors are only printed.
    return filepath;
}

/**
 * create a zip file from a folder
 * 
 * @param srcFolder source folder
 * @param zipFileAbsolutePath target zipfile absolute path
 * @return the zip file
 */
public static java.io.File createZipFile(String srcFolder, String zipFileAbsolutePath, IReportProgress progressMonitor){
    java.util.zip.ZipOutputStream zip = null;
    java.io.FileOutputStream fileWriter = null;
    java.io.File zipFile = new java.io.File(zipFileAbsolutePath);
    try {
        fileWriter = new java.io.FileOutputStream(zipFile);
        zip = new java.util.zip.ZipOutputStream(fileWriter);
    } catch (Exception e) {
        e.printStackTrace();
        return zipFile;
    }
    ZipHelper helper = new ZipHelper();
    helper.addFolderToZip("", srcFolder, zip);
    try {
        zip.flush();
        zip.close();
    } catch (Exception e) {
        e.printStackTrace();
    }
    // The File is returned whether or not writing succeeded; errors are only printed.
    return zipFile;
}
/**
 * Extract the contents of archive file into a local folder
 */
public static boolean extractFile(java.io.InputStream inputStream, String folderLocation, String entryName, boolean isExtract, IReportProgress progressMonitor, org.apache.log4j.Logger logger) {
	// A failed entry yields false even when a later one succeeds, and no match at all yields false.
	boolean isSuccess=false;
	boolean isFailed=false;
	// A null entryName selects every entry. Otherwise the name must equal the entry path exactly,
	// including case and any folder prefix.
	boolean extractAll=(entryName==null);
	java.util.zip.ZipInputStream zis=null;
	try {
		zis=new java.util.zip.ZipInputStream(new java.io.BufferedInputStream(inputStream));
		java.util.zip.ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
			if(extractAll || entryName.equals(entry.getName())) {
				if (entry.isDirectory()) {
					// entry.getName() returns a / at the end of directory entries
					continue;
				}
				// With isExtract false nothing is written; the call only reports whether a
				// matching file entry exists.
				if(isExtract) {
					System.out.println("Extracting: " + entry);
					byte data[] = new byte[4096];
					String fileName=entry.getName();
					java.io.File outputFile=new java.io.File(folderLocation, fileName);
					java.io.FileOutputStream fos = null;
					try {
						/* Refuse entries that would be written outside of the target folder */
						String targetFolderPath=new java.io.File(folderLocation, ".").getCanonicalPath();
						// Same whole-folder prefix rule as in saveFile: an entry resolving to
						// /data/out2/x must not count as inside /data/out.
						if(!targetFolderPath.endsWith(java.io.File.separator)) { targetFolderPath=targetFolderPath+java.io.File.separator; }
						if(!outputFile.getCanonicalPath().startsWith(targetFolderPath)) {
							throw new java.io.IOException("Entry is outside of the target folder: " + fileName);
						}
						// Archives may list files without separate directory entries, so each
						// file's parent folders are created just before it is written.
						outputFile.getParentFile().mkdirs();
						if(progressMonitor!=null) { progressMonitor.println("Extracting " + outputFile.getAbsolutePath()); }
						fos = new java.io.FileOutputStream(outputFile);
						java.io.BufferedOutputStream dest = null;
						int count;
						dest = new java.io.BufferedOutputStream(fos, 4096);
						// read returns -1 at the end of the current entry, not the end of the
						// archive, so this copies exactly one entry.
						while ((count = zis.read(data, 0, 4096)) != -1) {
							dest.write(data, 0, count);
						}
						dest.flush();
						dest.close();
						isSuccess=true;
					} catch(Exception e) {
						if(progressMonitor!=null) { progressMonitor.println("There was an error while extracting " + entry.getName() + " to " + folderLocation); }
						if(fos!=null) { try { fos.close(); } catch(java.io.IOException e1) { e1.printStackTrace(); } }
						if(logger!=null) { logger.error(LogMessages.getString("error_Exception_WebSphere"), e); }
						e.printStackTrace();
						isSuccess=false;
						isFailed=true;
					}
				} else {
					isSuccess=true;
				}
			}
		}
		// Closing the ZipInputStream also closes the stream passed in, so the caller cannot reuse
		// it afterwards.
		zis.close();
	} catch(Exception e) {
		if(progressMonitor!=null) { progressMonitor.println("There was an error while extracting to " + folderLocation); }
		if(zis!=null) { try { zis.close(); } catch(java.io.IOException e1) { e1.printStackTrace(); } }
		if(logger!=null) { logger.error(LogMessages.getString("error_Exception_WebSphere"), e); }
		e.printStackTrace();
		isSuccess=false;
	}
	return(isSuccess && !isFailed);
}
/**
 * Returns the archive stream positioned at the first file entry matching the passed name,
 * or null if no such entry is found.
 */
public static java.io.InputStream getInputStreamFromZipInputStream(java.io.InputStream inputStream, String entryName, IReportProgress progressMonitor) {
	boolean extractAll=(entryName==null);
	java.util.zip.ZipInputStream zis=null;
	try {
		zis = new java.util.zip.ZipInputStream(new java.io.BufferedInputStream(inputStream));
		java.util.zip.ZipEntry entry;
		while ((entry = zis.getNextEntry()) != null) {
			// Matching here ignores case, unlike extractFile, which compares entry names exactly.
			if(extractAll || entryName.equalsIgnoreCase(entry.getName())) {
				// entry.getName() returns a / at the end of directory entries
				if (entry.isDirectory()) { continue; }
			    // The returned stream ends at the end of this entry. The caller owns it, and
			    // closing it also closes inputStream.
			    return zis;
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
		try {
			if (zis != null) zis.close();
		} catch (java.io.IOException e1) {
			e1.printStackTrace();
		}
	}
	// Null means no matching file entry was found or reading failed. After a failure the wrapper
	// has already been closed.
	return null;
}
/**
 * This method takes two objects representing config attributes and ensures if they are the same value.
 * It is used to prevent unnecessary changes to configuration.
 */
public static boolean doValuesMatch(Object value1, Object value2) {
	boolean ret=false;
	if(value1!=null) {
		if(value2!=null) {
			// Values compare by toString, so Integer 80 and "80" match. Two nulls match; one null
			// alone does not.
			ret=value1.toString().equals(value2.toString());
		}
	} else {
		ret=(value2==null);
	}
	return ret;
}

/**
 * This method determines if the cell is network deployed
 */
public static boolean isNetworkDeployed(com.ibm.websphere.management.configservice.ConfigService configService, com.ibm.websphere.management.Session session, javax.management.ObjectName cellObject)
{
	try {
		String cellType = (String)configService.getAttribute(session, cellObject, "cellType");
		// The constant on the left keeps a null cellType from throwing. Any other value, or an
		// error, means not network deployed.
		return "DISTRIBUTED".equals(cellType);
	} catch (com.ibm.websphere.management.exception.ConfigServiceException e) {
		e.printStackTrace();
	} catch (com.ibm.websphere.management.exception.ConnectorException e) {
		e.printStackTrace();
	}
	
	return false;
}

/**
 * This method determines if a String is empty
 */
public static boolean isEmptyString(String teststring) {
	if(teststring == null || teststring.length() == 0){
		return true;
	}
	return false;
}

/**
 * This method returns the contents of a file installed with the application.
 */
public static byte[] getInstalledApplicationFile(com.ibm.websphere.management.application.AppManagement appManagement, String applicationName, String filePath) {
	// An empty array is the result when the admin call fails.
	byte[] ret = new byte[0];
	try{
		java.util.Hashtable prefs = new java.util.Hashtable();
		prefs.put("app.client.locale", java.util.Locale.getDefault());
		ret = appManagement.getApplicationContents(applicationName, filePath, prefs, null);
	}catch (com.ibm.websphere.management.exception.AdminException e) {
		e.printStackTrace();
	}
	return ret;
}

/**
 * This method returns an List of Strings that represent the targeted servers where the application is installed.
 */
public static java.util.List getInstalledApplicationTargetServersPath(com.ibm.websphere.management.application.AppManagement appManagement, String applicationName) {
	// The result is never null; errors yield an empty or partial list.
	java.util.List ret = new java.util.ArrayList(2);
	int moduleColumn, serverColumn, i;
	String server, servers;
	java.lang.String[] columnNames;
	String[][] data;
	com.ibm.websphere.management.application.client.AppDeploymentTask listModulesTask;

	try{
		listModulesTask = (com.ibm.websphere.management.application.client.AppDeploymentTask) appManagement.listModules(applicationName, (Hashtable) null, null);
		if(listModulesTask !=null){
			moduleColumn =-1;
			serverColumn =-1;
	
			columnNames = listModulesTask.getColumnNames(); 
			for (i = 0; i < columnNames.length; i++) 
			{ 
				if ("module".equals(columnNames[i])) {
					moduleColumn = i; 
				} else if ("server".equals(columnNames[i])){
					serverColumn = i;
				}
			}
			data = listModulesTask.getTaskData(); 
	        if (data != null)
	        { 
	            // Row 0 of the task data holds the column headings, so data rows start at index 1.
	            for ( i = 1; i < data.length; i++) 
	            { 
	                // A missing "server" column leaves serverColumn at -1. The exception that
	                // follows is caught, and the list built so far is returned.
	                servers = data[i][serverColumn]; 
	                if (servers != null)
	                { 
	                    // One module may target several servers joined by '+', so "s1+s2" yields
	                    // s1 and s2.
	                    for( StringTokenizer tokenizer = new StringTokenizer(servers, "+"); tokenizer.hasMoreTokens();  ) 
	                    {
	                        server = tokenizer.nextToken();
	                        
	                        // Duplicates across modules are dropped, and first-seen order is kept.
	                        if (!ret.contains(server)){
	                            ret.add(server);
	                        }
	                    } 
	                } 
	            } 
	        }
		}
	}catch (com.ibm.websphere.management.exception.AdminException e){
		e.printStackTrace();
	} catch(java.lang.Exception e){
		e.printStackTrace();
	}
	return ret;
}

/**
 * This method returns the name of the virtualhost where the application is executing.
 */
public static String getInstalledApplicationVirtualHost(com.ibm.websphere.management.application.AppManagement appManagement, String applicationName, String uniqueModuleURI) {
	// default_host is returned when no enabled MapWebModToVH task exists, when it has no data
	// rows, or when a lookup fails.
	String ret = "default_host";
	try{
		java.util.List tasksList = appManagement.getModuleInfo(applicationName, null, uniqueModuleURI, null);
		java.util.Iterator iter = tasksList.iterator();
		while( iter.hasNext() ) {
			com.ibm.websphere.management.application.client.AppDeploymentTask task = (com.ibm.websphere.management.application.client.AppDeploymentTask)iter.next();
			if ("MapWebModToVH".equals(task.getName()) && !task.isTaskDisabled()) {
				int virtualhostColumn =-1;
				String[] colNames = task.getColumnNames();
				int i;
				for (i = 0; i < colNames.length; i++) { if (colNames[i].equals("virtualHost")) { virtualhostColumn = i; } }
				String[][] data = task.getTaskData();
				// Only the first data row is read, since getModuleInfo was asked for a single
				// module URI.
				i=1;
				if(i<data.length){
					ret = data[i][virtualhostColumn];
				}
				break;
			}
		}
	}catch (com.ibm.websphere.management.exception.AdminException e){
		e.printStackTrace();
	}catch(Exception e){
		e.printStackTrace();
	}
	return ret;
}
/**
 * This method is used to compare an application against a module URI in case multiple applications contain the same module URI.
 */
public static String getApplicationName(com.ibm.websphere.management.application.AppManagement appManagement, String uniqueModuleURI) {
	String ret = null;
	try{
		java.util.Hashtable options = new java.util.Hashtable();
		options.put("app.client.locale", java.util.Locale.getDefault());
		/* Obtain the list of application names from the administration server */
		java.util.List allApplicationNames = appManagement.listApplications(options, null);
		/* For each application name obtain list of modules */
		java.util.Iterator iter = allApplicationNames.iterator();
		while(iter.hasNext()){
			String thisApplicationName = (String)iter.next();
			// A listModules failure for one application is reported and skips only that
			// application.
			try{
				com.ibm.websphere.management.application.client.AppDeploymentTask listModulesTask = (com.ibm.websphere.management.application.client.AppDeploymentTask) appManagement.listModules(thisApplicationName, (java.util.Hashtable) null, null);
				if(listModulesTask !=null){
					int uriColumn =-1;
					String[] columnNames = listModulesTask.getColumnNames(); 
					for (int i = 0; i < columnNames.length; i++) 
					{ 
						if ("uri".equals(columnNames[i])) {
							uriColumn = i; 
						}
					}
					String[][] data = listModulesTask.getTaskData(); 
			        if (data != null)
			        { 
			            for (int i = 1; i < data.length; i++) 
			            { 
			                String thisURI = data[i][uriColumn]; 
							// The first application listing this URI wins, in the order
							// listApplications returns them.
							if(doValuesMatch(thisURI, uniqueModuleURI)){ ret = thisApplicationName; break; }
			            }
			        }
			    }
				/* Module URI has been identified. Break out */
			    if(ret!=null) { break; }
			}catch (com.ibm.websphere.management.exception.AdminException e) {
				System.out.println("Error calling appManagement.listModules :" + thisApplicationName);
			}
		}
	}catch (com.ibm.websphere.management.exception.AdminException e){
		e.printStackTrace();
	} catch(Exception e){
		e.printStackTrace();
	}
	return ret;
}
/**
 * This method returns the context root of the module with the unique module URI inside the named application.
 */
public static String getInstalledApplicationContextRoot(com.ibm.websphere.management.application.AppManagement appManagement, String applicationName, String uniqueModuleURI) {
	String ret = null;
	try{
		java.util.List tasksList = appManagement.getModuleInfo(applicationName, null, uniqueModuleURI, null);
		java.util.Iterator iter = tasksList.iterator();
		while( iter.hasNext() ) {
			com.ibm.websphere.management.application.client.AppDeploymentTask task = (com.ibm.websphere.management.application.client.AppDeploymentTask)iter.next();
			if ("CtxRootForWebMod".equals(task.getName()) && !task.isTaskDisabled()) {
				int webContextRootColumn =-1;
				String[] colNames = task.getColumnNames();
				int i;
				for (i = 0; i < colNames.length; i++) { if (colNames[i].equals("web.contextroot")) { webContextRootColumn = i; } }
				String[][] data = task.getTaskData();
				i=1;
				if(i<data.length){
					// Only the first data row is read. Null is returned when no enabled
					// CtxRootForWebMod task exists or a lookup fails.
					ret = data[i][webContextRootColumn];
				}
				break;
			}
		}
	}catch (com.ibm.websphere.management.exception.AdminException e){
		e.printStackTrace();
	}catch(Exception e){
		e.printStackTrace();
	}
	return ret;
}
/**
 * This is utility method for determining the default OS type, we are running on.
 * 
 */
public static String getDefaultOsType(){
	// The result is cached in a static field. An os.name matching no branch leaves it null, so
	// detection reruns on each call and null is returned.
	if (osType == null) {
		String osNameProperty = System.getProperty("os.name"); 
		if (isEmptyString(osNameProperty)) {
			//default to windows
			osType = "WINDOWS";
		}
		else if (osNameProperty.toLowerCase().indexOf("windows") != -1) {
			osType = "WINDOWS";
		}
		else if (osNameProperty.toLowerCase().indexOf("linux") != -1) {
			osType = "LINUX";
			String osArchProperty = System.getProperty("os.arch");
			// An os.arch containing "390", such as s390x, marks ZLINUX rather than LINUX.
			if (!isEmptyString(osArchProperty) && osArchProperty.indexOf("390")!=-1) {
				osType = "ZLINUX";
			}
		}
		else if (osNameProperty.toLowerCase().indexOf("aix") != -1){
			osType = "AIX";
		}
	}
	return osType;
}
/**
 * This is utility method for determining the linux type
 * 
 */
public static String getLinuxType(){
	// Only plain LINUX is probed. ZLINUX and other systems return null without running the
	// command.
	if (linuxType == null && "LINUX".equals(getDefaultOsType())) {
		LinuxLsbReleaseCommand command = new LinuxLsbReleaseCommand(null);
		try {
			LinuxLsbReleaseCommand.LinuxLsbReleaseCommandCommandOutput output =
					(LinuxLsbReleaseCommand.LinuxLsbReleaseCommandCommandOutput) command.run();
			linuxType = output.getOSType();
		} catch (Throwable e) {
			// The OS type could not be determined, default to redhat
			e.printStackTrace();
			// Any failure, including an Error, falls back to LINUX_REDHAT, and that value is
			// cached like a real answer.
			linuxType = "LINUX_REDHAT";
		}
	}
	return linuxType;
}
/**
 * This is utility method for determining if system is 32-bit, we are running on.
 * 
 */
public static boolean is32Bit(){
	boolean is32BIT = true;
	// ZLINUX always counts as 64-bit without checking os.arch. Elsewhere any arch containing "64",
	// such as amd64 or ppc64, is 64-bit; everything else, including a missing property, is 32-bit.
	if ("ZLINUX".equals(getDefaultOsType())) {
		is32BIT = false;
	}
	else {
		String osArchProperty = System.getProperty("os.arch");
		if (!isEmptyString(osArchProperty) && osArchProperty.indexOf("64")!=-1) {
			is32BIT = false;
		}
	}
	return is32BIT;
}
/**
 * static method that takes a path string and returns the last segment of the path after a forward or backwards slash
 * @param filePath the path to get the segment of, read as a string.
 * @return the portion of the filePath string after the last slash.
 */
public static String getLastSegment(String filePath){
	String fileName = null;
	
	// Both slash kinds split, and empty segments are not tokens, so "C:\\dir\\file.txt" gives
	// "file.txt" and "a/b/" gives "b".
	java.util.StringTokenizer tokenizer = new java.util.StringTokenizer(filePath, "\\/");
	int totalTokens = tokenizer.countTokens();
	
	for(int i=1; i<totalTokens; i++){
		tokenizer.nextToken();
	}
	// A null path throws NullPointerException. An empty path, or one made only of slashes, throws
	// NoSuchElementException here.
	fileName = tokenizer.nextToken();
	return fileName;
}
/**
 * Returns the given url with forward slashes ('/') as the directory separator.
 * 
 * @param path
 * @return the given url with forward slashes as the directory separator. 
 */
public static String normalizeDirectoryPath(String path){
	String normalizedPath = null;
	if(path!=null){
		normalizedPath = path;
		// A UNC start of two slashes becomes four before the backslash swap: "\\\\host\\share" and
		// "//host/share" both give "////host/share". A bare "//" is left as is because of the
		// length check.
		if((normalizedPath.startsWith("\\\\")||normalizedPath.startsWith("//"))&&normalizedPath.length()>2){

			//Should be a network path, with 4 slashes at the begining
			normalizedPath = "////" + normalizedPath.substring(2);
		}
		normalizedPath = normalizedPath.replace('\\','/');
	}	
	return normalizedPath;
}

/**
 * If the passed path does not start with "file:" it constructs the path starting with "file:" followed by a forward slash.
 * 
 */
public static String constructFilePath(String path){
	// path must not be null; normalizeDirectoryPath returns null for it, and startsWith then
	// throws.
	String normalizedPath = normalizeDirectoryPath(path);
	if(!normalizedPath.startsWith("file:")){
		/*
		  If the normalized path begins with a letter (for example a drive letter
		  such as H: or C: ), insert a slash in front of it (ex. /H:).
		*/
		if(normalizedPath.length()>0&&java.lang.Character.isLetter(normalizedPath.charAt(0))){
			// "C:\\x" gives "file:/C:/x". Any leading letter takes this branch, so a relative
			// "dir/x" also becomes "file:/dir/x".
			return "file:/" + normalizedPath;
		}else{
			return "file:" + normalizedPath;
		}
	}		
	return normalizedPath;
}
/**
 * If the passed path starts with "file:" it returns the substring with out the starting "file:" suffix.
 * 
 */
public static String deconstructFilePath(String location)
{
  // Backslashes become forward slashes first, so the result always uses '/'. A null location
  // throws.
  location = location.replace("\\", "/");
  String ret = location;
  final String FILE_URL_PREFIX_4 = "file:////";
  final int FILE_URL_PREFIX_4_LENGTH = FILE_URL_PREFIX_4.length();
  if (location.startsWith(FILE_URL_PREFIX_4))
  {
    ret = location.substring(FILE_URL_PREFIX_4_LENGTH - 2, location.length());
  }
  else
  {
    final String FILE_URL_PREFIX = "file:/";
    final int FILE_URL_PREFIX_LENGTH = FILE_URL_PREFIX.length();
    if (location.startsWith(FILE_URL_PREFIX))
    {
      // The slash after "file:" is kept, so "file:/opt/x" gives "/opt/x".
      ret = location.substring(FILE_URL_PREFIX_LENGTH - 1, location.length());
      // Both checks require at least 8 characters, so charAt(6) and charAt(7) are in range.
      // "file:/C" keeps "/C".
      if ((location.length() > FILE_URL_PREFIX_LENGTH) && (location.length() > FILE_URL_PREFIX_LENGTH + 1))
      {
        	
        // A letter followed by ':' right after "file:/" is a drive, so "file:/C:/x" gives "C:/x"
        // without the leading slash.
        char toCheckLetter = location.charAt(FILE_URL_PREFIX_LENGTH);
        /* Check that this stands for a drive letter. */
        if (java.lang.Character.isLetter(toCheckLetter) && location.charAt(FILE_URL_PREFIX_LENGTH + 1) == ':')
        {
          /*
           * This is on windows and includes a drive letter so we need to use
           * the path withouth the prepending slash.
           */
          ret = location.substring(FILE_URL_PREFIX_LENGTH, location.length());
        }
      }
    }
  }
  return ret;
}

/**
 * If the passed path does not end with a forward slash ('/'), a forward slash will be added.
 * 
 */
public static String addTrailingForwardSlashIfNecessary(String path){
	// path must not be null.
	if (!path.endsWith("/")) {
		return path + "/";
	}
	return path;
}
/**
 * If the passed path ends with a forward slash ('/'), a forward slash will be removed.
 * 
 */
public static String removeTrailingForwardSlashIfNecessary(String path){
	if(path!=null) {
		// Surrounding whitespace is trimmed before the check. A null path comes back as null.
		path=path.trim();
		if(path.endsWith("/")){
			/*
			 * If the webAppContextRoot is not empty (ie. root context/default web app), then I need to remove the slash from the end of the string 
			 */
			if(path.length()>1){
				// Only one trailing slash is removed. "/ctx/" gives "/ctx", "/ctx//" gives
				// "/ctx/", and a lone "/" becomes the empty root context.
				return path.substring(0, path.lastIndexOf("/")); 
			} else {
				return "";
			}
		}
	}
	return path;
}
/**
 * Checks the given server for the specified virtual host name. If the host if found,
 * it returns a Map containing the host name and port number specified for that virtual host.
 * 
 * This method only returns the first of possible two matched endPoints for the specified
 * secure property
 * If more than 1 node matches, this method only uses the first one.
 * Returns null if the virtual host name is null. 
 * 
 * @param virtualHostName
 * @param wasServer
 * @return a map with ("host"-> hostname, "port"->port )
 */
public static java.util.Map getVirtualHostAndPort(String virtualHostName, WASServer wasServer, boolean secure){
	return getVirtualHostAndPort(virtualHostName,wasServer,null,secure);
}

public static java.util.Map getVirtualHostAndPort(String virtualHostName, WASServer wasServer, ServerInstance serverInstance, boolean secure){
	java.util.HashMap hostPortMap = new java.util.HashMap();
	javax.management.AttributeList matchedEndPointAttributes = null;
	com.ibm.websphere.management.configservice.ConfigService configService = wasServer.getConfigService();
	com.ibm.websphere.management.Session session = wasServer.getSession();

	/* If virtual host name is null, return null to signal the caller that something is wrong */
	if(virtualHostName==null){
		return null;
	}
		
	String endPointName = null;
	// Only default_host and admin_host map to an endpoint name. The _secure names are chosen when
	// secure is true.
	if(virtualHostName.equals("default_host")){
		endPointName = (secure) ? "WC_defaulthost_secure" : "WC_defaulthost"; 	//default naming for the seeded virtualhost in a managed node
	} else if (virtualHostName.equals("admin_host")){
		endPointName = (secure) ? "WC_adminhost_secure" : "WC_adminhost";		//default naming for the seeded administration only virtualhost
	}
	try {
		String serverName = null;
		String nodeName = null;
		String cellName = null;

		// Without a ServerInstance, the server the admin client is connected to is used.
		if(serverInstance==null){
			serverName = wasServer.getAdminServiceWrapper().getServerName();
			nodeName = wasServer.getAdminServiceWrapper().getNodeName();
			cellName = wasServer.getAdminServiceWrapper().getCellName();
		}
		else {
			serverName = serverInstance.getName();
			nodeName = serverInstance.getNodeName();
			cellName = serverInstance.getCellName();
		}
		
		/*
		 * Find the ServerIndex configuration object
		 */
		  javax.management.ObjectName[] resolvedObjects=configService.resolve(session, "Cell="+cellName+":Node="+nodeName);
		  // The node is resolved by containment path, such as "Cell=c1:Node=n1", and the first
		  // resolved object is used.
		  javax.management.ObjectName nodeObjName = resolvedObjects[0] ;
		  javax.management.ObjectName serverIndexObjName = com.ibm.websphere.management.configservice.ConfigServiceHelper.createObjectName(null, "ServerIndex",null);
		  javax.management.ObjectName[] matches = configService.queryConfigObjects(
		      session,
		      nodeObjName,
		      serverIndexObjName,
		      null);
		  if(matches!=null && matches.length>0){
			  serverIndexObjName = matches[0];			  
			  // hostNameOfNode is stored as soon as the ServerIndex is found. The map can hold
			  // that key without host and port if no endpoint matches later.
			  hostPortMap.put("hostNameOfNode", configService.getAttribute(session, serverIndexObjName, "hostName"));
			  /*
			   * find the application server entry
			   */
			  javax.management.ObjectName serverEntryObj = com.ibm.websphere.management.configservice.ConfigServiceHelper.createObjectName(null, "ServerEntry",null);
			  matches = configService.queryConfigObjects(
					  session,
					  serverIndexObjName,
					  serverEntryObj,
					  null);
			  if(matches!=null && matches.length>0 && serverName!=null ){
				  for (int i = 0; i < matches.length; i++) {
					  javax.management.ObjectName curServerEntry = matches[i] ;
					  String curServerName = (String) configService.getAttribute(session, curServerEntry, "serverName");
					  String serverType = (String) configService.getAttribute(session, curServerEntry, "serverType");
					  // Only APPLICATION_SERVER entries count, so another server type with the
					  // same name is passed over.
					  if (serverName.equals(curServerName) && "APPLICATION_SERVER".equals(serverType)) {
						  java.util.List namedEndPointsLst = (java.util.List) configService.getAttribute(session, curServerEntry, "specialEndpoints");
						  if(namedEndPointsLst!=null){
							  java.util.Iterator namedEndPointsIter = namedEndPointsLst.iterator();
							  while(matchedEndPointAttributes==null && namedEndPointsIter.hasNext()) {
								  javax.management.AttributeList curNamedEndPointAttribLst = (javax.management.AttributeList) namedEndPointsIter.next();
								  String curEndPointName = (String) com.ibm.websphere.management.configservice.ConfigServiceHelper.getAttributeValue(curNamedEndPointAttribLst, "endPointName");
								  if(endPointName!=null && endPointName.equals(curEndPointName)) {
									  matchedEndPointAttributes = (javax.management.AttributeList) com.ibm.websphere.management.configservice.ConfigServiceHelper.getAttributeValue(curNamedEndPointAttribLst, "endPoint");
									  if(matchedEndPointAttributes!=null) {
										  hostPortMap.put("host", com.ibm.websphere.management.configservice.ConfigServiceHelper.getAttributeValue(matchedEndPointAttributes, "host"));
										  hostPortMap.put("port", com.ibm.websphere.management.configservice.ConfigServiceHelper.getAttributeValue(matchedEndPointAttributes, "port"));
									  }
									  // The first endpoint with the wanted name ends the search.
									  // The outer break then ends the scan after the first
									  // matching server entry.
									  break;
								  }
							  }
						  }
						  break;
					  }
				  }
			  }
		  }
	} catch (com.ibm.websphere.management.exception.ConfigServiceException e) {
		e.printStackTrace();
	} catch (com.ibm.websphere.management.exception.ConnectorException e) {
		e.printStackTrace();
	}catch (javax.management.AttributeNotFoundException e) {
		e.printStackTrace();
	} catch (javax.management.InstanceNotFoundException e) {
		e.printStackTrace();
	} catch (javax.management.MBeanException e) {
		e.printStackTrace();
	} catch (javax.management.ReflectionException e) {
		e.printStackTrace();
	}
	
	// An empty map, not null, means nothing was found or a lookup failed. Null is returned only
	// for a null virtual host name.
	return hostPortMap;
}

/**
 * Checks the ApplicationInfo object of the specified application for the specified
 * unique module URI. If the module is found, it returns the host name and port number
 * specified for that virtual host.
 * 
 * Returns null if nothing is found. 
 * 
 * @return a map with ("host"-> hostname, "port"->port )
 */
public static java.util.Map getHostAndPort(String applicationName, String webModuleURI, WASServer wasServer, boolean secure){
	// Null comes back only when an exception is caught here or the virtual host name is null.
	java.util.Map hostPortMap = null;
	try{
	  com.ibm.websphere.management.application.AppManagement appManagement = wasServer.getAppManagement();
	  String virtualHostName = Utility.getInstalledApplicationVirtualHost(appManagement, applicationName, webModuleURI);
	  
	  /* In a Network Deployment cell use the first server the application is installed on */
	  if (wasServer.isNetworkDeployed()){
		  java.util.List servers = wasServer.getInstalledServersForApplication(applicationName);
		  if(servers!=null && !servers.isEmpty()){
			  ServerInstance serverInstance = (ServerInstance)servers.get(0);
			  hostPortMap = getVirtualHostAndPort(virtualHostName, wasServer, serverInstance, secure);
		  } else {
			  hostPortMap = getVirtualHostAndPort(virtualHostName, wasServer, secure);
		  }
	  }else {
		  hostPortMap = getVirtualHostAndPort(virtualHostName, wasServer, secure);
	  }
	
	} catch (Exception e){
		e.printStackTrace();
	}
	return hostPortMap;
}
/**
 * Checks the ApplicationInfo object of the specified application for the specified
 * unique module URI. If the module is found, it returns the context root 
 * specified for that module.
 * 
 * Returns null if nothing is found. 
 * 
 * @return contextRoot
 */
public static String getContextRoot(String applicationName, String webModuleURI, IWASServer wasServer){
	String curContextRoot = null;
	try{
	  com.ibm.websphere.management.application.AppManagement appManagement = wasServer.getAppManagement();
	  curContextRoot = Utility.getInstalledApplicationContextRoot(appManagement, applicationName, webModuleURI);
	} catch (Exception e){
		e.printStackTrace();
	}
	return curContextRoot;
}
/**
 * Sets the ApplicationInfo object of the specified application for the specified
 * unique module URI. If the module is found, it sets the context root value to
 * what is specified in the parameter.
 * 
 * @param applicationName the fully qualified name of the application.
 * @param webModuleURI the unique identifier URI of the WAR module that should have it's context root updated.
 * @param newContextRoot The updated context root 
 */
public static void setContextRoot(String applicationName, String webModuleURI, String newContextRoot, IWASServer wasServer){
	try{
	  com.ibm.websphere.management.application.AppManagement appManagement = wasServer.getAppManagement();
	  Utility.setInstalledApplicationContextRoot(appManagement,applicationName, webModuleURI,newContextRoot, wasServer.getLogger());
	} catch (Exception e){
		e.printStackTrace();
		if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}
}
/**
 * Maps the specified WAS Shared Library to a deployed application. If the shared library is already mapped to this 
 * application nothing is done.
 */
public static boolean mapSharedLibrary(String applicationName, String libraryName, IWASServer wasServer) {
	boolean isNewSharedLibMapped = false;
	try{
		com.ibm.websphere.management.application.AppManagement appManagement = wasServer.getAppManagement();
		isNewSharedLibMapped = Utility.mapInstalledApplicationToSharedLibrary(appManagement, applicationName, libraryName, true, wasServer.getLogger());
	}catch (Exception e){
		e.printStackTrace();
		if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}
	return isNewSharedLibMapped;
}
/**
 * determines if an application is mapped to the shared libraries being searched for
 * 
 * @param applicationName
 * @param libraryName
 * @param wasServer
 * @return true if the library is already mapped to the application
 */
public static boolean isMapSharedLibrary(String applicationName, String libraryName, IWASServer wasServer) {
	boolean isNewSharedLibMapped = false;
	try{
		com.ibm.websphere.management.application.AppManagement appManagement = wasServer.getAppManagement();
		// The dry run returns true when a mapping would be added, so its negation means already
		// mapped. It also reads true when the task or sharedLibName column is missing or the
		// lookup fails, because those paths return false.
		isNewSharedLibMapped= !Utility.mapInstalledApplicationToSharedLibrary(appManagement, applicationName, libraryName, false, wasServer.getLogger());
	}catch (Exception e){
		e.printStackTrace();
		if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}
	return (isNewSharedLibMapped);
}
 
/**
 * This is the cached address. It stays null until a non-loopback IPv4 address is found, so a host
 * with none repeats the scan on every call.
 */
private static String ipAddress = null;
public static String getLocalHostAddress(){
	if(ipAddress==null) {
		try {
			java.util.Enumeration interfaces = java.net.NetworkInterface.getNetworkInterfaces() ;
			while( interfaces.hasMoreElements() ) {
				java.net.NetworkInterface netface = ( java.net.NetworkInterface ) interfaces.nextElement() ;
				java.util.Enumeration addresses = netface.getInetAddresses() ;
				while( addresses.hasMoreElements() ) {
					java.net.InetAddress ip = ( java.net.InetAddress ) addresses.nextElement() ;
					/* Use the first non-loopback IPv4 address of this interface */
					if( !ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1 ) {
						// IPv6 address text contains ':', so the colon test keeps IPv4 addresses
						// only.
						ipAddress = ip.getHostAddress() ;
						break;
					}
				}
			}
		} catch ( java.net.SocketException e) {
			e.printStackTrace() ;
			// After a SocketException the loopback address is cached and returned from then on.
			ipAddress = "127.0.0.1" ;
		}
	}
	return ipAddress ;
}

public boolean isApplicationRunning(String appName, com.ibm.websphere.management.AdminService adminService) {
	try {
		ObjectName appMgr = new ObjectName(
				"WebSphere:*,type=Application,name=" + appName);
		// The wildcard lets any other key properties differ; only type and name must agree. An
		// appName containing ',' or '=' makes the pattern malformed, and the result is false.
		java.util.Set am = adminService.queryNames(appMgr, null);
		// If the above list is empty then the application is not running
		if (!am.isEmpty()) {
			return true;
		} else {
			return false;
		}
	} catch (MalformedObjectNameException e) {
		e.printStackTrace();
		return false;
	}
}


/**
 * Return the value for a particular variable in the currently loaded Websphere configuration
 * Compare the names of the the Property Entries in the Processdef Object
 * 
 */
public static String getServerJVMCustomPropertyValue(WASServer wasServer, javax.management.ObjectName serverObject, String variableName) {
	String ret=null;
	try {
		com.ibm.websphere.management.configservice.ConfigService configService=wasServer.getConfigService();
		com.ibm.websphere.management.Session session=wasServer.getSession();
		
		javax.management.ObjectName[] results=configService.queryConfigObjects(session, serverObject, com.ibm.websphere.management.configservice.ConfigServiceHelper.createObjectName(null, "JavaProcessDef"), null); 
		// Only the first JavaProcessDef under the server is read. If there is none,
		// ArrayIndexOutOfBoundsException is thrown, which is not caught here.
		javax.management.ObjectName javaProcessDefObject=results[0];
		java.util.List jvmEntriesList=(java.util.List)configService.getAttribute(session, javaProcessDefObject, "jvmEntries", false);
		java.util.Iterator jvmEntriesIterator=jvmEntriesList.iterator();
		while(jvmEntriesIterator.hasNext()) {
	      javax.management.ObjectName javaVirtualMachineObject=(javax.management.ObjectName)jvmEntriesIterator.next();
			  java.util.List customPropertiesList=(java.util.List)configService.getAttribute(session, javaVirtualMachineObject, "systemProperties", false);
			  java.util.Iterator propertiesIterator=customPropertiesList.iterator();
			  while(propertiesIterator.hasNext()) {
		      javax.management.ObjectName propertyObject=(javax.management.ObjectName)propertiesIterator.next();
			    String thisVariableName=(String)configService.getAttribute(session, propertyObject, "name");
			    // Property names match exactly and case-sensitively.
			    if(variableName.equals(thisVariableName)) {
				    ret=(String)configService.getAttribute(session, propertyObject, "value");
				    break;
	        }
        }
        // The search stops at the first JVM entry that yields a non-null value. A property whose
        // value is null lets it continue into later JVM entries.
        if(ret!=null) break;
      }
	} catch (com.ibm.websphere.management.exception.ConfigServiceException e) { e.printStackTrace(); if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	} catch (com.ibm.websphere.management.exception.ConnectorException e) { e.printStackTrace(); if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}
	return(ret);
}
/**
 * Set the specified property to a particular value
 * Create or updates the value accordingly
 * 
 * @return true if any modifications were made to the configuration
 */
public static boolean setServerJVMCustomPropertyValue(WASServer wasServer, javax.management.ObjectName serverObject, String variableName, String variableValue, boolean isSave) {
	boolean isModified=false;
	try {
		com.ibm.websphere.management.configservice.ConfigService configService=wasServer.getConfigService();
		com.ibm.websphere.management.Session session=wasServer.getSession();
		javax.management.ObjectName[] results=configService.queryConfigObjects(session, serverObject, com.ibm.websphere.management.configservice.ConfigServiceHelper.createObjectName(null, "JavaProcessDef"), null); 
		javax.management.ObjectName javaProcessDefObject=results[0];
		java.util.List jvmEntriesList=(java.util.List)configService.getAttribute(session, javaProcessDefObject, "jvmEntries", false);
		java.util.Iterator jvmEntriesIterator=jvmEntriesList.iterator();
		while(jvmEntriesIterator.hasNext()) {
    		javax.management.ObjectName javaVirtualMachineObject=(javax.management.ObjectName)jvmEntriesIterator.next();
			java.util.List customPropertiesList=(java.util.List)configService.getAttribute(session, javaVirtualMachineObject, "systemProperties", false);
			/* If the list of properties already includes the variable being set. Update it if necessary */
			boolean isExist=false;
			/* Check all the properties of this JavaVirtualMachine */
			java.util.Iterator propertiesIterator=customPropertiesList.iterator();
			while(propertiesIterator.hasNext()) {
				javax.management.ObjectName propertyObject=(javax.management.ObjectName)propertiesIterator.next();
				String thisVariableName=(String)configService.getAttribute(session, propertyObject, "name");
				if(variableName.equals(thisVariableName)) {
			    	isExist=true;
			    	String thisVariableValue=(String)configService.getAttribute(session, propertyObject, "value");
			    	// This is the same null-aware test as in setVariableValue; equal values leave
			    	// the property untouched.
			    	if( ( (variableValue!=null) && (!variableValue.equals(thisVariableValue)) ) || ( (thisVariableValue!=null) && (variableValue==null) ) ) {
			    		/* Change existing value */
			    		javax.management.AttributeList attrList=new javax.management.AttributeList();
			    		com.ibm.websphere.management.configservice.ConfigServiceHelper.setAttributeValue(attrList, "value", variableValue);
			    		configService.setAttributes(session, propertyObject, attrList);
				    	/* Create the log information */
				        java.util.List newFormattedAttributes=new java.util.ArrayList();
				        String scopeName=com.ibm.websphere.management.configservice.ConfigServiceHelper.getDisplayName(serverObject);
				        newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("value"), variableValue));
				        java.util.List oldFormattedAttributes=new java.util.ArrayList();
				        oldFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("value"), thisVariableValue));
				        if(wasServer.getLogger()!=null) {
				          wasServer.getLogger().info(
				            java.text.MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),
				            java.text.MessageFormat.format(LogMessages.getString("update_jvmProperty"), scopeName, variableName),
				            LogMessages.getFormattedAttributes(newFormattedAttributes),
				            LogMessages.getFormattedAttributes(oldFormattedAttributes)
					        )
				        );
				      }
			    		isModified=true;
			    		break;
					}
				}
			}
			/* Create the property if it does not exist yet */
			if( !isExist) {
				  /* Create new property */
				  javax.management.AttributeList attrList=new javax.management.AttributeList();
				  // Every JVM entry lacking the property gets its own copy.
				  com.ibm.websphere.management.configservice.ConfigServiceHelper.setAttributeValue(attrList, "name", variableName);
				  com.ibm.websphere.management.configservice.ConfigServiceHelper.setAttributeValue(attrList, "value", variableValue);
				  configService.createConfigData(session, javaVirtualMachineObject, "systemProperties", "Property", attrList);
				  isModified=true;
				  /* Create the log information */
				  java.util.List newFormattedAttributes=new java.util.ArrayList();
				  String scopeName=com.ibm.websphere.management.configservice.ConfigServiceHelper.getDisplayName(serverObject);
				  newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("name"), variableName));
				  newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("value"), variableValue));
				  if(wasServer.getLogger()!=null) {
				    wasServer.getLogger().info(
					    java.text.MessageFormat.format(LogMessages.getString("create_WebSphere_entry"),java.text.MessageFormat.format(LogMessages.getString("create_jvmProperty"), scopeName),
					    LogMessages.getFormattedAttributes(newFormattedAttributes)
					   )
				   );
				  }
			  }

			/* Check if we need to save the configuration */
			if(isModified && isSave) {
				// Once anything has changed, the save runs per JVM entry.
				configService.save(session, false);
			}
		}
	} catch (com.ibm.websphere.management.exception.ConfigServiceException e) { e.printStackTrace(); if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	} catch (com.ibm.websphere.management.exception.ConnectorException e) { e.printStackTrace(); if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}
	return(isModified);
}

/**
 * This method sets the context root of an installed application. It only operates on a single module of a given application.
 */
public static void setInstalledApplicationContextRoot(com.ibm.websphere.management.application.AppManagement appManagement, String applicationName, String uniqueModuleURI, String newContextRoot, org.apache.log4j.Logger logger) {
	String oldContextRoot = null;
	try{
		boolean isContextRootChanged = false;
		// The task list is edited in place and sent back whole through setModuleInfo, so the other
		// tasks are resubmitted unchanged.
		java.util.Vector tasksList = appManagement.getModuleInfo(applicationName, null, uniqueModuleURI, null);
		java.util.Iterator iter = tasksList.iterator();
		while( iter.hasNext() ) {
			com.ibm.websphere.management.application.client.AppDeploymentTask task = (com.ibm.websphere.management.application.client.AppDeploymentTask)iter.next();
			if ("CtxRootForWebMod".equals(task.getName()) && !task.isTaskDisabled()) {
				int webContextRootColumn =-1;
				String[] colNames = task.getColumnNames();
				int i;
				for (i = 0; i < colNames.length; i++) { if (colNames[i].equals("web.contextroot")) { webContextRootColumn = i; } }
				String[][] data = task.getTaskData();
				i=1;
				if(i<data.length){
					oldContextRoot = data[i][webContextRootColumn];
					// newContextRoot must not be null; a null throws here and is only logged.
					if(!newContextRoot.equals(oldContextRoot)){
						data[i][webContextRootColumn] = newContextRoot;
						isContextRootChanged = true;
					}
				}
				// setTaskData alone does not persist. setModuleInfo below writes the change, and
				// only when the value differed.
				task.setTaskData(data);
				break;
			}
		}
		if(isContextRootChanged) {
			appManagement.setModuleInfo(applicationName, null, uniqueModuleURI, null, tasksList);
			if(logger!=null) {
				java.util.List newFormattedAttributes=new java.util.ArrayList();
				java.util.List oldFormattedAttributes=new java.util.ArrayList();
				newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("uri"), uniqueModuleURI));
				newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("contextRoot"), newContextRoot));
				oldFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("uri"), uniqueModuleURI));
				oldFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("contextRoot"), oldContextRoot));
				logger.info(
					java.text.MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),
						java.text.MessageFormat.format(LogMessages.getString("applicationContextRootPath"), applicationName),
						LogMessages.getFormattedAttributes(newFormattedAttributes),
						LogMessages.getFormattedAttributes(oldFormattedAttributes)
					)
				);
			}
		}
	}catch (com.ibm.websphere.management.exception.AdminException e){
		e.printStackTrace();
		if(logger!=null) { logger.error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}catch(Exception e){
		e.printStackTrace();
		if(logger!=null) { logger.error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}
}
/**
 * This method maps the specified WAS Shared Library to an installed application. If the shared library is already
 * mapped to this application nothing is done.
 * 
 */
private static boolean mapInstalledApplicationToSharedLibrary(com.ibm.websphere.management.application.AppManagement appManagement, String applicationName, String newSharedLibrary, boolean isUpdate, org.apache.log4j.Logger logger) {
	String oldSharedLibrary = null;
	// With isUpdate false this is a dry run: nothing is written, and the result tells whether a
	// mapping would be added.
	boolean isSharedLibraryChanged = false;
	try{
		java.util.Vector tasksList = appManagement.getApplicationInfo(applicationName, null, null);
		java.util.Iterator iter = tasksList.iterator();
		while( iter.hasNext() ) {
			com.ibm.websphere.management.application.client.AppDeploymentTask task = (com.ibm.websphere.management.application.client.AppDeploymentTask)iter.next();

			 /* Look for the row where the module appears. */
			if ("MapSharedLibForMod".equals(task.getName()) && !task.isTaskDisabled()) {
				/* Get the column with the shared library */
				int sharedLibNameColumn =-1;
				String[] colNames = task.getColumnNames();
				int i;
				for (i = 0; i < colNames.length; i++) { if (colNames[i].equals("sharedLibName")) { sharedLibNameColumn = i; } }
				if(sharedLibNameColumn==-1) {
					break;
				}
				String[][] data = task.getTaskData();

				/* Get the value of the column from the row */
				i=1;
				// Only row 1, the first module, is read and changed. An application with no module
				// rows throws here; the exception is only logged, and the result is false.
				oldSharedLibrary = data[i][sharedLibNameColumn];

				/* Check if the shared library has a value set, and make it an array of its current value */
				java.util.List oldSharedLibraries=new java.util.ArrayList();
				if (!isEmptyString(oldSharedLibrary)){
					// The cell lists libraries joined by '+', so "libA+libB" becomes [libA, libB].
					oldSharedLibraries = new java.util.ArrayList(java.util.Arrays.asList(oldSharedLibrary.split("\\+")));
				}
				/* Ensure the new value has not been configured against the application yet */
				if ( (!oldSharedLibraries.contains(newSharedLibrary))	&&
						(!oldSharedLibraries.contains("WebSphere:name=" + newSharedLibrary + ",isSharedClassloader=true")) ) {
					
					// A library already counts as mapped in either the bare-name form or the
					// "WebSphere:name=<lib>,isSharedClassloader=true" form.
					java.util.Iterator iterator = oldSharedLibraries.iterator();
					while(iterator.hasNext()) {
						Object object = iterator.next();
						// Entries whose text contains "ibmratl" are dropped before the new library
						// is appended, so the new one takes their place.
						if( object.toString().indexOf("ibmratl") != -1) {
							iterator.remove();
						}
					}

					StringBuffer newSharedLibraryBuffer = new java.lang.StringBuffer("");
					iterator = oldSharedLibraries.iterator();
					while(iterator.hasNext()) {
						Object object = iterator.next();
						newSharedLibraryBuffer.append(object);
						newSharedLibraryBuffer.append('+');
					}
					// "libA+libB" plus libC gives "libA+libB+libC"; an empty cell gives just
					// "libC".
					newSharedLibraryBuffer.append(newSharedLibrary);
					
					if(isUpdate) {
						data[i][sharedLibNameColumn] = newSharedLibraryBuffer.toString();
					}
					isSharedLibraryChanged=true;
				}
				if (isUpdate && isSharedLibraryChanged) {
					task.setTaskData(data);
				}
				break;
			}
		}
		if(isUpdate && isSharedLibraryChanged) {
			appManagement.setApplicationInfo(applicationName, null, null, tasksList);
			if(logger!=null) {
				java.util.List newFormattedAttributes=new java.util.ArrayList();
				java.util.List oldFormattedAttributes=new java.util.ArrayList();
				newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("wasSharedLibrary"), newSharedLibrary));
				// The log shows the whole previous cell text against the single new library name.
				oldFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("wasSharedLibrary"), oldSharedLibrary));
				logger.info(
					java.text.MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),
						java.text.MessageFormat.format(LogMessages.getString("applicationWasSharedLibraryPath"), applicationName),
						LogMessages.getFormattedAttributes(newFormattedAttributes),
						LogMessages.getFormattedAttributes(oldFormattedAttributes)
					)
				);
			}
		}
	}catch (com.ibm.websphere.management.exception.AdminException e){
		e.printStackTrace();
		if(logger!=null) { logger.error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}catch(Exception e){
		e.printStackTrace();
		if(logger!=null) { logger.error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}
	return(isSharedLibraryChanged);
}
/**
 * Maps a user to role for an application 
 */
public static boolean setUserToRole(String applicationName, String role, String user, IWASServer wasServer) {
	boolean isNewUserMapped = false;
	try{
		com.ibm.websphere.management.application.AppManagement appManagement = wasServer.getAppManagement();
		isNewUserMapped = Utility.setInstalledApplicationUserToRole(appManagement, applicationName, role, user, wasServer.getLogger());
	}catch (Exception e){
		e.printStackTrace();
		if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}
	return(isNewUserMapped);
}
/**
 * this method performs the mapping of a user to a role for a given installed application
 * 
 * @param appManagement
 * @param applicationName
 * @param role
 * @param user
 * @param logger
 * @return true if the role mapping was changed
 */
private static boolean setInstalledApplicationUserToRole(com.ibm.websphere.management.application.AppManagement appManagement, String applicationName, String role, String user, org.apache.log4j.Logger logger) {
	boolean isRoleChanged = false;
	String oldUser = null;
	try{
		java.util.Vector tasksList = appManagement.getApplicationInfo(applicationName, null, null);
		java.util.Iterator iter = tasksList.iterator();
		while( iter.hasNext() ) {
			com.ibm.websphere.management.application.client.AppDeploymentTask task = (com.ibm.websphere.management.application.client.AppDeploymentTask)iter.next();

			/* Look for the row where the module appears. */
			if (task.getName().equals("MapRolesToUsers") && !task.isTaskDisabled()) {
				/* Get the column with the users */
				int roleColumn =-1;
				int authenticatedColumn =-1;
				int everyoneColumn =-1;
				int groupColumn =-1;
				int userColumn =-1;

				String[] colNames = task.getColumnNames();
				int i;
				for (i = 0; i < colNames.length; i++) 
				{ 
					if (colNames[i].equals("role")) { roleColumn = i; }
					else if (colNames[i].equals("role.all.auth.user"))	{ authenticatedColumn = i; }
					else if (colNames[i].equals("role.everyone")) { everyoneColumn = i; }
					else if (colNames[i].equals("role.user")) { userColumn = i; }
					else if (colNames[i].equals("role.group")) { groupColumn = i; }
				}

				/* Get the value of the column from the row */
				String[][] data = task.getTaskData();
				if(data != null)
				{
					/* For each row */
					for (i = 1; i < data.length; i++) 
					{	 
						/* Only in the record for the specified role */
						if(role.equals(data[i][roleColumn])) {

							// The special value role.all.auth.user sets the all-authenticated flag
							// instead of naming a user. It reports a change even if the flag was
							// already set.
							if("role.all.auth.user".equals(user)){
								data[i][authenticatedColumn] = "AppDeploymentOption.Yes";							
								isRoleChanged=true;
							} else {
								
								oldUser = data[i][userColumn];
								String[] oldUsers = new String [0];
								if (!isEmptyString(oldUser)){
									// The user column lists names separated by '|'. The duplicate
									// check is exact and case-sensitive.
									oldUsers = oldUser.split("\\|");
								}
								/* Ensure the new user is not specified */
								if ( !java.util.Arrays.asList(oldUsers).contains(user)){
	
									if(!isEmptyString(oldUser)){
										if(!oldUser.endsWith("|")){
											// "u1|u2" plus u3 gives "u1|u2|u3", "u1|" gives
											// "u1|u3", and an empty cell gives just "u3".
											user = oldUser + "|" + user;
										}else{
											user = oldUser + user;
										}
									}
									data[i][userColumn] = user;
									isRoleChanged=true;
								}
							}
							// Only the first row for the role is handled.
							break;
						}
					}
					if (isRoleChanged) {
						task.setTaskData(data);
					}
					
				}
				break;
			}
		}
		if(isRoleChanged) {
			appManagement.setApplicationInfo(applicationName, null, null, tasksList);
			if(logger!=null) {
				java.util.List newFormattedAttributes=new java.util.ArrayList();
				java.util.List oldFormattedAttributes=new java.util.ArrayList();
				newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("role"), role));
				// user now holds the combined list, so the log shows the full new value against
				// oldUser.
				newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("user"), user));
				oldFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("role"), role));
				oldFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("user"), oldUser));
				logger.info(
					java.text.MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),
						java.text.MessageFormat.format(LogMessages.getString("applicationRolePath"), applicationName),
						LogMessages.getFormattedAttributes(newFormattedAttributes),
						LogMessages.getFormattedAttributes(oldFormattedAttributes)
					)
				);
			}
		}
	}catch (com.ibm.websphere.management.exception.AdminException e){
		e.printStackTrace();
		if(logger!=null) { logger.error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}catch(Exception e){
		e.printStackTrace();
		if(logger!=null) { logger.error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}
	return(isRoleChanged);
}
/**
 * Determines if a user is mapped to role for an application
 */
public static boolean isUserToRole(String applicationName, String role, String user, IWASServer wasServer) {
	boolean isNewUserMapped = false;
	try{
		com.ibm.websphere.management.application.AppManagement appManagement = wasServer.getAppManagement();
		isNewUserMapped = Utility.isInstalledApplicationUserToRole(appManagement, applicationName, role, user, wasServer.getLogger());
	}catch (Exception e){
		e.printStackTrace();
		if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}
	return(isNewUserMapped);
}
/**
 * determines if a user is mapped to a application role.
 * 
 * @param appManagement
 * @param applicationName
 * @param role
 * @param user
 * @param logger
 * @return true if the user is mapped to the role
 */
public static boolean isInstalledApplicationUserToRole(com.ibm.websphere.management.application.AppManagement appManagement, String applicationName, String role, String user, org.apache.log4j.Logger logger) {
	boolean isRoleFound = false;
	String usersAsString= getInstalledApplicationUsersToRole(appManagement, applicationName, role, logger);
	String[] users = new String [0];
	if (!isEmptyString(usersAsString)){
		// This is an exact, case-sensitive match against the '|' list. A role granted through the
		// all-authenticated flag or a group does not count here.
		users = usersAsString.split("\\|");
	}
	java.util.List usersList = new java.util.ArrayList(java.util.Arrays.asList(users));
	if (usersList!=null && usersList.contains(user)){
		isRoleFound = true;
	}
	
	return(isRoleFound);
}
/**
 * returns a string representing the list of users separated by "|" mapped to the given role for the given application archive name.
 * 
 * @param applicationName
 * @param role
 * @param logger
 * @return the users mapped to the role, or null if none are found
 */
public static String getInstalledApplicationUsersToRole(com.ibm.websphere.management.application.AppManagement appManagement, String applicationName, String role, org.apache.log4j.Logger logger) {
	String oldUsers = null;
	try{
		java.util.Vector tasksList = appManagement.getApplicationInfo(applicationName, null, null);
		java.util.Iterator iter = tasksList.iterator();
		while( iter.hasNext() ) {
			com.ibm.websphere.management.application.client.AppDeploymentTask task = (com.ibm.websphere.management.application.client.AppDeploymentTask)iter.next();

			/* Look for the row where the module appears. */
			if (task.getName().equals("MapRolesToUsers") && !task.isTaskDisabled()) {
				/* Get the column with the users */
				int roleColumn =-1;
				int authenticatedColumn =-1;
				int everyoneColumn =-1;
				int groupColumn =-1;
				int userColumn =-1;

				String[] colNames = task.getColumnNames();
				int i;
				for (i = 0; i < colNames.length; i++) 
				{ 
					if (colNames[i].equals("role")) { roleColumn = i; }
					else if (colNames[i].equals("role.all.auth.user"))	{ authenticatedColumn = i; }
					else if (colNames[i].equals("role.everyone")) { everyoneColumn = i; }
					else if (colNames[i].equals("role.user")) { userColumn = i; }
					else if (colNames[i].equals("role.group")) { groupColumn = i; }
				}

				/* Get the value of the column from the row */
				String[][] data = task.getTaskData();
				if(data != null)
				{
					/* For each row */
					for (i = 1; i < data.length; i++) 
					{	 
						/* Only in the record for the specified role */
						if(role.equals(data[i][roleColumn])) {
							// The raw '|'-separated cell is returned and may be an empty string.
							// Null means the task or role was not found, or the lookup failed.
							oldUsers = data[i][userColumn];
							break;
						}
					}
				}
				break;
			}
		}
	}catch (com.ibm.websphere.management.exception.AdminException e){
		e.printStackTrace();
		if(logger!=null) { logger.error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}catch(Exception e){
		e.printStackTrace();
		if(logger!=null) { logger.error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}
	return(oldUsers);
}

/**
 * checks to see if the host name contains only certain characters and that it is of the right length. Returns true if it does, otherwise it returns false.
 * 
 * @param hostName
 * @return true if the host name is valid
 */
public static boolean isValidHostName(String hostName) {
	// A label is one alphanumeric character, or alphanumerics with hyphens inside but not at
	// either end: "a" and "a-b1" pass, "-ab" and "ab-" fail.
	final String domainIdentifier = "((\\p{Alnum})([-]|(\\p{Alnum})){0,61}(\\p{Alnum}))|(\\p{Alnum})";
	// Labels are joined by single dots, so "a..b", a leading or trailing dot, and the empty string
	// all fail.
	final String domainNameRule = "(" + domainIdentifier + ")((\\.)(" + domainIdentifier + "))*";
	// A label holds at most 63 characters, the whole name at most 253. \p{Alnum} covers ASCII
	// only, so non-ASCII names fail.
	if (hostName != null && hostName.length() <= 253){
		return hostName.matches(domainNameRule);
	}else{
		return false;
	}
}
/**
 * determines if a given port number is valid or not.
 * 
 * @param port
 * @return true if the port is valid
 * @throws NumberFormatException
 */
public static boolean isValidPort(String port) throws NumberFormatException {
	boolean ret = false;
	// Null or non-numeric input throws NumberFormatException to the caller instead of returning
	// false.
	long portNumber = Long.parseLong(port);

	/*
	 * The above port value is valid if there is a non null value specified
	 * for the port, it is a parseable long value, if it is
	 * non-negative and at most 65535.
	 */
	if (portNumber > 0 && portNumber <= 65535){
		ret=true;
	}
	return ret;
}
/**
 * Inserts a word break in the passed paragraph at the point specified by limit and returns the result string.
 * @param path The paragraph of words to insert breaks into
 * @param limit The number of characters to put between breaks
 * @param wordBreak The text string to insert between characters to allow for text wrapping.
 * @return A paragraph with word breaks, which allow for text wrapping in the paragraph.
 */
public static String insertWordBreak(String path, int limit, String wordBreak){
	String ret = null;
	
	if(path!=null){
		final StringBuffer buf = new java.lang.StringBuffer("");
		// "abcdefgh" with limit 3 and break "-" gives "abc-def-gh". limit must be positive; with 0
		// the string never shrinks and the loop does not end.
		while(path.length()>limit){
			buf.append(path.substring(0,limit));
			buf.append(wordBreak);
			path = path.substring(limit);
		}
		buf.append(path);
		ret = buf.toString();
	}
	return ret;
}

/**
 * Compares two RAM version strings and provides a compareTo return value.
 * The format can be RAMX.Y.Z where X is the major version, Y is the minor version
 * and Z is the point version number.  Each of these can be integers, but are allowed
 * to have characters in them as well.
 * 
 * @param version1 The first version string - must conform to RAMX.Y.Z format
 * @param version2 The second version string - must conform to RAMX.Y.Z format
 * @return (a<b) -1 , (a=b) 0 , (a>b) 1
 */
public static int compareRAMVersionInformation(String version1, String version2){
	String version1Suffix = version1;
	// The four-letter prefixes are tested before "RAM" because they also start with "RAM".
	// Otherwise "RAMA7.0" would keep the "A".
	if(version1.startsWith("RAMZ") || version1.startsWith("RAMA")){
		version1Suffix = version1.substring(4);
	} else if(version1.startsWith("RAM")){
		version1Suffix = version1.substring(3);
	}
	String version2Suffix = version2;
	if(version2.startsWith("RAMZ") || version2.startsWith("RAMA")){
		version2Suffix = version2.substring(4);
	} else if(version2.startsWith("RAM")){
		version2Suffix = version2.substring(3);
	}
	// The suffixes compare as plain strings. "7.5.2" against "7.5.10" is positive, because '2'
	// sorts after '1'. Any int may come back, not only -1, 0 and 1.
	return version1Suffix.compareTo(version2Suffix);
}

/**
 * Compares two RTC version strings and provides a compareTo return value.
 * The format can be XYZ iFix A.  The version numbers are values separated by dots.
 * 
 * @param version1
 * @param version2
 * @return (a<b) -1 , (a=b) 0 , (a>b) 1
 */
public static int compareRTCVersionInformation(String version1, String version2){
	int ret=0;
	String version1MajorVersion = version1;
	String version2MajorVersion = version2;
	String version1Ifix = null;
	String version2Ifix = null;
	
	if(version1.indexOf("iFix")!=-1) {
		// "4.0.1 iFix 3" splits into "4.0.1" and "3", both trimmed.
		version1Ifix = version1.substring(version1.indexOf("iFix")+"iFix".length()).trim();
		version1MajorVersion = version1.substring(0,version1.indexOf("iFix")).trim();
	}
	if(version2.indexOf("iFix")!=-1) {
		version2Ifix = version2.substring(version2.indexOf("iFix")+"iFix".length()).trim();
		version2MajorVersion = version2.substring(0,version2.indexOf("iFix")).trim();
	}
	// Main versions compare as plain strings.
	ret=version1MajorVersion.compareTo(version2MajorVersion);

	if(ret==0){
		// For equal main versions, no iFix sorts before any iFix, and iFix values compare as
		// strings.
		if(version1Ifix==null && version2Ifix != null){
			ret = -1;
		}else if(version1Ifix!=null && version2Ifix ==null){
			ret = 1;
		}else if(version1Ifix!=null && version2Ifix!=null){
			ret=version1Ifix.compareTo(version2Ifix);
		}
	}
	return ret;
}
/**
 * This function looks up the classloaderMode deployment setting in installed application info.
 */
public static String getInstalledApplicationClassloaderMode(String applicationName, String uniqueModuleURI, WASServer wasServer) {
	String ret = null;
   	try {
		// The Deployment is resolved by application name, then deployedObject leads to its
		// modules. Null is returned when nothing resolves or no module URI matches exactly; any
		// Throwable is caught and logged.
		javax.management.ObjectName[] resolvedNames = wasServer.getConfigService().resolve(wasServer.getSession(),"Deployment="+applicationName);
		if(resolvedNames.length>0){
			javax.management.ObjectName deploymentObject = resolvedNames[0];
			javax.management.AttributeList attributeList= wasServer.getConfigService().getAttributes(wasServer.getSession(), deploymentObject, new String[]{"deployedObject"}, false);

			// Get the deployed application object
			javax.management.ObjectName   appDeploymentObject = (javax.management.ObjectName) com.ibm.websphere.management.configservice.ConfigServiceHelper.getAttributeValue(attributeList, "deployedObject");

			//query for all the modules for this application.
			attributeList = wasServer.getConfigService().getAttributes(wasServer.getSession(), appDeploymentObject, new String[]{"modules"}, false);
			java.util.List modulesArrayList =(java.util.List) com.ibm.websphere.management.configservice.ConfigServiceHelper.getAttributeValue(attributeList, "modules");

			//iterate all modules in the application
			//and find the classloaderMode attribute for the module in question
			java.util.Iterator iterator = modulesArrayList.iterator();
			while(iterator.hasNext()) {	
				javax.management.ObjectName webModuleDeploymentObject = (javax.management.ObjectName) iterator.next();
			
				//query for the module uri 
				String uri= (String) wasServer.getConfigService().getAttribute(wasServer.getSession(), webModuleDeploymentObject, "uri");
				
				//compare uri to target uri and read the class loader mode of this module, if matched.
				if(uniqueModuleURI.equals(uri)){				
					ret = (String) wasServer.getConfigService().getAttribute(wasServer.getSession(), webModuleDeploymentObject, "classloaderMode"); 
					break;
				}
			}
		}
   	}catch (Throwable e){
   		e.printStackTrace();
		if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
   	}
   	return ret;
}
/**
 * Takes a folder and recursively deletes all files and subdirectories.
 * 
 * @param folder directory to delete
 */
public static void deleteDirectory(java.io.File folder){
	if(folder.exists()){
		java.io.File [] files = folder.listFiles();
		// Children are removed first, because a directory can only be deleted when empty.
		for(int j=0;j<files.length;j++){
			if(files[j].isDirectory()){
				deleteDirectory(files[j]);
			}else{
				if(!files[j].delete()){
					// A file that cannot be deleted now is scheduled for removal at JVM exit, so
					// the call itself never reports failure.
					files[j].deleteOnExit();
				}
			}
		}
	}
	// A folder that does not exist only gets a delete scheduled at exit.
	if(!folder.delete()){
		folder.deleteOnExit();
	}
}

/** 
 * Rejects paths that point at the blocked upload server.
 * 
 * @param path URL to check
 * @return Status.ERROR_STATUS if it points at the blocked upload server otherwise Status.OK_STATUS
 */
public static IStatus validateSomserver(String path){
	IStatus status = Status.ERROR_STATUS;
	
	// A null path is accepted. Only paths starting with this exact prefix, case included, get
	// ERROR_STATUS.
	if(path==null || !path.startsWith("http://upload-server.example")){ 
		status = Status.OK_STATUS;
	}
	
	return status;
}

/**
 * Walking a string to decode encoded any un-encoded %20, into space. 
 * (%20,+) -> ( , )
 * 
 * @param value String contains encoded file location
 * @return String contains decoded file location
 */
public static String decodeFileValue(String value){
	String ret = value;

	// Text without "%20" is returned unchanged, '+' included. A null value throws.
	if (ret.indexOf("%20")!=-1){
		try {
			// URLDecoder also turns '+' into a space and decodes every other %XX sequence, so
			// "a%20b+c%2B" gives "a b c+". A '%' without two hex digits after it throws
			// IllegalArgumentException, which is not caught. UTF-8 is always supported, so the
			// catch below never runs.
			ret = java.net.URLDecoder.decode(ret, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	return ret;
}

/**
 * Walking a string to encode a space into %20. 
 * ( ) -> (%20)
 * 
 * @param value String contains file location
 * @return String contains encoded file location
 */
public static String encodeFileValue(String value){
	String ret = value;

	if (ret.indexOf(" ")!=-1){
		// Only spaces are encoded, so this is not the inverse of decodeFileValue. "a+b c" becomes
		// "a+b%20c", which decodes to "a b c".
		ret = ret.replace(" ", "%20");
	}
	
	return ret;
}
/**
 * add an alias to a virtual host
 * @param wasServer
 * @param virtualHostName
 * @param hostName
 * @param port
 */
public static boolean addAliasToVirtualHost(WASServer wasServer, String virtualHostName, String hostName, String port){
	boolean isModified=false;
	// A null virtual host name falls back to default_host.
	if(virtualHostName==null) { virtualHostName="default_host"; }
	   //Get the virtual hosts of the cell
	   javax.management.ObjectName virtualHostObjectName=com.ibm.websphere.management.configservice.ConfigServiceHelper.createObjectName(null, "VirtualHost",null);
	   javax.management.ObjectName[] matches=(javax.management.ObjectName[])null;
	   try {
       // Every VirtualHost under the cell is checked by name.
       matches=wasServer.getConfigService().queryConfigObjects(wasServer.getSession(), wasServer.getCellObject(), virtualHostObjectName, null);
      if(matches!=null && matches.length>0){
        for (int i = 0; i < matches.length; i++) {
          javax.management.ObjectName virtualHostObject = matches[i];
          String thisVirtualHostName=(String)wasServer.getConfigService().getAttribute(wasServer.getSession(), virtualHostObject, "name");
          if(virtualHostName.equals(thisVirtualHostName)) {
         	  java.util.List aliases=(java.util.List)wasServer.getConfigService().getAttribute(wasServer.getSession(), virtualHostObject, "aliases", false);
         	  boolean isExist=false;
         	  java.util.Iterator iterator=aliases.iterator();
         	  while(iterator.hasNext()) {
         	  	javax.management.ObjectName hostAlias=(javax.management.ObjectName)iterator.next();
         	  	String thishostname=(String)wasServer.getConfigService().getAttribute(wasServer.getSession(), hostAlias, "hostname");
         	  	String thisport=(String)wasServer.getConfigService().getAttribute(wasServer.getSession(), hostAlias, "port");
         	  	// Host names compare ignoring case and are stored lowercase. Ports compare as
         	  	// exact strings, so "080" and "80" are different aliases.
         	  	if( (hostName.toLowerCase().equals(thishostname.toLowerCase())) && (port.equals(thisport)) ){    /* hostname is case-insensitive */
         	  		isExist=true;
         	  		break;
         	  	}
         	  }
         	  if(!isExist) {
         	  	javax.management.AttributeList attrList=new javax.management.AttributeList();
         	  	com.ibm.websphere.management.configservice.ConfigServiceHelper.setAttributeValue(attrList, "hostname", hostName.toLowerCase());  /* hostname is case-insensitive */
         	  	com.ibm.websphere.management.configservice.ConfigServiceHelper.setAttributeValue(attrList, "port", port);
         	  	wasServer.getConfigService().createConfigData(wasServer.getSession(), virtualHostObject, "aliases", "HostAlias", attrList);
         	  	isModified=true;
         	  	java.util.List newFormattedAttributes=new java.util.ArrayList();
         	  	newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("hostname"), hostName.toLowerCase()));
         	  	newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("port"), port));
         	  	if(wasServer.getLogger()!=null) {
         	  		wasServer.getLogger().info(
         	  			java.text.MessageFormat.format(LogMessages.getString("create_WebSphere_entry"),
         	  				java.text.MessageFormat.format(LogMessages.getString("virtualHostAliasPath"), virtualHostName),
         	  				LogMessages.getFormattedAttributes(newFormattedAttributes)
         	  			)
         	  		);
         	  	}
         	  }
         	  if(isModified) {
         	  	// A new alias is saved right away; nothing is saved when the alias already exists.
         	  	wasServer.getConfigService().save(wasServer.getSession(), false);
         	  }
          }
        }
      }
	   } catch (com.ibm.websphere.management.exception.ConfigServiceException e) { e.printStackTrace();
	   } catch (com.ibm.websphere.management.exception.ConnectorException e) { e.printStackTrace();
	   }
	return isModified;
}
/**
 * This method takes a folder path and a file name, joins all their slash separated segments, and splits them
 * again so that the last segment becomes the file name and the remaining segments the folder path.
 *
 * @param relativeFolderPathBuffer
 * @param fileNameBuffer
 */
public static void parsePaths( StringBuffer relativeFolderPathBuffer, StringBuffer fileNameBuffer){
	
	
	String relativeFolderPath = relativeFolderPathBuffer.toString();
	String fileName = fileNameBuffer.toString();
	
	relativeFolderPath = relativeFolderPath.replace('\\','/');
	fileName = fileName.replace('\\','/');
	
	java.util.List pathsList = new java.util.ArrayList();
	String[] folderParts = relativeFolderPath.split("/");
	// Empty segments are dropped, so leading, trailing and doubled slashes vanish.
	for(int i=0;i<folderParts.length;i++){
		if(!isEmptyString(folderParts[i])){
			pathsList.add(folderParts[i]);
		}
	}
	String[] fileNameParts = fileName.split("/");
	for(int i=0;i<fileNameParts.length;i++){
		if(!isEmptyString(fileNameParts[i])){
			pathsList.add(fileNameParts[i]);
		}
	}
	if(!pathsList.isEmpty()){
		// The last combined segment becomes the file name, even if it came from the folder
		// argument: "a/b" with "" gives folder "a" and file "b".
		fileName = pathsList.get(pathsList.size()-1).toString();
		//Remove the file from path list, since it is not a directory segment
		pathsList.remove(pathsList.size()-1);
		Iterator iterator;
		relativeFolderPath = "";
		if(!pathsList.isEmpty()){
			iterator = pathsList.iterator();
			while(iterator.hasNext()){
				relativeFolderPath = relativeFolderPath + iterator.next().toString();
				if(iterator.hasNext()){
					relativeFolderPath = relativeFolderPath + "/";
				}
			}
		}
	}
	
	// Both buffers are outputs and are rewritten in place. When no segment remains, they get back
	// the inputs with backslashes turned into slashes.
	relativeFolderPathBuffer.delete(0, relativeFolderPathBuffer.length());
	relativeFolderPathBuffer.append(relativeFolderPath);
	
	fileNameBuffer.delete(0, fileNameBuffer.length());
	fileNameBuffer.append(fileName);
}
/**
 * This method determines if for this targeted server a classloader exists with the shared library attached.
 * 
 * @param target
 * @param libraryName
 * @param wasServer
 * @return true if nothing would need to be changed
 */
public static boolean isExistsClassloaderAndMapSharedLibrary(com.ibm.ram.repository.setup.web.ITarget target, String libraryName, com.ibm.ram.repository.setup.web.IWASServer wasServer){
	boolean isNewClassloaderOrSharedLibMapped = false;
	try {
		// This is a dry run with no prefix, so old-library cleanup is never considered. A config
		// error swallowed inside the call can leave its result false, which reads here as nothing
		// to change.
		isNewClassloaderOrSharedLibMapped= !createClassloaderAndMapSharedLibrary(target, libraryName, null, wasServer, false);
	} catch (Exception e) {
		e.printStackTrace();
		if(wasServer.getLogger()!=null) { wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); }
	}
	return(isNewClassloaderOrSharedLibMapped);
}

/**
 * This method ensures that for this targeted server, a classloader exists to be able to attach a shared library solely for this target.
 * 
 * @param target
 * @param libraryName
 * @param wasServer
 * @return true if any change was or would be made
 */
public static boolean createClassloaderAndMapSharedLibrary(com.ibm.ram.repository.setup.web.ITarget target, String libraryName, String prefix, com.ibm.ram.repository.setup.web.IWASServer wasServer, boolean makeChanges) {
	org.apache.log4j.Logger logger=wasServer.getLogger();
	boolean isChanged=false;
	com.ibm.websphere.management.configservice.ConfigService configService = null;
	com.ibm.websphere.management.Session session = null;
	List serverList=new ArrayList();
	// A ServerInstance is handled alone, and a Cluster expands to its member servers. Any other
	// target changes nothing and returns false.
	if (target instanceof com.ibm.ram.repository.setup.web.ServerInstance) { serverList.add(target); }
	else if (target instanceof com.ibm.ram.repository.setup.web.Cluster) { serverList.addAll(java.util.Arrays.asList(((com.ibm.ram.repository.setup.web.Cluster)target).getServers())); }

	try {
		// wasServer must be a WASServer. Any other IWASServer implementation throws
		// ClassCastException, which is not caught here.
		configService=((WASServer)wasServer).getConfigService();
		session = ((WASServer)wasServer).getSession();
		Iterator iterator=serverList.iterator();
		while(iterator.hasNext()) {
			ServerInstance serverInstance=(ServerInstance)iterator.next();
		
			/* Search for the application server config ObjectName using the Server ObjectName */
		  javax.management.ObjectName serverObject = serverInstance.getObjectName(configService, session); 
		  javax.management.ObjectName[] resolvedObjects = configService.queryConfigObjects(session, serverObject, com.ibm.websphere.management.configservice.ConfigServiceHelper.createObjectName(null, "ApplicationServer",null), null);
		  if(resolvedObjects!=null && resolvedObjects.length>0){
		  	javax.management.ObjectName appServerObject=resolvedObjects[0];
			  
			  /* If no classloader exists create one and add the library */
			  java.util.List classloadersList=(java.util.List)configService.getAttribute(session, appServerObject, "classloaders", false);
			  // A server with no classloader counts as a change. In a dry run an empty list skips
			  // the library loop below; the true result already says work is needed.
			  if( (classloadersList==null) || (classloadersList.isEmpty()) ) {
			  	javax.management.ObjectName classloaderObject=null;
			  	if(makeChanges) {
			      /* Create a classloader */ 
			      javax.management.AttributeList attrList=new javax.management.AttributeList();
			      com.ibm.websphere.management.configservice.ConfigServiceHelper.setAttributeValue(attrList, "mode", "PARENT_FIRST");
			      classloaderObject=configService.createConfigData(session, appServerObject, "classloaders", "Classloader", attrList);
			      // The new classloader is put into the list by hand so the loop below attaches
			      // the library to it in the same call.
			      classloadersList=new ArrayList();
			      classloadersList.add(classloaderObject);
			      if(logger!=null) {
			        java.util.List newFormattedAttributes=new java.util.ArrayList();
			        newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("mode"), "PARENT_FIRST"));
			        logger.info(
				        java.text.MessageFormat.format(LogMessages.getString("create_WebSphere_entry"),
				          java.text.MessageFormat.format(LogMessages.getString("classloaderPath"), serverInstance.getName()),
				          LogMessages.getFormattedAttributes(newFormattedAttributes)
				        )
			        );
			        }
			  	}
			  	isChanged=true;
			  }
			  
			  // Cleanup older libraries if prefix has been specified
			  boolean cleanupOlderLibraries=(prefix!=null);
			  List cleanupLibraryList=new ArrayList();

			  /* Look for this shared library alias and add if required */
			  java.util.Iterator classloadersIterator=classloadersList.iterator();
			  while(classloadersIterator.hasNext()) {
		      javax.management.ObjectName classloaderObject=(javax.management.ObjectName)classloadersIterator.next();
		      cleanupLibraryList.clear();
			    java.util.List libraryRefs=(java.util.List)configService.getAttribute(session, classloaderObject, "libraries", false);
			    boolean isExists=false;
			    if(libraryRefs!=null) {
			    	Iterator libraryRefsIterator=libraryRefs.iterator();
			    	while(libraryRefsIterator.hasNext()) {
			    	    javax.management.ObjectName libraryRefObject=(javax.management.ObjectName)libraryRefsIterator.next();
			    	    String thisLibraryName=(String)configService.getAttribute(session, libraryRefObject, "libraryName");
			    	    if(libraryName.equals(thisLibraryName)) {
			    	    	isExists=true;
			    	    } else if(cleanupOlderLibraries && thisLibraryName.startsWith(prefix)) {
			    	    	// With a prefix, other libraries whose names start with it are queued
			    	    	// for deletion. The requested library itself is kept.
			    	    	cleanupLibraryList.add(libraryRefObject);
			    	    }
			    	}
			    	// Deletion and its change flag apply only with makeChanges, so a dry run does
			    	// not report stale prefixed libraries.
			    	if(makeChanges) {
			    	  // Delete any older libraries matching the prefix
			        Iterator cleanupIterator=cleanupLibraryList.iterator();
			        while(cleanupIterator.hasNext()) {
	              javax.management.ObjectName libraryRefObject=(javax.management.ObjectName)cleanupIterator.next();
	              String thisLibraryName=(String)configService.getAttribute(session, libraryRefObject, "libraryName");
	              configService.deleteConfigData(session, libraryRefObject);
	              java.util.List formattedAttributes=new java.util.ArrayList();
	              String scopeName=com.ibm.websphere.management.configservice.ConfigServiceHelper.getDisplayName(serverObject);
	              formattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("scope"), scopeName));
	              formattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("libraryRefName"), thisLibraryName));
	              if(logger!=null) {
	                logger.info(
	                  java.text.MessageFormat.format(LogMessages.getString("delete_WebSphere_entry"),
	                  java.text.MessageFormat.format(LogMessages.getString("classloaderPath"), serverInstance.getName()),
	                  LogMessages.getFormattedAttributes(formattedAttributes)
	                  )
	                );
	              }
	              isChanged=true;
              }
			    	}
			    }
			    if(!isExists) {
			    	if(makeChanges) {
			    	  /* Create a libraryRef in the classLoader using libraryName */
		          javax.management.AttributeList attrList=new javax.management.AttributeList();
		          com.ibm.websphere.management.configservice.ConfigServiceHelper.setAttributeValue(attrList, "libraryName", libraryName);
		          com.ibm.websphere.management.configservice.ConfigServiceHelper.setAttributeValue(attrList, "sharedClassloader", java.lang.Boolean.TRUE);
		          // The library is attached to every classloader of the server that lacks it.
		          configService.createConfigData(session, classloaderObject, "libraries", "LibraryRef", attrList);
			        if(logger!=null) {
				        java.util.List newFormattedAttributes=new java.util.ArrayList();
				        newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("libraryRefName"), libraryName));
				        newFormattedAttributes.add(new javax.naming.directory.BasicAttribute(LogMessages.getString("sharedClassloader"), "true"));
				        logger.info(
				          java.text.MessageFormat.format(LogMessages.getString("create_WebSphere_entry"),
				          java.text.MessageFormat.format(LogMessages.getString("classloaderPath"), serverInstance.getName()),
				          LogMessages.getFormattedAttributes(newFormattedAttributes)
				          )
				        );
				      }
			    	}
			      isChanged=true;
			    }
			    
			  }
			}
		}
		
		// A single save covers all servers and classloaders, after the loop.
		if(isChanged && makeChanges) {
			  configService.save(session, false);
		}
	} catch (com.ibm.websphere.management.exception.ConfigServiceException e) { e.printStackTrace();
	} catch (com.ibm.websphere.management.exception.ConnectorException e) { e.printStackTrace();
	}
	return(isChanged);
}

/**
 * Compare 2 version strings with dot based segments, they will compare each segment, compare numeric where present, but will
 * treat all text as strings and compare date format alphabetically
 * 
 * @param version1
 * @param version2
 * @return integer value, equal to ( version1 compared to version2 ) --> (a<b) -1 , (a=b) 0 , (a>b) 1
 */
public static int compareDotSeparatedVersions(String version1, String version2){
	int comparisonResult;
	String[] version1Array = version1.split("\\.");
	String[] version2Array = version2.split("\\.");
	// Numbers are compared only when both strings have the same number of segments. Otherwise the
	// whole strings compare as text, so "1.0" against "1.0.1" is decided by String.compareTo.
	if(version1Array.length==version2Array.length){
		for(int i=0;i<version1Array.length;i++){
			Object lhs = (Object)version1Array[i];
			try{
				// trim lets a segment such as " 2" parse as 2.
				lhs = Integer.valueOf(version1Array[i].trim());
			}catch(java.lang.NumberFormatException e){;}
		
			Object rhs = (Object)version2Array[i];
			try{
				rhs = Integer.valueOf(version2Array[i].trim());
			}catch(java.lang.NumberFormatException e){;}
		
			// A segment pair where either side is not a number is skipped. "1.a.3" against "1.b.2"
			// is positive, from 3 against 2.
			if(lhs instanceof Integer && rhs instanceof Integer){
				comparisonResult = ((Integer)lhs).compareTo((Integer)rhs);
				if(comparisonResult==0){
					if(i==version1Array.length-1){
						// "1.10.0" against "1.9.0" is positive, because 10 and 9 compare as
						// integers.
						return comparisonResult;
					}else{
						continue;
					}
				}else{
					return comparisonResult;
				}
			}
		}
	}
	// This is reached when the segment counts differ, or when all numeric pairs were equal and the
	// last pair was not numeric.
	return version1.compareTo(version2);
}

	/**
	 * function for testing random string utilities
	 * @param args
	 */
	public static void main(String[] args) {
		String relativeFolderPath = "abcd/efgh/ijkl";
		String fileName = "lmno/pqrs";
		
		StringBuffer relativeFolderPathBuffer = new StringBuffer(relativeFolderPath);
		StringBuffer fileNameBuffer = new StringBuffer(fileName);
		// This gives folder "abcd/efgh/ijkl/lmno" and file "pqrs".
		Utility.parsePaths(relativeFolderPathBuffer, fileNameBuffer);
		relativeFolderPath = relativeFolderPathBuffer.toString();
		fileName = fileNameBuffer.toString();
	}
}
