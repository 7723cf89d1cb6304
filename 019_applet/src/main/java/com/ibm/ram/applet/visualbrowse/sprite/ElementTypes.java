/*
 * Integer tags that identify each kind of canvas sprite, compared against the value getType
 * returns.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;

public class ElementTypes {

	public final static int ASSET_HOVER_ELEMENT_TYPE = 1;
	public final static int BOND_ELEMENT_TYPE = 2;
	public final static int DIRECTED_BOND_ELEMENT_TYPE = 11;
	public final static int BOND_HOVER_ELEMENT_TYPE = 3;
	public final static int EXPLOER_ASSET_ELEMENT_TYPE = 4;
	public final static int MENU_ELEMENT = 5;
	public final static int USER_ELEMENT = 6;
	public final static int USER_HOVER_ELEMENT=7;
	public final static int TOOLBAR_ELEMENT = 8;
	public final static int FAVORITE_ELEMENT=9;
	public final static int RELATION_SELECTION_ELEMENT = 12;
	

	/**
	 * Returns false for a null element; otherwise true only for the explorer asset tag 4.
	 */
	public static boolean isAssetType(CanvasSprite element) {
		boolean assetType=false;
		if(element!=null){
			assetType=element.getType() == ElementTypes.EXPLOER_ASSET_ELEMENT_TYPE;
		}
		
		return assetType;
	}
	

}
