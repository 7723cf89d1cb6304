/*
 * Places favorite cards in a grid of three per row, starting at (20,20) with 20-pixel gaps.
 * Spacing comes from the first card's size, and position and target are set together, so cards
 * jump straight into place.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

public class FavoritesLayout {

	public static final int GAP_SIZE = 20;
	
	public static void calculateFavoriteElementPoints(FavoriteElement[] elements) {
    if (elements == null || elements.length <= 0)
      return;

    int x = FavoritesLayout.GAP_SIZE;
    int y = FavoritesLayout.GAP_SIZE;
    
    elements[0].setX(x);
    elements[0].setY(y);
    elements[0].setTargetX(x);
    elements[0].setTargetY(y);
    
    for(int i=1; i < elements.length; i++) {
    	// Every third index starts a new row. For example, with 200x200 cards, index 3 goes to x
    	// 20, y 20+200+20=240.
    	if(i % 3 == 0) {
    		x = FavoritesLayout.GAP_SIZE;
    		y = (int) (y + (elements[0].getHeight() + FavoritesLayout.GAP_SIZE));
    	}
    	else {
    		x = (int) (x + (elements[0].getWidth() + FavoritesLayout.GAP_SIZE));
    	}
                
      elements[i].setX(x);
      elements[i].setY(y);
      elements[i].setTargetX(x);
      elements[i].setTargetY(y);
    }
	}
}
