package pagecode.assetDetail;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.repository.web.RAMmessageException;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.web.DownloadArtifact;
import com.ibm.ram.repository.web.DownloadUtilities;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.repository.web.security.RAMServletFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

import pagecode.PageCodeBase;
import pagecode.RequestScopeData;

/**
 * Page code for the Download of related assets in asset details.
 */
public class DownloadRelated extends PageCodeBase {

	/**
	 * Recorded as the origin on entitlement exceptions, so the entitlement handling can refer back
	 * to this download page.
	 */
	private static final String DOWNLOAD_RELATED_FACES = "assetDetail/downloadRelated.faces";

	private static Logger LOGGER = Logger.getLogger(DownloadRelated.class);

	private List<RelatedAssetTableEntry> relatedAssets;

	private IAsset asset;

	private String downloadURL;

	private AssetRelationshipManager.AssetRelationTypesLookup relLookup;

	/**
	 * One row of the related-assets table. Id, version and name are read from the related asset
	 * once, at construction.
	 */
	public static class RelatedAssetTableEntry {
		private RelatedAsset ra;
		private String assetId;
		private String assetVersion;
		private String assetName;
		private String relationship;

		public RelatedAssetTableEntry(RelatedAsset ra, String relationship) {
			this.ra = ra;
			this.assetId = ra.getAssetId();
			this.assetVersion = ra.getAssetVersion();
			this.assetName = ra.getName();
			this.relationship = relationship;
		}

		public RelatedAsset getAsset() {
			return ra;
		}

		public String getRelationship() {
			return relationship;
		}

		public String getAssetId() {
			return assetId;
		}

		public String getAssetVersion() {
			return assetVersion;
		}

		public String getAssetName() {
			return assetName;
		}
	}

	// set by checkRender exactly once per loaded page instance
	boolean processedCheckRenderMsgs = false;

	/**
	 * Download entitlement is asserted on every render pass. The informational message is added
	 * only on the first pass for this instance.
	 */
	@Override
    public String checkRender() {
        String result = super.checkRender();
		// grab asset. Even if we don't need it yet, better to check now
		// than wait for render to fail.
		IAsset asset = getAsset();
		if (asset != null) {
			AssetManager.getInstance()
					.assertDownload(getRAMUser(), asset);

			// Without this flag, a second checkRender call on the same instance would queue the
			// same message again.
			if (!processedCheckRenderMsgs) {
				processedCheckRenderMsgs = true;
				// An asset with zero artifacts gets the "no content" message instead of the normal
				// downloading message.
				if (asset.getArtifacts().length > 0) {
					// TODO: This message should be rendered in the UI.  Using facesMessage is not a good solution.
					getFacesContext()
							.addMessage(
									"downloadForm:downloadRelatedMessages", //$NON-NLS-1$
									new FacesMessage(
											FacesMessage.SEVERITY_INFO,
											WebMessages
													.getString("message_downloading_asset"), null)); //$NON-NLS-1$
				} else {
					getFacesContext().addMessage(
							"downloadForm:downloadRelatedMessages", //$NON-NLS-1$
							new FacesMessage(FacesMessage.SEVERITY_INFO,
									WebMessages
											.getString("message_downloading_asset_no_content"), //$NON-NLS-1$
									null));
				}
			}
		}
        return result;
    }

	private AssetRelationshipManager.AssetRelationTypesLookup getRelationshipLookup() {
		if( relLookup == null ) { 
			relLookup = AssetRelationshipManager.getInstance().getLookupTables();
		}
		return relLookup;
	}

	/**
	 * Built once per instance and stays null while no asset can be resolved. Only "dependency" and
	 * "aggregation" relationships are listed; other types are skipped. The match is exact and
	 * case-sensitive.
	 */
	public List<RelatedAssetTableEntry> getRelatedAssets() {
		// getAsset() also fills the asset field that the loop below reads.
		if (relatedAssets == null && getAsset() != null) {

			relatedAssets = new ArrayList<RelatedAssetTableEntry>();
			if (!asset.getManifestAccessor().getRelatedAssets().isEmpty()) {

				for (Object related : asset.getManifestAccessor()
						.getRelatedAssets()) {
					RelatedAsset ra = (RelatedAsset) related;

					if (ra.getRelationshipType().equals(
							"dependency") //$NON-NLS-1$
							|| ra.getRelationshipType().equals(
									"aggregation")) { //$NON-NLS-1$

						relatedAssets.add(new RelatedAssetTableEntry(
								ra, getRelationshipLookup()
										.getDisplayNameFromName(
												ra.getRelationshipType())));
					}
				}
			}

		}
		return relatedAssets;
	}

	/**
	 * Shared through RequestScopeData so that other page code in the same request reuses this
	 * asset instead of loading it again.
	 */
	public IAsset getAsset() {
		if (asset == null) {
			if (RequestScopeData.getAsset() != null) {
				asset = RequestScopeData.getAsset();
			} else {
				asset = getRAMAsset();
				RequestScopeData.setAsset(asset);
			}
		}
		return asset;
	}

	/**
	 * The action of download related asset. Responsible for retrieving the
	 * asset to be downloaded from the repository and for taking appropriate
	 * action when error occurs.
	 * 
	 * @return a navigation case
	 */
	public String doDownloadRelatedAction() {
		// Retrieve the related asset to download from the repository

		IAsset asset = null;
		try {
			// The related asset is identified by the relatedGuid and relatedV context values, not
			// by this page's own asset.
			asset = AssetManager.getInstance().getAsset(getRAMUser(),
					getRAMContext("relatedGuid"), getRAMContext("relatedV"), //$NON-NLS-1$ //$NON-NLS-2$
					false);
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			return pagecode.error.Error.doFacesNavigationToError(
					getFacesContext(), new RAMmessageException(e
							.getLocalizedMessage(), true, Level.WARNING));
		} catch (RAMEntitlementException e) {
			e.setOrigin(DOWNLOAD_RELATED_FACES);
			return handleEntitlementException(e, false);
		}

		return downloadAction(asset, null);
	}

	public String doDownloadAction() {
		return downloadAction(getAsset(), null);
	}

	/**
	 * Streams the asset as a zip into the current response and marks the response complete.
	 * Returns null, staying on the view, except when it navigates to an error.
	 */
	public String downloadAction(IAsset asset, String suggestedFileName) {
		HttpSession session = ((HttpServletRequest) getFacesContext()
				.getExternalContext().getRequest()).getSession();
		// Paired with endLongRunningOperation in the outer finally, so every exit ends the
		// operation, including the early error returns.
		RAMServletFilter.startLongRunningOperation(session);
		try {

			// Fall back to the current faces context if this page has none
			FacesContext facesContext = getFacesContext();
			if (facesContext == null
					|| facesContext.getExternalContext() == null)
				facesContext = FacesContext.getCurrentInstance();
			// When the response is not an HttpServletResponse, nothing is written and null is
			// returned.
			if (facesContext != null
					&& facesContext.getExternalContext().getResponse() instanceof HttpServletResponse) {

				InputStreamInformation isInfo = null;

				IUser user = getRAMUser();

				try {
					isInfo = AssetManager.getInstance().downloadAsset(user,
							asset, RequestStatus.ALWAYS_RETURN_STATUS, true);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					return pagecode.error.Error.doFacesNavigationToError(
							facesContext, new RAMmessageException(e
									.getLocalizedMessage(), true, Level.WARNING));
				} catch (RAMEntitlementException e) {
					e.setOrigin(DOWNLOAD_RELATED_FACES);
					return handleEntitlementException(e, false);
				}

				try {
					HttpServletResponse response = (HttpServletResponse) facesContext
							.getExternalContext().getResponse();
					response.setCharacterEncoding("UTF-8"); //$NON-NLS-1$

					// Set the content disposition on the asset data
					if (suggestedFileName == null
							|| suggestedFileName.trim().length() < 1) {
						// A null, empty or whitespace-only suggestion such as "  " falls back to
						// the asset name; ".zip" is appended to it later.
						suggestedFileName = asset.getName();
					}
					response.setHeader("Content-Disposition", DownloadArtifact.getPOSTContentDisposition(suggestedFileName, ".zip", facesContext, isInfo, 0L)); //$NON-NLS-1$
					// set the asset data content type
					ServletContext sc = (ServletContext) getFacesContext()
							.getExternalContext().getContext();

					// The MIME type is looked up for the name plus ".zip", for example
					// "MyAsset.zip". When the container has no mapping, "application/zip" is used.
					if (sc != null
							&& sc.getMimeType(suggestedFileName + ".zip") != null) { //$NON-NLS-1$
						response.setContentType(sc
								.getMimeType(suggestedFileName + ".zip")); //$NON-NLS-1$
					} else {
						response.setContentType("application/zip"); //$NON-NLS-1$
					}
					// Content-Length is sent only when the size is exact; otherwise the header is
					// left out.
					if (isInfo.isExactSize()) {
						response.setHeader("Content-Length", Long //$NON-NLS-1$
								.toString(isInfo.getSize()));
					}

					int previousThreadPriority = Thread.currentThread()
							.getPriority();
					try {
						// Download via low-priority thread
						Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

						// send the asset data as the response stream
						UtilitiesCommon.copyStreams(isInfo.getIs(), response
								.getOutputStream(), null, true, true);
					} finally {
						// Restored in finally so the request thread does not stay at minimum
						// priority if the copy throws.
						Thread.currentThread().setPriority(
								previousThreadPriority);
						// Inside finally, so JSF skips rendering the view even when the copy
						// fails.
						getFacesContext().responseComplete();
					}
				} finally {
					if (isInfo != null) {
						// Also runs when header setup throws after the stream was opened.
						isInfo.closeIs();
					}
				}

			}
		} catch (IOException e) {
			// An exception occurred, add to display in the log
			this.facesContext.addMessage(
					"downloadForm:downloadRelatedMessages", //$NON-NLS-1$
					new FacesMessage(FacesMessage.SEVERITY_ERROR,
							"Cannot retrieve asset from repository", null)); //$NON-NLS-1$

			// After logging, execution falls through to the finally block and the method returns
			// null.
			LOGGER.error("IOError downloading asset", e); //$NON-NLS-1$
		} finally {
			RAMServletFilter.endLongRunningOperation(session);
		}

		return null;
	}

	/**
	 * Computed once from the asset id, version and submission flag, then cached.
	 */
	public String getDownloadURL() {
		if (downloadURL == null) {
			getAsset();
			downloadURL = DownloadUtilities.getAssetURL(asset.getId(), asset
					.getVersion(), asset.isSubmissionAsset());
		}
		return downloadURL;
	}

	public boolean isContainsArtifacts() {
		if (getAsset().getArtifacts().length > 0) {
			return true;
		}
		return false;
	}

	public boolean isDownloadOptionAvailable() {
		return true;
	}

	/**
	 * Confirm whether the download client has been clicked.
	 * 
	 * @return true if the download client was selected
	 */
	public boolean isDownloadClientSelected() {

		// get the request
		HttpServletRequest request = (HttpServletRequest) getFacesContext()
				.getExternalContext().getRequest();

		// Only the parameter's presence counts; any value, including an empty one, selects the
		// client.
		if (request.getParameter("downloadClient") != null) { //$NON-NLS-1$
			// if the http request has the string "downloadClient" in it,
			// the client must have been selected.
			return true;
		}
		return false;
	}

}
