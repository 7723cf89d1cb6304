/*
 * Draws canvas sprites from an ExplorerCanvasModel and sends mouse input to them. The constructor
 * binds the model to this canvas and adds two listeners. Motion events hover-select the sprite
 * under the pointer and ask the model to repaint. Release events pass the sprite that was hit to
 * the controller. paintComponent grows the canvas height to fit the lowest sprite, then paints the
 * visible and pending-delete sprites in list order.
 */
package com.ibm.ram.applet.visualbrowse.container;

import com.ibm.ram.applet.common.container.AbstractCanvas;
import com.ibm.ram.applet.common.model.AbstractCanvasModel;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.controller.CanvasController;
import com.ibm.ram.applet.visualbrowse.sprite.ExplorerCanvasModel;
import com.ibm.ram.applet.visualbrowse.sprite.FavoriteElement;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.List;

public class FavoritesCanvas extends AbstractCanvas
{
	// Attributes
	private static final long serialVersionUID = 1L;
	private AbstractCanvasModel model;
   private CanvasController controller;
   
   /**
    * Sprite last hovered. It stays referenced after the pointer leaves all sprites; only its
    * selected flag is cleared then.
    */
   private CanvasSprite selectedElement = null;
   /**
    * Element count at the last resize. The value -1 makes the first paint always compute a size.
    */
   private int lastPaintElementCount = -1;
   
   /**
    * This private class is used to react to mouse movements.
    * Any movement over an element will turn the cursor into a hand.
    * If leaving an element, the cursor is turned back
    */
   private class MouseReceiver extends MouseMotionAdapter
   {

      public void mouseMoved(MouseEvent me)
      {
      	CanvasSprite e = model.getElement(me.getX(), me.getY());
      	
      	if (e != null)
         {
            synchronized (this)
            {
               setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
               
               // Sets e's selected flag only when nothing is tracked yet or e is already the
               // tracked sprite. Moving onto a different sprite clears the previous sprite's flag,
               // and e then becomes the tracked one.
               if(selectedElement == null || selectedElement.equals(e))
               {
                  e.setSelected(true);
               }
               
               if(selectedElement != null && !selectedElement.equals(e))
               {
                  selectedElement.setSelected(false);
               }
               
               selectedElement = e;
                
               // favorite elements
               if (e.getType() == 9)
               {	
                  // The type check above guards this cast. The close-hover flag follows whether
                  // the pointer lies inside this sprite's close rectangle.
                  FavoriteElement fe = (FavoriteElement) e;
                  
                  Rectangle closeLocation = fe.getCloseLocation();
                  if (closeLocation.contains(me.getX(), me.getY()))
                  {
                     ((FavoriteElement)e).setCloseHovered(true);
                  }
                  else
                  {
                     ((FavoriteElement)e).setCloseHovered(false);
                  }
               }
               
               // Repaints after every move over a sprite, because the selection or the close hover
               // may have changed.
               model.startPainting();
            }

         }
         else
         {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            synchronized (this)
            {
               if (selectedElement != null)
               {
                  selectedElement.setSelected(false);              
                  model.startPainting();
               }
            }

         }
      }
   }
   
   /**
    * This private class is used to react to clicks on element of this canvas
    */
   private class ClickReceiver extends MouseAdapter
   {
      public void mouseReleased(MouseEvent event)
      {
         CanvasSprite e = model.getElement(event.getX(), event.getY());

         if (e != null)
         {
            // Only hits on a sprite reach the controller; releases over empty space are ignored.
            controller.elementClicked(e, event);
         }
      }
   }
    
   /**
    * Constructor.
    * 
    * @param controller
    */
    public FavoritesCanvas(CanvasController controller)
	{
		super();
		model = new ExplorerCanvasModel();
		model.setCanvas(this);
		this.controller = controller;

		setBackground(Color.WHITE);
		// The starting size is the applet size less 20 pixels of width and 60 pixels of height.
		// paintComponent may later enlarge the height.
		Dimension d = new Dimension(CanvasController.getAppletWidth() - 20, CanvasController.getAppletHeight() - 60);
		setMinimumSize(d);
		setSize(d);
      setPreferredSize(d);

		addMouseMotionListener(new MouseReceiver());
      addMouseListener(new ClickReceiver());
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		List elements = new ArrayList();
      elements.addAll(model.getVisibleElements());
      elements.addAll(model.getDeleteList());

      // The size is recomputed only when the element count changes. Sprites that move while the
      // count stays the same do not trigger a resize.
      if (elements.size() != lastPaintElementCount)
      {
         lastPaintElementCount = elements.size();
         
         int maxY = CanvasController.getAppletHeight() - 60;
         for (int i = 0; i < elements.size(); i++)
         {
            CanvasSprite e = (CanvasSprite) elements.get(i);
            // Height is the lowest sprite bottom plus a 20-pixel margin, but never below the base.
            // For example, with an applet height of 400 the base is 340, and a sprite at y 300
            // with height 50 gives 370.
            maxY = Math.max(maxY, (int)(e.getY() + e.getHeight() + 20));
         }
         
         Dimension d = new Dimension(CanvasController.getAppletWidth() - 20, maxY);
         setMinimumSize(d);
         setSize(d);
         setPreferredSize(d);
      }
      
		// Pending-delete sprites are painted after the visible ones, so they draw on top.
		for (int i = 0; i < elements.size(); i++)
		{
			CanvasSprite e = (CanvasSprite) elements.get(i);
			e.paint(g, getGraphicsConfiguration());
		}
	}

	public AbstractCanvasModel getModel()
	{
		return model;
	}

	public void setHoverElement(CanvasSprite hoverElement)
	{
		// for the moment, we don't do anything here
	}

}
