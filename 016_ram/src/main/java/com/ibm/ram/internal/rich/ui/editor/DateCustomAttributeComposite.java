/*
 * Shows a date in a read-only text field next to a calendar toolbar button, and lets the user pick
 * or clear it through a borderless popup shell. Pressing the button places the popup under the
 * text field, aligned to its right edge. It then runs a nested event loop until the popup is
 * hidden. A mouse release on the calendar, or Enter or space, commits the shown day at midnight
 * local time. Backspace or Delete clears the date. Both paths hide the popup, store the value
 * through refresh and then run the optional callback, while calling refresh directly updates the
 * display without the callback.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 *  A composite that contains a text widget and a toolbar to display/select the date using a calendar.
 */
public class DateCustomAttributeComposite extends Composite {

	/**
	 * Current value; null means no date, and the text field is then empty.
	 */
	private Date date = null;
	/**
	 * Callback run after a commit or a delete from the popup, but never after a direct refresh
	 * call.
	 */
	private Runnable setRunnable = null;
	private Text dateText;
	private DateTime dateTime;
	/**
	 * Created once in initialize and reused: commit and delete only hide it, so each button press
	 * reopens the same shell.
	 */
	private Shell dateShell;
	
	/**
	 * 
	 * @param parent the composite container.
	 * @param toolkit the FormToolkit used.
	 */
	DateCustomAttributeComposite(Composite parent, FormToolkit toolkit)
	{
		super(parent, SWT.NONE);
		initialize(toolkit);
	}

	/**
	 * Hiding the popup first ends the nested event loop in the toolbar handler, so that handler
	 * returns after the new value is stored.
	 */
	private void commitDate()
	{
		dateShell.setVisible(false);
		Calendar cal = Calendar.getInstance();
		// set(...) leaves the millisecond field alone, so clearing first makes it zero. DateTime
		// months are zero-based like Calendar's, so they pass straight through. Example: picking 5
		// March gives month 2, day 5, 00:00:00.000 in the default time zone.
		cal.clear();
		cal.set(dateTime.getYear(), dateTime.getMonth(), dateTime.getDay(), 0, 0, 0);
		// This local shadows the field; refresh is what assigns the field.
		Date date = new Date(cal.getTimeInMillis());
		refresh(date);
		if(setRunnable != null)
			setRunnable.run();
	}
	
	private void deleteDate()
	{
		dateShell.setVisible(false);
		refresh(null);
		if(setRunnable != null)
			setRunnable.run();
	}
	
	private void initialize(FormToolkit toolkit)
	{
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginTop = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginBottom = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginRight = 0;
		gridLayout.marginLeft = 0;
		setLayout(gridLayout);
		
		
		// A child of the enclosing window's shell with no trim, so it appears as a bare dropdown
		// calendar.
		dateShell = new Shell(getShell(), SWT.NO_TRIM);
		dateShell.setLayout(new FillLayout());
		Color white = dateShell.getDisplay().getSystemColor(SWT.COLOR_WHITE);
		Composite area = toolkit.createComposite(dateShell);
		area.setBackground(white);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		area.setLayout(layout);
		dateTime = new org.eclipse.swt.widgets.DateTime(area, SWT.CALENDAR);
		
		dateTime.addMouseListener(new MouseAdapter()
				{

					// Any mouse release over the calendar commits whatever day it currently shows.
					public void mouseUp(MouseEvent e) {
						commitDate();
					}
			
				});
		dateTime.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e) {
				// The two checks are independent, so Enter or space commits and Backspace or
				// Delete clears.
				if(e.keyCode == SWT.CR || e.character == ' ')
				{
					commitDate();
				}
				if(e.keyCode == SWT.BS || e.keyCode == SWT.DEL)
				{
					deleteDate();
				}
			}
		});
		
		// Packing once sizes the shell to the calendar, so its width is known when the popup is
		// positioned.
		dateShell.pack();
		
		// Read-only, so the only edits are choosing from the popup or clearing with Backspace or
		// Delete.
		dateText = toolkit.createText(this, "", SWT.SINGLE|SWT.READ_ONLY); //$NON-NLS-1$
		dateText.setLayoutData(new org.eclipse.swt.layout.GridData(GridData.FILL_HORIZONTAL|GridData.GRAB_VERTICAL));
		dateText.addKeyListener(new KeyAdapter()
		{

			public void keyPressed(KeyEvent e) {
				if(e.keyCode == SWT.BS || e.keyCode == SWT.DEL)
				{
					deleteDate();
				}
			}
			
		});
		
		ToolBar tb = new ToolBar(this, SWT.FLAT|SWT.HORIZONTAL);
		ToolItem ti = new ToolItem(tb, SWT.PUSH);
		ti.setImage(ImageUtil.CALENDAR_IMAGE);
		ti.setToolTipText(Messages.DateCustomAttributeComposite_0);
		
		ti.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
								
				// getLocation is relative to this composite, and toDisplay on this composite
				// converts it to screen coordinates for the top-level popup.
				Point dateTextLoc = dateText.getLocation();
				dateTextLoc = toDisplay(dateTextLoc);
				
				// Right-aligns the popup with the text field. Example: text at x=100 with width
				// 200 and popup width 250 gives x=50, and y is the text field's bottom edge.
				int x = dateTextLoc.x + dateText.getSize().x - dateShell.getSize().x;
				int y = dateTextLoc.y + dateText.getSize().y;
				dateShell.setLocation(x, y);
				
				dateShell.open();
		
				Display display = dateShell.getDisplay();
				// Nested event loop; this handler does not return until the popup shell is
				// hidden (a date picked or cleared) or disposed.
				while (dateShell != null && !dateShell.isDisposed() && dateShell.isVisible()) {
					if (!display.readAndDispatch())
						display.sleep();
				}
			}
			
		});
	}

	/**
	 * 
	 * @param date the value of the date to display.
	 */
	public void refresh(Date date)
	{
		// Stores the value without running the callback, so callers can show an existing value
		// without triggering a save.
		this.date = date;
		refreshUI();
	}
	
	private void refreshUI()
	{
		if(dateText != null)
		{
			if(date != null)
			{
				// Uses the default date style and locale; formatting is display-only and the Date
				// itself is kept.
				dateText.setText(DateFormat.getDateInstance().format(date));
			}
			else
			{
				dateText.setText(""); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * 
	 * @return the current date.
	 */
	public Date getDate()
	{
		return date;
	}

	/**
	 * 
	 * @return the Runnable executed when the date has been selected or deleted.
	 */
	public Runnable getSetRunnable() {
		return setRunnable;
	}

	/**
	 * Sets the Runnable to be executed when the date has been selected or deleted.
	 * @param setRunnable the Runnable to execute.
	 */
	public void setSetRunnable(Runnable setRunnable) {
		this.setRunnable = setRunnable;
	}

}
