/*
 * Label that, after its normal painting, draws extra images in a row to the right of its text.
 */
package com.ibm.ram.applet.navigation.swing;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;

public class JImageLabel extends JLabel {

 	private static final long serialVersionUID = 1L;

	private Image[] rightIcons;
	
	public JImageLabel(){
		super();
	}
	
	public JImageLabel(String text, Image[] rightIcons){
		super(text);
		this.rightIcons = rightIcons;
	}
	
	public Image[] getRightIcons() {
		return rightIcons;
	}

	public void setRightIcons(Image[] rightIcons) {
		this.rightIcons = rightIcons;
	}

	public void paint(Graphics g){
		super.paint(g);
		if(rightIcons != null){
			//get the bounds of the text
	        Rectangle2D textBounds = getFontMetrics(getFont()).getStringBounds(getText(), g);
			int x = 0;
			// Start after the leading icon and its gap, or at 0 without an icon.
			x = getIcon() == null ? 0: getIcon().getIconWidth() + getIconTextGap();
			int textWidth = (int)textBounds.getWidth();
			for(int i = 0; i < rightIcons.length; i++){
				// Example: icon 16, gap 4 and text 50 wide give x 20, so the first image is drawn
				// at 20 + 50 + 4 = 74; if it is 10 wide, x becomes 34 and the next image goes at
				// 88.
				g.drawImage(rightIcons[i], x + textWidth + getIconTextGap(), 3, null);
				x += rightIcons[i].getWidth(null) + 4;
			}
			
		}		
	}
	
}
