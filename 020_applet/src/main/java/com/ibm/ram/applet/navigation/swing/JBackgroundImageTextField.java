package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.NavigationApplet;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * JBackgroundImageTextField
 */
public class JBackgroundImageTextField extends JTextField {

	/**
	 * Flag for whether or not the initial text has been cleared
	 */
	private boolean initialTextCleared = false;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Background image displayed in the text field
	 */
	private ImageIcon backgroundImage;
	
	/**
	 * Flag for auto selecting all text on focus
	 */
	private boolean doSelectAllText = true;
	
	/**
	 * Popup menu for field
	 */
	private JPopupMenu menu = null;
	
	/**
	 * Constructor
	 * 
	 * @param initialTextNlsKey
	 */
	public JBackgroundImageTextField(String initialTextNlsKey){
		this(null, initialTextNlsKey);
	}
	
	/**
	 * Constructor
	 * 
	 * @param backgroundImage
	 */
	public JBackgroundImageTextField(ImageIcon backgroundImage){
		this(backgroundImage, null);
	}
	
	/**
	 * Constructor
	 * 
	 * @param backgroundImage
	 * @param initialTextNlsKey
	 */
	public JBackgroundImageTextField(ImageIcon backgroundImage, String initialTextNlsKey){
		super();
		this.backgroundImage = backgroundImage;
		
		// set initial text
		if (initialTextNlsKey!=null){
			// setText marks the text as cleared and turns it black. The flag is therefore reset to
			// false after it.
			setText(NavigationApplet.messages.getString(initialTextNlsKey));	
			initialTextCleared = false;
		}
		// Grey is applied after setText so the initial text shows as a placeholder.
		this.setForeground(new Color(184, 184, 184));
	}	
	
	/**
	 * Clears the initial text when the caret position is updated
	 */
	public void caretUpdateAction() {
		// The first caret update wipes the placeholder and switches to black text; a disabled
		// field keeps its placeholder.
		if (!initialTextCleared && isEnabled()) {
			setText("");
			setForeground(Color.BLACK);
			initialTextCleared = true;
		}
	}
	
	public void setBackgroundImage(ImageIcon backgroundImage){
		this.backgroundImage = backgroundImage;
	}
	
	public boolean isOpaque(){
		return true;
	}
	
	public void setText(String t){
		super.setText(t);
		// The first setText from any caller ends the placeholder state.
		if (!initialTextCleared){
			this.setForeground(Color.BLACK);
			initialTextCleared = true;
		}
		// The caret returns to the start after every text change.
		setCaretPosition(0);
	}
	
	public void paint(Graphics g){
		super.paint(g);
		if (backgroundImage!=null){
			// The image is drawn over the field after normal painting, right-aligned with a 2px
			// margin and 1px from the top.
			backgroundImage.paintIcon(this, g, this.getWidth()-backgroundImage.getIconWidth()-2, 1);
		}	
	}
	
	public boolean isDoSelectAllText() {
		return doSelectAllText;
	}
	
	public void setDoSelectAllText(boolean doSelectAllText) {
		this.doSelectAllText = doSelectAllText;
	}
	
	public JPopupMenu getMenu() {
		return menu;
	}
	
	public void setMenu(JPopupMenu menu) {
		this.menu = menu;
	}
	
	public boolean isInitialTextCleared() {
		return initialTextCleared;
	}
	
	public void clear() {
		setText(""); //$NON-NLS-1$
	}
}
