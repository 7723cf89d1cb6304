package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.exceptions.StatusUtil;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.actions.PasswordRequiredDialogOpenAction;
import com.ibm.ram.internal.rich.ui.repository.ChooseOneValidConnectionDialog;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class AssetUtilities extends AssetFileUtilities {

	private static Logger logger = Logger.getLogger(AssetUtilities.class.getName());

	/**
	 * Gets the Repository Connection associated with the passed in
	 * <code>AssetFileObject</code>. If no connection is associated yet, the
	 * user is prompted to select or create one, which is then cached for the asset.
	 * @param assetFileObject
	 * @return RepositoryConnection the retrieved and persisted connection
	 * @throws RepositoryException when the matching repository can't be found on the system
	 */
	public static RepositoryConnection findAndPromptForRepositoryConnection(final AssetFileObject assetFileObject) 
	throws RepositoryException {
		
		// Verify that the asset file object that was passed in was not null
		if(assetFileObject == null) {
			// Null is returned rather than an exception, so callers must handle a null connection.
			return null;
		}

		RepositoryConnection connection = null;
		final String assetRepositoryURI = assetFileObject.getRepositoryConnectionURI();
		final String assetRepositoryID = assetFileObject.getRepositoryConnectionID();
		
		// If both the Repository URI and Repository ID are not populated then we can not get a connection for the asset
		if ((StringUtils.isBlank(assetRepositoryURI)) && (StringUtils.isBlank(assetRepositoryID))){
			return null;
		}
		
		RepositoriesManager repositoriesManager = RepositoriesManager.getInstance();
		
		// If there is a connection associated with this asset in the repositories scope 
		// then use it as the default connection
		connection = repositoriesManager.findRepository(assetFileObject);
				
		// If we didn't find a repository connection then we need to check if the asset file cache exists,
		// if it does we know that we have made a connection to this repository before but it may be a duplicate
		// connection, or the connection may have been deleted
		// Or we don't have a cache so we have yet to handle this asset
		if(connection != null){
			// We found the connection associated with the asset in other repositories, so use it
			return connection;
		}
		
		try {
			
			// The anonymous matcher cannot throw the checked RepositoryException, and it can only
			// write to effectively final locals. This one-element array carries the exception out
			// to be rethrown after the lookup.
			final Exception[] exc = new Exception[1];

			connection = repositoriesManager.findRepository(RepositoryUtilities.createRepositoryIdentification(assetRepositoryID, assetRepositoryURI, null)
					, new RepositoriesManager.RepositoryConnectionMatcher(){

				public RepositoryConnection matches(List<RepositoryConnection> list) {
					
					try{
						return promptToSelectOrCreateRepositoryConnection(list.toArray(new RepositoryConnection[list.size()]), 
										assetRepositoryID, assetRepositoryURI);
					}catch(RepositoryException e){
						exc[0] = e;
						return null;
					}
				}
				
			}, true);
			
			// It is possible that our inner class above threw an exception that we were not able to
			// throw directly, so throw it here
			if(exc[0] != null){
				// Only RepositoryException is ever stored, so the cast holds. The catch below
				// still catches it and rewraps it with the URI message.
				throw (RepositoryException)exc[0];
			}
			
			// If we found the connection, then persist it in the cache,
			// so that we do not ask the user again when they want to move/copy just this asset
			if(connection != null){
				repositoriesManager.createAssetCache(assetFileObject, connection);
				return connection;
			}

			// We have not found a result for this asset, so it has not been linked
			// to a repository, so ask the user to find/create the associated repository.
			final RepositoryConnection[] repositoryConnections = new RepositoryConnection[0];
			// With an empty array the dialog is used to create a new connection rather than pick
			// an existing one.
			connection = promptToSelectOrCreateRepositoryConnection(repositoryConnections, assetRepositoryID, assetRepositoryURI);
			
			// If no connection was found/created
			if (connection == null) {
				return null;
			}

			// Create the repository asset link for this asset and the new/existing connection
			// so that if the user moves the asset a second time that they will not have to create/define 
			// the connection a second time
			repositoriesManager.createAssetCache(assetFileObject, connection );
			
		} catch (Exception e) {
			// Every failure in the block ends here, including a dialog RepositoryException, and is
			// rethrown as a new RepositoryException.
			logger.error("Unable to find the selected repository connection for URI " + assetRepositoryURI, e);
			throw new RepositoryException(StatusUtil.newError(Messages.RepositoryManager_10 + assetRepositoryURI, e));
		}

		return connection;
	}

	/**
	 * Prompts the user through a dialog to select a repository if repository connections are provided.
	 * If no connections are provided, the dialog will be opened to create a new repository connection
	 * 
	 * @param repositories repository connections to choose from
	 * @param repositoryID the ID of the repository associated with this asset
	 * @param repositoryURI the URI of the repository associated with this asset
	 * @return RepositoryConnection the repository connection, or null if none was selected
	 * @throws RepositoryException when a repository connection could not be found or created
	 */
	private static RepositoryConnection promptToSelectOrCreateRepositoryConnection(RepositoryConnection[] repositories, String repositoryID, String repositoryURI) throws RepositoryException{
		// Display.getCurrent() is null off the SWT UI thread, so this method must run on the UI
		// thread.
		RepositoryConnection connection = null;

		// Have the user select one of those connections
		ChooseOneValidConnectionDialog chooseOneValidConnectionDialog = new ChooseOneValidConnectionDialog(
				Display.getCurrent().getActiveShell(),
				repositories, repositoryID, repositoryURI);

		// If the user okayed the dialog then see what was selected
		int result = chooseOneValidConnectionDialog.open();
		// Any return code other than CANCEL counts as acceptance. The result is used only if
		// exactly one RepositoryConnection is selected; otherwise null is returned.
		if (result != Window.CANCEL) {
			Object[] selectedObjects = chooseOneValidConnectionDialog.getResult();
			if (selectedObjects != null && selectedObjects.length == 1
					&& selectedObjects[0] instanceof RepositoryConnection) {
				connection = (RepositoryConnection) selectedObjects[0];
			}
		}
		
		return connection;
	}

	/**
	 * Ask the user for a password if their connection indicates that they do not want
	 * to have the system remember their password, or when their stored password is expired
	 * @param connection
	 * @return The password
	 */
	public static String askForPasswordIfNeeded(RepositoryConnection connection) {
		
		// Ask the user for a password if they need to remember their password, or if their password is expired
		if(RAM1AccessUtils.shouldAskForPassword(connection)){
			PasswordRequiredDialogOpenAction passwordAction = new PasswordRequiredDialogOpenAction(connection);

			passwordAction.run();

			return passwordAction.getPassword();
		}
		
		// Null means no password prompt was needed for this connection.
		return null;
	}
	
	
}
