package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.util.RAMURLEncoder;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.mappers.UserMapper;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.RichClientUI;

import java.rmi.RemoteException;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This composite is used to edit user-type custom attributes. Basically, it draws a "set user" button and lets the
 * user select user values for such attribute.
 */
public class UserCustomAttributeComposite extends MultiValueAttributeComposite {

	private static final Logger logger = Logger.getLogger(UserCustomAttributeComposite.class);

	/** Link used to open a user detail page, i.e.: http://localhost:50/ram/secure/userDetail.faces?uid=userId **/
	private static final String USER_DETAIL_LINK = "secure/userDetail.faces?uid="; //$NON-NLS-1$

	// Dialog used to select the users of this attribute.
	private UserSearchDialog userSearchDialog;

	// Repository connection associated with the current ram server we are using
	private RepositoryConnection repositoryConnection;

	/**
	 * Main constructor
	 * 
	 * @param parent
	 * @param toolkit
	 * @param conx
	 * @param multiValue
	 */
	UserCustomAttributeComposite(Composite parent, FormToolkit toolkit, RepositoryConnection conx, boolean multiValue) {
		super(parent, toolkit, multiValue);
		this.repositoryConnection = conx;
		// The search dialog is created once and reused by every add.
		this.userSearchDialog = new UserSearchDialog(multiValue, false, -1, getShell(), RAM1AccessUtils
				.createRAM1AccessClient(this.repositoryConnection));
	}

	/**
	 * Called when the add button is pressed on the attribute composite. Base class overridden method so that it uses
	 * the user search dialog to pick the users to add.
	 */
	protected void addValue() {
		// Adds the users selected in the search dialog
		if (this.userSearchDialog.open() == Dialog.OK) {
			Object[] result = this.userSearchDialog.getResult();
			if (result != null) {
				// Each selected user is added and runRunnable is called once per user, not once
				// per batch.
				for (int rc = 0; rc < result.length; rc++) {
					UserInformation user = (UserInformation) result[rc];
					addUser(UserMapper.map(user));
					runRunnable();
				}
			}
		}
		// The base addValue runs even when the search dialog was cancelled or returned nothing.
		super.addValue();
	}

	/**
	 * Adds the given user to the list of users at the specified index.
	 * 
	 * @param user
	 *            to be added
	 * @param index
	 *            the index of the user in the list
	 */
	public void addUser(UserItem user, int index) {
		// A negative index is ignored without any change.
		if (index < 0) {
			return;
		}

		// Registration failures are only logged, so an unregistered user is still added.
		if (!user.isRegistered()) {
			registerUser(user);
		}

		ValueComposite composite = null;
		// Any index at or past the end appends the user to the end of the list. With an empty
		// list, index 0 reuses the initial value composite.
		if (index >= getValues().size()) {
			getValues().add(user);
			if (index == 0) {
				// Use the initial value composite
				composite = getValueComposite(0);
				composite.createControls(getToolkit());
			} else {
				composite = new ValueComposite(UserCustomAttributeComposite.this, getToolkit(), index);
				GridData gd = new GridData();
				// Later values span two columns of the parent grid.
				gd.horizontalSpan = 2;
				composite.setLayoutData(gd);
			}
		} else {
			getValues().set(index, user);
			composite = getValueComposite(index);
		}

		composite.setRemoveEnabled(addEnabled);
		composite.setLabel(getUserDisplayName(user));
		composite.setUrl(getUserDetailsUrl(user));

		// Refresh the add button label
		refreshAddButton();
	}

	/**
	 * Registers the specified user at the repository.
	 * 
	 * @param user
	 *            the user to register
	 */
	private void registerUser(UserItem user) {
		try {
			// Each checked exception is logged and swallowed, so callers never learn that
			// registration failed.
			RAMServiceUtilities.getRAM1(this.repositoryConnection).registerUser(user.getUID(),
					user.getName(),
					null,
					user.getEmail(),
					1,
					4);
		} catch (RemoteException e) {
			logger.error(e.getMessage(), e);
		} catch (RAMServiceException e) {
			logger.error(e.getMessage(), e);
		} catch (RAMException e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * adds the given user to the list of users
	 * 
	 * @param user
	 *            to be added
	 */
	protected void addUser(UserItem user) {

		// Register this user at the repository if needed.
		if (!user.isRegistered()) {
			registerUser(user);
		}

		// Set the value
		getValues().add(user);

		// Set the composite to this value
		int index = getValues().size() - 1;
		ValueComposite composite = null;
		if (index > 0) {
			composite = new ValueComposite(UserCustomAttributeComposite.this, getToolkit(), index);
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			composite.setLayoutData(gd);
		} else {
			// Use the initial value composite
			composite = getValueComposite(0);
			composite.createControls(getToolkit());
		}

		// Remove is available on a value only while adding is enabled.
		composite.setRemoveEnabled(addEnabled);
		composite.setLabel(getUserDisplayName(user));
		composite.setUrl(getUserDetailsUrl(user));
		// refresh the add button label
		refreshAddButton();
	}

	/**
	 * Gets a url for the details of a user from the user id. This link will open the detail page for the given user.
	 * <ul>
	 * <li>http://localhost:50/ram/secure/userDetail.faces?uid=userId</li>
	 * </ul>
	 * @param userItem
	 *            The user object to open the detail page. It must not be <code>null</code>.
	 * @return The URL to open the user detail page for the given user.
	 */
	public String getUserDetailsUrl(UserItem userItem) {
		// No separator is inserted, so the server path must end with one for the result to read as
		// server path + "secure/userDetail.faces?uid=" + the encoded UID.
		return (repositoryConnection.getServerPath() + USER_DETAIL_LINK + RAMURLEncoder.encode(userItem.getUID()));
	}

	/**
	 * Gets a name of a listed user.
	 * @param userItem the user object to fetch the name.
	 * @return The name of the given user.
	 */
	public String getUserDisplayName(UserItem userItem) {
		return RichClientUI.getInstance().getRAMLabelProvider().getText(userItem);
	}

	/**
	 * Gets the image of the "add >" button.
	 * @return The image of the "add" button.
	 */
	protected Image getAddImage() {
		// Setting the SELECT USER image
		return ImageUtil.SELECT_USER_IMAGE;
	}

	/**
	 * Gets the tooltip text of the "add >" button.
	 * @return The tooltip text of the "add" button.
	 */
	protected String getAddTooltipText() {
		return Messages.UserCustomAttributeComposite_SetUser;
	}
}
