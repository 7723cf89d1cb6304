/*
 * Serves a file download over HTTP for one of three URL markers. It can return an asset artifact,
 * an image preview, the asset schema, an asset-level attachment, a forum attachment or a whole
 * asset. doGet parses the path after the marker into a guid, version, name and path, or into an
 * attachment id or database id. It then gets a stream from AssetManager or StorageAccess and
 * applies the conditional-request status. After that it builds the content type, preview
 * compression, caching headers and byte-range handling, plus per-user download counting, before
 * copying the stream to the response. Session-scoped state in RAMWSServletFilter marks a
 * long-running operation and registers accepted range requests, and the finally block of doGet
 * releases both. Failures become RAMAssetAccessException or related exceptions, and respondError
 * turns them into HTTP error codes.
 */
package com.ibm.ram.repository.web;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.RAMURLDecoder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.internal.common.util.DownloadArtifactUtil;
import com.ibm.ram.internal.common.util.ImageCompressor;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.internal.rest.RequestStatus.BasicRequestStatus;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.ForumManager;
import com.ibm.ram.repository.assets.IArtifact;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.AttachmentNotFoundException;
import com.ibm.ram.repository.core.UserAccessManager;
import com.ibm.ram.repository.core.UserAccessManager.UserAction;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.ForumAsset;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.ws.core.BaseAssetAccess.RAMAssetAccessException;
import com.ibm.ram.was.ServerAccess;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Declares no instance fields, so per-request state stays in doGet locals and cross-request state
 * stays in the HTTP session.
 */
public class WSDownloadArtifact extends HttpServlet implements Servlet {

	private static Logger logger = Logger.getLogger(WSDownloadArtifact.class);
	/**
	 * Marker searched for in the full request URL to select a plain artifact or asset download;
	 * the text after it is the asset path.
	 */
	public static String downloadURI = "/artifact/";
	
	public static String downloadPreviewURI = "/preview/";

	public static String submissionURI = "submission";

	/**
	 * Bounds handed to ImageCompressor whenever a preview is generated.
	 */
	public static int downloadImagePreviewWidth = 342;

	public static int downloadImagePreviewHeight = 342;

	/**
	 * An artifact name equal to this value selects the asset schema instead of an artifact.
	 */
	public static String downloadSchemaURI = "._schema";
	
	public static String downloadAttachmentURI = "/attachment/";

	private static String FILE_DELIM = "/";
	
	/**
	 * Query parameter whose value, split at its last dot, becomes the suggested file name and
	 * extension in Content-Disposition.
	 */
	public final static String suggestName = "suggested";
	
	/**
	 * URL marker for thumbnail requests, which are not counted as downloads
	 */
	public final static String THUMB_NAILS=".thumbnails";
	
	/**
	 * Same logger category as logger above; most of doGet logs through this one, while
	 * respondError uses the other.
	 */
	private static final Logger LOGGER = Logger.getLogger(WSDownloadArtifact.class);

	private static final long serialVersionUID = 1L;
	

	/**
	 * Get the user for this request
	 * 
	 * @param request
	 *            The request
	 * 
	 * @return The logged user
	 */
	private IUser getUser(HttpServletRequest request) {
		// getSession() creates a session when none exists, so this never fails for a missing
		// session, but it returns null if no user was stored under this attribute.
		return (IUser) request.getSession().getAttribute("RAM.USER");

	}

	/**
	 * Substring match on "image", so "image/png" and "image/svg+xml" are both true, and null is
	 * false.
	 */
	public static boolean isImageType(String mimeType) {
		if (mimeType != null && mimeType.indexOf("image") >= 0) {
			return true;
		} else
			return false;
	}

	public static boolean isPreviewableFileType(String mimeType) {
			return isImageType(mimeType);
	}
	
	/**
	 * Reads the User-Agent so DownloadArtifactUtil can shape the header per client; skippedBytes
	 * is the range start, 0 for full responses.
	 */
	public static String getContentDisposition(String fileName, String extension, HttpServletRequest request, InputStreamInformation isInfo, long skippedBytes, Boolean attachment) {
		String ua = request.getHeader("User-Agent");
		
		return DownloadArtifactUtil.getContentDisposition(
				fileName,
				extension,
				ua,
				isInfo,
				skippedBytes,
				attachment);
	}

	/**
	 * @param user
	 * @param guid
	 * @param version
	 * @return
	 * @throws AssetNotFoundException
	 * @throws IOException
	 */
	private InputStreamInformation getSchemaStreamFromAsset(IUser user,
			String guid, String version, boolean submission, RequestStatus rqStatus)
			throws AssetNotFoundException, IOException {
		// Passing rqStatus lets the asset manager record conditional-request results that doGet
		// raises later through throwStatus.
		AssetManager am = AssetManager.getInstance();
		IAsset iasset = am.getAsset(user, guid, version, submission);
		return am.downloadAssetSchema(user, iasset, rqStatus);	
	}

	/**
	 * @param user
	 * @param guid
	 * @param version
	 * @param path
	 * @param name
	 * @param recordActivity 
	 * @return
	 * @throws RAMAssetAccessException
	 * @throws AssetNotFoundException
	 * @throws FileNotFoundException
	 */
	private InputStreamInformation getArtifactStreamFromAsset(IUser user, String guid,
			String version, boolean submission, String name, String path, RequestStatus rqStatus, boolean recordActivity)
			throws RAMAssetAccessException,
			AssetNotFoundException, FileNotFoundException {
		InputStreamInformation isInfo = null;
		try {
			AssetManager assetManager = AssetManager.getInstance();
			IAsset asset = assetManager.getAsset(user, guid, version, submission);
			// A null result may still be a folder in the manifest, so the manifest is checked
			// before reporting not found.
			IArtifact artifact = asset.getArtifact(path, name);
			if (artifact == null) {
				// if the path denotes a folder then we can simply send blank
				Solution solution = asset.getManifestAccessor().getSolution();
				// Joins path and name, e.g. path "/docs" and name "img" give "/docs/img";
				// findArtifactInSolution strips the leading slash itself.
				Artifact artifactFromSolution = findArtifactInSolution(path+FILE_DELIM+name, solution.getArtifact());
				if ((artifactFromSolution!= null)  && ManifestAccessor.isFolder(artifactFromSolution)) {
					// A folder is answered with an empty stream of exact size 0, so the client
					// gets a valid empty body rather than a 404.
					isInfo = new InputStreamInformation(new ByteArrayInputStream(new byte[0]), 0, true);
					// return empty stream
				} else
					throw new RAMAssetAccessException(HttpServletResponse.SC_NOT_FOUND, "Artifact not found"+RAMAssetAccess.getAssetDetail(guid, version, null));
			} else {
				isInfo = assetManager.downloadArtifact(user, asset,
						artifact.getPath(), artifact.getName(), rqStatus, recordActivity);
			}
		} catch (FileNotFoundException e) {
			// FileNotFoundException is an IOException, so it must be rethrown here before the
			// general catch turns it into a 500; the caller maps it to 404.
			throw e;
		} catch (IOException e) {
			throw new RAMAssetAccessException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error downloading artifact - name#"+name+" - path#"+path+RAMAssetAccess.getAssetDetail(guid, version, null));
		}		
		return isInfo;
	}
	
	/**
	 * Walks the manifest tree one path segment at a time, e.g. "docs/img/a.png" matches a child
	 * named "docs", then recurses on "img/a.png" in that child's artifacts. It returns null when
	 * any segment is missing.
	 */
	private Artifact findArtifactInSolution(String path, List artifacts) {
		Artifact ret = null;
		path = stripFileDelims(path);
		
		int index = path.indexOf(FILE_DELIM);
		String namePiece = path;
		String remainingPath = null;
		// No delimiter left means the current segment is the final name to match at this level.
		boolean isMyChild = index==-1;
		
		if (!isMyChild) {
			namePiece = path.substring(0, index);
			remainingPath = path.substring(index+1);
		}

		for (int i=0; i< artifacts.size(); i++ ) {
			Artifact child = (Artifact) artifacts.get(i);
			if (namePiece.equals(child.getName())) {
				if (isMyChild) 
					ret = child;
				else if (child.getArtifact() != null) {
					Artifact theoretical = findArtifactInSolution(remainingPath, child.getArtifact());
					if (theoretical!= null) 
						ret = theoretical;
				}
				// Stops at the first child with a matching name even when the deeper search
				// returns null, so a later sibling with the same name is never tried.
				break;
			}
		}
		
		return ret;	
	}

	/**
	 * Removes at most one leading and one trailing delimiter, e.g. "/docs/a/" becomes "docs/a".
	 */
	private String stripFileDelims(String path) {
		if (path.startsWith(FILE_DELIM))
			path = path.substring(1);
		if (path.endsWith(FILE_DELIM))
			path = path.substring(0, path.length()-1);
		return path;
	}

	/**
	 * @param isInfo
	 * @param mimeType 
	 * @param artifactName 
	 * @throws RAMAssetAccessException 
	 */
	private InputStreamInformation processPreview(InputStreamInformation isInfo, String[] mimeType, String artifactName) throws RAMAssetAccessException {
		// do compression here
		// here we are asking for a compressed thumbnail
		if (isImageType(mimeType[0])) {
			/*
			 * We only need the extension in this case
			 */
			int extIndex = artifactName.lastIndexOf(".");
			String FileExt = "";
			// A dot at index 0, as in ".png", yields no extension.
			if (extIndex > 0){
				FileExt = artifactName.substring(extIndex + 1);
				}

			// The source stream is handed to the compressor, which reads it to build the scaled
			// image.
			ImageCompressor ic = new ImageCompressor (isInfo.getIs(), FileExt,
					downloadImagePreviewWidth,
					downloadImagePreviewHeight);

			InputStream is = ic.getImage();
			if (is == null) {
				/*
				 * if we were unable to get the image for any reason, the
				 * compressor's error will contain a description of why the
				 * image could not be made
				 */
				throw new RAMAssetAccessException(
						HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
						ic.getError().getMessage());
			}
			// The compressed image replaces the original stream with its own byte count, marked
			// exact, so range and Content-Length handling use the preview size.
			isInfo = new InputStreamInformation(is, ic.getImageByteSize(), true);
			if (extIndex >=0)
				artifactName = artifactName.substring(0,extIndex);
			// Swaps in the compressor's output extension, e.g. "photo.bmp" becomes "photo." plus
			// that extension, so the MIME lookup below matches the converted format.
			artifactName = artifactName+"."+ic.getImageFileExtention();
			// mimeType is a one-element array so this new type reaches doGet; the changed
			// artifactName stays local.
			mimeType[0] = this.getServletContext().getMimeType(artifactName);
		}
		return isInfo;
	}

	/**
	 * Snapshots the request method and the four conditional headers once at construction, so later
	 * checks do not re-read the request.
	 */
	public static RequestStatus createRequestStatus(final HttpServletRequest request) {
		return new BasicRequestStatus(){
			private final long ifmodifiedsince;
			private final String[] ifnonematch;
			private final long ifunmodifiedsince;
			private final String[] ifmatch;
			
			private final HTTPMethod method;
				
			{ //anonymous class initializer block
				HTTPMethod mthd;
				try {
					// Method names that are not in HTTPMethod fall back to GET.
					mthd = HTTPMethod.valueOf(request.getMethod());
				} catch (IllegalArgumentException e) {
					mthd = HTTPMethod.GET; //default
				}
				method = mthd;
				
				String h = request.getHeader("If-Modified-Since");
				if (h!=null) {
					// -1 is the sentinel for an absent date header, matching what getDateHeader
					// itself returns.
					ifmodifiedsince = request.getDateHeader("If-Modified-Since");
				} else 
					ifmodifiedsince = -1;
				
				h = request.getHeader("If-None-Match");
				if (h!=null) {
					// ETag lists are split by parseIfETAG; null means the header was absent.
					ifnonematch = parseIfETAG(h);
				} else 
					ifnonematch = null;
				
				h = request.getHeader("If-Unmodified-Since");
				if (h!=null) {
					ifunmodifiedsince = request.getDateHeader("If-Unmodified-Since");
				} else 
					ifunmodifiedsince = -1;
				
				h = request.getHeader("If-Match");
				if (h!=null) {
					ifmatch = parseIfETAG(h);
				} else 
					ifmatch = null;			
			}
			

			protected long getIfModifiedSince() {				
				return ifmodifiedsince;
			}
				
			protected String[] getIfNoneMatch() {
				return ifnonematch;
			}

			protected String[] getIfMatch() {				
				return ifmatch;
			}

			protected long getIfUnmodifiedSince() {				
				return ifunmodifiedsince;
			}

			public HTTPMethod getMethod() {
				return method;
			}

			public boolean isGetOrHead() {
				switch(method){
				case GET: 
				case HEAD: return true;
				default: return false;
				}
			}

			public boolean isHead() {
				if (method ==HTTPMethod.HEAD)
					return true;
				else
					return false;
			}
			
		};
	}
	
	
	/**
	 * Respond to HTTP HEAD requests for download
	 */
	protected void doHead(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		// HEAD follows the same path as GET; the request status built in doGet records HEAD as its
		// method.
		doGet(req, resp);
	}
	
	/**
	 * Serves artifact, preview and attachment downloads.
	 * 
	 * @param request
	 * @param response
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response)  {
		IUser user = getUser(request);
		
		boolean preView = false;
		boolean attachment = false;
		boolean isDownLoad = false;
		// Defaults to the artifact marker's length and is overwritten when the preview or
		// attachment marker is the one found.
		int reqBaseLength = downloadURI.length();
		try {
		String requestURL = request.getRequestURL().toString();
		// An index below 1 counts as absent. The markers are tried in order: artifact, then
		// preview, then attachment.
		int reqBase = request.getRequestURL().toString().indexOf(downloadURI);
		if (reqBase < 1) {
			reqBase = request.getRequestURL().toString().indexOf(
					downloadPreviewURI);
			if (reqBase < 1) {				
				reqBase = request.getRequestURL().toString().indexOf(downloadAttachmentURI);
				if (reqBase<1 )
					throw new RAMAssetAccessException(HttpServletResponse.SC_BAD_REQUEST, "Invalid artifact request - "+request.getRequestURL().toString());
				else {
					attachment = true;
					reqBaseLength = downloadAttachmentURI.length();
				}
			}
			else {
				preView = true;
				reqBaseLength = downloadPreviewURI.length();
			}
		}
		else {
			isDownLoad = true;
			// Artifact URLs containing the thumbnail marker are served but not counted; preview
			// and attachment requests are never counted.
			if (requestURL.contains(THUMB_NAILS))
				isDownLoad = false;
		}
		
		// The remainder after the marker, e.g. ".../artifact/G1/1.0/docs/a.txt" gives
		// "G1/1.0/docs/a.txt"; getRequestURL carries no query string.
		String uri = request.getRequestURL().toString().substring(reqBase + reqBaseLength);

		String guid = null;
		String version = null;
		String name = null;
		String path = null;
		String attachmentURI = null;
		
		boolean submission = false;
		long attachmentId = -1;
		
		boolean assetAttachment = false;
		
		int dbid = 0;
		
		if (!attachment) {
			// StringTokenizer skips empty tokens, so doubled slashes collapse.
			StringTokenizer stok = new StringTokenizer(uri, "/");
			try {
				// Accepted layouts are submission/guid/version/...,
				// attachment/[submission/guid/version]/file..., dbid/number/..., and
				// guid/version/....
				String token = stok.nextToken();
				if ("submission".equals(token)){
					submission = true;
					guid = stok.nextToken();
					token = stok.nextToken();
					version = token;	
				}
				else if ("attachment".equals(token)) {
					assetAttachment = true;
					token = stok.nextToken();
					if ("submission".equals(token)) {
						submission = true;
						guid = stok.nextToken();
						token = stok.nextToken();
						version = token;	
					}
				}				
				if (guid==null) {
					// A non-numeric id leaves dbid at 0 and guid null, so the request is rejected
					// as invalid further down.
					if ("dbid".equals(token)) {
						try {
							dbid = Integer.valueOf(stok
									.nextToken());
						} catch (NumberFormatException e) {
						}
						/*
						 * overwrite the guid as null because we
						 * will use the one retrieved from the dbid in
						 * the following...
						 */
						guid = null;
						// Empty but non-null, so the validity check depends only on guid until the
						// dbid lookup fills in the real version.
						version = "";
					} else {
						guid = token;
						token = stok.nextToken();
						version = token;					
						}
					}
				// The last token becomes the name and every earlier one is prefixed with "/", e.g.
				// "docs/img/a.png" gives path "/docs/img" and name "a.png". A single token gives
				// path "" (not null).
				if (!assetAttachment) {
					token = stok.nextToken();
					name = token;
					StringBuilder pathBuf = new StringBuilder();
					while (stok.hasMoreElements()) {
						pathBuf.append('/');
						pathBuf.append(name);
						name = stok.nextToken();
					}
					path = pathBuf.toString();
				}
				else {
					// Attachment segments are rejoined with no leading slash, e.g. "dir/file.txt".
					StringBuilder pathBuf = new StringBuilder();
					while (stok.hasMoreElements()) {
						if (pathBuf.length()>0)
							pathBuf.append('/');
						pathBuf.append(stok.nextToken());
					}
					attachmentURI = pathBuf.toString();
				}
			} catch (NoSuchElementException e) {
				// we just want to exit if this happens
			}
				/*
				 * decode now...
				 */
				if (guid != null) {
					// Decoding after tokenizing keeps an encoded slash inside one segment instead
					// of splitting it.
					guid = doURLDecode(guid);
				}
				if (version != null) {
					version = doURLDecode(version);
				}
				if (name != null) {
					name = doURLDecode(name);
				}
				if (path != null) {
					path = doURLDecode(path);
				}
				if (attachmentURI != null) {
					attachmentURI = RAMURLDecoder.decode(attachmentURI);
				}
		} else {
			// the remaining URI is the attachment id
			try {
				// The whole remainder must be a number; anything else leaves the id at -1, and the
				// request is then rejected because guid is also null.
				attachmentId = Long.valueOf(uri);
			} catch (NumberFormatException e) {
			}			
		}
		
		// A database id is resolved to its guid, version and pending state; an unknown id is
		// answered with 404.
		if (dbid != 0) {
			try {
				AssetIdentification ai = IRepositoryAccess.FACTORY
						.getInstance().getAssetIdentification(dbid);
				guid = ai.getGUID();
				version = ai.getVersion();
				submission = ai.isPendingAsset();
			} catch (AssetNotFoundException e) {
				throw new RAMAssetAccessException(
						HttpServletResponse.SC_NOT_FOUND,
						"Asset not found with database id "
								+ dbid);
			}
		}
		// Rejects a non-attachment request that lacks a guid or version, or that has only one of
		// name and path. Both null means whole asset, and both set means artifact.
		if (attachmentId == -1
				&& (guid == null || version == null) || (
						attachmentId == -1 &&
						guid != null && version != null
						&& (
							(name != null && path == null)
						||  (name == null && path != null)
							)
				)		
		) {
			throw new RAMAssetAccessException(
					HttpServletResponse.SC_BAD_REQUEST,
					"Invalid artifact request - " + uri);
		}
		
		String suggestedFN = null;
		String suggestedExt = null;
		// Splits at the last dot, e.g. "report.final.pdf" gives "report.final" and "pdf"; no dot
		// gives an empty extension; an empty value is ignored.
		if (request.getParameter(suggestName) != null) {
			String suggest = request.getParameter(suggestName);
			if (suggest.length() != 0) {
				int ndx = suggest.lastIndexOf('.');
				if (ndx == -1)
				{
					suggestedFN = suggest;
					suggestedExt = "";
				}
				else {
					suggestedFN = suggest.substring(0, ndx);
					suggestedExt = suggest.substring(ndx + 1);
				}
			}
		}
					
			ServletOutputStream sos = null;

			boolean rangeResponse = false;
			
			// One-element array so processPreview can replace the MIME type in place.
			String mimetype[] = new String[1];
			InputStreamInformation isInfo = null;
			Boolean asAttachment = true;
			RequestStatus requestStatus = createRequestStatus(request);		
			HttpSession session = request.getSession();
			// Paired with endLongRunningOperation in the finally block below, so every exit from
			// this try clears the marker.
			RAMWSServletFilter.startLongRunningOperation(session);
			// Used only to tie together debug lines from one request.
			int tid =  Thread.currentThread().hashCode();
			try {				
				if (attachment) {
					try {
						RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getAttachment(attachmentId);
						if (!root.getAttachments().isEmpty()) {
							/*
							 * User needs to have read permission for at least one of the associated assets
							 */
							List<ForumAsset> forumAssets = root.getForumAssets();
							if (forumAssets == null || forumAssets.isEmpty()) {
								throw new RAMAssetAccessException(HttpServletResponse.SC_FORBIDDEN, "Download of attachment forbidden - uri="+uri);
							}
							Iterator<ForumAsset> i = forumAssets.iterator();
							while (i.hasNext()) {
								ForumAsset forumAsset = i.next();
								RAMDataRoot assetRoot = IRepositoryAccess.FACTORY.getInstance().getAssetForId(forumAsset.getAssetId());
								Asset_sdo asset = assetRoot.getAssets().get(0);								
								RAMAsset asset2 = new RAMAsset(asset);								
								// Stops at the first linked asset the user may read; on the last
								// one without permission, assertReadDiscussion raises the matching
								// exception.
								if (ForumManager.getInstance().canReadDiscussion(user, asset2)) {
									break;
								}
								if (!i.hasNext()) {
									/*
									 * call this here just to throw the correct exception
									 */
									ForumManager.getInstance().assertReadDiscussion(user, asset2);
								}
							}							
							Attachment attachmentSDO = root.getAttachments().get(0);
							name = attachmentSDO.getName();
							if (attachmentSDO.getFileURI()!= null) {
								AccessContext context = new AccessContext();
								context.setUser(user);
								// The stored file is fetched with the user's context, and the
								// record's name replaces the stream's file name for the
								// Content-Disposition header.
								isInfo = new StorageAccess().download(new URI(attachmentSDO.getFileURI()), context);
								isInfo.setFilename(attachmentSDO.getName());
								asAttachment = true;
							}
						}
					} catch (AttachmentNotFoundException e) {
						// Turned into FileNotFoundException so the catch below answers with 404.
						throw new FileNotFoundException(uri);
					} catch (URISyntaxException e) {
						logger.info(e.getLocalizedMessage());
						throw new RAMAssetAccessException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error sending attachment - uri="+uri  , e);
					}					
				}
				else {
					if (downloadSchemaURI.equals(name)) {
						isInfo = getSchemaStreamFromAsset(user, guid, version,
								submission, requestStatus);
					} else {
						if (assetAttachment) {
							/*
							 * We have an asset level attachment
							 */
							IAsset asset = AssetManager.getInstance().getAsset(user, guid, version, submission);
							isInfo = AssetManager.getInstance().downloadAttachment(user, asset, attachmentURI, requestStatus);
							asAttachment = true;
						}
						else
						{
							if (name == null && path == null) {
								// User asks to download asset directly
								IAsset asset = AssetManager.getInstance().getAsset(user,guid, version, submission);
								// Asset activity is recorded only for requests without a Range
								// header.
								isInfo = AssetManager.getInstance().downloadAsset(user,asset, requestStatus, (request.getHeader("Range")==null)); 
								asAttachment = true;
							}
							else
								isInfo = getArtifactStreamFromAsset(user, guid,
									version, submission, name, path, requestStatus, !preView && request.getHeader("Range")==null);
						}							
					}
				}
				// Conditional outcomes recorded during lookup are raised here, before any header
				// or body is written; a RAMRestException from this try is sent with its own status
				// code.
				requestStatus.throwStatus(request.getRequestURI());
				
				// The stream's content type wins; otherwise the servlet context guesses one from
				// the file name.
				if (mimetype[0]==null) {
					if (isInfo.getContentType()!=null)
						mimetype[0] = isInfo.getContentType();
					else {
						mimetype[0] = this.getServletContext().getMimeType(isInfo.getFilename());
						}
					}
				// do compression here
				// here we are asking for a compressed thumbnail
				if (preView) 
					isInfo = processPreview(isInfo, mimetype, name);

				if (mimetype[0] != null)
					response.setContentType(mimetype[0]);
				
				// Echoing ETag and Last-Modified lets clients send the conditional and If-Range
				// headers checked in this class.
				if(isInfo.getEtag()!=null)
					response.addHeader("Etag", isInfo.getEtag());
				if(isInfo.getLastmodified()!=-1) 
					response.addDateHeader("Last-Modified", isInfo.getLastmodified());

				// Ranges are advertised only when the exact size is known, which the range branch
				// below requires.
				if (isInfo.isExactSize())
					response.setHeader("Accept-Ranges", "bytes");
				else
					response.setHeader("Accept-Ranges", "none");
				
				String range = request.getHeader("Range");
				
				FixedLengthInputStream rangeIS = null;
				if (range!=null ) {
					if (LOGGER.isDebugEnabled()) LOGGER.debug("Request id:"+tid+" URL: "+requestURL+" range: "+range);
					if (!isInfo.isExactSize()) {
						if (LOGGER.isDebugEnabled()) LOGGER.debug("Request id:"+tid+" Range request not processed because file size is unknown.");
						response.addHeader("Content-range", "bytes */*");
						response.sendError(HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE, "File size unknown on server, unable to satisfy range request");
						return;
					}
					// When If-Range no longer matches, the range is ignored and the full body is
					// sent with a 200 status.
					if (ifRangeStillGood(isInfo.getEtag(), isInfo.getLastmodified(), request)) {
						// Only "bytes=start-end" or "bytes=start-" are accepted. A suffix form
						// such as "-500" has the dash at index 0, and a list such as "0-1,5-6"
						// fails to parse; both leave the start at -1 and are answered with 416.
						long byteToStart = -1, byteToEnd = isInfo.getSize()-1;
						if (range.startsWith("bytes=")) {
							range = range.substring("bytes=".length());
							int minus = range.indexOf('-');
							if(minus>0) {
								try {
									byteToStart = Long.parseLong(range.substring(0, minus));
									String toend = range.substring(minus+1);
									if (toend.length()>0) {
										byteToEnd = Long.parseLong(toend);
									}
								} catch (NumberFormatException e) {
									byteToStart = -1; // bad number so send 416
								}
							}
						}
						if (byteToStart==-1) {
							if (LOGGER.isDebugEnabled()) LOGGER.debug("Request id:"+tid+" Range request invalid format.");
							response.addHeader("Content-range", "bytes */"+String.valueOf(isInfo.getSize()));
							response.sendError(HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE, "Range request is invalid format for this URL");
							return;
						}
						// Registration happens only for accepted requests, and rangeResponse is
						// set right after so the finally block unregisters it.
						if (!RAMWSServletFilter.addRangeRequest(session, uri)) {					
							if (LOGGER.isDebugEnabled()) LOGGER.debug("Request id:"+tid+" Range request limit exceeded.");
							response.addHeader("Content-range", "bytes */"+String.valueOf(isInfo.getSize()));
							response.sendError(HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE, "Range request limit exceeded.  Only " 
									+ConfigurationManager.getInstance().getProperty("com.ibm.ram.range.request.max") + " range request per session per URI is allowed");
							return;
						}
						rangeResponse = true;								
						
						// For a 1000-byte file, "1000-" and "500-1000" are rejected, while
						// "100-199" passes.
						if (byteToStart <0 || byteToStart >= isInfo.getSize() || byteToStart> byteToEnd || byteToEnd >= isInfo.getSize()) {
							if (LOGGER.isDebugEnabled()) LOGGER.debug("Request id:"+tid+" Range request outside of range of artifact.");
							response.addHeader("Content-range", "bytes */"+isInfo.getSize());
							response.sendError(HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE, "Range request of "+byteToStart+"-"+byteToEnd+" is not valid for "+uri);
							return;
						}
						long startTime = System.currentTimeMillis();
						if (isInfo.getIs()!= null) {
							// now skip bytes to start position
							long skippedBytes = byteToStart;
							long bytes;
							int failedToSkip = 0; 
							// skip may move fewer bytes than asked, so it loops; three zero or
							// negative results in a row abort with 500.
							while (skippedBytes>0) {
								bytes = isInfo.getIs().skip(skippedBytes);
								if (bytes<=0) {
									failedToSkip++;
									if (failedToSkip==3) {
										if (LOGGER.isDebugEnabled()) LOGGER.debug("Request id:"+tid+"Error reading range bytes. Skip failed.");
										response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error reading bytes for range request");
										return;
									}
								} else {
									failedToSkip = 0;
									skippedBytes -= bytes;
								}
							}
						}
						if (byteToStart>0)
							if (LOGGER.isDebugEnabled()) LOGGER.debug("Request id:"+tid+" skip took "+((System.currentTimeMillis()-startTime)/1000.0)+" secs.");
						response.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
						response.setHeader("Content-Disposition", getContentDisposition(suggestedFN, suggestedExt, request, isInfo, byteToStart, asAttachment));
						// The range is inclusive, so "100-199" gives 100 bytes.
						long downloadSize = byteToEnd - byteToStart + 1;
						if(DownloadArtifactUtil.includeContentLengthHeader(
								isInfo,
								downloadSize,
								ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.download.content.length.two.gb")))
							response.addHeader("Content-length", String.valueOf(downloadSize));
						response.addHeader("Content-range", "bytes "+byteToStart+"-"+byteToEnd+"/"+isInfo.getSize());
						// The length limit is applied only when the range stops before the last
						// byte; an open-ended range reads the source to its end.
						if (isInfo.getIs()!= null && byteToEnd != isInfo.getSize()-1)
							rangeIS = new FixedLengthInputStream(isInfo.getIs(), downloadSize);
					} else {
						if (LOGGER.isDebugEnabled()) LOGGER.debug("Request id:"+tid+" Range request reverted to full request because If-Range header existed and didn't match.");
					}
				}
	
				if (isDownLoad) {
					if (ConfigurationManager.getInstance()
							.getBooleanProperty("com.ibm.ram.security.access.enable")) {

						UserAccessManager userManager = UserAccessManager.getManager();
						int uid = ((IInternalUser) user).getDBUserId();
						// A first download by a user not on the white list only puts them on the
						// no list; later downloads are checked. A block adds the user to the black
						// list, sends a notice and logs them out, and returns before any body is
						// sent; the finally block still cleans up.
						if (!userManager.isOnTheWhiteList(uid)) {
							if (!userManager.isOnTheNoList(uid)) {
								userManager.addToNoList(uid);
							} else {
								// existing User
								UserAction userAction = userManager
										.checkRegularUser(uid);
								if (userAction != null) {
									switch (userAction) {
									case SEND_BLOCK_NOTIFICATION:
										userManager.addToBlackList(uid);
										userManager
												.sendBlockNotification(user);
										com.ibm.ram.repository.security.SecurityManager
												.getManager().logoutUser(
														user);
										return;
									default:
										break;
									}
								}
							}
						}
					}
					// Runs even for users just added to the no list; the method repeats the
					// configuration and white-list checks itself.
					this.callDownLoadCount(
							session, user, guid);
				}
				
				if (!rangeResponse) {
					response.setHeader("Content-Disposition", 
							getContentDisposition(suggestedFN, suggestedExt, request, isInfo, 0, asAttachment));	
					if(DownloadArtifactUtil.includeContentLengthHeader(
							isInfo,
							ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.download.content.length.two.gb"))) 
						response.setHeader("Content-Length", Long
							.toString(isInfo.getSize()));
				}
				
				// A body is written only when a stream exists; the empty folder stream still
				// counts as one.
				if (rangeIS!=null || isInfo.getIs()!=null) {
					sos = response.getOutputStream();			
					
					// The buffer is the smaller of 1,000,000 and the range or known size, e.g.
					// 4,096 for a 4,096-byte file, and otherwise 100,000.
					int blen = rangeIS!=null?(int) Math.min(1000000, rangeIS.getMaxBytes()): 
						isInfo.isKnownSize()?(int) Math.min(1000000, isInfo.getSize()):100000;
					byte[] buffer = null;
					// Each allocation failure halves the size, e.g. 1,000,000 then 500,000 then
					// 250,000, after asking the JVM to collect garbage.
					while (blen>0) {
						try {
							buffer = new byte[blen];
						} catch (OutOfMemoryError e) {
							buffer = null;
							System.gc();
							blen = blen/2;
							LOGGER.warn("Ran out of buffer space for download. Reducing to "+blen);
							continue;
						}						
						break;
					}
					if (LOGGER.isDebugEnabled()) LOGGER.debug("Request id:"+tid+" is using buffer size of "+blen);
					UtilitiesCommon.copyStreams((rangeIS==null?isInfo.getIs():rangeIS), sos,
							buffer, true, true);
				}
				// Clearing these after a full copy makes the finally block skip its closes; on any
				// earlier exit the finally block closes them.
				isInfo = null;
				sos = null;
			} catch (RAMRestException e) {
				response.sendError(e.getStatusCode(), e.getMessage());
			} catch (AssetNotFoundException e) {
				throw new RAMAssetAccessException(
						HttpServletResponse.SC_NOT_FOUND, "Asset not found"+RAMAssetAccess.getAssetDetail(guid, version, null));
			} catch (FileNotFoundException e) {
				throw new RAMAssetAccessException(
						HttpServletResponse.SC_NOT_FOUND, "File not found - "+uri);
			} catch (IOException e) {
				// A client that drops the connection is logged at debug level only; any other I/O
				// error is answered with 500.
				if (!isConnectionClosed(e)) {
					if (LOGGER.isDebugEnabled()) LOGGER.debug("Request id:"+tid+" not completed due to exception: "+e.getClass().getName()+" - "+e.getMessage());
					if (!attachment) {
						throw new RAMAssetAccessException(
							HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error sending artifact - name#"+name+" - path#"+path+RAMAssetAccess.getAssetDetail(guid, version, null), e);
					}
					else {
						throw new RAMAssetAccessException(
								HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Error sending attachment - uri="+uri, e);
					}
				}
				else {
					if (LOGGER.isDebugEnabled()) LOGGER.debug("Request id:"+tid+" not completed due to close of connection by user");
				}
			} finally {
				if (sos != null) {
					try {
						sos.close();
					} catch (IOException e) {
						//ignore this?
					}	
				}
			if (isInfo!=null)
				isInfo.closeIs();
			if (rangeResponse) {
				RAMWSServletFilter.removeRangeRequest(session, uri);								
			}
			RAMWSServletFilter.endLongRunningOperation(session);
			}
		} catch (RAMAssetAccessException e) {
			// Outer catches cover both the parsing stage and the transfer; exceptions thrown by
			// the inner catch blocks also end up here.
			respondError(response, user.getName(),e.getHttpErrorCode(), e.getMessage(), e);
		} catch (RAMEntitlementException e) {
			respondError(response, user.getName(),HttpServletResponse.SC_FORBIDDEN, "Download of artifact forbidden by user "+user.getName(), e);
		} 
		catch (Throwable e) {
			respondError(response, user.getName(),HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Unknown exception while downloading artifact", e);
		}
	}

	/**
	 * @param session
	 * @param user
	 * @param guid
	 */
	private void callDownLoadCount(HttpSession session, IUser user,
			String guid) {
		// Runs only when access control is enabled and the user is not on the white list.
		if (ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.security.access.enable")) {

			UserAccessManager userManager = UserAccessManager.getManager();
			int uid = ((IInternalUser) user).getDBUserId();
			if (!userManager.isOnTheWhiteList(uid)) {
				try {
					UserAccessManager.UserAction userAction = userManager
							.checkRegularUser(uid);
					// Per-session download counts; the stored count is updated only when this map
					// holds entries.
					Map tempMap = (HashMap) session
							.getAttribute("ram_access_temp_dwncount_key");
					if (userAction != null) {
						switch (userAction) {
						// A block only sends the notice here and does not update the count.
						case SEND_BLOCK_NOTIFICATION:
							userManager.sendBlockNotification(user);
							break;
						case SEND_WARN_NOTIFICATION:
							userManager.sendWarnNotification(user);
							/*
							 * Under this scenario
							 * (SEND_WARN_NOTIFICATION)
							 * we will be updating the
							 * download count
							 */
							if (tempMap != null
									&& !tempMap
											.isEmpty()) {
								/*
								 * Under this scenario
								 * (SEND_WARN_NOTIFICATION)
								 * the download needs to
								 * be updated in the DB
								 */
								UserAccessManager
										.getManager()
										.updateDownloadCount(
												tempMap,
												user
														.getUid(),
												guid,
												false,
												uid);
							}
							break;
						case SEND_WARN_NOTIFICATION_NO_WARN_EMAIL:
							/*
							 * Under this scenario
							 * (SEND_WARN_NOTIFICATION_
							 * NO_WARN_EMAIL) we will
							 * be updating the
							 * download count
							 */
							if (tempMap != null
									&& !tempMap
											.isEmpty()) {
								UserAccessManager
										.getManager()
										.updateDownloadCount(
												tempMap,
												user
														.getUid(),
												guid,
												false,
												uid);
							}
							break;
						case NO_ACTION_NEEDED:
							if (tempMap != null
									&& !tempMap
											.isEmpty()) {
								UserAccessManager
										.getManager()
										.updateDownloadCount(
												tempMap,
												user
														.getUid(),
												guid,
												false,
												uid);
							}
							if (LOGGER
									.isDebugEnabled())
								LOGGER
										.debug("The user has not reached the block or warn threshold");
							break;
						default:
							break;
						}
					}
				} catch (Exception e) {
					if (LOGGER.isDebugEnabled())
						LOGGER.debug("there was error in sending emails : "
								+ e.getMessage());
				}
			}
		}		
	}

	private boolean isConnectionClosed(IOException e) {
		boolean connectionClosed;
		// Compares class names as strings, so the container-specific exception classes need not be
		// on the classpath; subclasses do not match.
		if (ServerAccess.INSTANCE.isWebsphereRunning()) {
			connectionClosed = "com.ibm.wsspi.webcontainer.ClosedConnectionException".equals(e.getClass().getName());
		}
		else {
			connectionClosed = "org.apache.catalina.connector.ClientAbortException".equals(e.getClass().getName());	
		}		
		return connectionClosed;
	}

	private boolean ifRangeStillGood(String etag, long lastModified, HttpServletRequest request) {
		String ifrange = request.getHeader("If-Range");
		// With no If-Range header the range is always honoured.
		if (UtilitiesCommon.isEmptyString(ifrange))
			return true; // it is ok
		else {
			// A value starting with a digit is compared to the ETag as-is; anything else is parsed
			// as an HTTP date.
			if (Character.isDigit(ifrange.charAt(0))) {
				return ifrange.equals(etag);
			} else {
				// is date
				long ifrangelm = request.getDateHeader("If-Range");
				
				// HTTP dates carry whole seconds, so both sides are cut to seconds, e.g. 1,500 ms
				// and 1,000 ms both become 1.
				ifrangelm = ifrangelm/1000;
				lastModified = lastModified/1000;
				if (ifrangelm == lastModified) 
					return true;
				else
					return false;
			}
		}
	}
	/**
	 * @param uri
	 * @return
	 * @throws RAMAssetAccessException
	 */
	private String doURLDecode(String uri) throws RAMAssetAccessException {
		try {
			 // A decoding failure is answered with 500 and includes the raw text in the message.
			 uri = RAMURLDecoder.decode(uri, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			/*
			 * shouldn't happen if server supports
			 * utf-8
			 */
			throw new RAMAssetAccessException(
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					"Error decoding artifact request - " + uri);
		}
		return uri;
	}
	
	/**
	 * 
	 * @param response
	 * @param userName
	 * @param httpErrorCode
	 * @param message
	 * @param e
	 */
	private void respondError(HttpServletResponse response,
			String userName, int httpErrorCode, String message, Throwable e) {
		// not found and forbidden are only logged at debug level
		if (httpErrorCode == HttpServletResponse.SC_NOT_FOUND
				|| httpErrorCode == HttpServletResponse.SC_FORBIDDEN) {
			// Not-found and forbidden are routine outcomes, so they are logged only at debug
			// level; other codes are logged as errors with the stack trace.
			if (logger.isDebugEnabled())
				logger.debug("User="+userName+":"+message,e);
		} else
			logger.error("User="+userName+":"+message,e);
		StringBuffer errorMessage = new StringBuffer();
		// The body is the message, a CRLF, then the exception's own message.
		errorMessage.append(message+"\r\n");
		if (e != null) {
			errorMessage.append(e.getMessage());
		}
		try {
			// Once the response is committed the status can no longer change, so the error is only
			// logged in that case.
			if (!response.isCommitted()) {
				response.sendError(httpErrorCode, errorMessage.toString());				
			}
		} catch (IOException e1) {
			logger.error("Error sending error response to client. Response code:"+httpErrorCode+" message="+errorMessage);
		}
	}

	/**
	 * This is a filter to limit the size of the stream. Content-range: requests force you to read the file to the start position.  
	 * This stream terminates the stream after the correct number of bytes are sent
	 * 
	 */
	private static class FixedLengthInputStream extends FilterInputStream {

		final long maxbytes;
		/**
		 * Running count of bytes handed out; compared with maxbytes on every read.
		 */
		long bytesRead;
			
		protected FixedLengthInputStream(InputStream in, long maxbytes) {
			super(in);
			this.maxbytes = maxbytes;
		}
		
		public long getMaxBytes() {
			return maxbytes;
		}

		/**
		 * Mark and reset are refused, since rewinding would break the byte count.
		 */
		public synchronized void mark(int readlimit) {
			// we don't support this
			throw new UnsupportedOperationException();			
		}
		public boolean markSupported() {
			// we don't support this
			return false;
		}

		public synchronized void reset() throws IOException {
			// we don't support this
			throw new UnsupportedOperationException();			
		}
		public int read() throws IOException {
			if (bytesRead >= maxbytes)
				return -1; // definitely past end
			else {
				int c = super.read();
				return endReached(1) != -1 ? c : -1;
			}
			
		}

		public int read(byte[] b, int off, int len) throws IOException {
			if (bytesRead >= maxbytes)
				return -1; // definitely past end
			else {
				// Clamps a request to what remains, e.g. max 100 with 90 read and len 4096 reads
				// only 10.
				if (bytesRead + len > maxbytes) 
					len = (int) (maxbytes - bytesRead);
				return endReached(super.read(b, off, len));
			}
		}
		
		/**
		 * Adds the bytes just read and reports end of stream once the total would pass maxbytes.
		 */
		private int endReached(int read) {
			if (read != -1) {
				bytesRead += read;
				return bytesRead <= maxbytes?read:-1;
			}
			else
				return -1;
		}

		
	}

}
