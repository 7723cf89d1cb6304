/*
 * Converts canvas elements to and from their data objects, choosing the converter by the element's
 * type code. The public copy methods dispatch on that code. The typed private methods build the
 * target object with its payload, either search asset information or user information, and then
 * hand it to a shared helper that copies the position. Element types other than asset and user
 * convert to null in both directions.
 */
package com.ibm.ram.applet.navigation.pojo;

import com.ibm.ram.applet.navigation.ui.CanvasElement;
import com.ibm.ram.applet.navigation.ui.ExplorerAssetElement;
import com.ibm.ram.applet.navigation.ui.UserElement;
import com.ibm.ram.internal.common.data.VisualBrowseAbstractElement;
import com.ibm.ram.internal.common.data.VisualBrowseAssetElementSO;
import com.ibm.ram.internal.common.data.VisualBrowseUserElementSO;

public class PojoUtilities {
	public static VisualBrowseAbstractElement copy(CanvasElement ce) {
		// A null element fails here on getType, before any of the null checks below. Each cast
		// selects the typed overload, and it throws ClassCastException if the code does not match
		// the object's class.
		switch(ce.getType()) {
			case 4: // asset element
				return copy((ExplorerAssetElement)ce);
                        case 6: // user element
                                return copy((UserElement)ce);
		}
		
		// TODO: translate other element types to pojos.
		return null;
	}
	
	public static CanvasElement copy(VisualBrowseAbstractElement ace) {
		switch(ace.getType()) {
			case 4: // asset element
				return copy((VisualBrowseAssetElementSO)ace);
                        case 6: // user element
                                return copy((VisualBrowseUserElementSO)ace);
		}
		
		// TODO: translate other element types to pojos.
		return null;
	}
	
	private static VisualBrowseAssetElementSO copy(ExplorerAssetElement eae) {
		VisualBrowseAssetElementSO pojo = null;
		
		if (eae != null) {
			pojo = new VisualBrowseAssetElementSO();
			// The shared helper returns the object it was given, so the cast back cannot fail. For
			// example, a type 4 element at (10, 20) gives a data object with type 4, x 10 and y
			// 20.
			pojo = (VisualBrowseAssetElementSO)copy(eae, pojo);
			
			pojo.setSearchAssetInformation(eae.getSearchAssetInformation());
		}
		
		return pojo;
	}
        
        private static VisualBrowseUserElementSO copy(UserElement ue) {
		VisualBrowseUserElementSO pojo = null;
		
		if (ue != null) {
			pojo = new VisualBrowseUserElementSO();
			pojo = (VisualBrowseUserElementSO)copy(ue, pojo);
			
			// Besides type and position, only the user information is carried over.
			pojo.setUserInformation(ue.getUser());
		}
		
		return pojo;
	}
	
	private static VisualBrowseAbstractElement copy(CanvasElement ce, VisualBrowseAbstractElement pojo) {
		if (ce != null && pojo != null) {
			pojo.setType(ce.getType());
			pojo.setX(ce.getX());
			pojo.setY(ce.getY());
		}
		
		return pojo;
	}
	
	private static ExplorerAssetElement copy(VisualBrowseAssetElementSO pojo) {
		ExplorerAssetElement eae = null;
		
		if (pojo != null) {
			// The asset information goes in through the constructor; the position is then filled
			// in by the shared helper.
			eae = new ExplorerAssetElement(pojo.getSearchAssetInformation());
			eae = (ExplorerAssetElement)copy(pojo, eae);
		}
		
		return eae;
	}
        
        private static UserElement copy(VisualBrowseUserElementSO pojo){
                UserElement ue = null;
                
                if(pojo != null) {
                        ue = new UserElement(pojo.getUserInformation());
                        ue = (UserElement)copy(pojo, ue);
                }
                
                return ue;
        }
	
	/**
	 * The type is not copied in this direction. The target position is set equal to the current
	 * one, so an element restored at (10, 20) has x, y, target x and target y of 10, 20, 10 and
	 * 20.
	 */
	private static CanvasElement copy(VisualBrowseAbstractElement pojo, CanvasElement ce) {
		if (ce != null && pojo != null) {
			ce.setX(pojo.getX());
			ce.setY(pojo.getY());
			ce.setTargetX(pojo.getX()); // TODO: do we store animation info in the POJO?
			ce.setTargetY(pojo.getY());
		}
		
		return ce;
	}

}
