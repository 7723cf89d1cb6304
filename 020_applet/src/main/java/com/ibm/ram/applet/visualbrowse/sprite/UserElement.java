/*
 * Shows a user's picture as a canvas sprite that can be dragged and is positioned by the layout
 * manager. One constructor loads the picture from the user's image URL and falls back to a
 * placeholder. The other takes an already loaded image and a shorter menu. Selecting the element
 * doubles its target size. Equality and hashCode both use the user's uid. Each call to
 * getHoverElements builds a new hover card for the current position.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.registry.ImageRegistry;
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

public class UserElement extends CanvasSprite {

	/**
	 * These are the base size and are not final. setSelected uses them as the unselected size and
	 * doubles them for the selected size.
	 */
	public int WIDTH = 50;
	public int HEIGHT = 50;

	private UserInformation user;
	private Image userImage;
	/**
	 * This three-item menu is used only by the URL constructor; the image constructor replaces it
	 * with richMenuItems, which lacks item 10.
	 */
	private MenuItem[] menuItems = new MenuItem[] { MenuItem.getMenuItem(0), MenuItem.getMenuItem(10),
			MenuItem.getMenuItem(3) };
	private MenuItem[] richMenuItems = new MenuItem[] {  MenuItem.getMenuItem(0), MenuItem.getMenuItem(3) };

	private boolean selected = false;

	public UserElement(UserInformation user) {
		super(6, /* changesOften */false,/* affectsOverallExtent */true);
		this.setCurrentWidth(WIDTH);
		this.setCurrentHeight(HEIGHT);
		this.user = user;
		URL userImageURL = null;
		this.scaleChangeSupported = true;
		try {
			userImageURL = new URL(user.getImageURL());

			// ImageIcon waits for the load to finish, so the size is known afterwards; a failed
			// load reports a width or height of -1 and triggers the placeholder.
			Image img = new ImageIcon(userImageURL).getImage();
			userImage = img;
			// fall back to the placeholder if the image could not be loaded
			if (userImage.getWidth(null) <= 0 || userImage.getHeight(null) <= 0) {
				userImage = ImageRegistry.DUMMY_IMAGE.getImage();
			}
		} catch (MalformedURLException e) {
			// A malformed image URL string also falls back to the placeholder instead of failing
			// construction.
			userImage = ImageRegistry.DUMMY_IMAGE.getImage();
		}
	}

	public UserElement(Image userImage, UserInformation user) {
		super(6, /* changesOften */false,/* affectsOverallExtent */true);
		this.menuItems = richMenuItems;
		this.setCurrentWidth(WIDTH);
		this.setCurrentHeight(HEIGHT);
		this.scaleChangeSupported = true;
		this.user = user;
		// A null image is replaced by the placeholder, so drawImage always has an image to draw.
		if (userImage != null) {
			this.userImage = userImage;
		} else {
			this.userImage = ImageRegistry.DUMMY_IMAGE.getImage();
		}
	}

	protected void drawImage(Graphics2D g) {
		// The picture is stretched to the current size, whatever its own proportions.
		g.drawImage(userImage, 0, 0, (int) getWidth(), (int) getHeight(), null);
	}

	public Color getColor() {
		return null;
	}

	public double getHeight() {
		return getCurrentHeight();
	}

	public CanvasSprite[] getHoverElements() {
		// A new hover card is created on each call and positioned from this element's location at
		// that moment.
		return new CanvasSprite[] { new UserHoverElement(this) };
	}

	public MenuItem[] getMenuItems() {
		return menuItems;
	}

	public Shape getShape() {
		return null;
	}

	public double getWidth() {
		return getCurrentWidth();
	}

	public boolean intersects(double x, double y, double width, double height, boolean overrideNonIntersectingElements) {
		final Rectangle r = new Rectangle(this.getX(), this.getY(), this.getScalledWidth(), this.getScalledHeight());
		final Rectangle r2 = new Rectangle((int) x, (int) y, (int) width, (int) height);
		return r.intersects(r2);
	}

	public boolean isSelected() {
		return this.selected;
	}

	public void setColor(Color color) {
	}

	public void setSelected(boolean selected) {
		// Only the target size changes here, for example 50x50 to 100x100 when selected. Unlike
		// FavoriteElement, no redraw is requested.
		this.selected = selected;
		if (selected) {
			setTargetWidth(WIDTH * 2);
			setTargetHeight(HEIGHT * 2);
		} else {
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

	public boolean equals(Object obj) {
		// Both elements need a non-null user with a non-null uid at this point. hashCode handles
		// those nulls by returning 0, and otherwise uses the same uid, which keeps the two methods
		// consistent.
		if (obj != null && obj instanceof UserElement) {
			final UserElement ue = (UserElement) obj;
			if (ue.getUser().getUid().equals(this.getUser().getUid())) {
				return true;
			}
		}
		return false;
	}

	public int hashCode() {
		if (user != null && user.getUid() != null) {
			return user.getUid().hashCode();
		}
		return 0;
	}

	public String getDetailsURL() {
		if (user != null) {
			try {
				// The uid is URL-encoded as UTF-8, which every Java runtime supports, so the catch
				// is not expected to run. Without a user the method returns null.
				return "secure/userDetail.faces?uid=" + URLEncoder.encode(user.getUid(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public String toString() {
		// Needs a non-null user.
		return user.getName();
	}

	public boolean isSerializable() {
		return true;
	}

	public boolean isToolbarActionElement() {
		return true;
	}
}
