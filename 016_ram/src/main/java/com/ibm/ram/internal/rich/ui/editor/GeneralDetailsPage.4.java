package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rich.core.artifactcache.RAMBuilderCacheManager;
import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionValue;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.ui.RichClientUI;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class GeneralDetailsPage extends AbstractAssetPage {

	private static final Logger logger = Logger.getLogger(GeneralDetailsPage.class.getName());

	private ControlDecoration nameTextField = null;

	private ControlDecoration shortDescriptionTextField = null;

	private Composite ownersArea = null;

	private Text uniqueIdText;
	private HTMLEditor htmlEditor;
	private Browser htmlViewer;

	private Label expiresLabel;
	private Text expirersText;

	public static String ARTIFACTS_PREFIX = "artifacts/";

	private Text versionText;

	private ToolItem changeOwnerButton;

	@Override
	protected void refreshPageContent(IManagedForm managedForm) {
		// The refreshing flag is set for the whole refresh and cleared only on the last line, so
		// every setText below runs while it is true.
		setRefreshingPageContent(true);
		super.refreshPageContent(managedForm);
		FormToolkit toolkit = managedForm.getToolkit();
		String name = getAsset().getAssetManifest().getName();
		String shortDescription = getAsset().getAssetManifest().getShortDescription();
		String version = getAsset().getAssetManifest().getVersion();

		if (name != null) {
			((Text) nameTextField.getControl()).setText(name);
		}

		if (shortDescription != null) {
			((Text) shortDescriptionTextField.getControl()).setText(shortDescription);
		}
		if (version != null && versionText != null) {
			versionText.setText(version);
		}
		// The unique id is shown read-only regardless of isEditable().
		uniqueIdText.setEditable(false);
		uniqueIdText.setText(getAsset().getAssetManifest().getId());

		if (!isEditable()) {
			((Text) nameTextField.getControl()).setEditable(false);
			((Text) shortDescriptionTextField.getControl()).setEditable(false);
			versionText.setEditable(false);
		}

		// If the version was already asked for, show the stored version change intent
		String versionToUse = getManifestBuilder().getVersion() != null ? getManifestBuilder().getVersion() : "";
		// When no version has been asked for, any version change intent is cleared with a null
		// intent.
		if (AssetFileUtilities.askedVersion(getAsset(), versionToUse)) {
			handleVersionIntent(getAsset().getVersionChangeIntent());
		} else {
			handleVersionIntent(null, false);
		}

		if (getAssetCache() != null) {
			updateOwners(null);
			long expires = getAssetCache().getAssetExpiration();
			// The expiration is treated as epoch milliseconds; zero or negative hides the label
			// and the text through GridData.exclude, so no empty row is left.
			if (expires > 0) {
				((GridData) expiresLabel.getLayoutData()).exclude = false;
				((GridData) expirersText.getLayoutData()).exclude = false;
				expirersText.setText(DateFormat.getDateInstance().format(new Date(expires)));
			} else {
				((GridData) expiresLabel.getLayoutData()).exclude = true;
				((GridData) expirersText.getLayoutData()).exclude = true;
				expirersText.setText("");
			}
		}

		refreshCommunities();
		refreshAssetTypes();

		createCustomAttributes(toolkit);

		String description = getAssetEditor().getManifestBuilder().getDescription();
		// A missing description is shown as empty text rather than skipped, so old content is
		// replaced.
		if (description == null) {
			description = "";
		}

		description = BrowserUtilities.stripDisallowedContentForDescription(description);

		// The editor gets image paths rewritten to local workspace file URIs, while the read-only
		// viewer gets paths into the artifact cache.
		if (isEditable()) {
			htmlEditor.setText(fixRAMImagePathsToLocalPaths(description));
		} else {
			htmlViewer.setText(BrowserUtilities.getRAMCompliantHTML(
					fixBrowseRAMImagePaths(description, getRepositoryConnection(), getAsset().getAssetManifest().getId(),
							version), false, true));
		}

		refreshAssetActivitiesSection();
		refreshQuickInfoSection();
		setRefreshingPageContent(false);
	}

	/**
	 * Returns the cached owners, or a single-entry array holding the connection's user when the
	 * cached list is null or empty.
	 */
	private UserItem[] getOwners() {
		UserItem[] owners = null;
		List ownersList = getAssetCache().getOwners();
		if (ownersList != null && ownersList.size() > 0) {
			owners = (UserItem[]) ownersList.toArray(new UserItem[ownersList.size()]);
		} else {
			owners = new UserItem[] { getRepositoryConnection().getUser() };
		}
		return owners;
	}

	/**
	 * Rebuilds the owner labels from scratch. A null or empty argument only redraws from the
	 * cache; a non-empty one replaces the cached owners, marks them as changed locally and marks
	 * the asset dirty.
	 */
	private void updateOwners(UserItem[] userInfos) {
		UserItem[] owners = null;

		// remove old ones
		Control[] children = ownersArea.getChildren();
		if (children != null) {
			for (int cc = 0; cc < children.length; cc++) {
				children[cc].dispose();
			}

		}

		// set the cache info and set the assetCache local owners not in sync
		if (userInfos != null && userInfos.length > 0) {
			getAssetCache().getOwners().clear();
			getAssetCache().setLocalOwnersChanged(true);
			getAssetCache().getOwners().addAll(Arrays.asList(userInfos));
			AssetFileUtilities.setDirty(getAsset(), true);

		}
		// set the owners
		owners = getOwners();
		if (owners != null) {

			ILabelProvider labelProvider = RichClientUI.getInstance().getRAMLabelProvider();
			// add new owners
			for (int oc = 0; oc < owners.length; oc++) {
				final UserItem currentOwner = owners[oc];

				final CLabel label = new CLabel(ownersArea, SWT.LEFT);
				String labelText = labelProvider.getText(owners[oc]);
				// Every owner but the last gets a trailing comma, e.g. three owners show as "A, ",
				// "B, " and "C".
				if (oc < (owners.length - 1)) {
					labelText = labelText + ", "; // $NON-NLS-1$
				}
				label.setText(labelText);
				// The profile decoration is added only for a non-empty connection URL; a malformed
				// URL is logged as a warning when clicked and nothing opens.
				if (currentOwner.getLotusConnectionURL() != null && currentOwner.getLotusConnectionURL().length() > 0) {
					final String lotusConnectionProfileURL = currentOwner.getLotusConnectionURL();
					ControlDecoration lotusDeco = new ControlDecoration(label, SWT.RIGHT);

					lotusDeco.setImage(ImageUtil.LC_PROFILE);
					lotusDeco.setDescriptionText(Messages.GeneralDetailsPage_ViewLotusConnections);
					lotusDeco.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							try {
								LinkHandler.openBrowser(label.getDisplay(), new URL(lotusConnectionProfileURL));
							} catch (MalformedURLException e1) {
								logger.warn("Cannot open browser for Connection profile: " + lotusConnectionProfileURL, e1);
							}
						}
					});
					RowData rd = new RowData();
					label.setLayoutData(rd);

				}
				// The owner is attached to the label as data for later lookups on the control.
				label.setData(owners[oc]);

				label.setForeground(label.getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE));
				RAMHoverInformationControlManager.installHover(label, getEditorSite(),
						RepositoryUtilities.createRepositoryIdentification(getRepositoryConnection()));
			}
		}
		// A layout pass is needed after disposing and recreating children, or the new labels keep
		// stale sizes.
		ownersArea.layout(true);
		ownersArea.getParent().redraw();
	}

	/**
	 * Enables the change-owner button from the cached permission for this asset id and version;
	 * nothing changes when no permission value is found.
	 */
	private void updateChangeOwner() {
		final AssetPermissionValue value = getAssetCache().findPermissionValue(getAsset().getAssetManifest().getId(),
				getAsset().getAssetManifest().getVersion());
		if (value != null && changeOwnerButton != null) {
			// The update is posted to the display thread, so the button state changes after this
			// method returns.
			changeOwnerButton.getDisplay().asyncExec(new Runnable() {

				@Override
				public void run() {
					changeOwnerButton.setEnabled(value.isChangePermissionAllowed());
				}
			});

		}
	}

	/**
	 * Rewrites double-quoted src values of img tags that start with "artifacts/" into file URIs of
	 * the matching workspace resources. Absolute URLs, unresolved artifacts and missing resources
	 * are left unchanged; null input returns null.
	 */
	protected String fixRAMImagePathsToLocalPaths(String descriptionHTML) {
		String processed = descriptionHTML;
		if (processed != null) {
			final String HTML_QUOTE = "\"";
			final String IMAGE_TAG = "<img";
			final String TAG_ENDING = ">";
			final String SRC_ATTR = "src=";
			int lastIndex = -1;
			int imageTagIndex = processed.indexOf(IMAGE_TAG, lastIndex);
			while (imageTagIndex > -1) {
				lastIndex = imageTagIndex + IMAGE_TAG.length();
				int imageTagEnd = processed.indexOf(TAG_ENDING, imageTagIndex);
				int imageSrcStart = processed.indexOf(SRC_ATTR, imageTagIndex);
				if (imageSrcStart > -1 && imageTagEnd > -1) {
					int imagePathStart = processed.indexOf(HTML_QUOTE, imageSrcStart) + 1;
					int imagePathEnd = imagePathStart > -1 ? processed.indexOf(HTML_QUOTE, imagePathStart) : -1;
					// The path must lie inside the current tag, before its closing '>', or the tag
					// is skipped.
					if (imagePathStart > -1 && imagePathEnd > -1 && imagePathStart < processed.length()
							&& imagePathEnd < processed.length() && imagePathStart < imageTagEnd
							&& imagePathEnd < imageTagEnd) {
						String originalmagePath = processed.substring(imagePathStart, imagePathEnd);
						URL imageURL = null;
						try {
							imageURL = new URL(originalmagePath);
						} catch (MalformedURLException e) {
							// do nothing because not neccessarily a URL
						}
						// The prefix is stripped before the lookup, so "artifacts/img/a.png" is
						// looked up as "img/a.png".
						if (imageURL == null && originalmagePath.startsWith(ARTIFACTS_PREFIX)) {
							int oringalPathLength = originalmagePath.length();
							originalmagePath = originalmagePath.substring(ARTIFACTS_PREFIX.length());
							ArtifactInformation artifact = getAssetEditor().getArtifactInformationBuilder().getArtifactInformation(originalmagePath);
							IResource resource = artifact != null ? ArtifactInformationBuilder.getIResource(artifact) : null;
							if (resource != null && resource.exists()) {
								String newImagePath = RAMAddImageDialog.getPathAsFileURI(resource);
								processed = processed.substring(0, imagePathStart) + newImagePath
										+ processed.substring(imagePathEnd);
								// Scanning resumes past the tag, shifted by the length change: a
								// tag ending at 40 whose 15-character path became 30 characters
								// resumes at 55.
								lastIndex = imageTagEnd + (newImagePath.length() - oringalPathLength);
							}
						}
					}
				}
				imageTagIndex = processed.indexOf(IMAGE_TAG, lastIndex);
			}
			return processed;
		}
		return processed;
	}

	/**
	 * Rewrites "artifacts/" image paths into file URLs of artifacts in the local cache for the
	 * given asset guid and version, for display in the browser.
	 */
	protected String fixBrowseRAMImagePaths(String descriptionHTML, final RepositoryConnection connection, final String guid,
			final String version) {
		String processed = descriptionHTML;
		// Only the guid, version and repository are supplied; name and state return null.
		IAssetIdentifier assetInfo = new IAssetIdentifier() {

			@Override
			public String getGUID() {
				return guid;
			}

			@Override
			public String getName() {
				return null;
			}

			@Override
			public IRepositoryIdentifier getRepository() {
				return RepositoryUtilities.getRepositoryIdentifier(connection);
			}

			@Override
			public String getStateName() {
				return null;
			}

			@Override
			public String getVersion() {
				return version;
			}

		};
		if (processed != null) {
			final String HTML_QUOTE = "\"";
			final String IMAGE_TAG = "<img";
			final String TAG_ENDING = ">";
			final String SRC_ATTR = "src=";
			int lastIndex = -1;
			int imageTagIndex = processed.indexOf(IMAGE_TAG, lastIndex);
			while (imageTagIndex > -1) {
				lastIndex = imageTagIndex + IMAGE_TAG.length();
				int imageTagEnd = processed.indexOf(TAG_ENDING, imageTagIndex);
				int imageSrcStart = processed.indexOf(SRC_ATTR, imageTagIndex);
				if (imageSrcStart > -1 && imageTagEnd > -1) {
					int imagePathStart = processed.indexOf(HTML_QUOTE, imageSrcStart) + 1;
					int imagePathEnd = imagePathStart > -1 ? processed.indexOf(HTML_QUOTE, imagePathStart) : -1;
					if (imagePathStart > -1 && imagePathEnd > -1 && imagePathStart < processed.length()
							&& imagePathEnd < processed.length() && imagePathStart < imageTagEnd
							&& imagePathEnd < imageTagEnd) {
						String originalmagePath = processed.substring(imagePathStart, imagePathEnd);
						URL imageURL = null;
						try {
							imageURL = new URL(originalmagePath);
						} catch (MalformedURLException e) {
							// do nothing because not neccessarily a URL
						}
						if (imageURL == null && originalmagePath.startsWith(ARTIFACTS_PREFIX)) {
							int oringalPathLength = originalmagePath.length();
							originalmagePath = originalmagePath.substring(ARTIFACTS_PREFIX.length());
							// The asset is refreshed in the cache before each matching image is
							// fetched, and the first returned file is used; a null file leaves the
							// path unchanged.
							RAMBuilderCacheManager.getInstance().refreshAsset(AssetFileUtilities.createAssetIdentification(assetInfo));
							File cachedImageFile = RAMBuilderCacheManager.getInstance().getCachedArtifact(assetInfo,
									originalmagePath, null, null)[0];
							if (cachedImageFile != null) {
								String newImagePath = "file://" + cachedImageFile.toString();
								processed = processed.substring(0, imagePathStart) + newImagePath
										+ processed.substring(imagePathEnd);
								lastIndex = imageTagEnd + (newImagePath.length() - oringalPathLength);

							}
						}
					}
				}
				imageTagIndex = processed.indexOf(IMAGE_TAG, lastIndex);
			}

		}
		return processed;
	}

	/**
	 * Reverses fixRAMImagePathsToLocalPaths: file URIs of workspace resources belonging to an
	 * artifact become "artifacts/" plus the artifact's path in the solution.
	 */
	protected String fixLocalImagePathsToRAMPaths(String descriptionHTML) {
		String processed = descriptionHTML;
		if (processed != null) {
			final String HTML_QUOTE = "\"";
			final String IMAGE_TAG = "<img";
			final String TAG_ENDING = ">";
			final String SRC_ATTR = "src=";
			int lastIndex = -1;
			int imageTagIndex = processed.indexOf(IMAGE_TAG, lastIndex);
			while (imageTagIndex > -1) {
				lastIndex = imageTagIndex + IMAGE_TAG.length();
				int imageTagEnd = processed.indexOf(TAG_ENDING, imageTagIndex);
				int imageSrcStart = processed.indexOf(SRC_ATTR, imageTagIndex);
				if (imageSrcStart > -1 && imageTagEnd > -1) {
					int imagePathStart = processed.indexOf(HTML_QUOTE, imageSrcStart) + 1;
					int imagePathEnd = imagePathStart > -1 ? processed.indexOf(HTML_QUOTE, imagePathStart) : -1;
					if (imagePathStart > -1 && imagePathEnd > -1 && imagePathStart < processed.length()
							&& imagePathEnd < processed.length() && imagePathStart < imageTagEnd
							&& imagePathEnd < imageTagEnd) {

						String originalmagePath = processed.substring(imagePathStart, imagePathEnd);

						// Each path segment is URL-decoded, except the first two when they contain
						// ':', so "file:" and similar scheme or authority parts stay intact.
						String[] split = originalmagePath.split("/");
						for (int i = 0; i < split.length; i++) {
							// keep scheme & authority intact
							if (i == 0 || i == 1) {
								if (split[i].contains(":")) {
									continue;
								}
							}
							split[i] = JAXButil.urlDecode(split[i]);
						}
						StringBuffer buf = new StringBuffer();
						for (int i = 0; i < split.length; i++) {
							buf.append(split[i]);
							if (i < split.length - 1) {
								buf.append("/");
							}
						}
						originalmagePath = buf.toString();

						java.net.URI uri = null;
						try {
							uri = new java.net.URI(originalmagePath);
						} catch (URISyntaxException e) {
							// A path that is not a valid URI is logged and left unchanged.
							logger.log(Level.WARN, e.getLocalizedMessage());
						}

						// Only file URIs are mapped; other schemes stay as they are.
						if (uri != null && "file".equals(uri.getScheme())) {

							// look for iResource for the image uri
							IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(uri);

							if (files != null && files.length > 0) {
								// When several workspace files share the location, the first one
								// is used, and the first containing artifact decides the path.
								IFile file = files[0];

								if (file.exists()) {

									// find the "containing" artifactnode for the iResource
									ArtifactInformation[] artifacts = getAssetEditor().getArtifactInformationBuilder().getArtifactsForResource(file);

									if (artifacts != null && artifacts.length > 0) {
										// generate the path to a ram asset's ram
										// style
										// artifact path
										String newImagePath = ARTIFACTS_PREFIX
												+ ArtifactInformationBuilder.calculateArtifactPathInSolution(artifacts[0]);
										// update the HTML with the new path
										processed = processed.substring(0, imagePathStart) + newImagePath
												+ processed.substring(imagePathEnd);
										lastIndex = imageTagEnd + (newImagePath.length() - originalmagePath.length());
									}
								}
							}

						}
					}

				}
				imageTagIndex = processed.indexOf(IMAGE_TAG, lastIndex);
			}
			return processed;
		}
		return processed;
	}
}
