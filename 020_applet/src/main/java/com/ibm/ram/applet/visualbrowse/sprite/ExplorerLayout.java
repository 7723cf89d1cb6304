package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.container.PanZoomCanvas;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.common.util.LayoutUtilities;
import com.ibm.ram.applet.visualbrowse.controller.CanvasController;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/*
 *  Utility that contains common layout code
 */
public class ExplorerLayout {
	
	public static final int MAX_ASSETS_TO_ANIMATE = 20;
	
	/* 
	 * Random generator that is used to place elements randomly on the canvas.
	 */
	private Random generator = null;

	/**
	 * Create a new layout instance.
	 */
	public ExplorerLayout() {
		generator = new Random();
	}

	/* 
	 * The Y gap between a related asset and an asset in the resource explorer.
	 */
	public static final int RELATED_ASSET_Y_GAP = 40;
	
	/*
	 *  Places the asset on the canvas. It tries up to 100 grid positions starting at the 
	 *  viewport origin for one that does not intersect with other assets or collections; if 
	 *  none is free, the asset is placed in the top left corner.
	 */
	public void addAssetElement(ExplorerAssetElement e, List<CanvasSprite> visibleElements) {
		boolean elementPlaced = false;
		int xAttempts = 0;
		int yAttempts = 0;
		int x = 10;
		int y = 10;
		
		// Only sprites of type 4 or 6 count as obstacles.
		List intersectElements = new ArrayList();
		for (CanvasSprite sprite : visibleElements) {
			if (sprite.getType() == 4 || 
				sprite.getType() == 6) {
				intersectElements.add(sprite);
			}
		}
		
		// This searches a 10 x 10 grid column by column, in steps of the element size from the
		// viewport origin, and the first free cell wins. For a 150 x 60 element at view origin
		// 0,0, x covers 0 to 1350 and y covers 0 to 540.
		while (!elementPlaced && xAttempts < 10) {
			x = PanZoomCanvas.viewport.getViewPosition().x + ((int)e.getWidth() * xAttempts);
			
			yAttempts = 0;
			while (!elementPlaced && yAttempts < 10) {
				y = PanZoomCanvas.viewport.getViewPosition().y + ((int)e.getHeight() * yAttempts);
				if (!LayoutUtilities.hasIntersection(intersectElements, x, y, (int) e.getWidth(), (int) e.getHeight())) {
					elementPlaced = true;
				}
				yAttempts++;
			}
			xAttempts++;
		}

		// If all 100 cells are taken, the fallback is absolute canvas 10,10, not relative to the
		// viewport.
		if (!elementPlaced) {
			x = 10;
			y = 10;
		}

		// Only an unpositioned element, at -1,-1, jumps to the spot. Others keep their position
		// and animate toward the target.
		if (e.getX() == -1 && e.getY() == -1) {
			e.setX(x);
			e.setY(y);
		}
		e.setTargetX(x);
		e.setTargetY(y);
	}
	
	/*
	 *  Moves a user element by 100 in x and in y towards the center of the visible area, 
	 *  keeping it within the canvas.
	 */
	public void addUserElement(UserElement element) {
		int x = 100;
		int y = 100;
		
		int targetX;
		// The element moves 100 px toward the viewport's horizontal center. The result is then
		// kept within the canvas; near the right edge x becomes the canvas width minus twice the
		// element width.
		if (element.getX() > (PanZoomCanvas.viewport.getViewPosition().x + CanvasController.getAppletWidth() / 2)) {
			targetX = element.getX() - x;
		} else {
			targetX = element.getX() + x;
		}
		if (targetX < 0) {
			targetX = (int)element.getWidth();
		} else if (targetX + element.getScalledWidth() > PanZoomCanvas.DIMENSION.width) {
			targetX = PanZoomCanvas.DIMENSION.width - (int)element.getWidth() * 2;
		}
		element.setTargetX(targetX);
		
		int targetY;
		if (element.getY() > (PanZoomCanvas.viewport.getViewPosition().y + CanvasController.getAppletHeight() / 2)) {
			targetY = element.getY() - y;
		} else {
			targetY = element.getY() + y;
		}
		if (targetY < 0) {
			targetY = (int)element.getHeight();
		} else if (targetY + element.getHeight() > PanZoomCanvas.DIMENSION.height) {
			targetY = PanZoomCanvas.DIMENSION.height - (int)element.getHeight() * 2;
		}
		element.setTargetY(targetY);
	}
	
	/*
	 *  Positions an array of user elements in a row, each to the right of the previous one.
	 */
	public static void calculateUserElementPoints(UserElement[] element, boolean animate) {
		// A null or empty array is a no-op.
		if (element == null || element.length <= 0) {
			return;
		}
		
		int x = 100;
		int y = 100;

		int targetX;
		if (element[0].getX() > (PanZoomCanvas.viewport.getViewPosition().x + CanvasController.getAppletWidth() / 2)) {
			targetX = element[0].getX() - x;
		} else {
			targetX = element[0].getX() + x;
		}
		if (targetX < 0) {
			targetX = (int)element[0].getWidth();
		} else if (targetX + element[0].getScalledWidth() > PanZoomCanvas.DIMENSION.width) {
			targetX = PanZoomCanvas.DIMENSION.width - (int)element[0].getWidth() * 2;
		}
		element[0].setTargetX(targetX);

		int targetY;
		if (element[0].getY() > (PanZoomCanvas.viewport.getViewPosition().y + CanvasController.getAppletHeight() / 2)) {
			targetY = element[0].getY() - y;
		} else {
			targetY = element[0].getY() + y;
		}
		if (targetY < 0) {
			targetY = (int)element[0].getHeight();
		} else if (targetY + element[0].getHeight() > PanZoomCanvas.DIMENSION.height) {
			targetY = PanZoomCanvas.DIMENSION.height - (int)element[0].getHeight() * 2;
		}
		element[0].setTargetY(targetY);
		
		if (!animate) {
			element[0].setX(targetX);
			element[0].setY(targetY);
		}
		
		// Each later element sits 15 px after the previous one's width, on the first element's y.
		// There is no clamp to the canvas.
		for (int i = 1; i < element.length; i++) {
			targetX = (int) (targetX + (element[i - 1].getWidth() + 15));
			element[i].setTargetX(targetX);
			element[i].setTargetY(targetY);
			
			if (!animate) {
				element[i].setX(targetX);
				element[i].setY(targetY);
			}
		}
	}
	
	/**
	 * Groups all assets in visibleElements by type and lays them out on the canvas
	 */
	public void groupAssetsByType(List<CanvasSprite> visibleElements, boolean animate) {
		// HashMap iteration order decides the column order of types, so it is not stable. A null
		// type name forms its own group.
		Map<String, List<ExplorerAssetElement>> typeMap = new HashMap<String, List<ExplorerAssetElement>>();
		for (CanvasSprite element : visibleElements) {
			if (element instanceof ExplorerAssetElement) {
				ExplorerAssetElement asset = (ExplorerAssetElement) element;

				String type = asset.getInfo().getTypeName();
				// Add the asset to the type list
				if (typeMap.containsKey(type)) {
					typeMap.get(type).add(asset);
				} else {
					List<ExplorerAssetElement> assetList = new ArrayList<ExplorerAssetElement>();
					assetList.add(asset);
					typeMap.put(type, assetList);
				}
			}
		}

		Point point = new Point(PanZoomCanvas.viewport.getViewPosition().x + 10, PanZoomCanvas.viewport.getViewPosition().y
				+ 10);
		
		// With at most four types, each type gets its own column
		if (typeMap.keySet().size() <= 4) {
			for (String type : typeMap.keySet()) {
				List<ExplorerAssetElement> assets = typeMap.get(type);
				for (ExplorerAssetElement asset: assets) {
					// The count includes every visible sprite, not only assets. Above 20, elements
					// jump instead of animating.
					if (visibleElements.size() > MAX_ASSETS_TO_ANIMATE || !animate) {
						asset.setX(point.x);
						asset.setY(point.y);
					}
					asset.setTargetX(point.x);
					asset.setTargetY(point.y);
					point.y += asset.getHeight() + 10;
				}
				// The column width comes from the type's first asset.
				point.x += (int) assets.get(0).getWidth() + 20;
				point.y = PanZoomCanvas.viewport.getViewPosition().y + 10;
			}
		} else {
			// We have more than 4 types, so two types are stacked in each column
			int typeCount = 0;
			for (String type : typeMap.keySet()) {
				List<ExplorerAssetElement> assets = typeMap.get(type);
				for (ExplorerAssetElement asset: assets) {
					if (visibleElements.size() > MAX_ASSETS_TO_ANIMATE || !animate) {
						asset.setX(point.x);
						asset.setY(point.y);
					}
					asset.setTargetX(point.x);
					asset.setTargetY(point.y);
					point.y += asset.getHeight() + 10;
				}
				// Even type indexes continue down the same column and odd ones start a new column.
				// With 60 px assets, the gap between two stacked types is 10 + 60 + 30 = 100 px.
				if (typeCount % 2 == 0) {
					// If the type count is even, add to the y position
					point.y += assets.get(0).getHeight() + 30;
				} else {
					// If the type count is odd, move the point back to starting position and offset x
					point.x += (int) assets.get(0).getWidth() + 20;
					point.y = PanZoomCanvas.viewport.getViewPosition().y + 10;
				}
				typeCount ++;
			}
		}
	}
	
	/*
	 *  Moves the assets back on screen if the canvas has been resized after an element has been 
	 *  positioned on the canvas.
	 */
	public void handleCanvasResize(List visibleElements) {
		
		for(int i=0; i<visibleElements.size(); i++) {
			
			CanvasSprite ce = (CanvasSprite)visibleElements.get(i);
			
			if(ce.getType() == 4 || ce.getType() == 6) {
				// Clamping uses the applet size, not the canvas dimension, and keeps 30 px clear
				// at the bottom.
				if(ce.getX() > CanvasController.getAppletWidth() - ce.getWidth()) {
					int x = CanvasController.getAppletWidth() - (int)ce.getWidth();
					ce.setX(x);
					ce.setTargetX(x);
				}
				
				if(ce.getY() > CanvasController.getAppletHeight() - 30 - ce.getHeight()) {
					int y = CanvasController.getAppletHeight() - 30 - (int)ce.getHeight();
					ce.setY(y);
					ce.setTargetY(y);
				}
			}
		}
	}
	
    /*
     *  Randomly assigns the assets and collections a location on the canvas, trying up to 
     *  10 times to find one that does not intersect with other elements.
     */
	public void randomizeElements(List<CanvasSprite> visibleElements) {
		
		for(int i=0; i<visibleElements.size(); i++) {
			
			CanvasSprite ce = (CanvasSprite)visibleElements.get(i);
			
			if(ce.getType() == 4 || ce.getType() == 6) {
				
				boolean elementPlaced = false;
				int x = 0;
				int y = 0;

				int attempts = 0;
				while(!elementPlaced && attempts < 10) {
					// The applet must be larger than the element in each direction, or nextInt
					// throws IllegalArgumentException.
					x = generator.nextInt(CanvasController.getAppletWidth() - (int)ce.getWidth());
					y = generator.nextInt(CanvasController.getAppletHeight() - (int)ce.getHeight());
					
					List intersectElements = new ArrayList();
					for (CanvasSprite sprite : visibleElements) {
						if (sprite.getType() == 4 || 
							sprite.getType() == 6) {
							intersectElements.add(sprite);
						}
					}
					
					// After 10 failed tries, the last random spot is used anyway.
					if (!LayoutUtilities.hasIntersection(intersectElements, x, y, (int) ce.getWidth(), (int) ce.getHeight())) {
						break;
					}
					attempts++;
				}
				
				if (ce.getX() == -1 && ce.getY() == -1) {
					ce.setX(x);
					ce.setY(y);
				}
				ce.setTargetX(x);
				ce.setTargetY(y);
			}
		}
	}

	/*
	 *  Returns the x offset for a related asset: to the left for even indexes, to the right for odd ones.
	 */
	private static int getShiftFactor(int count, int xAdjustment) {
		
		// Even indexes go left, odd indexes go right.
		if (count % 2 == 0) {
			return xAdjustment * -1;
		}

		return xAdjustment;
	}
	
	/*
	 *  Positions the related assets below the asset on the canvas.
	 */
	public static void calculateRelatedAssetPoints(List<ExplorerAssetElement> relatedAssets,
																ExplorerAssetElement assetOnCanvas, boolean animate) {
		
		int xAdjustment = 0;
		
		for(int i = 0; i < relatedAssets.size(); i++) {
			
			ExplorerAssetElement e = relatedAssets.get(i);
			
			// A target of -1 means none is set, so the current position is used.
			int x = assetOnCanvas.getTargetX() != -1 ? assetOnCanvas.getTargetX() : assetOnCanvas.getX();
			int y = assetOnCanvas.getTargetY() != -1 ? assetOnCanvas.getTargetY() : assetOnCanvas.getY();
			
			// When animating, related assets start on the parent and glide down to their targets.
			if (relatedAssets.size() <= MAX_ASSETS_TO_ANIMATE && animate) {
				e.setX(x);
				e.setY(y);
			} else {
				e.setX(x + getShiftFactor(i, xAdjustment));
				e.setY(y + RELATED_ASSET_Y_GAP + assetOnCanvas.getScalledHeight());
			}
			e.setTargetX(x + getShiftFactor(i, xAdjustment));
			e.setTargetY(y + RELATED_ASSET_Y_GAP + assetOnCanvas.getScalledHeight());
			
			// Offsets fan out alternately: with a 150 px parent, indexes 0 to 4 get 0, +159, -159,
			// +318, -318.
			if (i % 2 == 0) {
				xAdjustment = xAdjustment + (assetOnCanvas.getScalledWidth() + 9);
			}
		}
	}
}
