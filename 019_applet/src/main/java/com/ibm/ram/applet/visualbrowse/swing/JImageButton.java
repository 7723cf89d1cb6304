package com.ibm.ram.applet.visualbrowse.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A toolbar button drawn as an image: the hover image while the pointer is over it (when enabled),
 * the disabled image when disabled, and a lowered frame while it is toggled on.
 */
public class JImageButton extends JLabel {

	private static final long serialVersionUID = 1L;

	private final Icon icon;
	private final Icon hoverIcon;
	private boolean toggleOn;

	public JImageButton(Icon icon, Icon hoverIcon) {
		super(icon);
		this.icon = icon;
		this.hoverIcon = hoverIcon;
		setToggleOn(false);
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if (isEnabled()) {
					setIcon(JImageButton.this.hoverIcon);
				}
			}

			public void mouseExited(MouseEvent e) {
				setIcon(JImageButton.this.icon);
			}
		});
	}

	public boolean isToggleOn() {
		return toggleOn;
	}

	public void setToggleOn(boolean toggleOn) {
		this.toggleOn = toggleOn;
		setBorder(toggleOn ? BorderFactory.createLoweredBevelBorder() : BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}
}
