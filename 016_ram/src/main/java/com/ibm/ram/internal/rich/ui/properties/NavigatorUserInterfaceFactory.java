package com.ibm.ram.internal.rich.ui.properties;

import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * 
 * The user interface factory used by the properties sections
 */
public class NavigatorUserInterfaceFactory extends TabbedPropertySheetWidgetFactory {
	/**
	 * Lazily created and unsynchronized, so getInstance is meant to be called from the UI thread.
	 */
	private static NavigatorUserInterfaceFactory _instance;
	public static Color WHITE_BACKGROUND = ColorUtil.WHITE;

	private NavigatorUserInterfaceFactory() {
	}

	/**
	 * Gets the singleton instance of the user interface factory
	 * @return The instance
	 */
	public static NavigatorUserInterfaceFactory getInstance() {
		if(_instance == null) {
			_instance = new NavigatorUserInterfaceFactory();
		}
		return _instance;
	}

	public Button createButtonEx(Composite parent, String text, int style) {
		Button b = super.createButton(parent, text, style);
		// Buttons stretch to the column width but keep their natural height.
		b.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		return b;
	}
	
	/***
	 * Creates a textbox for the property tab
	 * @param parent The parent container
	 * @param style The style for the text box
	 * @return The newly created text box
	 */
	public Text createText(Composite parent, int style) {
		// Text boxes always start empty. Callers set the content afterwards.
		return super.createText(parent, Messages.EmptyString, style);
	}
	
	/**
	 * Creates a label for the property tab
	 * @param parent The parent container
	 * @param text The label text
	 * @param style The style for the label
	 * @return The newly created label
	 */
	public Label createLabelEx(Composite parent, String text, int style) {
		Label l = super.createLabel(parent, text, style);
		// Labels keep their natural size and are top-aligned, so they line up with the top of the
		// control beside them.
		GridData gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		l.setLayoutData(gd);
		return l;
	}
	
	/**
	 * Only the first FontData entry gets BOLD added. Each call creates a new Font on the control's
	 * display.
	 */
	public void adaptToBoldFont(Control c) {
		Font labelFont = c.getFont();
		if (labelFont != null) {
			FontData[] fontData = c.getFont().getFontData();
			if (fontData != null && fontData.length > 0) {
				fontData[0].setStyle(fontData[0].getStyle() | SWT.BOLD);
				final Font boldFont = new Font(c.getDisplay(), fontData);
				c.setFont(boldFont);
				c.addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						boldFont.dispose();
					}
				});
			}
		}
	}
}
