package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.batch.ui.AbstractBatchUIContributor;

import java.text.MessageFormat;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for Batch update Editor
 * This class is used to delegate the request of label provider methods
 * to the existing label provider specific to each Batch UI extension.
 */
public class BatchLabelProvider extends LabelProvider {
	
	 // Batch UI extension manager is used to find the label provider associated with 
	 // the current element.
    private BatchUIExtensionManager fBatchUIExtensionManager;

    private static final Logger logger = Logger.getLogger(BatchLabelProvider.class
            .getName());
    /**
     * Constructor for the lable provider
     * @param uiExtensionManager - contaainer of all the batch ui extensions
     */
    public BatchLabelProvider(BatchUIExtensionManager uiExtensionManager) {
        fBatchUIExtensionManager = uiExtensionManager;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
     */
    public Image getImage(Object element) {
    	// The result stays null when the element is unmapped or its contributor has no label
    	// provider.
    	Image ret = null; 
    	//get a reference to the registered object map.
         Map regiesteredObjectMap = fBatchUIExtensionManager.getRegisteredSourceObjectsMap();
         //get the associated value for the element in the registered object map
         Object rawType = regiesteredObjectMap.get(element);
         // This depends on BatchContentProvider having put the element in the shared map. An
         // element it never returned gets no image.
         if (rawType instanceof String) {
             //get the associated Batch Extension
             AbstractBatchUIContributor uiContrib = fBatchUIExtensionManager.getBatchUIContributor((String) rawType);
             //get the label provider of the UI extension
             ILabelProvider labelProvider = uiContrib.getLabelProvider();
             // A missing label provider is logged on every call instead of throwing, so one broken
             // extension does not stop the rest of the tree from drawing.
             if(labelProvider!= null){
            	 //call the respective label provider of the extension
                 //to get the image of this element.
                 ret = labelProvider.getImage(element);
             } else {
            	 String message = "The Batch Client UI extension {0} is invalid : The label provider should not be null";
            	 String error = MessageFormat.format(message, uiContrib.getClass().getName());
            	 logger.error(error );
             }
         }
    	return ret;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
     */
    public String getText(Object element) {
    	// The result stays null under the same conditions as getImage: an unmapped element or no
    	// label provider.
    	String ret = null; 
    	//get a reference to the registered object map.
         Map regiesteredObjectMap = fBatchUIExtensionManager.getRegisteredSourceObjectsMap();
         //get the associated value for the element in the registered object map
         Object rawType = regiesteredObjectMap.get(element);
         if (rawType instanceof String) {
             //get the associated Batch Extension
             AbstractBatchUIContributor uiContrib = fBatchUIExtensionManager.getBatchUIContributor((String) rawType);
             //get the label provider of the UI extension
             ILabelProvider labelProvider = uiContrib.getLabelProvider();
             if(labelProvider != null){
            	 //call the respective label provider of the extension
                 //to get the text of this element.
                 ret = labelProvider.getText(element);
             } else {
            	 String message = "The Batch Client UI extension {0} is invalid : The label provider should not be null";
            	 String error = MessageFormat.format(message, uiContrib.getClass().getName());
            	 logger.error(error );
             }
         }
    	return ret;
    }
}
