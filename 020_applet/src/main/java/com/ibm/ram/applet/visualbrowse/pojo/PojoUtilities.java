/*
 * Converts between the canvas sprites drawn in the visual browser and the plain transfer objects
 * used to save or send them. The public copy methods dispatch on the element's type code (6 for
 * users, 4 for assets) to private overloads. Those overloads build the target object and then call
 * a shared helper that copies the type and position. Any other type code converts to null.
 */
package com.ibm.ram.applet.visualbrowse.pojo;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.sprite.ExplorerAssetElement;
import com.ibm.ram.applet.visualbrowse.sprite.UserElement;
import com.ibm.ram.internal.common.data.VisualBrowseAbstractElement;
import com.ibm.ram.internal.common.data.VisualBrowseAssetElementSO;
import com.ibm.ram.internal.common.data.VisualBrowseUserElementSO;

public class PojoUtilities {

	public static VisualBrowseAbstractElement copy(CanvasSprite ce)
	{
		// The cast is chosen only by the type code, so a sprite whose code is 6 or 4 must really
		// be a UserElement or ExplorerAssetElement, or a ClassCastException is thrown.
		switch(ce.getType())
		{
			case 6:
				return copy((UserElement)ce);
			case 4:
				return copy((ExplorerAssetElement)ce);
		    default:
		        return null;		
		}
	}

	
	/**
	 * isRichClient is used only for users, and stateIconServletURL only for assets.
	 */
	public static CanvasSprite copy(VisualBrowseAbstractElement ace, boolean isRichClient, String stateIconServletURL)
	{
		switch(ace.getType())
		{
			case 6:
				return copy((VisualBrowseUserElementSO)ace,isRichClient);
			case 4:
				return copy((VisualBrowseAssetElementSO)ace,stateIconServletURL);
		    default:
		        return null;		
		}
	}
	
	private static VisualBrowseAssetElementSO copy(ExplorerAssetElement eae) {

		
		VisualBrowseAssetElementSO pojo = null;
		
		if(eae != null)
		{
		  pojo = new VisualBrowseAssetElementSO();
		  pojo = (VisualBrowseAssetElementSO)copy(eae,pojo);
		  // The asset's search information travels with the pojo, so the sprite can be rebuilt
		  // from it by the reverse copy.
		  pojo.setSearchAssetInformation(eae.getSearchAssetInformation());
		}

		return pojo;
	}
	
	private static VisualBrowseUserElementSO copy(UserElement ue) {

		
		VisualBrowseUserElementSO pojo = null;
		
		if(ue != null)
		{
			pojo = new VisualBrowseUserElementSO();
			pojo = (VisualBrowseUserElementSO)copy(ue,pojo);
		  
			pojo.setUserInformation(ue.getUser());
		}

		return pojo;
	}

	private static VisualBrowseAbstractElement copy(CanvasSprite ce,
			VisualBrowseAbstractElement pojo) {

		// Copies the type code and coordinates; if either argument is null nothing is copied and
		// pojo is returned unchanged.
		if(ce != null && pojo != null)
		{
			pojo.setType(ce.getType());
			pojo.setX(ce.getX());
			pojo.setY(ce.getY());
		}
		
		return pojo;
	}

	private static ExplorerAssetElement copy(VisualBrowseAssetElementSO pojo, String stateIconServletURL) {

		ExplorerAssetElement eae = null;
		
		if(pojo != null)
		{
		  eae = new ExplorerAssetElement(pojo.getSearchAssetInformation(), stateIconServletURL);
		  eae = (ExplorerAssetElement)copy(pojo,eae);
		}

		return eae;
	}	
	
	private static UserElement copy(VisualBrowseUserElementSO pojo, boolean isRichClient) {

		
		UserElement ue = null;
        
		if(pojo != null)
		{
		  // The rich-client path builds the sprite with the registry's placeholder image; the
		  // other path passes only the user information.
		  if(isRichClient)
		  {
		    ue = new UserElement(ImageRegistry.DUMMY_IMAGE.getImage(), pojo.getUserInformation());
		  }
		  else
		  {
		    ue = new UserElement(pojo.getUserInformation());
		  }
 		  ue = (UserElement)copy(pojo,ue);
		}

		return ue;
	}		
	
	/**
	 * Both the current and the target coordinates get the saved point, so a pojo saved at x=40,
	 * y=25 yields a sprite with X=TargetX=40 and Y=TargetY=25. Unlike the other direction, the
	 * type code is not copied.
	 */
	private static CanvasSprite copy(VisualBrowseAbstractElement pojo,
			CanvasSprite ce) {

		if(ce != null && pojo != null)
		{
			ce.setX(pojo.getX());
			ce.setY(pojo.getY());
			ce.setTargetX(pojo.getX());
			ce.setTargetY(pojo.getY());
		}
		
		return ce;
	}


}
