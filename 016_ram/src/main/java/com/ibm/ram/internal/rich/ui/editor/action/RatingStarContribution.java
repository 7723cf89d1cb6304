/*
 * Shows a star image in a toolbar label whose widget exists only after createControl runs. The
 * setters check that the label exists and is not disposed, so calls made before creation or after
 * disposal are silently dropped. The background color must be set before the control is created.
 */
package com.ibm.ram.internal.rich.ui.editor.action;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

/**
 * A star contribution item for the menu manager.
 *
 */
public class RatingStarContribution extends ControlContribution {

	CLabel button;
	/**
	 * Read only in createControl, so changing it afterwards leaves an existing label's background
	 * untouched.
	 */
	Color color;
	
	/**
	 * Constructor for the toolbar contribution.
	 */
	public RatingStarContribution() {
		super("com.ibm.ram.rich.ui.editor.RatingStarContribution"); //$NON-NLS-1$
	}

	@Override
	protected Control createControl(Composite parent) {
		button = new CLabel(parent, SWT.NONE);
		button.setBackground(color);
		button.setImage(ImageUtil.GRAY_STAR_IMG);
		return button;
	}
	
	public void setImage(Image image) {
		// Images or listeners passed before createControl are lost, not queued for later.
		if (button != null && !button.isDisposed()) {
			button.setImage(image);
		}
	}

	public void addListener(int eventType, Listener listener) {
		if (button != null && !button.isDisposed()) {
			button.addListener(eventType, listener);
		}
	}
	
	public void setEnabled(boolean enable) {
		if (button != null && !button.isDisposed()) {
			button.setEnabled(enable);
		}
	}

	/**
	 * Returns null until createControl has run.
	 */
	public Control getControl() {
		return button;
	}

	/**
	 * Sets the background color used when the control is created.
	 */
	public void setBackground(Color color) {
		this.color = color;
	}
}
