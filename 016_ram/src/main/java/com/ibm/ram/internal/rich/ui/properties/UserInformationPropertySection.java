/*
 * Shows read-only user details (name, email, phone) for a selected repository connection in a
 * tabbed property sheet section. createControls builds the widgets once through initUI, and
 * setInput later fills them from the first selected element when it is a RepositoryConnection. The
 * three text fields are the state shared between these phases, so setInput depends on
 * createControls having run first.
 */
package com.ibm.ram.internal.rich.ui.properties;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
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
 *
 * <p>
 *
 * Here, we display some useful information to the user (Name, Email, Phone number ...etc.)
 * from a particular repository.
 * </p>
 *
 */
public class UserInformationPropertySection extends AbstractNavigatorPropertySection  {
	
	/**
	 * Created in initUI and written in initData; stays null until createControls has run.
	 */
	private Text _nameText;

	private Text _emailText;

	private Text _phoneText;
	
	public UserInformationPropertySection(){
		super();
	}
	
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);
		// Attaches context help to the parent before the section's own widgets are built inside
		// it.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_ASPROP_USERTVIEW);
		initUI(parent);
	}

	//	
	// Methods for initializing the UI.
	//
	//	
	private void initUI(Composite parent) {
		// The repository label is created before the grid, so it sits above the user fields in the
		// section composite.
		super.createRepositoryLabel(getSectionComposite());
		
		Composite bottomC = NavigatorUserInterfaceFactory.getInstance().createComposite(getSectionComposite(),4);
		
		// Two columns, not of equal width, so each label and its text field share one row: label
		// on the left, value on the right.
		GridLayout bottomgridLayout =new GridLayout(2,false);
		bottomC.setLayout(bottomgridLayout);
		bottomC.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Wrap style for the three labels only; the text fields use single-line bordered style.
		int style = SWT.WRAP;
		//Create Name Field
		String nameLabelStr = Messages.RepositoryNavigatorView_UserInformationPropertyTab_Name_Field_Label;
		NavigatorUserInterfaceFactory.getInstance().createLabelEx(bottomC, nameLabelStr, style);
		_nameText = NavigatorUserInterfaceFactory.getInstance().createText(bottomC, SWT.SINGLE|SWT.BORDER);
		_nameText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		// Read-only, because the section only displays the user data and never writes it back.
		_nameText.setEditable(false);
		
		//Create Email Field
		String emailLabelStr = Messages.RepositoryNavigatorView_UserInformationPropertyTab_Email_Field_Label;
		NavigatorUserInterfaceFactory.getInstance().createLabelEx(bottomC, emailLabelStr, style);
		_emailText = NavigatorUserInterfaceFactory.getInstance().createText(bottomC, SWT.SINGLE|SWT.BORDER);
		_emailText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		_emailText.setEditable(false);
		
		//Create Phone Field
		String phoneLabelStr = Messages.RepositoryNavigatorView_UserInformationPropertyTab_Phone_Field_Label;
		NavigatorUserInterfaceFactory.getInstance().createLabelEx(bottomC, phoneLabelStr, style);
		_phoneText = NavigatorUserInterfaceFactory.getInstance().createText(bottomC, SWT.SINGLE|SWT.BORDER);
		_phoneText.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		_phoneText.setEditable(false);
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.tabbed.ISection#setInput(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
	 */
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		// Throws an assertion failure for any selection that is not structured, before the cast
		// below.
		Assert.isTrue(selection instanceof IStructuredSelection);
		Object input = ((IStructuredSelection) selection).getFirstElement();
		// Any other element type is ignored, so the fields keep whatever the previous connection
		// put there.
		if (input instanceof RepositoryConnection) {
			RepositoryConnection repository = (RepositoryConnection) input;
			initData(repository);	
		} 
	}
	
	private void initData(RepositoryConnection rc) {
		// A null repository name is skipped, so the label keeps its previous text. The user
		// fields are cleared first, so a null value leaves its field empty.
		if (rc == null) return;
		
		if (rc.getName() != null){
			getRepositoryLabel().setText(rc.getName());
			// Packing resizes the label to fit the new name, which may be longer than the previous
			// one.
			getRepositoryLabel().pack();
		}
		
		_nameText.setText(""); //$NON-NLS-1$
		_emailText.setText(""); //$NON-NLS-1$
		_phoneText.setText(""); //$NON-NLS-1$
		if (rc.getUser() != null){
			UserItem userItem = rc.getUser();
			if (userItem.getName() != null){
				_nameText.setText(userItem.getName());
			}
			if (userItem.getEmail() != null){
				_emailText.setText(userItem.getEmail());
			}
			if (userItem.getPhone() != null){
				_phoneText.setText(userItem.getPhone());
			}
		}
	}
}
