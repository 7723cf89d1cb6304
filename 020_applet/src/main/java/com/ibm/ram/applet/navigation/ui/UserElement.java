package com.ibm.ram.applet.navigation.ui;

import com.ibm.ram.applet.navigation.model.MenuItem;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;
import com.ibm.ram.common.data.UserInformation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ImageIcon;

/**
 * 	The user Element class is a user frontside user icon that can display basic
 * 	information on the users on the canvas that are acknowledged by RAM
 *
 */
public class UserElement extends CanvasElement
{
	/** Default Sie of the UserElement*/
	public int WIDTH = 50,HEIGHT = 50;
	/** The User, namely via UserInformation, of the UserElement*/
	private UserInformation user;
	/** The image that is used  by this element*/
	private Image userImage;
	/** Default menu items for this element*/
	private MenuItem[] menuItems = new MenuItem[]{
		MenuItem.getMenuItem(MenuItem.CLOSE),
		MenuItem.getMenuItem(MenuItem.VIEW_USER_INFO),
		MenuItem.getMenuItem(MenuItem.OWNER_SEARCH)
	};
	/** Menu item set used when the element is created with an already loaded image*/
	private MenuItem[] richMenuItems = new MenuItem[]{
		MenuItem.getMenuItem(MenuItem.CLOSE),
		MenuItem.getMenuItem(MenuItem.OWNER_SEARCH)
	};
	/** Whether this element is selected*/
	private boolean selected = false;

	/**
	 * Creates a new user element with the information specified by the
	 * 	UserInformation user, loading the image from the user's image URL
	 */
	public UserElement(UserInformation user) {
		// Every user element starts at 50x50.
		super(USER_ELEMENT, false, true);
		setCurrentWidth(WIDTH);
		setCurrentHeight(HEIGHT);
		this.user = user;
		URL userImageURL = null;
		scaleChangeSupported = true;
		
		try {
			userImageURL = new URL(user.getImageURL());
			userImage = new ImageIcon(userImageURL).getImage();
			// ImageIcon waits for the load. A failed or empty image reports a width or height of 0
			// or less, so the dummy image is used instead.
			if (userImage.getWidth(null) <=0  || userImage.getHeight(null) <=  0) {
				userImage = ImageRegistry.DUMMY_IMAGE.getImage();
			}
		}
		catch (MalformedURLException e) {
			userImage = ImageRegistry.DUMMY_IMAGE.getImage();
		}
	}
	
	/**
	 * Creates a new user element whose image URL, when it is not absolute, is relative to the
	 * server URL
	 */
	public UserElement(URL serverURL, UserInformation user) {
		super(USER_ELEMENT, false, true);
		setCurrentWidth(WIDTH);
		setCurrentHeight(HEIGHT);
		scaleChangeSupported = true;
		this.user = user;
		userImage = ImageRegistry.DUMMY_IMAGE.getImage();
		String imageURL = user.getImageURL();
		if (imageURL != null && imageURL.length() > 0) {
			try {
				URL userImageURL = new URL(serverURL, imageURL);
				Image image = new ImageIcon(userImageURL).getImage();
				if (image.getWidth(null) > 0 && image.getHeight(null) > 0) {
					userImage = image;
				}
			}
			catch (MalformedURLException e) {
				// keeps the dummy image
			}
		}
	}
	
	/** An alternative Constructor, for when the image has already been loaded, 
	 * 	rather then loading it again from UserInformation
	 * */
	public UserElement(Image userImage, UserInformation user) {
		super(USER_ELEMENT, false, true);
		// A preloaded image gets the two-item set, which leaves out item 10.
		menuItems = richMenuItems;
		setCurrentWidth(WIDTH);
		setCurrentHeight(HEIGHT);
		scaleChangeSupported = true;
		this.user = user;
		
		// A null image falls back to the dummy image, so drawImage always has an image.
		if (userImage != null) {
			this.userImage = userImage;
		}
		else {
			this.userImage = ImageRegistry.DUMMY_IMAGE.getImage();
		}	
	}



	protected void drawImage(Graphics2D g)
	{
		g.drawImage(userImage,0,0,(int)getWidth(), (int)getHeight(),null);
	}

	public Color getColor()
	{
		return null;
	}

	public double getHeight() {
		return getCurrentHeight();
	}

	
	public CanvasElement[] getHoverElements()
	{
		return new CanvasElement[]{new UserHoverElement(this)};
	}

	public MenuItem[] getMenuItems()
	{
		return menuItems;
	}

	/* Returns null */
	public Shape getShape()
	{
		return null;
	}

	public double getWidth() {
		return getCurrentWidth();
	}

	/* Returns true if the double arguments given intersect with the UserElement*/
	public boolean intersects(double x2, double y2, double w2, double h2)
	{
		// Unlike MenuElement, hit testing here uses the scaled size, not getWidth and getHeight.
		Rectangle r1 = new Rectangle(getX(),getY(),getScalledWidth(),getScalledHeight());
		Rectangle r2 = new Rectangle((int)x2,(int)y2,(int)w2,(int)h2);
		
		return r1.intersects(r2);
	}

	public boolean isSelected()
	{
		return selected;
	}

	/* Does nothing*/
	public void setColor(Color color)
	{
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
		if (selected) {
			// Selection doubles the target size to 100x100. Only the targets change here, and the
			// current size is left untouched.
			setTargetWidth(WIDTH * 2);
			setTargetHeight(HEIGHT * 2);
		} else {
			setTargetWidth(WIDTH);
			setTargetHeight(HEIGHT);
		}
	}
	
	public boolean isDragableElement()
	{
		return true;
	}
	
	public boolean isLayoutControlledByLayoutManager() 
	{
		return true;
	}

	/** Gets the UserInformation object contained by this UserElement*/
	public UserInformation getUser()
	{
		return user;
	}
	
	/** Sets the UserInformation object contained by this UserElement*/
	public void setUser(UserInformation user)
	{
		this.user = user;
	}

	/* Compares the elements using the UID from the UserInformation. It will
	 * 	return false if types are different, or the UIDs of the UserElement are different*/
	public boolean equals(Object obj)
	{
		// Equality depends only on the users' uids. Both elements must hold a user with a non-null
		// uid.
		if (obj != null && obj instanceof UserElement) {
			UserElement ue = (UserElement)obj;
			if (ue.getUser().getUid().equals(getUser().getUid())) {
				return true;
			}
		}
		return false;
	}
	
	public String getDetailsURL() {
		if (user != null) {
			try {
				// The uid is URL-encoded as UTF-8, so "a b" becomes "a+b". With no user, the
				// result is null.
				return "secure/userDetail.faces?uid=" + URLEncoder.encode(user.getUid(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/** 
	 * Returns a string representation of this object.
	 */
	public String toString()
	{
		return user.getName();
	}	
	
	/** 
	 * This element is serializable 
	 */
	public boolean isSerializable()
	{
		return true;
	}

	public boolean isToolbarActionElement()
	{
		return true;
	}
}
