/*
 * Edits one boolean preference, automatic check-in of modified artifacts, kept in the UI plugin's
 * preference store. The constructor reads the stored value into a pending field, and the checkbox
 * shows and edits that field. Only OK or Apply writes it back, and then each job in the SCM job
 * family is woken or rescheduled.
 */
package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class SCMPreferencePage
		extends PreferencePage
		implements IWorkbenchPreferencePage {

	/**
	 * The product 1000*60*10 is computed in int arithmetic, giving 600000, and is then widened to
	 * long.
	 */
	public static final long DEFAULT_SCM_CLEANUP_INTERVAL = 1000*60*10; 
	public static final String PREF_KEY_SCM_AUTOMATIC_CHECKIN_ARTIFACTS = "PREF_KEY_SCM_AUTOMATIC_CHECKIN_ARTIFACTS"; //$NON-NLS-1$
	public static final boolean DEFAULT_SCM_AUTOMATIC_CHECKIN_ARTIFACTS = false;
	
	/**
	 * Pending value behind the checkbox; only performOk writes it to the store.
	 */
	private boolean automaticCheckin;
	private Button automaticCheckinButton;
	

	public SCMPreferencePage() {
		setPreferenceStore(UIExtensionPlugin.getDefault()
				.getPreferenceStore());

		// Read once here, before any widget exists, so createContents can set the checkbox from
		// it.
		automaticCheckin = getPreferenceStore().getBoolean(PREF_KEY_SCM_AUTOMATIC_CHECKIN_ARTIFACTS);
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {
		// The superclass builds the page through createContents, and getControl is non-null only
		// after that, so the help context is attached afterward.
		super.createControl(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(),
				HelpIds.CONTEXT_SCM_PREFPAGE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.IDialogPage#performHelp()
	 */
	public void performHelp() {
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(
				HelpIds.CONTEXT_SCM_PREFPAGE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createContents(Composite parent) {
		Composite result = new Composite(parent, SWT.NONE);
		result.setLayout(new GridLayout());
		result.setLayoutData(new GridData(GridData.FILL_BOTH));

		automaticCheckinButton = new Button(result, SWT.CHECK);
		automaticCheckinButton.setText(Messages.SCMPreferencePage_AlwaysCheckinModifiedResourceButton); 
		automaticCheckinButton.setSelection(automaticCheckin);
		
		automaticCheckinButton.addSelectionListener(
				
			new SelectionListener() {				
				public void widgetDefaultSelected(SelectionEvent e) {
					widgetSelected(e);
				}
				
				public void widgetSelected(SelectionEvent e) {
					automaticCheckin = automaticCheckinButton.getSelection();
					
				}				
			}
		);
		
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	protected void performDefaults() {
		// Uses the store's registered default for the key and changes only the pending field and
		// checkbox; the store keeps its value until OK or Apply.
		automaticCheckin = getPreferenceStore().getDefaultBoolean(PREF_KEY_SCM_AUTOMATIC_CHECKIN_ARTIFACTS);
		automaticCheckinButton.setSelection(automaticCheckin);			
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performApply()
	 */
	protected void performApply() {
		// Apply runs the same save, so it also wakes or reschedules the SCM jobs.
		performOk();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	public boolean performOk() {
		
		// showWhile runs the runnable synchronously on the UI thread under a busy cursor, so the
		// save finishes before the superclass result is returned.
		BusyIndicator.showWhile(getControl().getDisplay(), new Runnable() {
			public void run() {
				getPreferenceStore().setValue(PREF_KEY_SCM_AUTOMATIC_CHECKIN_ARTIFACTS,automaticCheckin);
				Job[] scmJobs = Job.getJobManager().find("SCM_JOB_FAMILY"); //$NON-NLS-1$

				if (scmJobs != null) {
					for (int jc = 0; jc < scmJobs.length; jc++) {
						// A sleeping job is woken to run now; any other job is scheduled with no
						// delay, and for a running job that takes effect after its current run.
						if (Job.SLEEPING == scmJobs[jc].getState()) {
							scmJobs[jc].wakeUp();
						} else {
							scmJobs[jc].schedule(0);
						}
					}
				}

			}
		});

		return super.performOk();
	}
}
