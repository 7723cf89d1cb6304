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

/**
 * A layout to layout elements in the Exploration Canvas
 *
 */
public class ExplorerLayout
{
  /**
   * Above this many sprites, layouts snap elements to their targets instead of animating them.
   */
  public static final int MAX_ASSETS_TO_ANIMATE = 20;

  private Random          generator             = null;

  /**
   * Vertical gap between the anchor asset and the related assets, added on top of the anchor's
   * scaled height.
   */
  public static final int RELATED_ASSET_Y_GAP   = 40;

  /**
   * Constructor, create the random generator
   */
  public ExplorerLayout()
  {
    this.generator = new Random();
  }

  /**
   * Add a new Exploration element to the Exploration canvas
   *
   * @param e the element to be added
   */
  public void addAssetElement(ExplorerAssetElement e,
                              List<CanvasSprite> visibleElements)
  {
    // Tries a 10 x 10 grid of element-sized cells, column by column, from the viewport's top-left
    // corner, and takes the first cell that overlaps no asset or user sprite. If all 100 cells
    // overlap, the element goes to (10,10). For example, an 80 x 40 element with the view at (0,0)
    // tries (0,0), (0,40) ... (0,360), then (80,0).
    boolean elementPlaced = false;
    int xAttempts = 0;
    int yAttempts = 0;
    int x = 10;
    int y = 10;

    // only asset (4) and user (6) elements are checked for overlap
    List<CanvasSprite> intersectElements = new ArrayList<CanvasSprite>();
    for (CanvasSprite sprite : visibleElements)
      if (sprite.getType() == 4
          || sprite.getType() == 6)
        intersectElements.add(sprite);

    // Both loops stop as soon as a cell is free, so x and y still hold that cell.
    while (!elementPlaced && xAttempts < 10)
    {
      x = PanZoomCanvas.viewport.getViewPosition().x
          + ((int) e.getWidth() * xAttempts);

      yAttempts = 0;
      while (!elementPlaced && yAttempts < 10)
      {
        y = PanZoomCanvas.viewport.getViewPosition().y
            + ((int) e.getHeight() * yAttempts);

        if (!LayoutUtilities.hasIntersection(intersectElements, x, y,
                                             (int) e.getWidth(),
                                             (int) e.getHeight()))
          elementPlaced = true;
        yAttempts++;
      }

      xAttempts++;
    }

    if (!elementPlaced)
    {
      x = 10;
      y = 10;
    }

    // (-1,-1) is treated as not yet placed, so the element appears at once. Any other element
    // keeps its current position and moves toward the new target.
    if (e.getX() == -1 && e.getY() == -1)
    {
      e.setX(x);
      e.setY(y);
    }

    e.setTargetX(x);
    e.setTargetY(y);
  }


  /**
   * Moves the element 100px from where it is, toward the centre of the view on each axis. Left if
   * it is right of centre, otherwise right; up if it is below centre, otherwise down. The result
   * is then pulled back onto the canvas.
   */
  public void addUserElement(UserElement element)
  {
    int x = 100;
    int y = 100;

    // does this element have room to be placed on the right side of the screen?
    int targetX;
    if (element.getX() > PanZoomCanvas.viewport.getViewPosition().x
        + (CanvasController.getAppletWidth() / 2))
    {
      targetX = element.getX() - x;
    }
    else
    {
      targetX = element.getX() + x;
    }

    // make sure that the element will be placed on the canvas
    if (targetX < 0)
    {
      targetX = (int) element.getWidth();
    }
    else if (targetX + element.getScalledWidth() > PanZoomCanvas.DIMENSION.width)
    {
      targetX = PanZoomCanvas.DIMENSION.width - (int) element.getWidth() * 2;
    }

    element.setTargetX(targetX);

    // does this exist in the lower half of the screen?
    int targetY;
    if (element.getY() > PanZoomCanvas.viewport.getViewPosition().y
        + (CanvasController.getAppletHeight() / 2))
    {
      targetY = element.getY() - y;
    }
    else
    {
      targetY = element.getY() + y;
    }

    // make sure that the element will be placed on the canvas
    if (targetY < 0)
    {
      targetY = (int) element.getHeight();
    }
    else if (targetY + element.getHeight() > PanZoomCanvas.DIMENSION.height)
    {
      targetY = PanZoomCanvas.DIMENSION.height - (int) element.getHeight() * 2;
    }

    element.setTargetY(targetY);
  }

  /**
   * Applies the addUserElement rule to the first element only. The rest follow in one row to its
   * right. A null or empty array does nothing.
   */
  public static void calculateUserElementPoints(UserElement[] element,
                                                boolean animate)
  {
    if (element == null || element.length <= 0)
      return;

    int x = 100;
    int y = 100;
    // does this element have room to be placed on the right side of the screen?
    int targetX;
    if (element[0].getX() > PanZoomCanvas.viewport.getViewPosition().x
        + (CanvasController.getAppletWidth() / 2))
    {
      targetX = element[0].getX() - x;
    }
    else
    {
      targetX = element[0].getX() + x;
    }

    // make sure that the element will be placed on the canvas
    if (targetX < 0)
    {
      targetX = (int) element[0].getWidth();
    }
    else if (targetX + element[0].getScalledWidth() > PanZoomCanvas.DIMENSION.width)
    {
      targetX = PanZoomCanvas.DIMENSION.width - (int) element[0].getWidth() * 2;
    }

    element[0].setTargetX(targetX);

    // does this exist in the lower half of the screen?
    int targetY;
    if (element[0].getY() > PanZoomCanvas.viewport.getViewPosition().y
        + (CanvasController.getAppletHeight() / 2))
    {
      targetY = element[0].getY() - y;
    }
    else
    {
      targetY = element[0].getY() + y;
    }

    // make sure that the element will be placed on the canvas
    if (targetY < 0)
    {
      targetY = (int) element[0].getHeight();
    }
    else if (targetY + element[0].getHeight() > PanZoomCanvas.DIMENSION.height)
    {
      targetY = PanZoomCanvas.DIMENSION.height - (int) element[0].getHeight()
          * 2;
    }

    element[0].setTargetY(targetY);
    // Without animation the current position is set as well, so the elements jump straight there.
    if (!animate)
    {
      element[0].setX(targetX);
      element[0].setY(targetY);
    }

    for (int i = 1; i < element.length; i++)
    {
      // Each element starts 15px after the previous one's unscaled width. For example, a first
      // target of 300 with widths of 50 gives 365, then 430.
      targetX = (int) (targetX + (element[i - 1].getWidth() + 15.0));
      element[i].setTargetX(targetX);
      element[i].setTargetY(targetY);
      if (!animate)
      {
        element[i].setX(targetX);
        element[i].setY(targetY);
      }
    }
  }

  /**
   * Groups ExplorerAssetElements by type name; other sprites are ignored. Columns follow HashMap
   * key order, so the order of types on screen is not fixed.
   */
  public void groupAssetsByType(List<CanvasSprite> visibleElements,
                                boolean animate)
  {
    Map<String, List<ExplorerAssetElement>> typeMap = new HashMap<String, List<ExplorerAssetElement>>();

    for (CanvasSprite element : visibleElements)
    {
      if (element instanceof ExplorerAssetElement)
      {
        ExplorerAssetElement asset = (ExplorerAssetElement) element;
        String type = asset.getInfo().getTypeName();
        if (typeMap.containsKey(type))
          typeMap.get(type).add(asset);
        else
        {
          List<ExplorerAssetElement> assetList = new ArrayList<ExplorerAssetElement>();
          assetList.add(asset);
          typeMap.put(type, assetList);
        }
      }
    }

    // Layout starts 10px inside the top-left corner of the view.
    Point point = new Point(PanZoomCanvas.viewport.getViewPosition().x + 10,
                            PanZoomCanvas.viewport.getViewPosition().y + 10);

    // is the number of the types to display <= 4 then just display in vertical
    // orientation
    if (typeMap.keySet().size() <= 4)
    {
      // Up to four types get one column each. Assets stack with 10px gaps, and the next column
      // starts the first asset's width plus 20 to the right, back at the top.
      for (String type : typeMap.keySet())
      {
        List<ExplorerAssetElement> assets = typeMap.get(type);

        for (ExplorerAssetElement asset : assets)
        {
          // if the number of assets to animate is too big then just snap the
          // elements to the points
          if (visibleElements.size() > MAX_ASSETS_TO_ANIMATE || !animate)
          {
            // The snap check counts every visible sprite, not just assets.
            asset.setX(point.x);
            asset.setY(point.y);
          }
          asset.setTargetX(point.x);
          asset.setTargetY(point.y);

          // For example, assets 40 high at y 10 give 10, 60, 110.
          point.y = (int) (point.y + (asset.getHeight() + 10.0));
        }

        point.x = point.x + (int) assets.get(0).getWidth() + 20;
        point.y = PanZoomCanvas.viewport.getViewPosition().y + 10;
      }
    }
    else
    {
      // group them in a grid style format
      int typeCount = 0;
      // More than four types share columns two by two. An even-numbered type continues lower in
      // the same column; an odd-numbered type closes the column.
      for (String type : typeMap.keySet())
      {
        List<ExplorerAssetElement> assets = typeMap.get(type);

        for (ExplorerAssetElement asset : assets)
        {
          // if the number of assets to animate is too big then just snap the
          // elements to the points
          if (visibleElements.size() > MAX_ASSETS_TO_ANIMATE || !animate)
          {
            asset.setX(point.x);
            asset.setY(point.y);
          }
          asset.setTargetX(point.x);
          asset.setTargetY(point.y);

          point.y = (int) (point.y + (asset.getHeight() + 10.0));
        }

        if (typeCount % 2 == 0)
        {
          // Adds the first asset's height plus 30 below the 10px already added after the last
          // asset.
          point.y = (int) (point.y + (assets.get(0).getHeight() + 30.0));
        }
        else
        {
          point.x = point.x + (int) assets.get(0).getWidth() + 20;
          point.y = PanZoomCanvas.viewport.getViewPosition().y + 10;
        }
        typeCount++;
      }
    }
  }

  /**
   * Pulls asset and user sprites back inside the applet's right edge and 30px above its bottom
   * edge. Current and target are set together, so nothing animates. Left and top edges are not
   * checked.
   */
  public void handleCanvasResize(List<CanvasSprite> visibleElements)
  {
    for (int i = 0; i < visibleElements.size(); i++)
    {
      CanvasSprite ce = visibleElements.get(i);

      if (ce.getType() == 4
          || ce.getType() == 6)
      {
        if (ce.getX() > CanvasController.getAppletWidth() - ce.getWidth())
        {
          int x = CanvasController.getAppletWidth() - (int) ce.getWidth();
          ce.setX(x);
          ce.setTargetX(x);
        }

        if (ce.getY() > CanvasController.getAppletHeight() - 30 - ce.getHeight())
        {
          int y = CanvasController.getAppletHeight() - 30
              - (int) ce.getHeight();
          ce.setY(y);
          ce.setTargetY(y);
        }
      }
    }
  }

  /**
   * Randomize the assets on the canvas
   *
   * @param visibleElements the list of existing assets
   */
  public void randomizeElements(List<CanvasSprite> visibleElements)
  {
    // Tries up to ten random positions per asset or user sprite. After ten overlaps the last
    // random position is kept anyway.
    for (int i = 0; i < visibleElements.size(); i++)
    {
      CanvasSprite ce = visibleElements.get(i);

      if (ce.getType() == 4
          || ce.getType() == 6)
      {
        boolean elementPlaced = false;

        int x = 0;
        int y = 0;
        int numberOfTries = 0;
        while (!elementPlaced && numberOfTries < 10)
        {
          // modify x and y
          x = generator.nextInt((CanvasController.getAppletWidth() - (int) ce.getWidth()));
          // Random.nextInt needs a positive bound, so the applet must be wider and taller than the
          // sprite.
          y = generator.nextInt((CanvasController.getAppletHeight() - (int) ce.getHeight()));

          List<CanvasSprite> intersectElements = new ArrayList<CanvasSprite>();
          for (CanvasSprite sprite : visibleElements)
            if (sprite.getType() == 4
                || sprite.getType() == 6)
              intersectElements.add(sprite);

          if (!LayoutUtilities.hasIntersection(intersectElements, x, y,
                                               (int) ce.getWidth(),
                                               (int) ce.getHeight()))
            break;
          numberOfTries++;
        }

        if (ce.getX() == -1 && ce.getY() == -1)
        {
          ce.setX(x);
          ce.setY(y);
        }
        ce.setTargetX(x);
        ce.setTargetY(y);
      }
    }
  }

  public static void calculateInOutAssetPoints(List<ExplorerAssetElement> inOutAssets,
                                               ExplorerAssetElement assetOnCanvas,
                                               boolean animate)
  {
    // now arrange items on the canvas
    int xAdjustmentIn = 0;
    int xAdjustmentOut = 0;
    // posFactor -1 places a sprite above the anchor, 1 below, and 0 on the anchor's own row. Each
    // group keeps its own index and spread. The row-sharing group starts one anchor width plus 9
    // out, so it clears the anchor.
    int xAdjustmentBoth = assetOnCanvas.getScalledWidth() + 9;

    int inIndex = 0;
    int outIndex = 0;
    int bothIndex = 0;

    // get the initial x,y to figure out where to place the In/Out/Both as they
    // need to be relative to the asset being selected
    int x = assetOnCanvas.getTargetX() != -1 ? assetOnCanvas.getTargetX()
        : assetOnCanvas.getX();
    // x and y start from the anchor's target when it has one (not -1), so related assets line up
    // with where the anchor is heading.
    int y = assetOnCanvas.getTargetY() != -1 ? assetOnCanvas.getTargetY()
        : assetOnCanvas.getY();
    for (int i = 0; i < inOutAssets.size(); i++)
    {
      ExplorerAssetElement e = inOutAssets.get(i);

      switch (e.getPosFactor())
      {
        case InOutRelationType.IN_COMING:
          xAdjustmentIn = calculatePoint(x, y, inIndex++, xAdjustmentIn, e,
                                         assetOnCanvas, inOutAssets.size(),
                                         animate);
          break;

        case InOutRelationType.OUT_GOING:
          xAdjustmentOut = calculatePoint(x, y, outIndex++, xAdjustmentOut, e,
                                          assetOnCanvas, inOutAssets.size(),
                                          animate);
          break;

        case 0:
          xAdjustmentBoth = calculatePoint(x, y, bothIndex++,
                                           xAdjustmentBoth, e, assetOnCanvas,
                                           inOutAssets.size(), animate);
          break;
        // posFactor values other than -1, 0 and 1 are left unplaced.
        default:
      }
    }
  }

  /**
   * Places one sprite and returns the spread for the next sprite of the same group. size is the
   * whole list's length, not the group's.
   */
  private static int calculatePoint(int x, int y, int index,
                                    int xAdjustment, ExplorerAssetElement e,
                                    ExplorerAssetElement assetOnCanvas,
                                    int size, boolean animate)
  {
    // if the number of assets to animate is too big then just snap the
    // elements to the points
    if (size > MAX_ASSETS_TO_ANIMATE || !animate)
    {
      e.setX(x + getShiftFactor(index, xAdjustment));
      // y offset is posFactor x (40 + anchor scaled height). For example, with an anchor 60 high,
      // incoming sits at y-100 and outgoing at y+100.
      e.setY(y + (e.getPosFactor() * RELATED_ASSET_Y_GAP) + e.getPosFactor()
          * assetOnCanvas.getScalledHeight());
    }
    else
    {
      // When animating, the sprite starts on the anchor and slides out to its target.
      e.setX(x);
      e.setY(y);
    }

    e.setTargetX(x + getShiftFactor(index, xAdjustment));
    e.setTargetY(y + (e.getPosFactor() * RELATED_ASSET_Y_GAP) + e.getPosFactor()
        * assetOnCanvas.getScalledHeight());

    // The spread grows only after even indices, so sprites alternate left and right of the anchor
    // at matching distances.
    if (index % 2 == 0)
    {
      xAdjustment = xAdjustment + assetOnCanvas.getScalledWidth() + 9;
    }

    return xAdjustment;
  }

  /**
   * Calculate where the related assets should be placed,
   *
   * @param Assets the related assets for an asset on the canvas
   * @param assetOnCanvas the asset currently on the canvas
   */
  public static void calculateRelatedAssetPoints(List<ExplorerAssetElement> Assets,
                                                 ExplorerAssetElement assetOnCanvas,
                                                 boolean animate)
  {
    // now arrange items on the canvas
    int xAdjustment = 0;

    // get the initial x,y to figure out where to place the In/Out/Both as they
    // need to be relative to the asset being selected
    int x = assetOnCanvas.getTargetX() != -1 ? assetOnCanvas.getTargetX()
        : assetOnCanvas.getX();
    int y = assetOnCanvas.getTargetY() != -1 ? assetOnCanvas.getTargetY()
        : assetOnCanvas.getY();
    // All related assets go in one row below the anchor. With an anchor 60 wide, x becomes x,
    // x+69, x-69, x+138, x-138 ...
    for (int i = 0; i < Assets.size(); i++)
    {
      ExplorerAssetElement e = Assets.get(i);

      // if the number of assets to animate is too big then just snap the
      // elements to the points
      if (Assets.size() > MAX_ASSETS_TO_ANIMATE || !animate)
      {
        e.setX(x + getShiftFactor(i, xAdjustment));
        e.setY(y + RELATED_ASSET_Y_GAP + assetOnCanvas.getScalledHeight());
      }
      else
      {
        e.setX(x);
        e.setY(y);
      }

      e.setTargetX(x + getShiftFactor(i, xAdjustment));
      e.setTargetY(y + RELATED_ASSET_Y_GAP + assetOnCanvas.getScalledHeight());

      if (i % 2 == 0)
      {
        xAdjustment = xAdjustment + assetOnCanvas.getScalledWidth() + 9;
      }
    }
  }

  /**
   * For layout purposes alternate the objects between positive and negative
   * space on the x axis.
   *
   * @param count the index of the objects
   * @param xAdjustment the current x position that the object will be based on
   * @return the new x position
   */
  private static int getShiftFactor(int count, int xAdjustment)
  {
    // Even counts go to the left (negative offset), odd counts to the right.
    if (count % 2 == 0)
      return xAdjustment * -1;
    return xAdjustment;
  }
}
