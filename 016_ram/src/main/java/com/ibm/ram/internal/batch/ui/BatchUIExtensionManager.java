package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.batch.ui.AbstractBatchUIContributor;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Control;
import org.osgi.framework.Bundle;

/**
 * This class loads from the extension registry all the data source to UI mappings.
 * And provides methods for retrieving the UI information.
 *
 */
public class BatchUIExtensionManager {

	/** Logger for this class **/
	private static final Logger logger  = Logger.getLogger(BatchUIExtensionManager.class.getName());
	
	/** the name of the extension point:  batchDataSourceUI */
	private static final String UI_EXT_PT_ID = "batchDataSourceUI"; //$NON-NLS-1$
	
	/** the name of the localized name attribute in the extension point */
	private static final String UI_ATTR_NAME = "name"; //$NON-NLS-1$
	
	/** the name of the icon attribute: This should be relative to the bundle location */
	private static final String UI_ATTR_ICON = "icon"; //$NON-NLS-1$
	
	/** the name of the attribute that identifies the UI Contribution implementation class */
	private static final String UI_ATTR_CLASS = "class"; //$NON-NLS-1$
	
	/** the name of the attribute that identifies the data source type */
	private static final String UI_ATTR_TYPE_ID = "dataSourceID"; //$NON-NLS-1$
	
	/** the preference name that identifies the previous used batch data source type */
	public static final String MRU_BATCH_DATASOURCES_PREFERENCE = "mru.batch.datasources";  // $NON-NLS-1$
	
	/* cached info loaded from the extension registry for the data source types */
	private static BatchUIContributorInfo[] fBatchUIContributorInfos;
	
	/* This is a map of all the data source types that are living in memory */
	private Map fRegisteredDataSourceContributors = new HashMap();
	
	/* This is a map of all the source objects that have been created by a data source UI implementation */
	private Map fRegisteredSourceObjectsMap = new HashMap();
	
	/* maintain a list of all active transfers */
	private List fTransfers = new ArrayList();
	
	/* current viewer that is interested in these contributions*/
	private StructuredViewer fStructuredViewer;
	/**
	 * Created in setStructuredViewer together with fStructuredViewer.
	 * registerDataSourceTypeUIContributor uses it only when a viewer is set, so the two must stay
	 * paired.
	 */
	private DropTarget fDropTarget;
	
	/**
	 * This is a struct like class that represents the data loaded from the extension point
	 * for the UI Contributors
	 *
	 */
	public static class BatchUIContributorInfo {
		
		/** localized name */
		private String fName;
		
		/** the data source type id identifiable with the data source type */
		private String fTypeId;
		
		/** Icon for the data source type */
		private ImageDescriptor fIcon;
		
		/** The implementation for the contribution  */
		private String UIContribClassName;

		/**
		 * Constructor
		 */
		public BatchUIContributorInfo() {
			super();
		}

		/**
		 * @return String - the localized display name
		 */
		public String getName() {
			return fName;
		}

		/**
		 * @param name - set the localized display name
		 */
		public void setName(String name) {
			this.fName = name;
		}

		/**
		 * @return the dataSourceTypeId
		 */
		public String getTypeId() {
			return fTypeId;
		}

		/**
		 * @param typeId the typeIdto set
		 */
		public void setTypeId(String typeId) {
			fTypeId = typeId;
		}

		/**
		 * @return ImageDescriptor - the descriptor of the icon representing the data source type
		 */
		public ImageDescriptor getIcon() {
			return fIcon;
		}

		/**
		 * @param icon - set the image descriptor of the icon reprsenting the data source type
		 */
		public void setIcon(ImageDescriptor icon) {
			this.fIcon = icon;
		}

		/**
		 * @return - the implementation class name
		 */
		public String getUIContribClassName() {
			return UIContribClassName;
		}

		/**
		 * @param contribClassName - set the class name representing the UI contribution
		 */
		public void setUIContribClassName(String contribClassName) {
			UIContribClassName = contribClassName;
		}

	}
	
	/**
	 * @return the data source type id of the last used batch data source. At least one
	 * batch data source type should always be available.
	 */
	public static String getMostRecentllyUsedDataSourceType(){
		 // The fallback below is written to the store and saved, so every later read returns a
		 // non-empty type id.
		 IPreferenceStore store = UIExtensionPlugin.getDefault().getPreferenceStore();
		 
		 String mru = store.getString(MRU_BATCH_DATASOURCES_PREFERENCE);
		 // we need to define a default and if it is not available
		 // then reset the default.
		 if( mru == null || mru.length() == 0 ) {
			 mru =  "com.ibm.ram.batch.filesystem"; //$NON-NLS-1$
			 store.setValue(MRU_BATCH_DATASOURCES_PREFERENCE, mru  );
			 UIExtensionPlugin.getDefault().savePluginPreferences();
		 }
		 return mru;
	 }
	
	/**
	 * @param sourceType - set a data source type to the most recently used
	 */
	public static void setMostRecentllyUsedDataSourceType(String sourceType){
		IPreferenceStore store = UIExtensionPlugin.getDefault().getPreferenceStore();
		store.setValue(MRU_BATCH_DATASOURCES_PREFERENCE, sourceType );
		UIExtensionPlugin.getDefault().savePluginPreferences();
	}
	
	
	/**
	 * If the last used data source type is not available, the preference is reset
	 * to the workspace data source type.
	 * @return the UI contribution info of the last used data source type
	 */
	public static BatchUIContributorInfo getMostRecentllyUsedDataSourceUIContribInfo(){
		 // The fallback type is looked up the same way, so this can still return null if no
		 // extension contributes it.
		 IPreferenceStore store = UIExtensionPlugin.getDefault().getPreferenceStore();
		 String mru = getMostRecentllyUsedDataSourceType();
		  BatchUIContributorInfo info = getBatchUIContributorInfo(mru);
		if (info == null) {
			mru = "com.ibm.ram.client.batch.WorkspaceRAMDataSource"; //$NON-NLS-1$
			store.setValue(MRU_BATCH_DATASOURCES_PREFERENCE, mru );
			info = getBatchUIContributorInfo(mru);	
			UIExtensionPlugin.getDefault().savePluginPreferences();
		}	
		  
		 return info;
	}
	
	/**
	 * @return StructuredViewer - the currently set viewer
	 */
	public StructuredViewer getStructuredViewer(){
		return fStructuredViewer;
	}
	
	/**
	 * Update viewer with the BatchProcessingUIContribution elements
	 * @param structuredViewer
	 */
	public void setStructuredViewer(StructuredViewer structuredViewer){
		// The viewer must be set before the contributor is registered below. Otherwise
		// registerDataSourceTypeUIContributor skips adding that contributor's transfers.
		fStructuredViewer = structuredViewer;
		Control control = structuredViewer.getControl();
		// Created before the registration below, because registering a contributor that has drop
		// support calls fDropTarget.setTransfer.
		fDropTarget = new DropTarget(control, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK );
		//register the last used batch contributor
		getBatchUIContributor( getMostRecentllyUsedDataSourceType());
	
		// Runs after the most recently used contributor is registered, so its transfers are in the
		// list.
		fDropTarget.setTransfer(getSupportedTransfers());
		fDropTarget.addDropListener( new DataSourceViewerDropAdaptor(this, structuredViewer) );
	}
	
	
    /**
     * "Factory" method for returning the Batch UI Contribution
     * information objects
     * 
     * @return Array of the loaded UI Contribution information, by data source type
     * 
     */
	 public static synchronized BatchUIContributorInfo[] getBatchUIContributorInfos(){
		
		 // Built once per class and cached, and synchronized so concurrent first calls do not
		 // build it twice. Extensions added to the registry later are not picked up here.
		 if( fBatchUIContributorInfos == null ) {
			 
			 Map dataSourceToUIMap = new HashMap();
			 
			 IExtensionRegistry registry = Platform.getExtensionRegistry();
		     IConfigurationElement[] extensions = 
		    	 registry.getConfigurationElementsFor(UIExtensionPlugin.getPluginId(), UI_EXT_PT_ID);
			
		   
				for (int i = 0; i < extensions.length; i++) {
					IConfigurationElement extension = extensions[i];
					String icon = extension.getAttribute(UI_ATTR_ICON);
					String name = extension.getAttribute(UI_ATTR_NAME);
					String dataSourceTypeId = extension.getAttribute(UI_ATTR_TYPE_ID);
					String className = extension.getAttribute(UI_ATTR_CLASS);
					
					 // The first extension seen for a type id wins. Later ones for the same id are
					 // logged and dropped, so each type id appears at most once in the cache.
					 if( !dataSourceToUIMap.containsKey(dataSourceTypeId)) {
						BatchUIContributorInfo info = new BatchUIContributorInfo();
						info.setName(name);
						info.setTypeId(dataSourceTypeId);
						info.setIcon(getImageDescriptor(icon, extension) );
						info.setUIContribClassName(className);
						
						dataSourceToUIMap.put(dataSourceTypeId, info);
					}
					else {
						String message = "The data source type {0} was mapped to more than one Batch Client UI extension: {1} and {2}.  {1} was found first so will be the only one available";
						BatchUIContributorInfo info = (BatchUIContributorInfo)dataSourceToUIMap.get(dataSourceTypeId);
						String error = MessageFormat.format(message, new Object[] { dataSourceTypeId, info.getUIContribClassName(), className });
						logger.error(error);
					}
					
				}
				
				// HashMap values come back in no defined order, hence the sort below.
				BatchUIContributorInfo[] infos = (BatchUIContributorInfo[]) dataSourceToUIMap.values().
					toArray(new BatchUIContributorInfo[dataSourceToUIMap.size()]);
				
				//sort by name
				Arrays.sort(infos, new Comparator() {
								public int compare( Object o1, Object o2 ) {
									BatchUIContributorInfo a1 = (BatchUIContributorInfo) o1;
									BatchUIContributorInfo a2 = (BatchUIContributorInfo) o2;

									// Every extension must supply a name, because
									// compareToIgnoreCase is called on it. A null name here throws
									// NullPointerException.
									return a1.getName().compareToIgnoreCase(a2.getName());
								}
					});
				fBatchUIContributorInfos = infos;
		 }
		
		 return fBatchUIContributorInfos;
	 } 
	
	 /**
	  * Look up a dataSourceTypeId in the currently loaded data source types.
	  * @param typeId
	  * @return BatchUIContributorInfo object that was found; null if not found 
	  */
	 public static BatchUIContributorInfo getBatchUIContributorInfo(String typeId) {
		 
		 BatchUIContributorInfo ret = null;
		 BatchUIContributorInfo[] infos = getBatchUIContributorInfos();
		 for (int i = 0; i < infos.length; i++) {
			// typeId must not be null. Type ids are unique after loading, so the first match is
			// the only one.
			if( typeId.equals(infos[i].getTypeId()) ){
				ret = infos[i];
				break;
			}
		}
		 
		 return ret;
	 }
	 
	private static ImageDescriptor getImageDescriptor(String iconPath, IConfigurationElement element){
		
			// The icon path is resolved relative to the bundle that contributed the extension, not
			// this plugin.
			String id = element.getContributor().getName();
			Bundle bundle = Platform.getBundle(id);
			
			if( bundle != null ) {
				URL url = FileLocator.find(bundle, new Path(iconPath), null );
				if( url != null ) {
					return ImageDescriptor.createFromURL(url);
				}
			}
			// An unknown bundle or a file that is not found gives the missing-image descriptor,
			// never null.
			return ImageDescriptor.getMissingImageDescriptor();
	 }
	 
	 
	 /**
	  * @param dataSourceTypeId
	  * @return boolean - true if this data source type has a loaded UI Contributor in memory
	  */
		public boolean isDataSourceTypeRegistered(String dataSourceTypeId) {

			return fRegisteredDataSourceContributors
					.containsKey(dataSourceTypeId);
		}

		/**
		 * @return all registed UI Contribution elements
		 */
		public AbstractBatchUIContributor[] getAllRegisteredBatchUIContributor(){
			return (AbstractBatchUIContributor[]) fRegisteredDataSourceContributors.values().toArray(
					new AbstractBatchUIContributor[fRegisteredDataSourceContributors.size()]);
		}
		
		
		/**
		 * This method will return a UI Contribution element. If the UI contribution has not been laoded
		 * into memory it will be instantiated and put into the registration map keeping these 
		 * elements keyed by the data source type id.
		 * 
		 * @param dataSourceTypeId - data source type id
		 * @return AbstractBatchUIContributor identified by the data source type
		 */
		public AbstractBatchUIContributor getBatchUIContributor(String dataSourceTypeId) {

			AbstractBatchUIContributor ret = null;
			// Contributors are created lazily, once per manager instance, and then reused from the
			// map.
			if (fRegisteredDataSourceContributors.containsKey(dataSourceTypeId)) {
				ret = (AbstractBatchUIContributor) fRegisteredDataSourceContributors
						.get(dataSourceTypeId);
			} else {
				ret = registerDataSourceUIContributor(dataSourceTypeId);
			}

			return ret;

		}
	
		/**
		 * @param typeId - the data source type id
		 * @return AbstractBatchUIContributor  - this method will return a UI Contribution element. If the UI contribution has not been laoded
		 * into memory it will be instantiated and put into the registration map keeping these 
		 * elements keyed by the data source type id.
		 */
		private AbstractBatchUIContributor registerDataSourceUIContributor(String typeId) {

			IExtensionRegistry registry = Platform.getExtensionRegistry();
			IConfigurationElement[] extensions = registry
					.getConfigurationElementsFor(UIExtensionPlugin.getPluginId(),
							UI_EXT_PT_ID);

			AbstractBatchUIContributor ret = null;
			// Reads the registry directly rather than the cached infos. The first element with the
			// id is used, which matches the duplicate rule in getBatchUIContributorInfos. If no
			// element matches, null is returned and nothing is cached, so the next call scans
			// again.
			for (int j = 0; j < extensions.length; j++) {
				IConfigurationElement extension = extensions[j];
				String curTypeId = extension
						.getAttribute(UI_ATTR_TYPE_ID);
				if (curTypeId.equals(typeId) ) {
					ret = registerDataSourceTypeUIContributor(extension, typeId);
					 break;
				}
			}
			return ret;
		}

		/**
		 * Returns the live map, which callers fill with source object to data source type id
		 * entries; getActiveDropTargetListner reads it.
		 */
		public Map getRegisteredSourceObjectsMap() {
			return fRegisteredSourceObjectsMap;
		}

		
		/**
		 * @param extension
		 * @param typeId
		 * @return AbstractBatchUIContributor
		 */
		private AbstractBatchUIContributor registerDataSourceTypeUIContributor(
				IConfigurationElement extension, String typeId) {

			AbstractBatchUIContributor ret = null;
			try {

				// Instantiates the class named by the "class" attribute. A CoreException is
				// rethrown below as RAMRuntimeException.
				Object obj = extension.createExecutableExtension(UI_ATTR_CLASS);
				if (obj instanceof AbstractBatchUIContributor) {

					ret = (AbstractBatchUIContributor) obj;
					// Registered whether or not a viewer is set. Transfers are only merged when a
					// viewer exists, and a contributor registered earlier does not add them later.
					fRegisteredDataSourceContributors.put(typeId, obj);
					if (fStructuredViewer != null) {
						if (ret.getSupportedDropTransfers() != null) {
							DropTargetListener listner = ret
									.getDropTargetListener(fStructuredViewer);
							if (listner != null) {
								Transfer[] transfers = ret.getSupportedDropTransfers();
								// Walks backwards and inserts each transfer at index 0, removing
								// it first if present, so there are no duplicates and the newest
								// contributor's transfers lead in their own order. Example: list
								// [C], transfers [A, B] gives [B, C], then [A, B, C].
								for (int i = transfers.length - 1; i >= 0; i--) {
									if (fTransfers.contains(transfers[i]))
										fTransfers.remove(transfers[i]);
									// add at top of list;

									fTransfers.add(0, transfers[i]);
								}
								// The drop target keeps the array it was given, so it is reset
								// after every change to fTransfers.
								fDropTarget.setTransfer(getSupportedTransfers());
							}// could be no drop support
						}// could be no transfers
					}
				} else {
					String message = "Failed to load Batch UI Contribution : {0} does not extend AbstractBatchUIContributor";
					String error = MessageFormat.format(message,
							new Object[] { (obj != null ? obj.getClass()
									.getName() : null) });
					throw new RAMRuntimeException(error);
				}

			} catch (CoreException e) {
				throw new RAMRuntimeException(e.getLocalizedMessage(), true);
			}

			return ret;
		}
		
		
		/**
		 * Used by the viewer to set on the drop target
		 * @return Transfer[] - these are all updated with each new UI Contribution element that gets loaded dynamically.
		 */
		public Transfer[]  getSupportedTransfers(){
			// Builds a new array on each call.
			return (Transfer[]) fTransfers.toArray(new Transfer[fTransfers.size()]);
		}
		
		public DropTargetListener getActiveDropTargetListner(Object target){
			DropTargetListener ret = null;
			if( target != null ) {
				// Returns null for a null target or one not in the source objects map. A known
				// target may instantiate its contributor on demand.
				if( fRegisteredSourceObjectsMap.containsKey(target)) {
					String dataSourceType = (String) fRegisteredSourceObjectsMap.get(target);
	
					AbstractBatchUIContributor contributor = getBatchUIContributor(dataSourceType);
					ret = contributor.getDropTargetListener(fStructuredViewer);
				}
			}
			
			return ret;
		}
}
