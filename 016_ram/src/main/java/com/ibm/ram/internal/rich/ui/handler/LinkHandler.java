package com.ibm.ram.internal.rich.ui.handler;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.Subscription;
import com.ibm.ram.common.util.RAMURLEncoder;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.builder.DownloadURLArtifactsJob;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.RichClientHandler;
import com.ibm.ram.internal.rich.core.util.StatusUtil;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

/**
 * Responsible for navigation links to browser
 */
@SuppressWarnings("restriction")
public class LinkHandler {

	/**
	 * Shows the failure asynchronously on the display's UI thread, so callers on any thread return
	 * at once. The display must not be null.
	 */
	private static void openWebBrowserError(final Display display, final String href, final Throwable t) {
		display.asyncExec(new Runnable() {
			public void run() {
				String title = Messages.BrowserOpen_errorTitle;
				String msg = NLS.bind(Messages.BrowserOpen_unableToOpenWebBrowser, href);
				IStatus status = StatusUtil.getStatus(t);
				ErrorDialog.openError(display.getActiveShell(), title, msg, status);
			}
		});
	}
	
	public static void openArtifactLink(Display display, String artifactURL) {
		// When the URL cannot be mapped to an artifact, or the mapped content path is blank, the
		// original URL is opened instead.
		DownloadURLArtifactsJob.ArtifactURLArtifact artifact = DownloadURLArtifactsJob.getArtifactURLArtifact(artifactURL);
		if (artifact != null) {
			String contentURLPath = DownloadURLArtifactsJob.createArtifactContentURLPath(artifact.artifactPath, artifact.assetID, artifact.assetVersion, artifact.repository);
			if (!StringUtils.isBlank(contentURLPath)) {
				openLink(display, contentURLPath);
			} else {
				openLink(display, artifactURL);
			}
		} else {
			openLink(display, artifactURL);
		}
	}
	
	/**
	 * Launch a URL in the external web browser. File URLs are normalized to
	 * the <code>file:///</code> form and spaces are encoded as <code>%20</code>.
	 * 
	 * @param display
	 *            the display used to report errors.
	 * @param href
	 *            the URL to launch.
	 */
	public static void openLink(final Display display, String href) {
		if (href.startsWith("file:")) {
			href = href.substring("file:".length());
			while (href.startsWith("/")) {
				href = href.substring("/".length());
			}
			
			href = "file:///" + href;
		}
		
		IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
		IWebBrowser browser;
		try {
			browser = browserSupport.getExternalBrowser();
			// Only spaces are encoded; every other character reaches URL unchanged, so already
			// escaped sequences are not escaped twice.
			browser.openURL(new URL(urlEncodeForSpaces(href.toCharArray())));
		} catch (MalformedURLException e) {
			// The error message shows the normalized href as it was before space encoding.
			openWebBrowserError(display, href, e);
		} catch (PartInitException e) {
			openWebBrowserError(display, href, e);
		}
	}
	
	public static String createLink(AssetIdentification asset) throws HandlerException {
		// Returns null when no repository matches the asset, so callers must check the result
		// before use.
		RepositoryConnection repoConn = RepositoriesManager.getInstance().findRepository(asset.getRepositoryIdentification());
		String serverPath = null;
		// GUID and version are encoded before they are placed into the link, so their characters
		// cannot change its structure.
		String GUID = RAMURLEncoder.encode(asset.getGUID());
		String version = RAMURLEncoder.encode(asset.getVersion());
		if (repoConn != null) {
			serverPath = RichClientHandler.getServerPath(repoConn, null);
			serverPath += NLS.bind(Messages.ASSET_DETAILS_LINK, new String[] { GUID, version });
		}
		
		return serverPath;
	}
	
	public static String urlEncodeForSpaces(final char[] input) {
		// The buffer starts at the input length and each space adds two characters, e.g. "a b"
		// becomes "a%20b".
		StringBuffer result = new StringBuffer(input.length);
		for (int i = 0; i < input.length; ++i) {
			switch (input[i]) {
				case ' ':
					result.append("%20"); // on the web a space is a %20 unless 
					// it is form data where it can be a '+'
					break;

				default:
					result.append(input[i]);
					break;
			}
		}
		return result.toString();
	}

	/**
	 * Open a web browser with the specified URL.
	 * 
	 * @param url
	 *            URL to launch in the web browser. If <code>null</code>,
	 *            nothing is opened.
	 * @return <code>false</code> if the URL is <code>null</code> or cannot be
	 *         resolved to a file URL, <code>true</code> otherwise.
	 */
	public static boolean openBrowser(final Display display, URL url) {
		if (url != null) {

			try {
				// FileLocator resolves bundle URLs to file URLs. If the URL cannot be resolved,
				// the call ends with false and no error is shown.
				url = FileLocator.toFileURL(url);
			} catch (IOException e) {
				return false;
			}
		}

		// Catches a null input, since the conversion above is skipped for it.
		if (url == null)
			return false;

		openLink(display, url.toString());
		return true;
	}

	/**
	 * Create an error status object from the exception.
	 * @param message to display.
	 * @param t exception
	 * @return IStatus error log object.
	 */
	public static IStatus newError(String message, Throwable t) {
		String pluginId = UIExtensionPlugin.getPluginId();
		int errorCode = 0;
		// A CoreException keeps the plugin id and code of its own status. Any other throwable is
		// reported under this plugin with code 0.
		if (t instanceof CoreException) {
			CoreException ce = (CoreException) t;
			pluginId = ce.getStatus().getPlugin();
			errorCode = ce.getStatus().getCode();
		}
		return new Status(IStatus.ERROR, pluginId, errorCode, message, StatusUtil.getCause(t));
	}
	
	/**
	 * This method launches the web browser and directs to the MAM asset details page
	 * @param assetInformation
	 */
	public static void openAssetDetails(AssetIdentification assetInformation) {
		// Display.getCurrent() is null off the UI thread, so this must run on that thread for
		// browser errors to be shown. A HandlerException is reported in a dialog here instead of
		// being thrown.
		try {
			RepositoryConnection repositoryConnection = RepositoriesManager.getInstance().findRepository(assetInformation.getRepositoryIdentification());
			String serverPath = RichClientHandler.getServerPath(repositoryConnection, null);
			String GUID = RAMURLEncoder.encode(assetInformation.getGUID());
			String version = RAMURLEncoder.encode(assetInformation.getVersion());

			serverPath += NLS.bind(Messages.ASSET_DETAILS_LINK, new String[] { GUID, version });

			LinkHandler.openLink(Display.getCurrent(), serverPath);
		} catch (HandlerException he) {
			ErrorReporter.openErrorDialog(null, he);
		}
	}
	
	/**
	 * Open the MAM web page for tag details
	 * @param repositoryConnection
	 * @param tag
	 * @throws HandlerException
	 */
	public static void openTagDetails(RepositoryConnection repositoryConnection, String tag) throws HandlerException {
		String serverPath = RichClientHandler.getServerPath(repositoryConnection, null);

		serverPath += NLS.bind(Messages.LinkHandler_TagDetailsLink, RAMURLEncoder.encode(tag));
		
		LinkHandler.openLink(Display.getCurrent(), serverPath);
	}
	
	/**
	 * Open the MAM web page of asset details to view the subscription
	 * @param repositoryConnection
	 * @param subscription
	 * @param assetId
	 * @param assetVersion
	 * @throws HandlerException
	 */
	public static void openSubscriptionDetails(RepositoryConnection repositoryConnection, Subscription subscription, String assetId, String assetVersion) throws HandlerException {
		String serverPath = RichClientHandler.getServerPath(repositoryConnection, null);

		String GUID = RAMURLEncoder.encode(assetId);
		String version = RAMURLEncoder.encode(assetVersion);

		// Builds the same link as openAssetDetails, from the given id and version.
		serverPath += NLS.bind(Messages.ASSET_DETAILS_LINK, GUID, version);

		LinkHandler.openLink(Display.getCurrent(), serverPath);
	}
	
	/**
	 * Open My Asset Mananger to To Do's page
	 * @param repositoryConnection
	 * @throws HandlerException
	 */
	public static void openMyAssetManagerToDosPage(RepositoryConnection repositoryConnection) throws HandlerException {
		String serverPath = RichClientHandler.getServerPath(repositoryConnection, null);

		// The message text is appended as is, without binding, as a path relative to the server
		// path.
		serverPath += Messages.LinkHandler_MyAssetManager_ToDosPageLink;
		LinkHandler.openLink(Display.getCurrent(), serverPath);
	}
	
	/**
	 * Open My Asset Manager to the Recently Updated Assets page
	 * @param repositoryConnection
	 * @throws HandlerException
	 */
	public static void openMyAssetManagerRecentlyUpdatedAssetsPage(RepositoryConnection repositoryConnection) throws HandlerException {
		String serverPath = RichClientHandler.getServerPath(repositoryConnection, null);

		serverPath += Messages.LinkHandler_MyAssetManager_RecentlyUpdatedAssetsPageLink;
		LinkHandler.openLink(Display.getCurrent(), serverPath);
	}
	
	/**
	 * Open My Asset Manager to Downloaded Assets page
	 * @param repositoryConnection
	 * @throws HandlerException
	 */
	public static void openMyAssetManagerDownloadedAssetsPage(RepositoryConnection repositoryConnection) throws HandlerException {
		String serverPath = RichClientHandler.getServerPath(repositoryConnection, null);

		serverPath += Messages.LinkHandler_MyAssetManager_DownloadedAssetLink;
		LinkHandler.openLink(Display.getCurrent(), serverPath);
	}
	
	/**
	 * Open My Asset Manager to Assets to Review page
	 * @param repositoryConnection
	 * @throws HandlerException
	 */
	public static void openMyAssetManagerAssetsToReviewPage(RepositoryConnection repositoryConnection) throws HandlerException {
		String serverPath = RichClientHandler.getServerPath(repositoryConnection, null);

		serverPath += Messages.LinkHandler_MyAssetManager_AssetsToReviewLink;
		LinkHandler.openLink(Display.getCurrent(), serverPath);
	}
	
	/**
	 * Open My Asset Manager to Subscriptions Page
	 * @param repositoryConnection
	 * @throws HandlerException
	 */
	public static void openMyAssetManagerSubscriptionsPage(RepositoryConnection repositoryConnection)  throws HandlerException {
		String serverPath = RichClientHandler.getServerPath(repositoryConnection, null);

		serverPath += Messages.LinkHandler_MyAssetManager_SubscriptionsPageLink;
		LinkHandler.openLink(Display.getCurrent(), serverPath);
	}
	
	/**
	 * Open My Asset Manager to the Tags Page
	 * @param repositoryConnection
	 * @throws HandlerException
	 */
	public static void openMyAssetManagerTagsPage(RepositoryConnection repositoryConnection) throws HandlerException {
		String serverPath = RichClientHandler.getServerPath(repositoryConnection, null);
		
		serverPath += Messages.LinkHandler_MyAssetManager_TagsPageLink;
		LinkHandler.openLink(Display.getCurrent(), serverPath);
	}
	
	/**
	 * Open the Community Details page
	 * @param repositoryConnection
	 * @throws HandlerException
	 */
	public static void openCommunity(RepositoryConnection repositoryConnection, int communityID) throws HandlerException {
		String serverPath = RichClientHandler.getServerPath(repositoryConnection, null);
		
		// NLS.bind inserts String.valueOf of the id, so 12345 stays "12345" with no grouping
		// separators.
		serverPath += NLS.bind("community/overview.faces?gid={0}", new Integer(communityID));
		LinkHandler.openLink(Display.getCurrent(), serverPath);
	}
	
	/**
	 * Open the Edit Community Asset Type page
	 * @param repositoryConnection
	 * @throws HandlerException
	 */
	public static void openCommunityAssetType(RepositoryConnection repositoryConnection, int assetTypeID, int communityID) throws HandlerException {
		String serverPath = RichClientHandler.getServerPath(repositoryConnection, null);
		
		serverPath += NLS.bind("community/communityModifyAssetType.jsp?atid={0}&gid={1}", new Object[] {new Integer(assetTypeID), new Integer(communityID)});
		LinkHandler.openLink(Display.getCurrent(), serverPath);
		
	}
	
}
