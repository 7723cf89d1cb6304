/*
 * Holds the accordion's sections split into a top list and a bottom list around the selected item,
 * and notifies observers after every selection change.
 */
package com.ibm.ram.applet.navigation.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class AccordionModel extends Observable {

	private List allItems = new ArrayList();
	private List topItems = new ArrayList();
	private List bottomItems = new ArrayList();
	private AccordionItem seletedItem;

	/**
	 * The first item added becomes selected and starts the top list; each later item waits in the
	 * bottom list.
	 */
	public void addItem(AccordionItem item){
		allItems.add(item);
		if(seletedItem == null){
			seletedItem = item;
			topItems.add(item);
		}else{
			bottomItems.add(item);
		}
	}

	public AccordionItem getSeletedItem() {
		return seletedItem;
	}

	/**
	 * Example: with top [A] and bottom [B,C,D], selecting C moves B and C up, giving top [A,B,C]
	 * and bottom [D]. Selecting A then moves C and B back to the front of bottom. An item in
	 * neither list moves nothing.
	 */
	public void setSeletedItem(AccordionItem seletedItem) {
		this.seletedItem = seletedItem;
		int index;
		int topItemsSize;
		if (!topItems.contains(seletedItem) || topItems.size() <= 1) {
			index = bottomItems.indexOf(seletedItem);
			for (int i = 0; i <= index; i++) {
				topItems.add(bottomItems.remove(0));
			}
		} else {
			index = topItems.indexOf(seletedItem);
			if(index != topItems.size()-1){
				topItemsSize = topItems.size()-1;
				for(int i=index; i<topItemsSize;i++){
					bottomItems.add(0,topItems.remove(topItems.size()-1));
				}
			}
		}
		setChanged();
		notifyObservers();
		
	}

	public List getAllItems() {
		return allItems;
	}

	public List getTopItems() {
		return topItems;
	}
	
	public List getBottomItems() {
		return bottomItems;
	}

}
