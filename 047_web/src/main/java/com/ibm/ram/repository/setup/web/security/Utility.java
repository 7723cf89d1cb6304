/*
 * Helpers for a setup web application that read and change the application server's configuration
 * through a ConfigService and Session: security and user-registry objects, variable maps, and cell
 * type. Other helpers read the task tables of installed applications through AppManagement to find
 * target servers, virtual hosts, context roots and owning applications, and resolve a virtual
 * host's endpoint host and port. getHostAndPort chains getInstalledApplicationVirtualHost into
 * getVirtualHostAndPort, and getContextRoot wraps getInstalledApplicationContextRoot. The rest
 * cover file, zip and path-string work and input checks. The only shared state is the cached local
 * address. Most methods print caught exceptions and return a default rather than throw.
 */
package com.ibm.ram.repository.setup.web.security;

import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.application.AppManagement;
import com.ibm.websphere.management.application.AppManagementProxy;
import com.ibm.websphere.management.application.client.AppDeploymentTask;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * Every member is static except isApplicationRunning, which needs an instance to be called.
 */
public class Utility {
	
	/**
	 * Returns the first Security object under the cell. Configuration errors reach the caller, and
	 * with no match, indexing the empty array throws ArrayIndexOutOfBoundsException.
	 */
	public static ObjectName getSecurityObject(ConfigService configService, Session session, ObjectName cellObject) throws ConfigServiceException, ConnectorException {
		
		ObjectName[] matches = configService.queryConfigObjects(session, cellObject, ConfigServiceHelper.createObjectName(null, "Security"), null);
		
		return matches[0];
	}
	
	/**
	 * The cast holds because the config "name" attribute of a cell is read as a String. Errors
	 * propagate to the caller.
	 */
	public static String getCellName(ConfigService configService, Session session, ObjectName cellObject) throws ConfigServiceException, ConnectorException {
		String cellName = (String)configService.getAttribute(session, cellObject, "name");
		return cellName;
	}
	
	/**
	 * Same first-match lookup as getSecurityObject, but for the custom user registry under the
	 * given security object. An empty result throws on the index. getLDAPSecurityObject below does
	 * the same for LDAPUserRegistry.
	 */
	public static ObjectName getCustomSecurityObject(ConfigService configService, Session session, ObjectName securityObject) throws ConfigServiceException, ConnectorException {
		
		ObjectName[] userRegistries = configService.queryConfigObjects(session, securityObject, ConfigServiceHelper.createObjectName(null, "CustomUserRegistry"), null);
		
		return userRegistries[0];
	}
	
	public static ObjectName getLDAPSecurityObject(ConfigService configService, Session session, ObjectName securityObject) throws ConfigServiceException, ConnectorException {
		
		ObjectName[] userRegistries = configService.queryConfigObjects(session, securityObject, ConfigServiceHelper.createObjectName(null, "LDAPUserRegistry"), null);
		
		return userRegistries[0];
	}
	
	/**
	 * Scans the variable maps found under scopeObject and returns the first non-blank value whose
	 * symbolicName equals variableName. It returns null when nothing matches, when every match is
	 * blank, or when a caught config, attribute or connector exception occurs. A null variableName
	 * throws NullPointerException on the first entry compared, and that exception is not caught.
	 */
	public static String getVariableValue(ConfigService configService, Session session, ObjectName scopeObject, String variableName) {
		String ret = null;
		
		try {
			ObjectName variableMapObjectName = ConfigServiceHelper.createObjectName(null, "VariableMap");
			ObjectName[] allVariableMaps = configService.queryConfigObjects(session, scopeObject, variableMapObjectName, null);
			
			for(int j=0;j<allVariableMaps.length;j++) {
				ObjectName variableMapObject = allVariableMaps[j];
				// Takes the first parent relationship of each map. This assumes every map has one.
				ObjectName parentScopeObject = configService.getRelationship(session, variableMapObject, "parent")[0];
				
				// Any map whose parent is not scopeObject itself is ignored, so a value set on
				// another scope is never returned here.
				if(parentScopeObject.equals(scopeObject)) {
					AttributeList list = configService.getAttributes(session, variableMapObject, new String[] {"entries"}, false);
					List variablesList = (List)ConfigServiceHelper.getAttributeValue(list, "entries");
					
					Iterator iterator = variablesList.iterator();
					while(iterator.hasNext()) {
						ObjectName variableSubstitutionEntryObject = (ObjectName)iterator.next();
						String thisVariableName = (String)configService.getAttribute(session, variableSubstitutionEntryObject, "symbolicName");
						
						if(variableName.equals(thisVariableName)) {
							String thisVariableValue = (String)configService.getAttribute(session, variableSubstitutionEntryObject, "value");
							
							// A blank value counts as unset. For example, an entry with value "  "
							// is passed over and the search goes on to later entries with the same
							// name.
							if(thisVariableValue != null && !(thisVariableValue.trim()).equals("")) {
								ret = thisVariableValue;
								break;
							}
						}
					}
				}
				// Stops scanning further maps once a value is found, so the first qualifying map
				// wins.
				if(ret != null) {
					break;
				}
			}
			
		} catch (ConfigServiceException e) {
			e.printStackTrace();			
		} catch (AttributeNotFoundException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Writes variableName=variableValue into each variable map whose parent is scopeObject. It
	 * changes the first matching entry whose value differs, or creates a VariableSubstitutionEntry
	 * when no entry has that name. The session is saved only when something changed and isSave is
	 * true. With isSave false, the change stays in the session for the caller to save. Config,
	 * attribute and connector exceptions are printed and swallowed, so the caller gets no sign of
	 * failure.
	 */
	public static void setVariableValue(ConfigService configService, Session session, ObjectName scopeObject, String variableName, String variableValue, boolean isSave) {
		
		try {
			ObjectName variableMapObjectName = ConfigServiceHelper.createObjectName(null, "VariableMap");
			ObjectName[] allVariableMaps = configService.queryConfigObjects(session, scopeObject, variableMapObjectName, null);
		
			for(int j=0;j<allVariableMaps.length;j++) {
				ObjectName variableMapObject = allVariableMaps[j];
				ObjectName parentScopeObject = configService.getRelationship(session, variableMapObject, "parent")[0];
				
				// As in getVariableValue, only the map owned directly by scopeObject is updated,
				// or gets the new entry.
				if (!parentScopeObject.equals(scopeObject)) {
					continue;
				}
				AttributeList list = configService.getAttributes(session, variableMapObject, new String[] {"entries"}, false);
				List variablesList = (List)ConfigServiceHelper.getAttributeValue(list, "entries");
				
				boolean isExist = false;
				boolean isModified = false;
				
				Iterator iterator = variablesList.iterator();
				while(iterator.hasNext()) {
					ObjectName variableSubstitutionEntryObject = (ObjectName)iterator.next();
					String thisVariableName = (String)configService.getAttribute(session, variableSubstitutionEntryObject, "symbolicName");
					
					// isExist is set even when the value already matches, which stops a duplicate
					// entry from being created further down.
					if(variableName.equals(thisVariableName)) {
						isExist = true;
						String thisVariableValue = (String)configService.getAttribute(session, variableSubstitutionEntryObject, "value");
						
						// Changes only on a real difference. Old "a" and new "b" updates. Old "a"
						// and new null updates to null. Old null and new null leaves it alone.
						// When an entry already holds the value, the loop goes on and may update a
						// later entry with the same name.
						if(((variableValue != null) && !(variableValue.equals(thisVariableValue))) || ((thisVariableValue != null) && (variableValue == null))) {
							AttributeList attrList = new AttributeList();
							ConfigServiceHelper.setAttributeValue(attrList, "value", variableValue);
							configService.setAttributes(session, variableSubstitutionEntryObject, attrList);
							isModified = true;
							break;
						}
					}
				}
				
				// No entry had the name, so a new one is added under the map's "entries"
				// relationship with both attributes set.
				if(parentScopeObject.equals(scopeObject) && isExist == false) {
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "symbolicName", variableName);
					ConfigServiceHelper.setAttributeValue(attrList, "value", variableValue);
					configService.createConfigData(session, variableMapObject, "entries", "VariableSubstitutionEntry", attrList);
					isModified = true;
				}
				
				if(isModified && isSave) {
					configService.save(session, false);
				}
				
			}
			
		} catch (ConfigServiceException e) {
			e.printStackTrace();			
		} catch (AttributeNotFoundException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares two config objects by their "name" attribute and config data type, not by
	 * ObjectName equality. Two Cell objects both named "c1" give true, while a Cell and a Node
	 * both named "c1" give false. A null first name throws NullPointerException, which is not
	 * caught. Caught errors give false.
	 */
	public static boolean areTheySameScopeObject(ConfigService configService, Session session, ObjectName cellObject1, ObjectName cellObject2) {
		
		boolean areTheyEqual = false;
		
		try {
			String name1 = (String)configService.getAttribute(session, cellObject1, "name");
			String type1 = ConfigServiceHelper.getConfigDataType(cellObject1);
		
			String name2 = (String)configService.getAttribute(session, cellObject2, "name");
			String type2 = ConfigServiceHelper.getConfigDataType(cellObject2);
			
			areTheyEqual = name1.equals(name2) && type1.equals(type2);
			
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		
		return areTheyEqual;
	}
	
	public static boolean isCellObject(ConfigService configService, Session session, ObjectName cellOrNodeObject) {
		boolean isCell = false;
		
		try {
			// Only cell objects are taken to have a "cellType" attribute. Any config or connector
			// error is swallowed silently and treated as not a cell.
			String cellType = (String)configService.getAttribute(session, cellOrNodeObject, "cellType");

			isCell = (cellType != null);
			
		} catch (ConfigServiceException e) {
		} catch (ConnectorException e) {
		}
		
		return isCell;
	}
	
	
	
	
    /**
     * Copies the whole stream into folderLocation/fileName and overwrites any existing file. It
     * returns true only after the copy ends. If the folder is missing or is not a directory,
     * nothing is written and the result is false. The input stream is left open for the caller to
     * close.
     */
    public static boolean saveInputStream(InputStream clientJarStream, String folderLocation , String fileName) {
        boolean isCreated = false;
        
    	FileOutputStream outputStream = null;
        try {                   
                File tempFolder = new File(folderLocation);
                if(tempFolder.exists() && tempFolder.isDirectory()) {
                	String clientFilePath  = new StringBuffer(folderLocation).append(File.separator).append(fileName).toString();
                	File clientFile = new File(clientFilePath);
                	outputStream = new FileOutputStream(clientFile);

                    int bytesRead = -1;
                    byte[] buf = new byte[2048];
                    // Copies in 2048-byte chunks until read reports end of stream with -1.
                    while((bytesRead = clientJarStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, bytesRead);
                    }
                    
            		// Closed here so the data is written before returning true. The finally block
            		// closes it again, which FileOutputStream tolerates.
            		if (outputStream != null) {
            			outputStream.close();
            		}

                    isCreated = true;
                    return isCreated;
                } 
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {            	
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }                      
          
            return isCreated;
    }
    
    
	
	/**
	 * 
	 * @param inputStream		    zipped input stream
	 * @param folderLocation	    The location where the extracted files will be dumped.
	 * @param entryName			    The exact file in the zipfile which needs to be extracted.
	 * @return					    True, if successful.
	 */
	public static boolean extractFile(InputStream inputStream, String folderLocation, String entryName) {
		// A null entryName extracts every file entry. Otherwise only entries whose full name
		// equals entryName are extracted, but the whole archive is still read. The result is true
		// if at least one file was written and no exception occurred. Any exception makes the
		// whole call false, even if earlier files were written. Closing the ZipInputStream also
		// closes the caller's inputStream.
		boolean isSuccess = false;
		boolean extractAll = entryName == null;		

		BufferedOutputStream dest = null;
		ZipInputStream zis = null;
		try {
			final int BUFFER = 2048;
			zis = new ZipInputStream(new BufferedInputStream(inputStream));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				if (!extractAll && !entryName.equals(entry.getName())) {
					continue;
				}
				// Directory entries are skipped. Folders are never created from them.
				if (!entry.isDirectory()) {
					System.out.println("Extracting: " + entry);
					int count;
					byte data[] = new byte[BUFFER];
					// write the files to the disk

					String fileName =  getLastSegment(entry.getName());

					File outputFile = new File(folderLocation, fileName);
					
					// The parent is folderLocation itself, because the name has no path left. This
					// creates the target folder if it is missing.
					outputFile.getParentFile().mkdirs();
					
					FileOutputStream fos = new FileOutputStream(outputFile);
					dest = new BufferedOutputStream(fos, BUFFER);
					// On a ZipInputStream, read returns -1 at the end of the current entry, not at
					// the end of the archive.
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					// Each entry's stream is closed before the next one opens. The finally block
					// only closes the last stream again.
					dest.close();
					isSuccess = true;
				}
			}
			zis.close();
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		} finally {
			if (dest != null) {
				try {
					dest.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSuccess;
	}
	
	/**
	 * Compares two values by their toString forms. For example, Integer 8080 and "8080" match. Two
	 * nulls match, and exactly one null does not.
	 */
	public static boolean doValuesMatch (Object value1 , Object value2){
    	
    	boolean ret = false;
    	
    	if (value1 != null){
    		if (value2 != null){
    			ret =(value1.toString().equals(value2.toString())); 
    		}
    	}else{
    		ret = (value2==null);
    	}
    	return ret;
    	
    }
	
	public static boolean isNetworkDeployed(ConfigService configService, Session session, ObjectName cellObject) {
		
		try {
			String cellType = (String)configService.getAttribute(session, cellObject, "cellType");

			// A missing cellType, any other type, or a caught exception all give false.
			return "DISTRIBUTED".equals(cellType);
			
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Only null and "" count as empty. A whitespace string such as " " does not.
	 */
	public static boolean isEmptyString(String teststring) {
		if (teststring==null) return true;
		if (teststring.length()==0) return true;

		return false;
	}
	
    
    /**
     * Fetches a file's bytes from an installed application, with the default locale passed as the
     * client locale preference. On AdminException it returns an empty array rather than null.
     */
    public static byte[] getInstalledApplicationFile(AppManagement appManagement, String applicationName, String filePath){
    	
     	byte[] ret = new byte[0];
    	try{
    		Hashtable prefs = new Hashtable();
    		prefs.put("app.client.locale", Locale.getDefault());
     		ret = appManagement.getApplicationContents(applicationName, filePath, prefs,null);
    	}
    	catch (AdminException e){
    		e.printStackTrace();
    	}
    	return ret;
    }
    
    
    /**
     * Reads the listModules task table of an application and collects the distinct targets from
     * its "server" column. Each cell is split on "+", so a cell "srvA+srvB" adds two entries. A
     * target already seen in an earlier row is not added again, and first-seen order is kept. With
     * no "server" column the index stays -1, and the resulting exception is caught, returning
     * whatever was collected so far.
     */
    public static List getInstalledApplicationTargetServersPath(AppManagement appManagement, String applicationName) {

		List ret = new ArrayList(2);
		try {
			AppDeploymentTask listModulesTask = (AppDeploymentTask) appManagement
					.listModules(applicationName, null, null);
			if (listModulesTask != null) {
				int serverColumn = -1;				

				String[] columnNames = listModulesTask.getColumnNames();				

				for (int i = 0; i < columnNames.length; i++) {
					if ("module".equals(columnNames[i])) {
						int moduleIndex = i;
					} else if ("server"
							.equals(columnNames[i])) {
						serverColumn = i;
					}
				}

				String[][] data = listModulesTask.getTaskData();


				if (data != null) {
					// Start at index 1 to ignore column header row.
					for (int i = 1; i < data.length; i++) {						

						String servers = data[i][serverColumn];
						if (servers != null) {
							StringTokenizer tokenizer = new StringTokenizer(servers, "+");
							while (tokenizer.hasMoreTokens()) {
								String server = tokenizer.nextToken();
								if (!ret.contains(server)) {
									ret.add(server);
								}
							}
						}

					}
				}
			}

		} catch (AdminException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
    
    
    
    
    /**
     * Returns the first data row's "virtualHost" value from the enabled MapWebModToVH task for the
     * module. It falls back to "default_host" when the task is absent or disabled, or when its
     * table has only the header row. A missing column or null table throws inside the try and is
     * caught, which also returns the default.
     */
    public static String getInstalledApplicationVirtualHost(AppManagement appManagement, String applicationName, String uniqueModuleURI){
    	
    	String ret = "default_host";
    	
    	try{
    		
		    List tasksList = appManagement.getModuleInfo(applicationName, null, uniqueModuleURI,null);    		
		    Iterator iter = tasksList.iterator();
		    while (iter.hasNext()){
		    	AppDeploymentTask task = (AppDeploymentTask)iter.next();
		    	String name = task.getName();
		    	boolean isDisabled = task.isTaskDisabled();
		    	if ("MapWebModToVH".equals(name)){
		    		if (!isDisabled){
		    			int virtualHostColumn = -1;
		    			String[] colNames = task.getColumnNames();
		    			for (int i=0;i<colNames.length;i++){
		    				if (colNames[i].equals("virtualHost"))
		    					virtualHostColumn=i;
		    			}
		    			String[][] data = task.getTaskData();
		    			// Start at index 1 to ignore column header row.
		    			for (int i = 1; i < data.length; i++) {
		    				ret = data[i][virtualHostColumn];
		    				break;
		    			}	    			
		    			return ret;
		    		}
		    	}
		    }
		    
    	}
    	catch (AdminException e){
    		e.printStackTrace();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
		}
    	return ret;
    }
    
    /**
     * Searches every installed application's module table for a "uri" cell equal to
     * uniqueModuleURI and returns the first application that has one, or null. Matching goes
     * through doValuesMatch, so a null uniqueModuleURI matches a null cell. An AdminException for
     * one application is logged and the search moves on. Any other exception, such as a table
     * without a "uri" column, ends the whole search with null.
     */
    public static String getApplicationName(AppManagement appManagement, String uniqueModuleURI){
    	
    	String ret = null;
    	
    	try{
    		
    		// make sure the appManagement is available
    		if (appManagement == null){
    			// A null appManagement is replaced by a JMX proxy for the server, so callers may
    			// pass null.
    			appManagement = AppManagementProxy.getJMXProxyForServer();    			
    		}
    		
    		Hashtable options = new java.util.Hashtable();
    		options.put("app.client.locale",java.util.Locale.getDefault());

    		List allApplicationNames = appManagement.listApplications(options,null);
    		  		    		    		    	
    		Iterator iter = allApplicationNames.iterator();
    		    		
    		while (iter.hasNext()){
    			
    			String thisApplicationName = (String)iter.next();
    			
    			try{
    				    			
    				AppDeploymentTask listModulesTask = (AppDeploymentTask) appManagement
    						.listModules(thisApplicationName, null, null);
    				if (listModulesTask != null) {
    					int uriColumn = -1;

    					String[] columnNames = listModulesTask.getColumnNames();

    					for (int i = 0; i < columnNames.length; i++) {
    						if ("uri".equals(columnNames[i])) {
    							uriColumn = i;
    						}
    					}

    					String[][] data = listModulesTask.getTaskData();


    					if (data != null) {
    						// Start at index 1 to ignore column header row.
    						for (int i = 1; i < data.length; i++) {
    							String thisURI = data[i][uriColumn];

    							boolean isFound = doValuesMatch(thisURI, uniqueModuleURI);

    							if (isFound){
    								ret=thisApplicationName;
    								break;
    							}
    						}
    					}
    				}
    				
    				// Stops the outer loop over applications once the inner loop has found the
    				// module.
    				if(ret!=null){
    					break;
    				}
    					
    			}
    			catch (AdminException e){
    				System.out.println("Error calling appManagement.listModules :" + thisApplicationName);
    			}
    		}
    	}
    	catch (AdminException e){
    		e.printStackTrace();
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    	return ret;
    }
    
    /**
     * Same task-table walk as getInstalledApplicationVirtualHost, but it reads "web.contextroot"
     * from the enabled CtxRootForWebMod task. The fallback here is null rather than a default
     * name.
     */
    public static String getInstalledApplicationContextRoot(AppManagement appManagement, String applicationName, String uniqueModuleURI){
    	
    	String ret = null;
    	
    	try{
    		
		    List tasksList = appManagement.getModuleInfo(applicationName, null, uniqueModuleURI,null);    		
		    Iterator iter = tasksList.iterator();
		    while (iter.hasNext()){
		    	AppDeploymentTask task = (AppDeploymentTask)iter.next();
		    	String name = task.getName();
		    	boolean isDisabled = task.isTaskDisabled();
		    	if ("CtxRootForWebMod".equals(name)){
		    		if (!isDisabled){
		    			int webContextRootColumn = -1;
		    			String[] colNames = task.getColumnNames();
		    			for (int i=0;i<colNames.length;i++){
		    				 if(colNames[i].equals("web.contextroot")){
		    					 webContextRootColumn=i;
		    				 }
		    			}
		    			String[][] data = task.getTaskData();
		    			// Start at index 1 to ignore column header row.
		    			for (int i = 1; i < data.length; i++) {
		    				ret = data[i][webContextRootColumn];
		    				break;
		    			}
		    			
		    			return ret;
		    		}
		    	}
		    }
		    
    	}
    	catch (AdminException e){
    		e.printStackTrace();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
		}
    	return ret;
    }
    
    
	public static String getDefaultOsType() {
		String osType = null;
		
		// Matches case-insensitively by substring, so an os.name of "Windows Server" gives
		// "WINDOWS". A name with none of the three words, such as "Mac OS X", gives null.
		String osNameProperty = System.getProperty("os.name");
		
		//if the os is not provided, we assume it's windows.
		if (isEmptyString(osNameProperty)) {
			osType = "WINDOWS";
		} else if (osNameProperty.toLowerCase().indexOf("windows") != -1) {
			osType = "WINDOWS";
		} else if (osNameProperty.toLowerCase().indexOf("linux") != -1) {
			osType = "LINUX";
		} else if (osNameProperty.toLowerCase().indexOf("aix") != -1) {
			osType = "AIX";
		}
		
		return osType;
	}
	
	/**
	 * This method returns the last section of the filePath specified.
	 * @param filePath , The relative path of the file.
	 * @return , The last section of the filePath.
	 */
	public static String getLastSegment(String filePath)
	{
		String fileName= null;
		// Both backslash and slash act as separators. The first count-1 tokens are skipped and the
		// last is returned. "a\\b/c.txt" gives "c.txt", and "dir/" gives "dir". A string that is
		// empty or made only of separators has no tokens, so nextToken throws
		// NoSuchElementException.
		StringTokenizer tokenizer = new StringTokenizer(filePath, "\\/");

		int totalTokens=tokenizer.countTokens();
		for(int i=1;i<totalTokens;i++){
			tokenizer.nextToken();
		}
		fileName = tokenizer.nextToken();
		return fileName;
	}

	/**
	 * Turns every backslash into a forward slash, and turns a leading double separator into four
	 * slashes. "\\\\host\\share\\x" becomes "////host/share/x". A bare "\\\\" fails the length
	 * check and just becomes "//". Null comes back as null.
	 */
	public static String normalizeDirectoryPath(String path)
	{
		if (path != null){
			// Replace a leading UNC prefix (\\ or //) with ////
			if ((path.startsWith("\\\\") || path.startsWith("//")) && (path.length() > 2))  {
				path = ("////").concat(path.substring(2));	
			}
			return path.replace('\\', '/');
		}else{
			return path;
		}
		
	}

	public static String constructFilePath(String path)
	{
		String normalizedPath = normalizeDirectoryPath(path);
		
		if (!normalizedPath.startsWith("file:"))
		{
			if((normalizedPath.length() > 0) && Character.isLetter(normalizedPath.charAt(0))){
				return ("file:/").concat(normalizedPath);
			}else{
				return ("file:").concat(normalizedPath);
			}		
		}
		
		return normalizedPath;
	}
	
	/**
	 * An empty string becomes "/". A null path throws NullPointerException.
	 */
	public static String addTrailingForwardSlashIfNecessary(String path) {
		if(!path.endsWith("/")) {
			return path + "/";
		}else {
			return path;
		}
	}

	
	/**
	 * Removes exactly one trailing slash, since the last "/" is then the final character. "a/b/"
	 * gives "a/b", "a//" gives "a/", and "/" gives "".
	 */
	public static String removeTrailingForwardSlashIfNecessary(String path) {		
		if(path.endsWith("/")) {
			if(path.length() > 1) {
				return path.substring(0, path.lastIndexOf("/"));
			}
			else {
				return "";
			}
		}else {
			return path;
		}
	}
	
	/**
	 * Looks up the host and port of the endpoint behind a virtual host on this server. Only
	 * "default_host" and "admin_host" map to endpoint names. Any other name leaves endPointName
	 * null, so nothing matches and an empty map is returned. A null name returns null. Found
	 * values go under the keys "host" and "port". Caught errors also leave the map empty.
	 */
	public static Map getVirtualHostAndPort(String virtualHostName, WASServer wasServer) {
		HashMap hostPortMap = new HashMap();
		
		AttributeList matchedEndPointAttributes = null;
		ConfigService configService = wasServer.getConfigService();
		Session session = wasServer.getSession();
		
		if(virtualHostName == null) {
			return null;
		}
		String endPointName = null;
		if(virtualHostName.equals("default_host")) {
			endPointName="WC_defaulthost";
		}else if(virtualHostName.equals("admin_host")) {
			endPointName="WC_adminhost";
		}
		try {			
			// The local server's name, node and cell come from the admin service, not from
			// wasServer. Only configService and session are taken from wasServer.
			ObjectName localServer = AdminServiceFactory.getAdminService().getLocalServer();
			String serverName = (String) AdminServiceFactory.getAdminService().getAttribute(localServer, "name");
			String nodeName = (String) AdminServiceFactory.getAdminService().getAttribute(localServer,"nodeName");
			String cellName = (String) AdminServiceFactory.getAdminService().getAttribute(localServer,"cellName");
			
			// Builds a containment path such as "Cell=c1:Node=n1" and takes the first resolved
			// node object.
			ObjectName[] resolvedObjects = configService.resolve(session,"Cell=" + cellName + ":Node=" + nodeName);
			ObjectName nodeObjName = resolvedObjects[0];
			ObjectName serverIndexObjName = ConfigServiceHelper.createObjectName(null, "ServerIndex", null);
			ObjectName matches[] = configService.queryConfigObjects(session, nodeObjName, serverIndexObjName, null);
			if (matches != null && matches.length > 0) {
				serverIndexObjName = matches[0];
				ObjectName serverEntryObj = ConfigServiceHelper.createObjectName(null, "ServerEntry", null);
				matches = configService.queryConfigObjects(session, serverIndexObjName, serverEntryObj, null);
				if (matches != null && matches.length > 0 && serverName != null) {
					for (int i = 0; i < matches.length; i++) {
						ObjectName curServerEntry = matches[i];
						String curServerName = (String) configService.getAttribute(session, curServerEntry, "serverName");
						String serverType = (String) configService.getAttribute(session,curServerEntry, "serverType");

						// Only an application-server entry with this server's name is used. Its
						// specialEndpoints list holds AttributeList items, each with an
						// endPointName and an endPoint.
						if (serverName.equals(curServerName) && "APPLICATION_SERVER".equals(serverType)) {
							List namedEndPointsLst = (List) configService.getAttribute(session, curServerEntry,"specialEndpoints");
							if (namedEndPointsLst != null) {
								Iterator namedEndPointsIter = namedEndPointsLst.iterator();
								while (matchedEndPointAttributes == null && namedEndPointsIter.hasNext()) {
									AttributeList curNamedEndPointAttribLst = (AttributeList) namedEndPointsIter.next();
									String curEndPointName = (String) ConfigServiceHelper.getAttributeValue(curNamedEndPointAttribLst, "endPointName");
									if (endPointName != null && endPointName.equals(curEndPointName)) {
										matchedEndPointAttributes = (AttributeList) ConfigServiceHelper.getAttributeValue(curNamedEndPointAttribLst, "endPoint");
										if (matchedEndPointAttributes != null) {
											hostPortMap.put("host",ConfigServiceHelper.getAttributeValue(matchedEndPointAttributes, "host"));
											hostPortMap.put("port",ConfigServiceHelper.getAttributeValue(	matchedEndPointAttributes, "port"));
										}
										break;
									}
								}
							}
							// Stops at the first matching server entry whether or not the endpoint
							// was found there.
							break;
						}
					}
				}
			}

		} catch (ConfigServiceException e) {
			e.printStackTrace();			
		} catch (ConnectorException e) {
			e.printStackTrace();
		} catch (AttributeNotFoundException e) {
			e.printStackTrace();
		} catch (InstanceNotFoundException e) {
			e.printStackTrace();
		} catch (MBeanException e) {
			e.printStackTrace();
		} catch (ReflectionException e) {
			e.printStackTrace();
		}
		
		return hostPortMap;
	}
	
	/**
	 * Resolves the module's virtual host and then that host's endpoint. The result is null if any
	 * exception escapes either step. Otherwise it is the map from getVirtualHostAndPort, which may
	 * be empty or null.
	 */
	public static Map getHostAndPort(String applicationName, String webModuleURI, WASServer wasServer) {
		Map hostPortMap = new HashMap();
		AppManagement appManagement;
		
		try {			
			appManagement = AppManagementProxy.getJMXProxyForServer();
			String virtualHostName = getInstalledApplicationVirtualHost(appManagement, applicationName, webModuleURI);		
			hostPortMap = getVirtualHostAndPort(virtualHostName, wasServer);
		} catch (Exception e) {
			e.printStackTrace();
			hostPortMap = null;
		}
		
		return hostPortMap;
	}
	
	/**
	 * Returns the module's context root through a fresh JMX proxy. Any exception gives null.
	 */
	public static String getContextRoot(String applicationName, String webModuleURI, WASServer wasServer) {
		String contextRoot = null;
		AppManagement appManagement;
	
		try {
			appManagement = AppManagementProxy.getJMXProxyForServer();
			contextRoot = getInstalledApplicationContextRoot(appManagement, applicationName, webModuleURI);
		} catch (Exception e) {
			e.printStackTrace();
			contextRoot = null;
		}
		
		return contextRoot;	
	}
	
	/**
	 * Holds the result of getLocalHostAddress. Once it is non-null, later calls return it without
	 * scanning the interfaces again.
	 */
	private static String ipAddress = null;
	
	public static String getLocalHostAddress() {
		if(ipAddress != null) {
			return ipAddress;
		}
		
		try {
			Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
	        
	        while(interfaces.hasMoreElements()) {

	            NetworkInterface netface = (NetworkInterface) interfaces.nextElement();
	             
	            Enumeration addresses = netface.getInetAddresses();
	             
	            // take the first non-loopback IPv4 address of each interface
	            while (addresses.hasMoreElements()) {

	                InetAddress ip = (InetAddress) addresses.nextElement();

	                if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1) {
	                    ipAddress = ip.getHostAddress();
	                    break;
	                }
	            }
	        }
		} catch (SocketException e) {
			e.printStackTrace();
			ipAddress = "127.0.0.1";
		}
        return ipAddress;
	}
	
	/**
	 * Reports true when at least one MBean matches type=Application with the given name. A name
	 * that makes the pattern malformed gives false.
	 */
	public boolean isApplicationRunning(String appName, AdminService adminService) {
		ObjectName appMgr;
		try {
			appMgr = new ObjectName("WebSphere:*,type=Application,name=" + appName);
			Set am = adminService.queryNames(appMgr,null);
			if (!am.isEmpty()) {
				return true;
			}
		} catch (MalformedObjectNameException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}
	
	public static boolean isValidHostName(String hostName) {
        // A label is a single letter or digit, or 2 to 63 characters that start and end with a
        // letter or digit with hyphens allowed inside: 1 + up to 61 + 1. The full name is labels
        // joined by single dots, and String.matches needs the whole string to fit. "web-01.corp"
        // passes, while "-a", "a..b", "a_b" and a trailing dot fail.
        String domainIdentifier = "((\\p{Alnum})([-]|(\\p{Alnum})){0,61}(\\p{Alnum}))|(\\p{Alnum})";
        String domainNameRule = "(" + domainIdentifier + ")((\\.)(" + domainIdentifier + "))*";
        
        // A label is capped at 63 characters, the whole name, dots included, at 253.
        if(hostName == null  || hostName.length() > 253) {
            return false;
        }
        return hostName.matches(domainNameRule);
    }
	
	public static boolean isValidPort(String port) throws NumberFormatException {
		boolean ret = false;
	
		// Parsed as a long so very large digit strings still compare rather than overflow an int.
		// "0" and "65536" give false, "65535" gives true. A null or blank string throws
		// NumberFormatException.
		long portNumber = Long.parseLong(port);
		// Accepts 1 to 65535. Non-numeric input throws NumberFormatException
		// instead of returning false.
		if((portNumber > 0) && (portNumber <= 65535)) {
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Inserts wordBreak after every limit characters. Path "abcdefg" with limit 3 and "|" gives
	 * "abc|def|g", and "abcdef" gives "abc|def" with no trailing break. A null path returns null.
	 * limit must be positive: with 0 the path never shrinks and the loop does not end.
	 */
	public static String insertWordBreak(String path,int limit, String wordBreak) {
		String ret = null;
		
		if(path != null) {
			StringBuffer buf = new StringBuffer(""); 
			while(path.length() > limit) {				
				buf.append(path.substring(0,limit));
				buf.append(wordBreak);
				path = path.substring(limit);				
			}
			buf.append(path);
			ret = buf.toString();
		}
		
		return ret;
	}
	
	
}
