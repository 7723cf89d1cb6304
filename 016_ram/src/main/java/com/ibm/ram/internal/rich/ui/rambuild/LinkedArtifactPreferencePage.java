/*
 * Builds a workbench preference page that lays out two labelled controls for linked-artifact
 * downloads in a two-column grid: a check box for activity logging and a text field for the number
 * of download threads. The public key constants name preference entries that other code can refer
 * to. Accepting the page always returns true.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LinkedArtifactPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{

	/**
	 * Preference key strings; the NON-NLS markers tell Eclipse string externalization tooling to
	 * leave these literals untranslated.
	 */
	public static final String PREF_KEY_ACTIVITY_LOGGING_ENABLED = "PREF_KEY_ACTIVITY_LOGGING_ENABLED"; //$NON-NLS-1$
	public static final String PREF_KEY_SHOW_RELATED_WIZARD_ON_DND = "PREF_KEY_SHOW_RELATED_WIZARD_ON_DND"; //$NON-NLS-1$
    public static final String PREF_KEY_MAX_CONCURRENT_THREADS = "PREF_KEY_MAX_CONCURRENT_THREADS"; //$NON-NLS-1$
	private Button checkShowRelated;

	
	@Override
	protected Control createContents(Composite parent)
	{
		Composite result = new Composite(parent, SWT.NONE);
		// Two columns of unequal width put each label to the left of its control on the same row.
		result.setLayout(new GridLayout(2, false));
		result.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Controls are created in label, control order, so the grid fills each row with one pair.
		Label logActivitiesLabel = new Label(result, SWT.NONE);
		logActivitiesLabel.setText("Log activities when downloading linked artifacts?");
		Button logActivities = new Button(result, SWT.CHECK);
		logActivities.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				super.widgetSelected(e);
			}
		});

		
		Label maxThreadsLabel = new Label(result, SWT.NONE);
		maxThreadsLabel.setText("Maximum number of download threads: ");
		Text maxThreadsText = new Text(result, SWT.BORDER);
		maxThreadsText.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent e)
			{
				super.keyPressed(e);
			}
			
		});
		return result;
	}

	public void init(IWorkbench workbench)
	{
	}
	
	@Override
	public boolean performOk()
	{
		// Returning true tells the preference dialog the page accepted OK, so the dialog may
		// close.
		return true;
	}
	
}
