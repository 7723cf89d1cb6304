package com.ibm.ram.rich.ui;

import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.common.data.SearchQuery;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.actions.CreateRepositoryConnectionActionDelegate;
import com.ibm.ram.internal.rich.ui.repository.RAMRepositoryWizard;
import com.ibm.ram.internal.rich.ui.search.SearchInputView;
import com.ibm.ram.rich.core.IRepositoryIdentifier;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Singleton class to provide access to RAM client user interface objects.
 */
public class RichClientUI {

	/** Action grouping constant */
	public static final String ACTION_CONSTANT_GROUP_RAM_CORE = "com.ibm.ram.core"; //$NON-NLS-1$
	/** Action grouping constant */
	public static final String ACTION_CONSTANT_GROUP_RAM_ADDITIONS = "com.ibm.ram.additions";	 //$NON-NLS-1$
	/** reference to the single instance of this class */
	private static RichClientUI instance = null;
	
	/**
	 * Returns the instance of RichClientUI
	 * 
	 * @return The instance of RichClientUI.
	 */
	public static RichClientUI getInstance() {
		
		// The instance is created lazily on the first call, and this check is not synchronized.
		if (instance == null) {
			instance = new RichClientUI();
		}
		return instance;
	}
	
	/**
	 * Constructor
	 */
	private RichClientUI() {
		
	}

	/**
	 * Returns the label provider associated with Rational Asset Manager elements
	 * 
	 * @return An instance of label provider for RAM elements
	 */
	public ILabelProvider getRAMLabelProvider() {
		// A new provider is created on every call, so nothing is shared between callers.
		return new RAMLabelProvider();
	}
	
	/**
	 * Convenience method to launch a repository creation wizard and return
	 * an IRepositoryIdentifier that can be maintained outside of this bundle
	 * 
	 * @param parent The parent Shell
	 * @param suggestedURL The suggested URL to prefill the wizard with
	 * @return The new repository as an IRepositoryIdentifier
	 */
	public IRepositoryIdentifier createRepositoryConnection(Shell parent, String suggestedURL) {
				
		IRepositoryIdentifier repository = null;
		if (suggestedURL == null) {
			// A null URL is turned into an empty string so the wizard always receives a string to
			// prefill.
			suggestedURL = ""; //$NON-NLS-1$
		}
		// Only the URL is prefilled; the other fields of the identification are passed as null.
		RepositoryIdentification conn = createRepositoryConnection(parent, RepositoryUtilities.createRepositoryIdentification(null, suggestedURL, null));
		if (conn != null) {
			// The values are copied into final locals so the returned identifier keeps plain
			// strings rather than the connection object.
			final String url = conn.getServerURL();
			final String loginID = conn.getLoginId();
			repository = new IRepositoryIdentifier() {
				public String getLoginID() {
					return loginID;
				}
				public String getURL() {
					return url;
				}
			};
		}
		return repository;
	}

	/**
	 * Convenience to launch a repository creation wizard and return a repository
	 * connection
	 * 
	 * @param parentShell Parent shell where creation wizard will be launched from
	 * @param suggestedConnection The initial values of repository used to prefill within the creation wizard
	 * @return The newly created repository connection, null if wizard was canceled
	 */
	public RepositoryIdentification createRepositoryConnection(Shell parentShell, RepositoryIdentification suggestedConnection) {
		RepositoryIdentification repository = null;
		// suggestedConnection must not be null; its URL and id prefill the wizard.
		RAMRepositoryWizard wizard = new RAMRepositoryWizard(suggestedConnection.getServerURL(), suggestedConnection.getId());
		// Only Window.OK produces a result. Cancelling returns null.
		if (CreateRepositoryConnectionActionDelegate.runWizard(parentShell, wizard, null) == Window.OK) {
			RepositoryConnection conn = wizard.getNewlyConnectedRepositoryConnection();
			// The new connection is looked up again in RepositoriesManager, so the returned
			// identification comes from the manager's registered instance.
			conn = RepositoriesManager.getInstance().findRepository(RepositoryUtilities.createRepositoryIdentification(conn));
			repository = RepositoryUtilities.createRepositoryIdentification(conn);
		}
		return repository;
	}

	/**
	 * Opens the search view and runs the passed query in it
	 * 
	 * @param query The SearchQuery that may operate on an existing Search view
	 * @param repository The repository connection to use for search operation 
	 * @throws RAMRuntimeException
	 */
	public void search(SearchQuery query, RepositoryIdentification repository) throws RAMRuntimeException {
		if(query == null) {
			return;
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		// With no active window or page, the search is skipped silently.
		if (window == null || window.getActivePage() == null) {
		    // abort search without exception.
		    return;
		}
		try {
			// The cast requires that this view id opens a SearchInputView.
			SearchInputView dialog = (SearchInputView) window.getActivePage().showView("com.ibm.ram.rich.ui.search.SearchInputView"); //$NON-NLS-1$
			dialog.search(query, RepositoriesManager.getInstance().findRepository(repository));
		} catch (PartInitException e) {
			// PartInitException is rethrown unchecked, keeping the original as its cause.
			throw new RAMRuntimeException(e.getMessage(), e);
		}
	}
}
