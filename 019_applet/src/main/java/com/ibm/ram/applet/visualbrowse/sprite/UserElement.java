/*
 * Draws a user's picture as a canvas sprite stretched to its current size. Each constructor loads
 * the picture from the user's image URL and falls back to a supplied image or the registry's dummy
 * image when the URL is malformed or the loaded image has no size. Selecting the element doubles
 * its target size, and two elements are equal when their users' uids match.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.util.RAMURLEncoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

public class UserElement extends CanvasSprite {

    /**
     * Base size in pixels; selection targets twice this, 100 x 100.
     */
    public int WIDTH = 50;
    public int HEIGHT = 50;
    private UserInformation user;

    private Image userImage;

    /**
     * Menu for the first constructor; the second constructor swaps in richMenuItems, which lacks
     * the view-user-info entry.
     */
    private MenuItem[] menuItems = new MenuItem[] { 
        MenuItem.getMenuItem(MenuItem.CLOSE), 
        MenuItem.getMenuItem(MenuItem.VIEW_USER_INFO),
        MenuItem.getMenuItem(MenuItem.OWNER_SEARCH) 
    };
    
    private MenuItem[] richMenuItems = new MenuItem[] { 
            MenuItem.getMenuItem(MenuItem.CLOSE), 
            MenuItem.getMenuItem(MenuItem.OWNER_SEARCH) 
        };

    private boolean selected = false;

    public UserElement( final UserInformation user) {
        super( 6, false, true);
        setCurrentWidth(WIDTH);
        setCurrentHeight(HEIGHT);        
        this.user = user;

        URL userImageURL = null;
        scaleChangeSupported = true;

        try {
            userImageURL = new URL(user.getImageURL());
            userImage = new ImageIcon(userImageURL).getImage();
            
            // An image reporting a width or height of zero or less did not load, so the dummy
            // image is used instead.
            if (userImage.getWidth(null)<=0 || userImage.getHeight(null)<=0) userImage = ImageRegistry.DUMMY_IMAGE.getImage();
        }
        catch (MalformedURLException e) {
            userImage = ImageRegistry.DUMMY_IMAGE.getImage();
        }

    }
    
    public UserElement( Image userImage, UserInformation user, String webServerPath ) {
        super( 6, false, true );
        this.menuItems = richMenuItems;
        setCurrentWidth(WIDTH);
        setCurrentHeight(HEIGHT);
        scaleChangeSupported = true;
        this.user = user;
        
        if (user.getImageURL() != null && user.getImageURL().length() > 0) {
            URL userImageURL = null;

            try {
                // URLs starting with "http" are used as given; anything else is appended to
                // webServerPath.
                if (user.getImageURL().startsWith("http")) {
                    userImageURL = new URL(user.getImageURL());
                }
                else {
                    userImageURL = new URL(webServerPath + user.getImageURL());
                }

                this.userImage = new ImageIcon(userImageURL).getImage();
                // A failed load falls back to the image passed in, and to the dummy image if that
                // is null.
                if (this.userImage.getWidth(null)<=0 || this.userImage.getHeight(null)<=0) this.userImage = userImage != null ? userImage : ImageRegistry.DUMMY_IMAGE.getImage();
            }
            catch (MalformedURLException e) {                
                this.userImage = ImageRegistry.DUMMY_IMAGE.getImage();
            }
        }
        else if (userImage != null) {
            this.userImage = userImage;
        }
        else {
            this.userImage = ImageRegistry.DUMMY_IMAGE.getImage();
        }        
        
    }

    @Override
    protected void drawImage(Graphics2D g) {
        // Stretches the picture to the current, possibly animating, size.
        g.drawImage(userImage, 0, 0, (int)getWidth(), (int)getHeight(), null);
    }

    public Color getColor() {        
        return null;
    }

    @Override
    public double getHeight() {
        return getCurrentHeight();
    }

    @Override
    public CanvasSprite[] getHoverElements() {
        return new CanvasSprite[] { new UserHoverElement( this ) };
    }

    @Override
    public MenuItem[] getMenuItems() {
        return menuItems;
    }

    public Shape getShape() {
        return null;
    }

    @Override
    public double getWidth() {
        return getCurrentWidth();
    }

    @Override
    public boolean intersects(final double x, final double y, final double width, final double height,
                              boolean overrideNonIntersectingElements) {
        // Hit testing uses the scaled size rather than the unscaled current size.
        Rectangle r = new Rectangle(getX(), getY(), getScalledWidth(), getScalledHeight());
        Rectangle r2 = new Rectangle((int) x, (int) y, (int) width, (int) height);
        return r.intersects(r2);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setColor(Color color) {
    }

    public void setSelected(boolean selected) {
        this.selected = selected;

        // Only the target size changes here; the current size moves toward it elsewhere.
        if (selected) {
            setTargetWidth(WIDTH * 2);
            setTargetHeight(HEIGHT * 2);
        }
        else {
            setTargetWidth(WIDTH);
            setTargetHeight(HEIGHT);
        }        
    }    

    public boolean isDragableElement() {        
        return true;
    }

    public boolean isLayoutControlledByLayoutManager() {
        return true;
    }

    public UserInformation getUser() {
        return user;
    }

    public void setUser(UserInformation user) {
        this.user = user;
    }

    /**
     * Equality rests only on user uid, and hashCode hashes the same uid, so equal elements share a
     * hash.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof UserElement) {
            UserElement ue = (UserElement) obj;

            if (ue.getUser().getUid().equals(this.getUser().getUid())) {
                return true;
            }
        }

        return false;
    }

    public int hashCode() {
        return getUser().getUid().hashCode();
    }

    public String getDetailsURL() {

        if (user != null) {
            // Relative detail page path with the uid URL-encoded as a query parameter; null when
            // there is no user.
            return "secure/userDetail.faces?uid=" + RAMURLEncoder.encode(user.getUid());
        }
        else {
            return null;
        }
    }

    /**
     * Returns the user's name.
     */
    public String toString() {        
        return user.getName();
    }
    
    public boolean isSerializable() {
        return true;
    }
    
    public boolean isToolbarActionElement() {
        return true;
    }
}
