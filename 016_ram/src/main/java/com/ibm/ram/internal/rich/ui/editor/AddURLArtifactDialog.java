package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.bidiTools.ce.BidiCESegmentListener;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog that is used to add a new URL reference artifact
 */
public class AddURLArtifactDialog extends TrayDialog {
	
	/** name of the URL artifact */
	public String urlName = null;
	
	/** url of the URL artifact */
	public String url = null;
	
	/** indicates if the URL should be cached */
	public boolean cacheURL = false;
	
	/** indicates if the cached URL can be downloaded by repository users */
	public boolean cacheDownloadable = false;
	
	/**
	 * Creates a new dialog. 
	 * 
	 * @param parentShell the shell under which this dialog window is created
	 */
	public AddURLArtifactDialog(Shell parentShell) {
		super(parentShell);
	}
	
	/**
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.AddURLArtifactDialog_DialogTitle);
		final IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getHelpSystem().setHelp(newShell, HelpIds.CONTEXT_ADD_EDIT_URL_ARTIFACT_DIALOG);
	}
	
	/**
	 * Creates the content of the dialog.
	 * 
	 * @param parent the parent composite that this area will be created.
	 * @return the top most composite that this area will be kept in
	 */
	protected Control createDialogArea(Composite parent) {
		// Help is registered on the dialog area as well as on the shell in configureShell.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_ADD_EDIT_URL_ARTIFACT_DIALOG);
		final Composite holder = (Composite) super.createDialogArea(parent);

		final Composite container = new Composite(holder, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		container.setLayout(new GridLayout(2, false));
		
		final Label image = new Label(container, SWT.NONE);
		image.setImage(ImageUtil.URL_ARTIFACT_DIALOG_ADDLINK);
		
		// description
		final Label descriptionLabel = new Label(container, SWT.NONE);
		descriptionLabel.setText(Messages.AddURLArtifactDialog_DialogMessage);
		
		// url name label
		final Label urlNameLabel = new Label(container, SWT.NONE);
		urlNameLabel.setText(Messages.AddURLArtifactDialog_NameLabel);
		
		// url name field
		final Text urlNameText = new Text(container, SWT.SINGLE | SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.minimumWidth = 350;
		urlNameText.setLayoutData(gridData);
		
		// Prefill happens before the listener is added, so the initial text is not echoed back
		// into the field.
		if (urlName != null)
			urlNameText.setText(urlName);
		
		urlNameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				urlName = urlNameText.getText();
				updateDialogStatus();
			}
		});
		
		// url label
		final Label label = new Label(container, SWT.NONE);
		label.setText(Messages.AddURLArtifactDialog_URLLabel);
		
		// url field
		final StyledText urlText = new StyledText(container, SWT.SINGLE | SWT.BORDER);
		urlText.addBidiSegmentListener(new BidiCESegmentListener("URL")); //$NON-NLS-1$
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.minimumWidth = 350;
		urlText.setLayoutData(gridData);
		
		if (url != null)
			urlText.setText(url);
		else
			urlText.setText("http://"); //$NON-NLS-1$
		
		urlText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The URL is stored trimmed, while the name is stored as typed.
				url = urlText.getText().trim();
				updateDialogStatus();
			}
		});

		// Empty label fills the first grid column so the check box lines up under the text fields.
		new Label(container, SWT.NONE); // padding
		// cache the URL
		final Button createCacheButton = new Button(container, SWT.CHECK);
		createCacheButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		createCacheButton.setText(Messages.AddURLArtifactDialog_CacheURLContent);
		createCacheButton.setSelection(cacheURL);

		new Label(container, SWT.NONE); // padding
		// allow downloading cached content
		final Button cacheDownloadableButton = new Button(container, SWT.CHECK);
		cacheDownloadableButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		cacheDownloadableButton.setText(Messages.AddURLArtifactDialog_AllowDownload);
		cacheDownloadableButton.setSelection(cacheDownloadable);
		// The download option is visible only while caching is on. Its value is kept while hidden,
		// so cacheDownloadable can be true with cacheURL false.
		cacheDownloadableButton.setVisible(cacheURL);
		cacheDownloadableButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				cacheDownloadable = cacheDownloadableButton.getSelection();
			}
		});
		
		// create the selection listener for create cache url button
		createCacheButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				cacheURL = createCacheButton.getSelection();
				cacheDownloadableButton.setVisible(cacheURL);
			}
		});

		return holder;
	}
	
	/**
	 * Performs validation of inputs and enables/disables 
	 * the OK button as necessary.
	 */
	protected void updateDialogStatus() {
		final Button okButton = getButton(IDialogConstants.OK_ID);
		// Modify events can arrive before the button bar exists, and then no OK button is found.
		if (okButton != null && !okButton.isDisposed())
			okButton.setEnabled(isInputValid());
	}
	
	/**
	 * Checks for valid input in this dialog.
	 * 
	 * @return true if the input is valid
	 */
	private boolean isInputValid() {
		// Only the URL is required. An empty name is accepted, and a URL of only blanks counts as
		// empty.
		boolean valid = false;
		
		// check for the URL
		if (url != null && url.trim().length() > 0)
			valid = true;
		
		return valid;
	}
	
	/**
	 * Overriding to set the OK button text.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		final Button okButton = createButton(parent, IDialogConstants.OK_ID, Messages.AddURLArtifactDialog_AddButtonLabel, true);
		okButton.setEnabled(isInputValid());
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
}
