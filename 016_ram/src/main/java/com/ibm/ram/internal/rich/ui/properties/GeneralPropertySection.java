/*
 * Shows a read-only General tab for a selected repository connection. createControls sets the help
 * context, lets the superclass build its part, then lays out three label and text pairs in a
 * two-column grid under the repository label. setInput takes the first element of the structured
 * selection and, when it is a RepositoryConnection, copies its name, URL and server path into
 * those fields. The text fields must exist before setInput runs, because initData writes into
 * them.
 */
package com.ibm.ram.internal.rich.ui.properties;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * The General property page for the server connections
 *
 */

public class GeneralPropertySection extends AbstractNavigatorPropertySection {


	private Text _nameText;
	private Text _urlText;
	private Text _serverPathText;

	
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		//-- Set help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_CONNPROP_GENVIEW);
		
		// Must run before createUserInterface, which builds on getSectionComposite() and the
		// repository label reached through the superclass.
		super.createControls(parent, aTabbedPropertySheetPage);
		
		createUserInterface(parent);
	}
	
	/**
	 * Initializes the user interface.
	 * 
	 * @param parent
	 */
	private void createUserInterface(Composite parent) {
		
		super.createRepositoryLabel(getSectionComposite());
		
		Composite bottomC = NavigatorUserInterfaceFactory.getInstance().createComposite(getSectionComposite(), 4);
		// Two columns, so each createLabelEx/createText pair below forms one row: label on the
		// left, text stretching on the right.
		GridLayout bottomgridLayout = new GridLayout(2, false);
		bottomC.setLayout(bottomgridLayout);
		bottomC.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		// nameText
		String nameLabelString = Messages.RepositoryNavigatorView_GeneralPropertyTab_Name_Field_Label;
		NavigatorUserInterfaceFactory.getInstance().createLabelEx(bottomC, nameLabelString, SWT.WRAP);
		_nameText = NavigatorUserInterfaceFactory.getInstance().createText(bottomC, SWT.BORDER | SWT.SINGLE);
		_nameText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// Read-only; the text is set only by initData, never by the user.
		_nameText.setEditable(false);
		
		// urlText
		String urlLabelString = Messages.RepositoryNavigatorView_GeneralPropertyTab_Url_Field_Label;
		NavigatorUserInterfaceFactory.getInstance().createLabelEx(bottomC, urlLabelString, SWT.WRAP);
		_urlText = NavigatorUserInterfaceFactory.getInstance().createText(bottomC, SWT.BORDER | SWT.SINGLE);
		_urlText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		_urlText.setEditable(false);
		
		// server path
		String serverPathLabelString = Messages.RepositoryNavigatorView_GeneralPropertyTab_ServerPath_Field_Label;
		NavigatorUserInterfaceFactory.getInstance().createLabelEx(bottomC, serverPathLabelString, SWT.WRAP);
		_serverPathText = NavigatorUserInterfaceFactory.getInstance().createText(bottomC, SWT.BORDER | SWT.SINGLE);
		_serverPathText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		_serverPathText.setEditable(false);
	}
	
	

	/**
	 * @see org.eclipse.ui.views.properties.tabbed.ISection#setInput(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
	 */
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// A selection that is not structured fails this assertion. A first element that is not a
		// RepositoryConnection changes nothing, so the fields keep what the last connection put
		// there.
		Assert.isTrue(selection instanceof IStructuredSelection);
		Object input = ((IStructuredSelection) selection).getFirstElement();
		if (input instanceof RepositoryConnection) {
			RepositoryConnection repository = (RepositoryConnection)input;
			initData(repository);
		}
	}
	
	private void initData(RepositoryConnection rc) {

		if (rc == null) {
			return;
		}
		
		// Title
		if (rc.getName() != null) {
			// pack resizes the label to fit the new name, which may be longer than the previous
			// one.
			getRepositoryLabel().setText(rc.getName());
			getRepositoryLabel().pack();
			_nameText.setText(rc.getName());
		}

		// urlText
		if (rc.getUrl() != null) {
			// A null URL, name or server path skips its setText, so that field keeps the previous
			// connection's text rather than being cleared.
			_urlText.setText(rc.getUrl());
		}

		// server path
		if (rc.getServerPath() != null) {
			_serverPathText.setText(rc.getServerPath());
		}
	}
}
