/*
 * Holds one relationship type pair of an asset, its forward and reverse types with display names,
 * plus a selected flag for each direction. The getIn flag picks which direction update() toggles.
 * Equality and hashing use only the two type names, so the static factories collapse relationship
 * infos with the same pair into one item. The second factory sets the flags in advance from a map
 * of InOutRelationType keys.
 */
package com.ibm.ram.applet.visualbrowse.model;

import com.ibm.ram.applet.visualbrowse.sprite.ExplorerAssetElement;
import com.ibm.ram.applet.visualbrowse.sprite.InOutRelationType;
import com.ibm.ram.internal.common.data.SearchRelationshipInformationSO;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SelectionItem {
	private int id;
	private String relIn;
	private String relOut;

	private String displayRelIn;
	private String displayRelOut;

	private boolean selectedIn = false;
	private boolean selectedOut = false;
	
	/**
	 * Picks the direction update() flips: true flips the in flag, false flips the out flag.
	 */
	private boolean getIn = false;
	
	public void setGetIn(boolean flag){
		this.getIn = flag;
	}
	public boolean getGetIn(){
		return this.getIn;
	}
	
	public SelectionItem(int id, 
			String relIn, 
			String displayRelIn, 
			String relOut, 
			String displayRelOut,
			boolean selectedIn, boolean selectedOut) {
		
		this.id = id;
		
		this.relIn = relIn;
		this.displayRelIn = displayRelIn;
		
		this.relOut = relOut;
		this.displayRelOut = displayRelOut;
		
		this.selectedIn = selectedIn;
		this.selectedOut = selectedOut;
	}

	public SelectionItem(int id, String relIn, String displayRelIn, String relOut, String displayRelOut) {
		this(id, relIn, displayRelIn, relOut, displayRelOut, false,false);
	}

	public int getId() {
		return id;
	}

	public String getRelIn() {
		return relIn;
	}

	public String getRelOut() {
		return relOut;
	}

	public String getDisplayRelIn() {
		return displayRelIn;
	}

	public String getDisplayRelOut() {
		return displayRelOut;
	}

	public void setSelectedRelIn(boolean flag){
		this.selectedIn = flag;
	}
	
	public void setSelectedRelOut(boolean flag){
		this.selectedOut = flag;
	}
	public boolean isSelectedIn() {
		return this.selectedIn;
	}
	
	public boolean isSelectedOut() {
		return this.selectedOut;
	}
	public void update() {
		if(this.getIn){
			
			this.selectedIn = !this.selectedIn;
		}else{			
			this.selectedOut = !this.selectedOut;
		}
	}
	
	public boolean equals(Object obj) {
		if(obj instanceof SelectionItem) {
			SelectionItem si = (SelectionItem) obj;
			// Matching hashes are checked first, then both type names; the id and the display
			// names play no part.
			if     (
				    si.hashCode() == this.hashCode()
				 && si.getRelIn().equals(relIn)
				 && si.getRelOut().equals(relOut)
					) return true;
		}
		
		return false;
	}

	public int hashCode() {
		// The difference of the two names' hashes, so a swapped pair gets the negated value: "a"
		// and "b" give 97 - 98 = -1, and the reversed pair gives 1. Both names must be non-null.
		return relIn.hashCode() - relOut.hashCode();
	}
	
	public static SelectionItem[] generateSeletionItems(ExplorerAssetElement asset) {
		SearchRelationshipInformationSO[] relationInfos = asset.getInfo()
				.getRelationshipInformation();
		// add keeps the existing element on a duplicate, so each pair's id is the index of its
		// first info. The returned array follows hash-set order, not info order.
		Set<SelectionItem> relSet = new HashSet<SelectionItem>();
		for (int i = 0; i < relationInfos.length; i++) {
			relSet.add(new SelectionItem(i, 
					relationInfos[i].getRelationshipType(), relationInfos[i]
						.getDisplayRelationshipType(),
					relationInfos[i].getReverseRelationshipType(),
					relationInfos[i].getDisplayReverseRelationshipType()));
		}
		return relSet.toArray(new SelectionItem[0]);
	}
	
	public static SelectionItem[] generateSeletionItems(ExplorerAssetElement asset,Map<InOutRelationType,Integer> relMap) {
		SearchRelationshipInformationSO[] relationInfos = asset.getInfo()
				.getRelationshipInformation();
		Set<SelectionItem> relSet = new HashSet<SelectionItem>();
		for (int i = 0; i < relationInfos.length; i++) {
			boolean flagOut = false;
			boolean flagIn = false;
			// The forward type is looked up with direction -1 to set the in flag, and the reverse
			// type with 1 to set the out flag.
			if(relMap.containsKey(new InOutRelationType(
					relationInfos[i].getRelationshipType(),
					relationInfos[i].getDisplayRelationshipType(),
					-1))){
				flagIn=true;
			}
			if(relMap.containsKey(new InOutRelationType(
					relationInfos[i].getReverseRelationshipType(),
					relationInfos[i].getDisplayReverseRelationshipType(),
					1))){
				flagOut=true;
			}
		
			
			relSet.add(new SelectionItem(i, 
					relationInfos[i].getRelationshipType(), relationInfos[i]
						.getDisplayRelationshipType(),
					relationInfos[i].getReverseRelationshipType(),
					relationInfos[i].getDisplayReverseRelationshipType(),					
					flagIn,flagOut));
		}
		return relSet.toArray(new SelectionItem[0]);
	}
}
