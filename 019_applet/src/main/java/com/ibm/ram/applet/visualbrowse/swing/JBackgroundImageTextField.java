package com.ibm.ram.applet.visualbrowse.swing;

import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * 
 *         This text field puts an image at the right side of the field. It will repaint
 *         the image every time it repaints the field.
 */
public class JBackgroundImageTextField extends JTextField {

    private boolean initialTextCleared = false;
	
    private static final long serialVersionUID = 1L;

    private ImageIcon backgroundImage;

    private boolean doSelectAllText = true;

    private JPopupMenu menu = null;
    
    /**
     * Constructor
     * 
     * @param initialTextNlsKey
     *      The message key of the initial text, or null for none.
     */
    public JBackgroundImageTextField(String initialTextNlsKey) {
    	this(null,initialTextNlsKey);
    }

    public JBackgroundImageTextField(ImageIcon backgroundImage, String initialTextNlsKey) {
        this.backgroundImage = backgroundImage;
        if (initialTextNlsKey != null){
        	// The setText override marks the initial text as cleared and turns it black, so the
        	// next two lines undo both. The localized text then stays a grey placeholder until the
        	// first caret update.
        	setText(VisualBrowseApplet.messages.getString(initialTextNlsKey));
        	initialTextCleared = false;
        }
        setForeground(new Color(184,184,184));
    }


	public void caretUpdateAction() {
		// Runs at most once, and only while enabled. The first caret event replaces the
		// placeholder with an empty black field.
		if (!this.initialTextCleared && this.isEnabled()) {
			this.setText("");
			setForeground(Color.BLACK);
			this.initialTextCleared = true;
		}
	}
	
    /**
     * Set the image that is overlayed on the text.
     * 
     * @param backgroundImage
     *      The image to overlay when painting this field.
     */
    public void setBackgroundImage(ImageIcon backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /**
     * @see javax.swing.JComponent#isOpaque()
     */
    public boolean isOpaque() {
        // Always reports opaque, so Swing will not paint anything behind this field.
        return true;
    }

    /**
     * @see javax.swing.text.JTextComponent#setText(java.lang.String)
     */
    public void setText(String t) {
        super.setText(t);
        if (!this.initialTextCleared){
	        setForeground(Color.BLACK);
	        initialTextCleared = true;
        }
        // Every setText, including clear(), leaves the caret at the start of the text.
        setCaretPosition(0);
    }

    /**
     * @see javax.swing.JComponent#paint(java.awt.Graphics)
     */
    public void paint(Graphics g) {
        super.paint(g);

        if (backgroundImage != null) {
            // Drawn after super.paint so the icon sits on top of the text. It goes 2 px in from
            // the right edge and 1 px down: width 200 with a 16 px icon puts it at x=182.
            backgroundImage.paintIcon(this,
                    g,
                    getWidth() - backgroundImage.getIconWidth() - 2,
                    1);
        }
    }

    /**
     * @return
     *      True if the current selection should be selected when the
     *      text field is synchronized.
     */
    public boolean isDoSelectAllText() {
        return this.doSelectAllText;
    }

    /**
     * Set if the text in the field should be selected when the field
     * is synchronized.
     * 
     * @param doSelectAllText
     */
    public void setDoSelectAllText(boolean doSelectAllText) {
        this.doSelectAllText = doSelectAllText;
    }
    
    public JPopupMenu getMenu(){
    	return menu;
    }
    
    public void setMenu(JPopupMenu menu){
    	this.menu = menu;
    }

	public boolean isInitialTextCleared() {
		return initialTextCleared;
	}

	public void clear() {
		setText("");
	}

}
