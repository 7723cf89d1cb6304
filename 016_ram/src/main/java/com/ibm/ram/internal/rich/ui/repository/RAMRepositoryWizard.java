/*
 * Collects a repository URL, name and credentials from one wizard page and, on finish, turns them
 * into a RepositoryConnection built by RepositoriesManager. performFinish calls create, which,
 * when the page asks for validation, starts a RAMClient in a forked, cancellable progress run and
 * reconciles the typed URL with the web and web-services paths the server reports. It then checks
 * access, the server ID and duplicates before building the connection. The page and the resulting
 * connection live in static fields shared by every instance; every constructor resets the
 * connection to null, and addPages must run before performFinish or create.
 */
package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.client.RAMBasicCredentials;
import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.internal.client.RAMClient;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.bundles.ClientMessages;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.model.RefreshRepositoryConnectionJob;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.util.RunnableUtil;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.URLUtil;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class RAMRepositoryWizard extends Wizard implements INewWizard {
	public static final String ID = "com.ibm.ram.rich.ui.extension.wizards.RAMRepositoryWizard"; //$NON-NLS-1$
	private static final String DIALOG_TITLE = Messages.RAMRepositoryWizard_DialogTitle;
	private static final Logger logger = Logger
			.getLogger(RAMRepositoryWizard.class.getName());
	private String password;
	/**
	 * Static, so the anonymous runnables in create reach it as RAMRepositoryWizard.thePage; set by
	 * addPages and read by performFinish and create.
	 */
	private static RAMRepositoryWizardPage thePage;
	/**
	 * Holds the connection built by createRepository; create returns it, the error handlers blank
	 * its password, and getNewlyConnectedRepositoryConnection exposes it.
	 */
	private static RepositoryConnection repositoryConnection;
	private String suggestedURI;
	/**
	 * Server ID the chosen server must report; when null, create skips that comparison.
	 */
	private String serverID;

	public void init(IWorkbench workbench, IStructuredSelection s) {
		setDefaultPageImageDescriptor(ImageUtil.DEFAULT_PAGE_DESCRIPTOR);
	}

	/**
	 * Chains to the URI constructor, so the shared connection is reset before serverID is stored.
	 */
	public RAMRepositoryWizard(String suggestedURI, String serverID) {
		this(suggestedURI);
		this.serverID = serverID;
	}

	public RAMRepositoryWizard(String suggestedURI) {
		setWindowTitle(DIALOG_TITLE);
		setNeedsProgressMonitor(true);
		// Clears a connection left by an earlier wizard, so the getter reports null until this run
		// creates one.
		RAMRepositoryWizard.repositoryConnection = null;
		this.suggestedURI = suggestedURI;
	}

	public RAMRepositoryWizard() {
		setWindowTitle(DIALOG_TITLE);
		setNeedsProgressMonitor(true);
		RAMRepositoryWizard.repositoryConnection = null;
	}

	@Override
	public void addPages() {
		super.addPages();
		// The page receives the suggested URI and server ID, both null when the no-argument
		// constructor was used.
		thePage = new RAMRepositoryWizardPage(suggestedURI, serverID);
		addPage(thePage);
	}

	@Override
	public boolean performFinish() {
		String urlText = thePage.getRepositoryUrlText();
		String repositoryName = thePage.getName();
		String loginID = thePage.getUserName();			
		boolean isAutoLogin = thePage.isAutoLogin();
		password = thePage.getPassword();
		// The local shadows the static field; create yields null on failure, cancellation or
		// rejected input, and returning false keeps the wizard open. Saving the password is
		// inverted into create's isNeedCachePsw flag.
		RepositoryConnection repositoryConnection =
		    create(urlText.trim(), repositoryName, loginID, password, thePage.isAnonymous(), !thePage.isNeedSavePSW(), serverID, isAutoLogin);
		
		
		if (repositoryConnection == null) {
			return false;
		}
		
		Preferences prefs = RichClientCorePlugin.getDefault()
				.getPluginPreferences();
		String rememberedConnectionsString = prefs
				.getString("rememberedConnections"); //$NON-NLS-1$
		// rememberedConnections is a comma-separated list; the trimmed URL is appended only when
		// absent, so stored "A" with typed "B" becomes "A,B", while an empty store gives just "B"
		// with no leading comma.
		List existingConnections = Arrays.asList(WorkspaceUtil
				.getCSVs(rememberedConnectionsString));
		String currentConnection = urlText.trim();
		if (!existingConnections.contains(currentConnection)) {
			if (rememberedConnectionsString.length() > 0) {
				rememberedConnectionsString += "," + currentConnection; //$NON-NLS-1$
			} else {
				rememberedConnectionsString = currentConnection;
			}
			prefs.setValue("rememberedConnections", //$NON-NLS-1$
					rememberedConnectionsString);
		}
		
		// When the password is not to be saved, the user's password is blanked with
		// Messages.EmptyString once the connection exists.
		if (repositoryConnection.isCachePasswordNeeded()) {
			repositoryConnection.getUser().setPassword(Messages.EmptyString);
		}
		repositoryConnection.setSelected(true);
		WorkbenchUtilities
				.showView("com.ibm.ram.internal.rich.ui.myrepositories.MyRepositoriesView"); //$NON-NLS-1$
		return true;
	}

	@Override
	public void createPageControls(Composite pageContainer) {
		super.createPageControls(pageContainer);
	}

	
	/**
	 * Returns the new connection or null. Without validation the connection is built straight from
	 * the typed text, with the login ID also passed as the user ID. Validation failures show an
	 * error dialog, set the page's error message and mark the page incomplete.
	 */
	public RepositoryConnection create(String urlText,
			String repositoryName, String loginID, String password, boolean isAnonymousLogin,
			boolean isNeedCachePsw,  String verifyServerId,  boolean isAutoLogin) {
		if(thePage.isNeedValidateConnection()) {
			try {
			    // One-element arrays carry results out of the anonymous runnables, which can only
			    // capture final locals; slot 0 of repositoryServerURLs is the web path and slot 1
			    // the web-services path, both starting as the typed URL without its trailing
			    // slash.
			    final UserItem[] fUI = new UserItem[1];
				final RAMServiceException[] rSE = new RAMServiceException[1];
				final URL[] repositoryServerURLs = new URL[]{new URL(URLUtil.stripSlashSuffix(urlText)), new URL(URLUtil.stripSlashSuffix(urlText))};
				final String[] repositoryNames = new String[] { repositoryName };
				
				if((repositoryServerURLs != null) && (repositoryServerURLs.length > 0) && (repositoryServerURLs[0] != null)){
					// Underscore hostnames are rejected before any connection attempt; this
					// returns null without marking the page incomplete.
					if(repositoryServerURLs[0].getHost().contains("_")){
						MessageDialog.openError(thePage.getShell(), "Invalid Hostname", "Hostnames containing underscores are not supported");
						return null;
					}
				}
				
				
				final Boolean canceled[] = {null};
				// The client starts with the typed URL and credentials; it is initialized inside
				// the runnable and may be replaced once the server's own path is accepted.
				final RAMClient client[] = new RAMClient[] {new RAMClient(repositoryServerURLs[0], new RAMBasicCredentials(loginID, password), null)}; 

				try {
					// Forked and cancelable: the runnable runs off the UI thread, so any dialog it
					// opens goes through syncExec.
					getContainer().run( true, true, new IRunnableWithProgress() {
						
						public void run(IProgressMonitor monitor ) throws InvocationTargetException, InterruptedException{
							final String actualWebServerPath[] = new String[1];
							final String actualWebServicesServerPath[] = new String[1];
							try {
								// initialize runs under the monitor; cancelling surfaces as
								// OperationCanceledException, which sets canceled and leaves the
								// runnable early.
								RunnableUtil.executeAsCancellable(new Runnable() {
									public void run() {
							
										try {
											client[0].initialize();
											actualWebServerPath[0] = URLUtil.stripSlashSuffix(client[0].getWebServerPath());
											actualWebServicesServerPath[0] = URLUtil.stripSlashSuffix(client[0].getWebServicesPath());
										} catch (RAMServiceException e ) {
												// Service errors are not thrown from here but
												// translated into rSE[0]; an unknown host gets a
												// formatted message naming the exception class and
												// the host message.
												if( e.getCause() instanceof  UnknownHostException) {
													UnknownHostException uhe = (UnknownHostException)  e.getCause();
													String msg = MessageFormat.format( 
															ClientMessages.getString( "MESSAGE_FROM_TO" ),  //$NON-NLS-1$
													UnknownHostException.class.getName() ,
													uhe.getMessage() );
													rSE[0] = new RAMServiceException( e.getStatusCode() ,
															msg);	
												}
												else if (e.getStatusCode() == 10001
														|| e.getStatusCode() == 404) {
													// Status 10001 or 404 maps to the generic
													// connection-failed message.
													rSE[0] = new RAMServiceException(
															e.getStatusCode(),
															Messages.ConnectionToRepositoryFailed);
												} else if(e.getStatusCode() == 10009) {
													// For status 10009 the message carries the server's
													// web path and web-services path on two
													// CRLF-separated lines, e.g. "W\r\nS" gives W and S;
													// they are kept so the check below can offer them.
													String[] servers = e.getMessage().split("\r\n");
													actualWebServerPath[0] = servers[0];
													actualWebServicesServerPath[0] = servers[1];
													
													rSE[0] = new RAMServiceException(
															10009,
														MessageFormat.format("Cannot connect to server configured with ''{0}'' using ''{1}'' ", actualWebServerPath[0], repositoryServerURLs[0]));
												}else {
													rSE[0] = new RAMServiceException(
															e.getStatusCode(),
															e.getMessage());
												}
											}
									}
							
								}, monitor );
							} catch(OperationCanceledException oce) {		
								canceled[0] = Boolean.TRUE;
								return;
							} 
							
							try {
								URL userURL = repositoryServerURLs[0];
								// If initialize failed without status 10009 the paths are null,
								// new URL throws MalformedURLException, the warning is logged, and
								// both slots keep the typed URL.
								URL serverWebURL =  new URL( actualWebServerPath[0]);
								URL serverWebServicesURL = new URL( actualWebServicesServerPath[0]);
								
								// When the typed URL matches either reported path, both slots
								// silently take the server's paths; otherwise the user is asked.
								// E.g. typed X with server paths X and Y gives slots X and Y.
								if( !(userURL != null && !userURL.toExternalForm().equals(serverWebURL == null ? "" : serverWebURL.toExternalForm()) && !userURL.toExternalForm().equals(serverWebServicesURL == null ? "" : serverWebServicesURL.toExternalForm()) )) {
									repositoryServerURLs[0] = new URL( URLUtil.stripSlashSuffix(actualWebServerPath[0])); //$NON-NLS-1$
									repositoryServerURLs[1] = new URL( URLUtil.stripSlashSuffix(actualWebServicesServerPath[0]) );
								} else {
									
									
									final boolean[] response = {false};
									// syncExec blocks this worker thread until the question is
									// answered on the UI thread.
									RAMRepositoryWizard.thePage.getShell().getDisplay().syncExec(new Runnable() {

										@Override
										public void run() {
											response[0] = MessageDialog.openQuestion( RAMRepositoryWizard.thePage.getShell(), Messages.RAMRepositoryPropertiesPage_ServerConfigDoesNotMatch,  
													MessageFormat.format(Messages.RAMRepositoryPropertiesPage_WouldYouLikeToUseServerConfig, serverWebURL.toExternalForm(), userURL.toExternalForm()));
											
										}});
									if( response [0]) {
										// The server configuration is accepted, so the mismatch error no longer applies
										if(rSE[0] != null && rSE[0].getStatusCode() == 10009) {
											rSE[0] = null;
										}
										// The name is regenerated only when it still equals the
										// default derived from the old URL and login, so a name
										// the user typed is kept.
										String oldDefaultName = RAMRepositoryWizardPage.getRepositoryConnectionName( repositoryServerURLs[0].toString(), loginID);
										repositoryServerURLs[0] = serverWebURL;
										repositoryServerURLs[1] = serverWebServicesURL;
										if( repositoryNames[0].equals(oldDefaultName) ){
											repositoryNames[0] = RAMRepositoryWizardPage.getRepositoryConnectionName(repositoryServerURLs[0].toString(), loginID);		
										}
										// A fresh client for the accepted web path; its repository
										// ID is read after the run.
										client[0] = new RAMClient(repositoryServerURLs[0],  loginID, password, null);
									} else {
										// Declining keeps the typed URL for both paths and the given name.
										repositoryServerURLs[0] = userURL;
										repositoryServerURLs[1] = userURL;
										repositoryNames[0] = repositoryName;
									}
								}
							} catch( MalformedURLException mfe ){
								logger.warn("Unable to determine repository information. Assuming WebServices WAR path", mfe  );
							}
							
							// Access is checked only when no error is recorded; a thrown
							// RAMServiceException is stored for rethrow on the UI thread.
							if( rSE[0] == null ) {
									try {
								
										fUI[0] = RepositoryUtilities.hasAccessAuthorization(loginID, password, repositoryServerURLs[0], isAnonymousLogin, monitor ); 
									
									} catch (RAMServiceException e) {
										rSE[0] = e;
									}
							}								
						}
					});
				} catch (InvocationTargetException e) {
					// Failures of the run itself are only logged; the checks below then see
					// whatever the arrays hold.
					logger.error("Problems while validating access authorization", e);
				} catch (InterruptedException e) {
					logger.error("Problems while validating access authorization", e);
				}		
				// Cancellation returns null with no error message on the page.
				if (canceled[0] != null)
					return null;
			
				UserItem serverUserItem = fUI[0];

				// Rethrown here so the RAMServiceException handler below shows it.
				if ( rSE[0] != null ){
					throw rSE[0];
				}
							
				String uniqueID = client[0].getRepositoryID();
				// A server other than the expected one is refused, naming both IDs in the page
				// error.
				if(verifyServerId != null && !verifyServerId.equals(uniqueID)) {
					thePage.setErrorMessage( MessageFormat.format( Messages.RAMRepositoryWizard_MismatchedServerIDs, uniqueID, verifyServerId ));
					thePage.setPageComplete(false);
					return null;			
				}
				if (!StringUtils.isBlank(uniqueID)) {
					RepositoryIdentification id = new RepositoryIdentification();
					id.setId(uniqueID);
					id.setLoginId(loginID);

					RepositoryConnection existingConn = RepositoriesManager
							.getInstance().findRepository(id);
					// An existing connection with the same repository ID and login ID is refused
					// as a duplicate; a blank repository ID skips this lookup.
					if (existingConn != null && loginID.equals(existingConn.getUser().getLoginID())) {
						logger
								.warn("Connection with ID: '" + uniqueID + "' and loging ID: '" + loginID + "' already exists: "
										+ existingConn.getName());
						thePage
								.setErrorMessage(MessageFormat
										.format(
												Messages.RAMRepositoryWizard_DuplicateConnectionExists,
												existingConn.getName()));
						thePage.setPageComplete(false);
						return null;
					}
				}
				
				if (serverUserItem != null) {
					// A user item that is neither registered nor anonymous leaves the page
					// incomplete and creates nothing.
					if (!serverUserItem.isRegistered() && !serverUserItem.isAnoymous()) {
						thePage.setErrorMessage( Messages.RAMRepositoryWizard_ERROR_UserNotRegistered );
						thePage.setPageComplete(false);
					} else {
						/* Authenticated, create a connection to the repository */
						createRepository(repositoryServerURLs[1].toString(), repositoryNames[0],
								loginID, password, serverUserItem
										.getUID(), isAnonymousLogin, isNeedCachePsw, isAutoLogin);
						// The connection was built from slot 1, the web-services path, and is
						// refreshed here with a NullProgressMonitor.
						RefreshRepositoryConnectionJob.refreshConnections(
								new RepositoryConnection[] { repositoryConnection },
								new NullProgressMonitor());
					}
				}
			} catch (MalformedURLException e) {
				logger.warn(e.getMessage());
				// The three handlers act alike: blank the shared connection's password when it is
				// not to be saved, show the error, and mark the page incomplete.
				if (isNeedCachePsw && repositoryConnection != null && repositoryConnection.getUser() != null) {
					repositoryConnection.getUser().setPassword(
							Messages.EmptyString);
				}
				MessageDialog.openError(null, Messages.CONNECTION_FAILED, e.getMessage());
				thePage.setErrorMessage(e.getMessage());
				thePage.setPageComplete(false);
				return null;
			} catch (RAMServiceException e) {
				if (isNeedCachePsw && repositoryConnection != null && repositoryConnection.getUser() != null) {
					repositoryConnection.getUser().setPassword(
							Messages.EmptyString);
				}
				MessageDialog.openError(null, Messages.CONNECTION_FAILED, e.getMessage());
				thePage.setErrorMessage(e.getMessage());
				thePage.setPageComplete(false);
				return null;
			} catch (IOException e) {
				if (isNeedCachePsw && repositoryConnection != null && repositoryConnection.getUser() != null) {
					repositoryConnection.getUser().setPassword(
							Messages.EmptyString);
				}
				MessageDialog.openError(null, Messages.CONNECTION_FAILED, e.getMessage());
				thePage.setErrorMessage(e.getMessage());
				thePage.setPageComplete(false);
				return null;
			}
		} else {
			createRepository(urlText, repositoryName, loginID, password, loginID, isAnonymousLogin, isNeedCachePsw, isAutoLogin);	
		}
		return repositoryConnection;
	}
	

	/**
	 * Stores RepositoriesManager's new connection in the shared field; the first argument is the
	 * web-services path.
	 */
	private void createRepository(String webServicesPath,
			String repositoryName, String loginID, String password,
			String userID, boolean isAnonymousLogin, boolean isNeedCachePsw,  boolean isAutoLogin) {
		repositoryConnection = RepositoriesManager.getInstance()
				.createRepositoryConnection(repositoryName, webServicesPath,
						loginID, password, userID, isAnonymousLogin, isNeedCachePsw, isAutoLogin);
	}

	/**
	 * Null until a connection has been created since the wizard was last constructed.
	 */
	public RepositoryConnection getNewlyConnectedRepositoryConnection() {
		return repositoryConnection;
	}


}
