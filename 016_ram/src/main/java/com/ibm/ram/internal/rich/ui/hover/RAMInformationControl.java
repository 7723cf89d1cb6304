/*
 * Shows hover content as HTML in a browser inside a popup dialog, for the JFace text information
 * control interfaces. The constructor creates the dialog at once, so its shell and browser exist
 * before any other call. Most methods then delegate to that shell, while setInput fills the
 * browser and records whether there is anything to show. Showing the popup opens the dialog and
 * resets it to a fixed 300 by 200 size.
 */
package com.ibm.ram.internal.rich.ui.hover;

import org.eclipse.jface.dialogs.PopupDialog;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlExtension;
import org.eclipse.jface.text.IInformationControlExtension2;
import org.eclipse.jface.text.IInformationControlExtension3;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Information control that shows RAM hover content in a browser.
 */
public class RAMInformationControl implements IInformationControl,
		IInformationControlExtension, IInformationControlExtension2,
		IInformationControlExtension3 {

	private PopupDialog popDialog = null;
	private Browser browser = null;
	
	private boolean browserHasContent = false;

	public RAMInformationControl(Shell parentShell, boolean focusMode) {
		int shellStyle;
		// Focus mode makes a resizable tool window that can take focus; otherwise the popup stays
		// on top without taking focus.
		if(focusMode)
			shellStyle = SWT.ON_TOP | SWT.RESIZE | SWT.TOOL;
		else
			shellStyle = SWT.NO_FOCUS | SWT.ON_TOP;
		
		
		popDialog = new PopupDialog(parentShell, shellStyle,
				focusMode, false, false, false, true, null, null){
			
			protected Control createDialogArea(Composite parent) {
				Composite c = (Composite) super.createDialogArea(parent);
				
				browser = new Browser(c, SWT.NONE);
				browser.setLayoutData(new GridData(GridData.FILL_BOTH));
				
				return c;
			}			
		};
		
		
		// Creating now builds the shell and, through the overridden createDialogArea, the browser,
		// which the delegating methods below depend on.
		popDialog.create();

	}

	public void addDisposeListener(DisposeListener listener) {
		popDialog.getShell().addDisposeListener(listener);
	}

	public void addFocusListener(FocusListener listener) {
		popDialog.getShell().addFocusListener(listener);
	}

	public Point computeSizeHint() {
		// This is the same fixed size that setVisible applies when the popup opens.
		return new Point(300, 200);
	}

	public void dispose() {

		if (popDialog != null) {
			// Closing the dialog disposes its shell, which fires any dispose listeners added
			// through addDisposeListener.
			popDialog.close();
		}
	}

	public boolean isFocusControl() {
		return browser.isFocusControl();
	}

	public void removeDisposeListener(DisposeListener listener) {
		popDialog.getShell().removeDisposeListener(listener);
	}

	public void removeFocusListener(FocusListener listener) {
		popDialog.getShell().removeFocusListener(listener);
	}

	public void setBackgroundColor(Color background) {
		popDialog.getShell().setBackground(background);
	}

	public void setFocus() {
		browser.setFocus();
	}

	public void setForegroundColor(Color foreground) {
		popDialog.getShell().setForeground(foreground);
	}

	public void setInformation(String information) {
		setInput(information);
	}

	public void setLocation(Point location) {
		popDialog.getShell().setLocation(location);
	}

	public void setSize(int width, int height) {
		popDialog.getShell().setSize(width, height);
	}

	public void setSizeConstraints(int maxWidth, int maxHeight) {
	}

	public void setVisible(boolean visible) {
		if (visible) {
			popDialog.open();
			// The size is set after opening, so the shell ends up 300 by 200 whatever size was
			// requested earlier.
			setSize(300, 200);
		} else
			popDialog.getShell().setVisible(visible);

	}

	public boolean hasContents() {
		return browserHasContent;
	}

	public void setInput(Object input) {
		
		// The flag is reset first, so non-string or blank input reports no content, though the
		// browser keeps any earlier text.
		browserHasContent = false;
		if(input instanceof String){
			String stringInput = (String)input;
			if (stringInput != null)
			if(stringInput.trim().length() > 0) {
				browserHasContent = true;
				browser.setText(stringInput);
			}
		}
	}

	public Rectangle computeTrim() {
		return new Rectangle(0, 0, 0, 0);
	}

	public Rectangle getBounds() {
		return popDialog.getShell().getBounds();
	}

	public boolean restoresLocation() {
		return false;
	}

	public boolean restoresSize() {
		return false;
	}


}
