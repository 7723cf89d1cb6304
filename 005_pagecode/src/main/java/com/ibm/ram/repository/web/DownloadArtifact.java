package com.ibm.ram.repository.web;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.DownloadArtifactUtil;
import com.ibm.ram.internal.common.util.ImageCompressor;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IArtifact;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.AttachmentNotFoundException;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.storage.FileSystemPersistenceAdapter;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.repository.web.security.Login;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.faces.context.FacesContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Serves artifact, preview and attachment downloads. The URL forms are
 * .../artifact/<guid>/<version>[/<folders>]/<name>, .../preview/ with the same tail, and
 * .../attachment/<numeric id>.
 */
public class DownloadArtifact extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private final static Logger LOGGER = Logger
			.getLogger(DownloadArtifact.class);

	/**
	 * Base part of URI for downloading artifact (not preview) of each asset
	 */
	public static String downloadURI = "/artifact/";

	/**
	 * Extension of URI for downloading schema of each asset
	 */
	public static String downloadSchemaURI = "._schema";

	/**
	 * Base part of URI for artifact that are only staged on the server
	 * (associated with upload artifact page) Prefix of URI for downloading
	 * artifact (not preview) for asset files staged on the server
	 */
	public static String uploadStagingURI = "upload";

	/**
	 * Base part of URI for downloading preview of each asset Prefix of URI for
	 * downloading preview of each asset
	 */
	public static String downloadPreviewURI = "/preview/";

	/**
	 * Base part of URI for downloading attachment of each asset Prefix of URI
	 * for downloading attachment of each asset
	 */
	public static String downloadAttachmentURI = "/attachment/";

	public static int downloadImagePreviewWidth = 448;
	public static int downloadImagePreviewHeight = 336;

	public static boolean isImageType(String mimeType) {
		if (mimeType != null && mimeType.indexOf("image") >= 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isPreviewableFileType(String mimeType) {
		return isImageType(mimeType);
	}

	/**
	 * The Content-Disposition header of a file that a faces request sends as an attachment.
	 */
	public static String getPOSTContentDisposition(String fileName, String extension, FacesContext facesContext,
			InputStreamInformation isInfo, long skippedBytes) {
		String ua = facesContext.getExternalContext().getRequestHeaderMap().get("User-Agent"); //$NON-NLS-1$
		return DownloadArtifactUtil.getContentDisposition(fileName, extension, ua, isInfo, skippedBytes, Boolean.TRUE);
	}

	private void doLogin(IUser user, HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		// user needs to login to browse this asset, redirect to login page
		// pass along the originating URL so after login they are redirected
		// back to the original page
		String target = Login.getLoginAction(user, request, request
				.getRequestURL().toString());
		int reqBase = request.getRequestURL().toString().indexOf(downloadURI);
		if (reqBase < 1)
			reqBase = request.getRequestURL().toString().indexOf(downloadPreviewURI);
		if (reqBase < 1)
			reqBase = request.getRequestURL().toString().indexOf(downloadAttachmentURI);
		target = request.getRequestURL().toString().substring(0, reqBase)
				+ target;
		response.sendRedirect(target);
	}

	private InputStream getSchemaStreamFromAsset(IUser user, String guid,
			String version, String name, String path, String[] mimetype)
			throws IOException, AssetNotFoundException {
		// pull schema from Asset and wrap as an input stream
		AssetManager assetManager = AssetManager.getInstance();
		IAsset asset = assetManager.getAsset(user, guid, version, false);
		assetManager.assertBrowseArtifact(user, asset, path, name); // ensure
		// the
		// user
		// has
		// access
		// to
		// the
		// asset
		mimetype[0] = "text/xml;charset=utf-8";
		// The access check above runs before the manifest is read. The mime type goes back through
		// the one-element array so doGet uses it unchanged.
		ByteArrayOutputStream manifest = new ByteArrayOutputStream();
		FileSystemPersistenceAdapter.saveManifest(asset.getManifestAccessor().getManifest(), manifest, false);
		return new ByteArrayInputStream(manifest.toByteArray());
	}

	private InputStream getArtifactStreamFromAsset(IUser user, String guid,
			String version, String name, String path, String[] mimetype)
			throws IOException, AssetNotFoundException {
		// A URL with no folders parses to an empty path, but artifacts at the root are matched as
		// "/".
		if (path.equals("")) {
			path = "/"; // support for empty string and / - translate empty
			// string to / to ensure backwards compatibility
		}
		AssetManager assetManager = AssetManager.getInstance();
		IAsset asset = assetManager.getAsset(user, guid, version, false);
		assetManager.assertBrowseArtifact(user, asset, path, name); // ensure
		// the
		// user
		// has
		// access
		// to
		// the
		// asset
		IArtifact[] list = asset.getArtifacts();
		IArtifact artifact = null;
		// Both name and path must match, and the first match wins.
		for (int i = 0; i < list.length; i++) {
			if (list[i].getName().equals(name)
					&& list[i].getPath().equals(path)) {
				artifact = list[i];
				break;
			}
		}
		if (artifact == null) {
			throw new RAMmessageException(MessageFormat
					.format(WebMessages
							.getString("downloadArtifact_invalidArtifact"),
							new StringBuffer().append(path).append('/').append(
									name).toString(), asset.getName(), asset
									.getVersion()));
		}
		// Only a non-empty primary type is used. Otherwise mimetype stays null and doGet guesses
		// the type from the file name.
		if (!Utilities.isEmptyString(artifact.getPrimaryType()))
			mimetype[0] = artifact.getPrimaryType();
		return stream(assetManager.downloadArtifact(user, asset, artifact.getPath(),
				artifact.getName(), true));
	}

	private InputStream getArtifactStreamFromUploadStaging(String fileName,
			String path, String name) throws IOException,
			AssetNotFoundException {
		// The staged file name comes straight from the URL's version segment.
		File stagedFile = new File(RepositorySessionHandler
				.getRepositorySessionHandler().getSessionTempFolder(), fileName);
		File tempFolder = new File(RepositorySessionHandler
				.getRepositorySessionHandler().getSessionTempFolder(), ".");
		// Canonical paths make a name such as "../x" resolve outside the session folder and get
		// rejected. The null becomes the invalid-URI error in doGet.
		if (!isInsideFolder(tempFolder, stagedFile)) {
			return null;
		}
		return stream(FileSystemPersistenceAdapter.downloadArtifact(stagedFile, name,
				path));
	}

	/** The stream of the storage's answer, null when it has none. */
	private static InputStream stream(InputStreamInformation isInfo) {
		return isInfo == null ? null : isInfo.getIs();
	}

	private static boolean isInsideFolder(File folder, File file)
			throws IOException {
		String base = folder.getCanonicalPath();
		// The trailing separator stops a sibling sharing the prefix from passing. For example,
		// "/tmp/s12/f" must not match base "/tmp/s1".
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	private boolean isUploadURL(String guid) {
		return guid.equals(uploadStagingURI);
	}

	private InputStream processPreview(InputStream is, String[] mimeType,
			String artifactName) {
		if (isImageType(mimeType[0])) {
			// The extension starts after the last dot. A name starting with a dot gets no extension.
			int extIndex = artifactName.lastIndexOf(".");
			String FileExt = "";
			if (extIndex > 0)
				FileExt = artifactName.substring(extIndex + 1);
			ImageCompressor ic = new ImageCompressor(is, FileExt,
					downloadImagePreviewWidth, downloadImagePreviewHeight);
			is = ic.getImage();
			if (is == null) {
				throw new RAMmessageException(ic.getError().getMessage());
			}
			// The local name is changed only to look up the mime type of the compressor's output
			// format. The caller's name, used in Content-Disposition, is not changed.
			if (extIndex >= 0)
				artifactName = artifactName.substring(0, extIndex);
			artifactName = new StringBuffer(artifactName).append(".").append(
					ic.getImageFileExtention()).toString();
			// The output format may differ from the source, so the type is derived again from the
			// new extension.
			mimeType[0] = this.getServletContext().getMimeType(artifactName);
		}
		return is;
	}

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		IUser user = null;
		// Requests with no login in the session run as "ram.anyuser". Entitlement failures for
		// that user lead to the login redirect below.
		Login login = (Login) request.getSession().getAttribute("loginUser");
		if (login == null) {
			user = com.ibm.ram.repository.security.SecurityManager.getManager()
					.getUser("ram.anyuser");
		} else {
			user = login.getUser();
		}

		boolean preView = false; // mark if it is preview request
		boolean attachment = false; // mark if it is attachment request
		int reqBaseLength = downloadURI.length();

		try {

			String requestURL = request.getRequestURL().toString();
			// The prefixes are tried in the order artifact, preview, attachment. reqBaseLength
			// tracks which one matched so the tail is cut correctly.
			int reqBase = requestURL.indexOf(downloadURI);
			if (reqBase < 1) {
				reqBase = requestURL.indexOf(downloadPreviewURI);
				if (reqBase < 1) {
					reqBase = requestURL.indexOf(downloadAttachmentURI);
					if (reqBase < 1) {
						// invalid URL
						throw new RAMmessageException(MessageFormat
								.format(
										WebMessages
												.getString("downloadArtifact_invalidURI"),
										requestURL)); //$NON-NLS-1$
					}
					attachment = true;
					reqBaseLength = downloadAttachmentURI.length();
				} else {
					preView = true;
					reqBaseLength = downloadPreviewURI.length();
				}
			}

			// For example, ".../artifact/abc/1.0/docs/readme.txt" gives "abc/1.0/docs/readme.txt".
			String assetURI = requestURL.substring(reqBase + reqBaseLength);
			String assetGuid = null;
			String assetVersion = null;
			String artifactName = null;
			String artifactPath = null;
			long attachmentId = -1;

			// parse URI
			if (!attachment) {
				// The first two tokens are the guid and version, the last token is the name, and
				// the tokens in between form the path. For example, "abc/1.0/docs/img/a.png" gives
				// path "/docs/img" and name "a.png".
				StringTokenizer stok = new StringTokenizer(assetURI, "/"); //$NON-NLS-1$
				try {
					// With fewer than three tokens the later fields stay null. The exception is
					// swallowed, and the null check below reports an invalid URL.
					assetGuid = stok.nextToken();
					assetVersion = stok.nextToken();
					artifactName = stok.nextToken();
					StringBuffer pathBuf = new StringBuffer();
					while (stok.hasMoreElements()) {
						pathBuf.append('/');
						pathBuf.append(artifactName);
						artifactName = stok.nextToken();
					}
					artifactPath = pathBuf.toString();
				} catch (NoSuchElementException eok) {
				}
				// Decoding happens after splitting, so an encoded "%2F" stays inside its segment
				// instead of adding one.
				if (assetGuid != null)
					assetGuid = URLDecoder.decode(assetGuid, "UTF-8"); //$NON-NLS-1$
				if (assetVersion != null)
					assetVersion = URLDecoder.decode(assetVersion, "UTF-8"); //$NON-NLS-1$
				if (artifactName != null)
					artifactName = URLDecoder.decode(artifactName, "UTF-8"); //$NON-NLS-1$
				if (artifactPath != null)
					artifactPath = URLDecoder.decode(artifactPath, "UTF-8"); //$NON-NLS-1$
			} else {
				try {
					// A non-numeric id leaves -1, which falls through to the invalid-URL error.
					attachmentId = Long.valueOf(assetURI);
				} catch (NumberFormatException nfe) {
					// invalid attachment ID in URL
				}
			}

			// get the contents
			if (attachmentId != -1
					|| (assetGuid != null && assetVersion != null
							&& artifactName != null && artifactPath != null)) {
				ServletOutputStream sos = null;
				InputStream is = null;
				String[] mimetype = new String[1];
				try {
					if (attachment) {
						try {
							RAMDataRoot root = IRepositoryAccess.FACTORY
									.getInstance().getAttachment(attachmentId);
							// An attachment with no owning asset leaves the stream null, which
							// ends as an invalid-URI error.
							if (!root.getAssets().isEmpty()) {
								Asset_sdo asset = root.getAssets()
										.get(0);
								// Downloading an attachment requires discuss permission on its
								// asset.
								AssetManager.getInstance().assertDiscuss(user,
										new RAMAsset(asset));
								// at this point, the user has the correct
								// permissions to download the artifact
								Attachment attachmentSDO = root
										.getAttachments().get(0);
								artifactName = attachmentSDO.getName();
								if (attachmentSDO.getFileURI() != null) {
									is = stream(new StorageAccess().download(new URI(
											attachmentSDO.getFileURI()), null));
								}
							}
						} catch (AttachmentNotFoundException e) {
							// A missing attachment is only logged. The null stream then raises the
							// invalid-URI error.
							LOGGER.info(e.getLocalizedMessage());
						} catch (URISyntaxException e) {
							LOGGER.info(e.getLocalizedMessage());
						}
					} else {
						// The schema name is checked first. For guid "upload" the version segment
						// is the staged file name.
						if (downloadSchemaURI.equals(artifactName)) {
							is = getSchemaStreamFromAsset(user, assetGuid,
									assetVersion, artifactName, artifactPath,
									mimetype);
						} else if (!isUploadURL(assetGuid)) {
							is = getArtifactStreamFromAsset(user, assetGuid,
									assetVersion, artifactName, artifactPath,
									mimetype);
						} else {
							is = getArtifactStreamFromUploadStaging(
									assetVersion, artifactName, artifactPath);
						}
					}
					if (is == null) {
						throw new RAMmessageException(MessageFormat
								.format(
										WebMessages
												.getString("downloadArtifact_invalidURI"),
										requestURL)); //$NON-NLS-1$
					}
					// The fallback type comes from the servlet container's mapping of the file
					// name.
					if (mimetype[0] == null)
						mimetype[0] = this.getServletContext().getMimeType(
								artifactName);
					// Only image types are resized. Other types stream unchanged.
					if (preView) {// deal with the preview file, we only deal
						// with
						// image file
						is = processPreview(is, mimetype, artifactName);
					}

					if (mimetype[0] != null) {
						response.setContentType(mimetype[0]);
					}
					response.setHeader("Content-Disposition", new StringBuffer()
							.append("filename=\"").append(artifactName)
							.append('"').toString()); //$NON-NLS-1$ //$NON-NLS-2$
					sos = response.getOutputStream();
					byte[] buffer = new byte[8192];
					int len;
					while ((len = is.read(buffer)) >= 0) {
						sos.write(buffer, 0, len);
					}
					// Setting the streams to null after closing keeps the finally block from
					// closing them again.
					is.close();
					is = null;
					sos.flush();
					sos.close();
					sos = null;
				} catch (AssetNotFoundException eok) {
					// invalid asset in URL
					throw new RAMmessageException(MessageFormat
							.format(
									WebMessages
											.getString("downloadArtifact_invalidURI"),
									requestURL)); //$NON-NLS-1$
				} finally {
					// release any resources that might be in use for threads
					// that break abnormally
					if (is != null) {
						try {
							is.close();
						} catch (IOException ignore) {
						}
					}
					if (sos != null) {
						try {
							sos.close();
						} catch (IOException ignore) {
						}
					}
				}
			} else {
				// invalid URL
				throw new RAMmessageException(MessageFormat.format(WebMessages
						.getString("downloadArtifact_invalidURI"), requestURL)); //$NON-NLS-1$
			}
		} catch (RAMEntitlementException e) {
			// Anonymous users are sent to login and return afterwards. A logged-in user lacking
			// rights gets the exception.
			if (user.isAnonymous()) {
				doLogin(user, request, response);
			} else {
				throw e;
			}
		} catch (RAMmessageException e) {
			// an artifact that is not there answers its error (500), not the error page's redirect, which the
			// download manager takes for a sign-in
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}

}
