/*
 * Converts canvas sprites to serializable element objects and back, choosing the conversion by the
 * numeric type code each object reports. Each public copy switches on that code, casts to the
 * concrete class, and hands off to a private overload that builds the target object. Both
 * directions then share a plain overload that copies coordinates. Sprite to element carries the
 * type, x, y and the attached asset or user information. Element to sprite rebuilds the sprite
 * from that information and sets both its current and target position to the saved point.
 */
package com.ibm.ram.applet.visualbrowse.pojo;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.sprite.ExplorerAssetElement;
import com.ibm.ram.applet.visualbrowse.sprite.UserElement;
import com.ibm.ram.internal.common.data.VisualBrowseAbstractElement;
import com.ibm.ram.internal.common.data.VisualBrowseAssetElementSO;
import com.ibm.ram.internal.common.data.VisualBrowseUserElementSO;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;

public class PojoUtilities {

	/**
	 * A null sprite fails at getType, and any code other than 4 or 6 yields null. A sprite whose
	 * code does not match its class throws ClassCastException at the cast.
	 */
	public static VisualBrowseAbstractElement copy(CanvasSprite ce){
	
		// 4 = asset element, 6 = user element
		switch(ce.getType()){
			case 4:		return copy((ExplorerAssetElement)ce);
			case 6: return copy((UserElement)ce);	
			
			default:						return null;
		}
		
	}
	
	
	/**
	 * stateIconServletURL is used only for asset elements, while isRichClient and
	 * searchServletAccessor are used only for user elements.
	 */
	public static CanvasSprite copy(VisualBrowseAbstractElement ace, boolean isRichClient, String stateIconServletURL, VisualBrowseServletAccessor searchServletAccessor){
			
		// 4 = asset element, 6 = user element
		switch(ace.getType()){
			case 4:		return copy((VisualBrowseAssetElementSO)ace, stateIconServletURL);
			case 6: return copy((VisualBrowseUserElementSO)ace, isRichClient, searchServletAccessor);
			
			default:						return null;
		}
		
	}
	
	private static VisualBrowseAssetElementSO copy(ExplorerAssetElement eae){ 
		VisualBrowseAssetElementSO pojo = null;
		if(eae!=null){
			pojo = new VisualBrowseAssetElementSO();
			// The cast holds because the shared overload returns the very object it was given,
			// with type, x and y now set.
			pojo = (VisualBrowseAssetElementSO)PojoUtilities.copy(eae, pojo);
			pojo.setSearchAssetInformation(eae.getSearchAssetInformation());
		}
		return pojo;
	}
	
	private static VisualBrowseUserElementSO copy(UserElement ue){ 
		VisualBrowseUserElementSO pojo = null;
		if(ue!=null){
			pojo = new VisualBrowseUserElementSO();
			pojo = (VisualBrowseUserElementSO)PojoUtilities.copy(ue, pojo);
			pojo.setUserInformation(ue.getUser());
		}
		return pojo;
	}
	
	/**
	 * If either argument is null, nothing is copied and pojo is returned as it came in.
	 */
	private static VisualBrowseAbstractElement copy(CanvasSprite ce, VisualBrowseAbstractElement pojo){
		if(ce!=null && pojo!=null){
			pojo.setType(ce.getType());
			pojo.setX(ce.getX());
			pojo.setY(ce.getY());
		}
		return pojo;
	}

	private static ExplorerAssetElement copy(VisualBrowseAssetElementSO pojo, String stateIconServletURL){
		ExplorerAssetElement eae = null;
		if(pojo!=null){		
			// The sprite's content comes from the constructor, so the later copy only has to set
			// its position.
			eae = new ExplorerAssetElement(pojo.getSearchAssetInformation(), stateIconServletURL);
			eae = (ExplorerAssetElement)PojoUtilities.copy(pojo, eae);
		}
		return eae;
	}
	
	private static UserElement copy(VisualBrowseUserElementSO pojo, boolean isRichClient, VisualBrowseServletAccessor searchServletAccessor){
		UserElement ue = null;
		if(pojo!=null){
			// The rich client gets the placeholder image and the accessor's web server path, or a
			// null path when there is no accessor. Otherwise the one-argument constructor is used.
			if(isRichClient){
				if (searchServletAccessor != null) {
					ue = new UserElement(ImageRegistry.DUMMY_IMAGE.getImage(), pojo.getUserInformation(), searchServletAccessor.getWebServerPath());
				} else {
					ue = new UserElement(ImageRegistry.DUMMY_IMAGE.getImage(), pojo.getUserInformation(), null);
				}
			}else{				
				ue = new UserElement(pojo.getUserInformation());
			}
			ue= (UserElement) PojoUtilities.copy(pojo, ue);
		}
		return ue;
	}
	
	/**
	 * The target coordinates are set equal to the position, so a restored sprite has no pending
	 * offset between where it is and where it is headed.
	 */
	private static CanvasSprite copy(VisualBrowseAbstractElement pojo, CanvasSprite ce){
		if(ce!=null && pojo!=null){
			ce.setX(pojo.getX());
			ce.setY(pojo.getY());
			ce.setTargetX(pojo.getX());
			ce.setTargetY(pojo.getY());
		}
		return ce;
	}


	
}
