package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.batch.ui.AbstractBatchUIContributor;
import com.ibm.ram.client.batch.BatchDataSource;
import com.ibm.ram.internal.client.batch.BatchSourcesRoot;

import java.text.MessageFormat;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content Provider for Batch update Editor
 * This class is used to delegate the request of content provider methods
 * to the existing content provider specific to each Batch UI extension.
 */
public class BatchContentProvider implements ITreeContentProvider {
    /**
     * The manager owns the element-to-type map shared with the label provider. A lookup only
     * succeeds for elements this provider has already returned from getChildren or getElements.
     */
    private BatchUIExtensionManager fBatchUIExtensionManager;
    
    private static final Logger logger = Logger.getLogger(BatchContentProvider.class
            .getName());
    
    /**
     * Constructor for the batch content provider
     * @param uiExtensionManager - ui extension manager instance to be used.
     */
    public BatchContentProvider(BatchUIExtensionManager uiExtensionManager) {
       fBatchUIExtensionManager = uiExtensionManager;
    }
    
    /**
     * Delegates the get children to the corresponding Batch UI extension
     * Used also to populate the elemnet to batch UI extension info map.
     * The map is used later on by this content provider to find the 
     * batch UI extension associated with the input parent element.
     * 
     *  (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
     */
    public Object[] getChildren(Object parentElement) {
        //default return value of no children
        Object[] ret = new Object[0];
        //get the map of registered elements to their extension object.
        Map regiesteredObjectMap = fBatchUIExtensionManager.getRegisteredSourceObjectsMap();
        //check if the input element is BatcchSourceRoot
        if(parentElement instanceof BatchSourcesRoot){
            //In this case, get all children of th root that should reflect the different
            //Batch data sources.
            BatchDataSource[] sources = ((BatchSourcesRoot) parentElement).getBatchDataSources();
            // Each source is mapped to its type id before the viewer asks about it. getParent,
            // hasChildren and the label provider all key on these entries. A repeated source just
            // overwrites its entry with the same type.
            for (int i = 0; i < sources.length; i++) {
                //get the source type.
                String type = sources[i].getTypeId();
                
                //populate the map of registered objects by their associated data source type.
                regiesteredObjectMap.put(sources[i],type);
                // The returned contributor is discarded; the call is made only so that the type
                // gets registered.
                if(!fBatchUIExtensionManager.isDataSourceTypeRegistered(type)){
                    //If the data source is not yet registered then the call will 
                    //trigger instantiation of the object and registration of the
                    //source type in the cache map of the extension manager
                   fBatchUIExtensionManager.getBatchUIContributor(type); 
                }
                //return this array as children of the root as these represent the batch sources
                // under the root.
            }
            // The root's children are the source instances themselves, the same objects used as
            // map keys. Later lookups hit only for these instances.
            ret = sources; 
        }else{
            //get the associated value for the parent element in the registered object map
            Object rawType = regiesteredObjectMap.get(parentElement);
            // Elements never returned by this provider, or mapped to something other than a
            // String, get an empty array rather than an error.
            if(rawType instanceof String){
                //get the associated Batch Extension
                AbstractBatchUIContributor uiContrib = fBatchUIExtensionManager.getBatchUIContributor((String) rawType);
                //get the content provider of the UI extension
                ITreeContentProvider contentProvider = uiContrib.getContentProvider();
                //call the respective content provider of the extension
                Object[] childs = contentProvider.getChildren(parentElement);
                // A null from the extension leaves the empty array in place, so callers always get
                // a non-null array.
                if(childs != null){
                    //populate the map from those elements(in childs) to  
                    // their ram type 'rawType' associated with the parent element.
                    //used map to look up for associated extension
                    for (int i = 0; i < childs.length; i++) {
                        // Children inherit the parent's type, so a whole subtree resolves to the
                        // contributor that owns its top source.
                        regiesteredObjectMap.put(childs[i], rawType);
                    }
                    ret = childs;
                }    
            }
        }
        return ret;   
    }
    /**
     * Delegates the get parent to the corresponding Batch UI Extension
     * using the registered object Map.
     * 
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
     */
    public Object getParent(Object element) {
        // The root is never put in the map, so it and any unregistered element report no parent.
        Object ret = null;
        //get the map of registered elements to their extension object.
        Map regiesteredObjectMap = fBatchUIExtensionManager.getRegisteredSourceObjectsMap();
        //get the associated value for the parent element in the registered object map
        Object rawType = regiesteredObjectMap.get(element);
        if(rawType instanceof String){
            //get the associated Batch Extension
            AbstractBatchUIContributor uiContrib = fBatchUIExtensionManager.getBatchUIContributor((String) rawType);
            //get the content provider of the UI extension
            ITreeContentProvider contentProvider = uiContrib.getContentProvider();
            //call the respective content provider of the extension
            //to get the parent of this element in the tree.
            ret = contentProvider.getParent(element);
        }
        
        return ret;
    }
    /**
     * Checks if the input element is the Batch source root or one of the registered element"s" of
     * each batch ui extension
     * <p>If BatchSourceRoot then return true if it current has at least one available data source.
     * If any data source is regiestered with its actual type, call the respective Batch UI extension 
     * to check if it has children.
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
     */
    public boolean hasChildren(Object element) {
        // The root is tested before the map lookup because it has no map entry.
        if(element instanceof BatchSourcesRoot){
            //the number of current batch sources represent the number of elements in the root.
            if(((BatchSourcesRoot) element).getBatchDataSources().length > 0){
                return true;
            }else{
                return false;
            }
        }else{
            // An element that was never registered reports no children.
            boolean ret = false;
            //get the map of registered elements to their extension object.
            Map regiesteredObjectMap = fBatchUIExtensionManager.getRegisteredSourceObjectsMap();
            //get the associated value for the parent element in the registered object map
            Object rawType = regiesteredObjectMap.get(element);
            if(rawType instanceof String){
                //get the associated Batch Extension
                AbstractBatchUIContributor uiContrib = fBatchUIExtensionManager.getBatchUIContributor((String) rawType);
                //get the content provider of the UI extension
                ITreeContentProvider contentProvider = uiContrib.getContentProvider();
                //call the respective content provider of the extension
                //to see if it has children in the tree.
                ret = contentProvider.hasChildren(element);
            }  
            return ret;
        }     
    }
    /**
     * This is the same as the get children with respect to the root ( Batch sources root).
     * (non-Javadoc)
     * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
     */
    public Object[] getElements(Object inputElement) {
        //check if the inpot element is batch sources root
       Object[] ret = new Object[0];
       //get the map of registered elements to their extension object.
       Map regiesteredObjectMap = fBatchUIExtensionManager.getRegisteredSourceObjectsMap();
       // The root is registered the same way as in getChildren, so the sources are mapped
       // whichever method the viewer calls first.
       if(inputElement instanceof BatchSourcesRoot){
           BatchDataSource[] sources = ((BatchSourcesRoot) inputElement).getBatchDataSources();
           //for each of the batch sources
           for (int i = 0; i < sources.length; i++) {
               //get the type from the batch data source object
               String type = sources[i].getTypeId();
               //populate the map from the element to its associated data source type
               regiesteredObjectMap.put(sources[i], type);
               if(!fBatchUIExtensionManager.isDataSourceTypeRegistered(type)){
                   fBatchUIExtensionManager.getBatchUIContributor(type); 
               }             
           }
           ret = sources;  
       }else{
           //get the associated value for the parent element in the registered object map
           Object rawType = regiesteredObjectMap.get(inputElement);
           if(rawType instanceof String){
               //get the associated Batch Extension
               AbstractBatchUIContributor uiContrib = fBatchUIExtensionManager.getBatchUIContributor((String) rawType);
               //get the content provider of the UI extension
               ITreeContentProvider contentProvider = uiContrib.getContentProvider();
               //call the respective content provider of the extension
               //to get its elements.
               Object[] elements = contentProvider.getElements(inputElement);
               // A null from the extension falls back to the empty array, and nothing is
               // registered.
               if (elements != null) {
                   for (int i = 0; i < elements.length; i++) {
                       regiesteredObjectMap.put(elements[i], rawType);
                   }
                   ret = elements;
               }
           }
       }
       return ret;
    }
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IContentProvider#dispose()
     */
    public void dispose() {
         // Disposal reaches only contributors already registered with the manager.
         AbstractBatchUIContributor[] uiContribs = fBatchUIExtensionManager.getAllRegisteredBatchUIContributor();
         for (int i = 0; i < uiContribs.length; i++) {
             //get the content provider of the UI extension
                  ITreeContentProvider contentProvider = uiContribs[i].getContentProvider(); 
                  if (contentProvider != null) {
                      contentProvider.dispose();
                  }
         }
    }
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	// The new input is forwarded to every registered contributor. One with no content provider is
	// logged and skipped, so the others still receive the event.
	AbstractBatchUIContributor[] uiContribs = fBatchUIExtensionManager.getAllRegisteredBatchUIContributor();
        for (int i = 0; i < uiContribs.length; i++) {
            //trigger input changed for all those viewer associated by UI extension.
           if(uiContribs[i].getContentProvider() != null){
                   uiContribs[i].getContentProvider().inputChanged(viewer, oldInput, newInput); 
           }
           else{
        	   String message = "The Batch Client UI extension {0} is invalid : The content provider should not be null";
        	   String error = MessageFormat.format(message, uiContribs[i].getClass().getName());
        	   logger.error(error );
           }
     }
	
   }    

}
