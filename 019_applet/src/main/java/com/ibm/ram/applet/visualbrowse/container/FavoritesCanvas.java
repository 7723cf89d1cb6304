/*
 * Shows the sprites of an ExplorerCanvasModel that it creates itself, highlights the element under
 * the pointer and passes mouse releases on an element to the CanvasController. Pointer moves go
 * through model.getElement, which moves the selection between sprites, sets the close-box hover
 * flag and calls model.startPainting. paintComponent copies the model's visible and delete lists,
 * grows the canvas height when their combined size changes, and paints every sprite in list order.
 * The selected sprite is the only state shared between the mouse handler and painting.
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

   
    private static final long   serialVersionUID = 1L;

    /**
     * Created in the constructor. It answers the point lookups for both mouse handlers and
     * supplies the lists that paintComponent draws.
     */
    private AbstractCanvasModel model;

    private CanvasController    controller;

    /**
     * The sprite last found under the pointer. It is kept so that its selected flag can be cleared
     * when the pointer moves to another sprite or to empty space.
     */
    private CanvasSprite        selectedElement  = null;

    /**
     * The element count at the last resize. It starts at -1 so the first paint always resizes,
     * because a list size is never negative.
     */
    private int                 lastPaintElementCount = -1;
    
    private class MouseReceiver extends MouseMotionAdapter 
    {
        
        public MouseReceiver()
        {
        }

        @Override
        public void mouseMoved(MouseEvent me)
        {
            CanvasSprite e = model.getElement(me.getX(), me.getY());
            if (e != null)
            {
                synchronized (this)
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    // When the pointer goes straight from sprite A to sprite B, B is not marked
                    // here: A is cleared and B becomes selectedElement. B is marked on the next
                    // move over it, when it equals selectedElement.
                    if (selectedElement == null || selectedElement.equals(e))
                    	e.setSelected(true);
                    if (selectedElement != null && !selectedElement.equals(e))
                    {
                        selectedElement.setSelected(false);
                    }
                    selectedElement = e;
                    
                    // Type 9 is a favorite element with a close box
                    if (e.getType() == 9)
                    {
                        FavoriteElement fe = (FavoriteElement) e;
                        Rectangle closeLocation = fe.getCloseLocation();
                        // The close-box flag is recomputed on each move over a type 9 element, so
                        // leaving the box but staying on the element turns it off again.
                        if (closeLocation.contains(me.getX(), me.getY()))
                            fe.setCloseHovered(true);
                        else {
                            fe.setCloseHovered(false);
                        }
                    }
                    
                    
                    model.startPainting();
                }
            }
            else
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                synchronized (this)
                {
                	// Only the selected flag is cleared and the reference is kept. With no earlier
                	// selection, moving over empty space calls no startPainting.
                	if (selectedElement != null)
                	{
                		selectedElement.setSelected(false);
                		model.startPainting();
                	}
                }
            }
        }
        
    }
    
    private class ClickReceiver extends MouseAdapter
    {
        @Override
        public void mouseReleased(MouseEvent event)
        {
            // A release over empty space does nothing. Only a hit on an element reaches the
            // controller.
            CanvasSprite e = model.getElement(event.getX(), event.getY());
            if (e != null)
            	controller.elementClicked(e, event);
        }
    }
    
    public FavoritesCanvas(CanvasController controller)
    {
        this.model = new ExplorerCanvasModel();
        // The model is given this canvas before any listener is added, so no mouse event can reach
        // the model before it is wired.
        model.setCanvas(this);
        this.controller = controller;

        setBackground(Color.WHITE);
        // The width is fixed at applet width minus 20, and only the height changes later. For
        // example, an 800x600 applet gives a 780x540 start size.
        Dimension d = new Dimension(CanvasController.getAppletWidth() - 20, CanvasController.getAppletHeight() - 60);
        setMinimumSize(d);
        setSize(d);
        setPreferredSize(d);

        addMouseMotionListener(new MouseReceiver());
        addMouseListener(new ClickReceiver());

    }
    
 
    /*
     * (non-Javadoc)
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // Get a snapshot of list so that it doesn't change while painting
        List<CanvasSprite> elements = new ArrayList<CanvasSprite>();
        // The copy keeps the painted list stable while painting. Delete-list sprites are added
        // last, so they are painted over the visible ones.
        elements.addAll(model.getVisibleElements());
        elements.addAll(model.getDeleteList());
        
        // Resize the canvas to accommodate all of the elements
        if (elements.size() != lastPaintElementCount)
        {
        	lastPaintElementCount = elements.size();
            int maxY = CanvasController.getAppletHeight() - 60;
            for (int i = 0; i < elements.size(); i++)
            {
                CanvasSprite e = elements.get(i);
                // Each sprite needs its bottom edge plus a 20 px margin, and the result is
                // truncated to an int. With applet height 600 the floor is 540, and a sprite at y
                // 530 with height 40 raises the height to 590.
                maxY = Math.max(maxY, (int)(e.getY() + e.getHeight() + 20));
            }
            Dimension d = new Dimension(CanvasController.getAppletWidth() - 20, maxY);
            setMinimumSize(d);
            setSize(d);
            setPreferredSize(d);
        }
        
        for (int i = 0; i < elements.size(); i++)
        {
            CanvasSprite e = elements.get(i);
            e.paint(g, this.getGraphicsConfiguration());
        }

     }

    public AbstractCanvasModel getModel()
    {
        return model;
    }

    
    /*
     * (non-Javadoc)
     * @see com.ibm.ram.applet.common.container.AbstractCanvas#setHoverElement(com.ibm.ram.applet.common.sprite.CanvasSprite)
     */
    @Override
    public void setHoverElement(CanvasSprite hoverElement) 
    {
    }
}
