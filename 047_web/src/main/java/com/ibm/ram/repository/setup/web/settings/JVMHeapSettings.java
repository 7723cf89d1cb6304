/*
 * Holds JVM heap settings for the application servers of a WebSphere setup, read from and written
 * to the server configuration through its ConfigService and Session. readValue fills two maps, per
 * ServerInstance, with the current initial and maximum heap as strings, and a third that maps a
 * server, or a cluster node under network deployment, to a heap range: 0, 512, 1024 or 2048.
 * initializePropertiesFromRequest turns chosen ranges from a request into new initial and maximum
 * values for the affected servers, getStatus checks those values, and writeValue pushes changed
 * ones back and saves. The maps are shared state, so readValue must run before the request is
 * applied, checked or written.
 */
package com.ibm.ram.repository.setup.web.settings;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.Node;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;

public class JVMHeapSettings extends AbstractRAMSettings {

	private static final String INITIAL_HEAP_SIZE_KEY = "initialHeapSize"; //$NON-NLS-1$
	private static final String MAX_HEAP_SIZE_KEY = "maximumHeapSize"; //$NON-NLS-1$
	/**
	 * Keys are ServerInstance objects; values are decimal strings or null, and serverToMaxHeapMap
	 * always has the same keys, since both are filled together.
	 */
	private Map serverToInitialHeapMap = new HashMap();
	private Map serverToMaxHeapMap = new HashMap();
	/**
	 * Keys are ServerInstance objects when the server is not network deployed, otherwise Node
	 * objects; values are range strings from readValue or the raw request value.
	 */
	private Map serverOrNodeToHeapSizeMap = new HashMap();
	private Map defaultValuesMap = null;
	
	/**
	 * Specifies NONE Heap size constant.
	 */
	public static int DEFAULT_NONE_HEAP = 0;
	/**
	 * Specifies LOW range Heap size constant.
	 */
	public static int DEFAULT_LOW_HEAP = 512;
	/**
	 * Specifies MEDIUM range Heap size constant.
	 */
	public static int DEFAULT_MEDIUM_HEAP = 1024;
	/**
	 * Specifies HIGH range Heap size constant.
	 */
	public static int DEFAULT_HIGH_HEAP = 2048;
	
	/**
	 * Built lazily once and then reused; both entries are the string "1000".
	 */
	public Map getDefaultValues() {
		if( defaultValuesMap == null ) {			
			 // we do not actually use the default values
			defaultValuesMap = new HashMap();
			defaultValuesMap.put( INITIAL_HEAP_SIZE_KEY, "1000"); //$NON-NLS-1$
			defaultValuesMap.put( MAX_HEAP_SIZE_KEY, "1000"); //$NON-NLS-1$
		}
			
		return defaultValuesMap;
	}
	
	public Map getValues() { 
		return null;
	}
	
	/**
	 * Only the keys of serverOrNodeToHeapSizeMap set here can later be matched by
	 * initializePropertiesFromRequest, so this must run before a request is applied.
	 */
	public void readValue() {
		
		 if( !isValid() ) {			
				return;
		}
		
		WASServer wasServer = (WASServer) getServer(); 
		 
		 if (wasServer.isNetworkDeployed() == false) {
			List servers = wasServer.getRAMInstalledServers();
			Iterator it = servers.iterator();
			while( it.hasNext() ) {
				ServerInstance serverInstance = (ServerInstance) it.next();
				ObjectName serverObject = serverInstance.getObjectName(wasServer.getConfigService() , wasServer.getSession() ); 
				readServerObject( serverObject , serverInstance , wasServer );

				// get the heap size value
				int range = DEFAULT_NONE_HEAP;
				Object maxHeapObject = serverToMaxHeapMap.get( serverInstance );
				// Maps the maximum heap to the smallest range that holds it: null or "0" gives 0,
				// 700 gives 1024, 2048 gives 2048; a value above 2048 matches no branch and leaves
				// range at 0.
				if( maxHeapObject==null || Integer.toString(DEFAULT_NONE_HEAP).equals( serverToMaxHeapMap.get( serverInstance ) ) ) {
					range = DEFAULT_NONE_HEAP;
				} else {
					int maxHeap = Integer.parseInt( maxHeapObject.toString() );
					if( maxHeap <= DEFAULT_LOW_HEAP )
						range = DEFAULT_LOW_HEAP;
					else if( maxHeap <= DEFAULT_MEDIUM_HEAP )
						range = DEFAULT_MEDIUM_HEAP;
					else if( maxHeap <= DEFAULT_HIGH_HEAP )
						range = DEFAULT_HIGH_HEAP;
				}
				
				serverOrNodeToHeapSizeMap.put( serverInstance, Integer.toString( range ) );
			}
		}
		else
		{
			// Under network deployment ranges are kept per node of each cluster, while the heap
			// maps are still filled per server.
			List clusters = wasServer.getRAMInstalledClusters(); 
		 	if( clusters != null)
			{
				for (Iterator iterator = clusters.iterator(); iterator.hasNext();)
				{ 
					Cluster cluster = (Cluster) iterator.next();
					Node nodes[] = cluster.getNodes();
					List clusterServerList = Arrays.asList(cluster.getServers());
					for( int i= 0; i < nodes.length; i++ )
					{
						Node node = nodes[i];
						ServerInstance serverInstances[] = node.getServers();
						if( serverInstances != null && serverInstances.length > 0 )
						{
							// Declared outside the server loop, so the node gets the range of the
							// last cluster member read; a member above 2048 changes nothing and
							// keeps the previous member's range.
							int range = DEFAULT_NONE_HEAP;
							for( int j=0; j<serverInstances.length; j++ )
							{
								ServerInstance serverInstance = node.getServers()[j];
								// A node can host servers of other clusters; only members of this
								// cluster are read.
								if(!clusterServerList.contains(serverInstance))
									continue;
								ObjectName serverObject = serverInstance.getObjectName(wasServer.getConfigService() , wasServer.getSession() ); 
								readServerObject( serverObject , serverInstance , wasServer );
								
								// get the heap size value
								Object maxHeapObject = serverToMaxHeapMap.get( serverInstance );
								if( maxHeapObject==null || Integer.toString(DEFAULT_NONE_HEAP).equals( serverToMaxHeapMap.get( serverInstance ) ) ) {
									range = DEFAULT_NONE_HEAP;
								} else {
									int maxHeap = Integer.parseInt( maxHeapObject.toString() );
									if( maxHeap <= DEFAULT_LOW_HEAP )
										range = DEFAULT_LOW_HEAP;
									else if( maxHeap <= DEFAULT_MEDIUM_HEAP )
										range = DEFAULT_MEDIUM_HEAP;
									else if( maxHeap <= DEFAULT_HIGH_HEAP )
										range = DEFAULT_HIGH_HEAP;
								}
							}
							// A node with servers but no member of this cluster is still stored,
							// with range 0.
							serverOrNodeToHeapSizeMap.put( node, Integer.toString( range ) );
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reads the first JVM entry of the server's JavaProcessDef and records its initial and maximum
	 * heap; ConfigService and connector failures are printed and leave the maps for this server
	 * unchanged.
	 */
	protected void readServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer)
	{
		try {
		 
				ObjectName results[] = wasServer.getConfigService().queryConfigObjects(wasServer.getSession() , serverObject, ConfigServiceHelper.createObjectName(null, "JavaProcessDef"), null ); //$NON-NLS-1$
				// Only the first JavaProcessDef found under the server is used.
				ObjectName javaProcessDefObject = results[0];
				List jvmEntriesList = (List) wasServer.getConfigService().getAttribute(wasServer.getSession() , javaProcessDefObject, "jvmEntries"); //$NON-NLS-1$
				// only the first JVM entry is read
				Iterator iterator = jvmEntriesList.iterator();
				if (iterator.hasNext())
				{
					AttributeList javaVirtualMachineAttributeList = (AttributeList) iterator.next();
					String initialHeapString = null;
					try
					{
						Integer initialHeap = (Integer) ConfigServiceHelper.getAttributeValue(javaVirtualMachineAttributeList, "initialHeapSize");	 //$NON-NLS-1$
						if (initialHeap != null)
							initialHeapString = initialHeap.toString();
					}
					catch (AttributeNotFoundException e)
					{
						e.printStackTrace();
					}
					
					String maxHeapString = null;
					try
					{
						Integer maxHeap = (Integer) ConfigServiceHelper.getAttributeValue(javaVirtualMachineAttributeList, "maximumHeapSize");	 //$NON-NLS-1$
						if (maxHeap != null)
							maxHeapString = maxHeap.toString();
					}
					catch (AttributeNotFoundException e)
					{
						e.printStackTrace();
					}
					// Both maps are always filled together. A heap attribute that is not found or
					// not set is stored as null, not left out.
					serverToInitialHeapMap.put( serverInstance , initialHeapString );
					serverToMaxHeapMap.put( serverInstance , maxHeapString );					
				
			}
		}
		catch (ConfigServiceException e)
		{
			e.printStackTrace();
		}
		catch (ConnectorException e)
		{
			e.printStackTrace();
		}
	} 

	/**
	 * Compares the stored initial and maximum heap with the server's first JVM entry and sets only
	 * the attributes that differ, each in its own setAttributes call; returns true if at least one
	 * attribute was set.
	 */
	protected boolean writeServerObject( ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer ) {
		
		boolean isModified = false;
		
		try
		{
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			ObjectName results[] = configService.queryConfigObjects(session , serverObject, ConfigServiceHelper.createObjectName(null, "JavaProcessDef"), null ); //$NON-NLS-1$
			ObjectName javaProcessDefObject = results[0];
			// Unlike readServerObject, the entries are cast to ObjectName here so the JVM object
			// can be updated in place.
			List jvmEntriesList = (List) configService.getAttribute(session , javaProcessDefObject, "jvmEntries", false ); //$NON-NLS-1$
			Object initialHeap = serverToInitialHeapMap.get( serverInstance );
			Object maxHeap = serverToMaxHeapMap.get( serverInstance );
			// only the first JVM entry is updated
			Iterator iterator = jvmEntriesList.iterator();
			if (iterator.hasNext())
			{				
				ObjectName javaVirtualMachineObject = (ObjectName) iterator.next();
				Integer thisInitialHeapValue = ( Integer ) configService.getAttribute(session  , javaVirtualMachineObject, "initialHeapSize" );	 //$NON-NLS-1$				
				// Stored values are strings, so the current Integer is turned into a string before
				// comparing; a null stored value means nothing to write, e.g. "768" against 768
				// matches and is skipped.
				if( initialHeap != null && !initialHeap.equals( String.valueOf( thisInitialHeapValue ) ) ) {
				
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "initialHeapSize", Integer.valueOf( initialHeap.toString() )); //$NON-NLS-1$
					configService.setAttributes(session , javaVirtualMachineObject, attrList);
					isModified = true;
				}
				
				Integer thisMaxHeapValue = ( Integer) configService.getAttribute(session , javaVirtualMachineObject, "maximumHeapSize");	 //$NON-NLS-1$				
				if( maxHeap != null && !maxHeap.equals( String.valueOf( thisMaxHeapValue ) ) ) {
					
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "maximumHeapSize", Integer.valueOf( maxHeap.toString() ));					 //$NON-NLS-1$
					configService.setAttributes(session , javaVirtualMachineObject, attrList);
					isModified = true;
				} 
			}
		}
		catch (ConfigServiceException e)
		{
			e.printStackTrace();
		}
		catch (ConnectorException e)
		{
			e.printStackTrace();
		}
		
		return isModified;

	}

	/**
	 * The map argument is ignored; heap values arrive through initializePropertiesFromRequest
	 * instead.
	 */
	public void setValues(Map value) {
		
		if( !isValid() ) {				
			return;
		}
	}

	/**
	 * Writes every server that readServerObject recorded and then calls saveSetting once, passing
	 * whether any server was actually changed.
	 */
	public void writeValue() {

		 if( !isValid() ) {			
				return;
		 }
		 	
		 WASServer wasServer = (WASServer) getServer();
		 
		 boolean isModified = false;
		 
		 // Both heap maps share their keys, so iterating the initial map visits every recorded
		 // server.
		 for (Iterator iterator = serverToInitialHeapMap.entrySet().iterator(); iterator.hasNext();)
		 { 
			 Map.Entry entry = (Map.Entry) iterator.next();
			 ServerInstance serverInstance = (ServerInstance) entry.getKey();  	
			 	
			 ObjectName serverObject = serverInstance.getObjectName(wasServer.getConfigService() , wasServer.getSession() ); 
			 		 
			 if( writeServerObject( serverObject , serverInstance , wasServer ) ) {
				 isModified = true;
			 }
		 }	
		 		
		 saveSetting( wasServer, isModified );	
		}

	/**
	 * Checks the initial heaps first and then the maximum heaps; each flagged entry replaces the
	 * status, so the last one found is returned, e.g. a negative value then a value of 100 leaves
	 * the severity-2 status of the second.
	 */
	public IStatus getStatus() {
		
		IStatus status = Status.OK_STATUS; 
		
		if( !isValid() ) {				
			return status;
		}
		
		 // Only passed into the messages; the threshold compared below is the literal 256.
		 int minHeapInt = 256;

		 Integer.parseInt( getDefaultValues().get(INITIAL_HEAP_SIZE_KEY).toString() );
				 
		 for (Iterator iterator = serverToInitialHeapMap.entrySet().iterator(); iterator.hasNext();)
		 {
			 Map.Entry entry = (Map.Entry) iterator.next();

			 try {
				// Servers whose heap attribute was not found or not set are skipped.
				if( entry.getValue() == null )
					continue;
				int initHeap = Integer.parseInt( entry.getValue().toString() );
				// A negative value gives severity 4, a value from 0 to 255 gives severity 2, and
				// 256 or more leaves the status as it was.
				if( initHeap < 0 ) {
					String statusMessage = MessageFormat.format(SetupMessages.getString("jvmHeapSetting_minimumHeapSize_tooLow", getLocale()), entry.getValue(), Integer.toString(minHeapInt)); //$NON-NLS-1$
					status = new Status(4, "jvmheapsetting_error_code" ,statusMessage ); //$NON-NLS-1$
				}
				else
				if( initHeap < 256 ) {
					String statusMessage = MessageFormat.format(SetupMessages.getString("jvmHeapSetting_minimumHeapSize_tooLow", getLocale()), entry.getValue(), Integer.toString(minHeapInt)); //$NON-NLS-1$
					status = new Status(2, "jvmheapsetting_error_code" ,statusMessage ); //$NON-NLS-1$
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				String statusMessage = MessageFormat.format(SetupMessages.getString("jvmHeapSetting_notNumeric", getLocale()), entry.getKey());
				status = new Status(4, "jvmheapsetting_error_code" ,statusMessage ); //$NON-NLS-1$
				// A non-numeric value ends the pass at once with that status.
				break;
			}
			 
		}
		
		 // If the initial-heap pass ended in an error, the maximum heaps are not checked.
		 if( status.isError() )
			 return status;

		 Integer.parseInt( getDefaultValues().get(MAX_HEAP_SIZE_KEY).toString() );
		 for (Iterator iterator = serverToMaxHeapMap.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				try {
					if( entry.getValue() == null )
						continue;
					int maxHeap = Integer.parseInt( entry.getValue().toString() );
					if( maxHeap < 0 ) {
						String statusMessage = MessageFormat.format(SetupMessages.getString("jvmHeapSetting_maxHeapSize_tooLow", getLocale()), entry.getValue(), Integer.toString(minHeapInt)); //$NON-NLS-1$
						status = new Status(4, "jvmheapsetting_error_code" ,statusMessage ); //$NON-NLS-1$
					}
					else					
						if( maxHeap < 256 ) {
							String statusMessage = MessageFormat.format(SetupMessages.getString("jvmHeapSetting_maxHeapSize_tooLow", getLocale()), entry.getValue(), Integer.toString(minHeapInt)); //$NON-NLS-1$
							status = new Status(2, "jvmheapsetting_error_code" ,statusMessage ); //$NON-NLS-1$
						}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					String statusMessage = MessageFormat.format(SetupMessages.getString("jvmHeapSetting_notNumeric", getLocale()), entry.getKey());
					status = new Status(4, "jvmheapsetting_error_code" ,statusMessage ); //$NON-NLS-1$
					break;
				}
			}
		 		 
		return status; 
	}

	public void writeDefaultValue() {

		 if( !isValid() ) {			
				return;
		}
	}
	
	public Map getServerToInitialHeapMap()
	{
		return serverToInitialHeapMap;
	}	

	public Map getServerToMaxHeapMap()
	{
		return serverToMaxHeapMap;
	}
	
	/**
	 * Applies request parameters of the form "<path>:heapSize", whose first value is a chosen
	 * range, to serverOrNodeToHeapSizeMap and to the heap maps of the affected servers.
	 */
	public void initializePropertiesFromRequest(Map parameterMap)
	{
		if( parameterMap != null )
		{
			// The candidates for a path are the keys recorded by readValue, which are nodes or
			// servers depending on the deployment.
			List serverOrNodeList = Arrays.asList(serverOrNodeToHeapSizeMap.keySet().toArray());
			for( Iterator it = parameterMap.entrySet().iterator(); it.hasNext(); )
			{
				Map.Entry entry= (Map.Entry)it.next();
				String parameterName = (String)entry.getKey();
				String parameterValues[] = (String[])entry.getValue();
				if( parameterName != null && parameterName.endsWith(":heapSize") ) //$NON-NLS-1$
				{
					// The path is everything before the last ":heapSize", so a path that itself
					// contains that text stays whole.
					String serverOrNodePath = parameterName.substring( 0 , parameterName.lastIndexOf(":heapSize") ); //$NON-NLS-1$
					Object oldValue=null;
					Object newValue = parameterValues[0];
					// A node match takes precedence; otherwise the path is looked up as a single
					// server.
					Node node = Node.getNode(serverOrNodeList, serverOrNodePath );
					ServerInstance[] servers = null;
					if( node != null )
					{
						servers = node.getServers();
						oldValue = serverOrNodeToHeapSizeMap.get( node );
						if(!Utility.doValuesMatch(oldValue, newValue) )
						{
							serverOrNodeToHeapSizeMap.put( node, newValue );
						}
					}
					else
					{
						ServerInstance server = ServerInstance.getServerInstance(serverOrNodeList, serverOrNodePath );
						servers = new ServerInstance[]{server};
						oldValue = serverOrNodeToHeapSizeMap.get( server );
						if(!Utility.doValuesMatch(oldValue, newValue) )
						{
							serverOrNodeToHeapSizeMap.put( server, newValue );
						}
					}
				
					// Heap values change only when the chosen range differs from the stored one; a
					// node's range is applied to every server it hosts.
					if( !Utility.doValuesMatch(oldValue, newValue) && servers != null )
					{
						
						for( int i=0; i<servers.length; i++ )
						{
							ServerInstance serverInstance = servers[i];
							try
							{
								Integer rangeInteger = Integer.valueOf( parameterValues[0] );								
								// initial heap is three quarters of the chosen maximum
								Integer initialHeapInteger = new Integer((int)( (double)rangeInteger.intValue() * 0.75 ));
								// Only servers that readServerObject recorded are updated, so a
								// node's servers outside the cluster keep their values; a
								// non-numeric choice is printed and leaves them unchanged.
								if( serverToInitialHeapMap.containsKey(serverInstance) ) 
								{
									serverToInitialHeapMap.put( serverInstance, initialHeapInteger.toString() );
									serverToMaxHeapMap.put( serverInstance, rangeInteger.toString() );
								}
							}
							catch( NumberFormatException e )
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}
	
	private Object[] recommendedHeapValues = null;	
	private String[] recommendedHeapValuesDisplayNames = null;	

	/**
	 * Built lazily; index i here pairs with index i of getRecommendedHeapValuesDisplayNames, none,
	 * low, medium, high.
	 */
	public Object[] getRecommendedHeapValues()
	{
		if( recommendedHeapValues==null )
		{
			recommendedHeapValues = new Object[4];
			recommendedHeapValues[0] = new Integer(DEFAULT_NONE_HEAP);
			recommendedHeapValues[1] = new Integer(DEFAULT_LOW_HEAP);
			recommendedHeapValues[2] = new Integer(DEFAULT_MEDIUM_HEAP);
			recommendedHeapValues[3] = new Integer(DEFAULT_HIGH_HEAP);
		}
		return recommendedHeapValues;
	}
	
	/**
	 * Labels are resolved with the locale current at the first call and then cached.
	 */
	public String[] getRecommendedHeapValuesDisplayNames()
	{
		if( recommendedHeapValuesDisplayNames == null )
		{
			recommendedHeapValuesDisplayNames = new String[4];
			recommendedHeapValuesDisplayNames[0] = SetupMessages.getString( "label_heap_none_radio" , getLocale() ); //$NON-NLS-1$
			recommendedHeapValuesDisplayNames[1] = SetupMessages.getString( "label_heap_low_radio" , getLocale() ); //$NON-NLS-1$
			recommendedHeapValuesDisplayNames[2] = SetupMessages.getString( "label_heap_medium_radio" , getLocale() ); //$NON-NLS-1$
			recommendedHeapValuesDisplayNames[3] = SetupMessages.getString( "label_heap_high_radio" , getLocale() ); //$NON-NLS-1$
		}
		return recommendedHeapValuesDisplayNames;	
	}

	/**
	 * Returns the live map, so changes by a caller affect what this object later uses.
	 */
	public Map getServerOrNodeToHeapSizeMap()
	{
		return serverOrNodeToHeapSizeMap;
	}
}
