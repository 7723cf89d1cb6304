/*
 * Serves GET requests for repository content: a whole asset as a zip, one artifact or folder
 * inside an asset, the asset's serialized manifest, an image preview scaled to a fixed box, or a
 * discussion attachment looked up by numeric id. doGet finds which marker segment appears in the
 * request URL and parses the guid, the optional submission flag, the version and the artifact path
 * from the rest. It then gets an InputStreamInformation from the private helpers or from the asset
 * and repository managers. Next it sets the content type, disposition and length headers, applies
 * an optional "bytes=N-" Range start, and copies the stream to the response at minimum thread
 * priority. Session bookkeeping for long-running operations and range requests is opened and
 * closed around the transfer, and failures become HTTP error codes sent through respondError.
 */
package com.ibm.ram.repository.web;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.DownloadArtifactUtil;
import com.ibm.ram.internal.common.util.ImageCompressor;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IArtifact;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.AttachmentNotFoundException;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.ForumAsset;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.web.RAMAssetAccess.RAMAssetAccessException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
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
import org.eclipse.emf.common.util.URI;

/**
 * Servlet implementation class for Servlet: DownloadArtifact
 * 
 */
public class DownloadArtifact extends HttpServlet implements
        Servlet {
    private static Logger logger = Logger.getLogger(DownloadArtifact.class);
    /**
     * Marker for artifact and whole-asset downloads; doGet looks for it first in the full request
     * URL and parses the text after it as guid, version and path.
     */
    public static String downloadURI = "/artifact/";
    /**
     * Preview marker, tried only when the artifact marker is absent; a match sends the fetched
     * stream through processPreview.
     */
    public static String downloadPreviewURI = "/preview/";
    /**
     * When the first path token equals this value, the asset is fetched as a submission and the
     * guid is read from the next token.
     */
    public static String submissionURI = "submission";
    
    /**
     * Width and height of the box handed to ImageCompressor for previews; these fields are
     * non-final statics, so a change applies to every later preview.
     */
    public static int downloadImagePreviewWidth = 342;
    public static int downloadImagePreviewHeight = 342;

    /**
     * When the last path token equals this name, the asset's manifest is returned instead of an
     * artifact of that name.
     */
    public static String downloadSchemaURI = "._schema"; //$NON-NLS-1$

    /**
     * Third marker tried; the whole text after it must parse as a long attachment id.
     */
    public static String downloadAttachmentURI = "/attachment/"; //$NON-NLS-1$

    /**
     * Separator used both to join path and name and to split paths in findArtifactInSolution.
     */
    private static String FILE_DELIM = "/"; //$NON-NLS-1$

    private static final long serialVersionUID = 1L;

    /**
     * Reads the user stored in the session; getSession() creates a session when none exists, and
     * the result is null when the attribute was never set.
     */
    private IUser getUser(HttpServletRequest request) {
        return (IUser) request.getSession().getAttribute("RAM.USER"); //$NON-NLS-1$
    }

    /**
     * Substring test, so any MIME type that contains "image" anywhere matches; null gives false.
     */
    public static boolean isImageType(String mimeType) {
        if ((mimeType != null) && (mimeType.indexOf("image") >= 0)) { //$NON-NLS-1$
            return true;
        } else
            return false;
    }

    /**
     * Previewability uses the same test as isImageType, so only image types are turned into
     * previews.
     */
    public static boolean isPreviewableFileType(String mimeType) {
        return isImageType(mimeType);
    }

    public static String getContentDisposition(String fileName,
            String extension, HttpServletRequest request,
            InputStreamInformation isInfo, long skippedBytes) {

        // The User-Agent header may be absent, in which case null is passed on; skippedBytes is
        // the range start, and 0 is passed for a full response.
        String ua = request.getHeader("User-Agent"); //$NON-NLS-1$
        return DownloadArtifactUtil.getContentDisposition(fileName, extension,
                ua, isInfo, skippedBytes, false);
    }

    /**
     * Returns the asset manifest as an in-memory XML stream and writes the MIME type into
     * mimetype[0], which the caller supplies as a one-element out parameter.
     */
    private InputStreamInformation getSchemaStreamFromAsset(IUser user,
            String guid, String version, boolean submission, String[] mimetype)
            throws RAMAssetAccessException, AssetNotFoundException {

        IAsset iasset;
        ManifestBuilder bldr;

        iasset = AssetManager.getInstance().getAsset(user, guid, version,
                submission);

        bldr = iasset.getManifestBuilder(false);
        mimetype[0] = "text/xml;charset=utf-8"; //$NON-NLS-1$

        // Serialize the asset manifest into an input stream
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            // The manifest resource is given a placeholder URI before saving; the bytes are
            // written to the in-memory stream, not to that URI.
            bldr.getManifestResource().setURI(URI.createURI("dummyuri")); //$NON-NLS-1$
            bldr.getManifestResource().save(os, Collections.EMPTY_MAP);
            os.close();
            byte[] ba = os.toByteArray();
            // The byte count is exact, so the caller can send Content-Length and can serve range
            // requests for the manifest.
            return new InputStreamInformation(
                    new ByteArrayInputStream(ba), ba.length, true);
        } catch (IOException e) {
            // Write an error message to the log
            logger.error("Unable to serialize asset manifest", e); //$NON-NLS-1$
            // Report the failure to the caller
            throw new RAMAssetAccessException(500,
                    "Unable to serialize asset manifest", e); //$NON-NLS-1$
        }
    }

    /**
     * Resolves a named artifact in the asset and opens its content. If no artifact matches, the
     * manifest's solution tree is checked so that a folder gives an empty stream. Anything else
     * gives a 404.
     */
    private InputStreamInformation getArtifactStreamFromAsset(IUser user,
            String guid, String version, boolean submission, String name,
            String path, String[] mimetype) throws RAMAssetAccessException,
            AssetNotFoundException, FileNotFoundException {
        try {
            AssetManager assetManager = AssetManager.getInstance();
            IAsset asset = assetManager.getAsset(user, guid, version,
                    submission);
            IArtifact artifact = asset.getArtifact(path, name);
            if (artifact == null) {
                // The lookup key is path plus separator plus name; for example, path "/docs/img"
                // and name "logo" give "/docs/img/logo", which findArtifactInSolution strips and
                // walks segment by segment.
                Solution solution = asset.getManifestAccessor().getSolution();
                Artifact artifactFromSolution = findArtifactInSolution(path
                        + FILE_DELIM + name, solution.getArtifact());
                if ((artifactFromSolution != null)
                        && (ManifestAccessor.isFolder(artifactFromSolution))) {
                    // A folder has no content, so an exact-size zero-length stream is returned and
                    // the response body is empty with length 0.
                    String dummy = ""; // we return a zero-length stream for
                                       // folders
                    ByteArrayInputStream emptyStream = new ByteArrayInputStream(
                            dummy.toString().getBytes("UTF-8")); //$NON-NLS-1$

                    return new InputStreamInformation(emptyStream, dummy
                            .length(), true);
                } else {
                    // The path is neither a stored artifact nor a folder in the solution, so the
                    // request ends with a 404.
                    throw new RAMAssetAccessException(404,
                            "Artifact not found" //$NON-NLS-1$
                                    + RAMAssetAccess.getAssetDetail(guid,
                                            version, null));
                }

            }
            // mimetype[0] is overridden only when the artifact declares a primary type; otherwise
            // doGet falls back to the servlet context's mapping of the file name.
            if (!Utilities.isEmptyString(artifact.getPrimaryType())) {
                mimetype[0] = artifact.getPrimaryType();
            }
            return assetManager.downloadArtifact(user, asset, artifact
                    .getPath(), artifact.getName(), true);

        } catch (FileNotFoundException e) {
            // FileNotFoundException is a subclass of IOException, so it must be caught first and
            // rethrown unchanged; doGet maps it to 404 instead of the 500 below.
            throw e;
        } catch (IOException e) {
            throw new RAMAssetAccessException(500,
                    "Error downloading artifact - name#" //$NON-NLS-1$
                            + name + " - path#" //$NON-NLS-1$
                            + path
                            + RAMAssetAccess.getAssetDetail(guid, version,
                                    null));

        }

    }

    /**
     * Return the artifact with the specified path
     * 
     * @param path
     *            The hierarchical path
     * @return The artifact, or <code>null</code> if not found
     */
    private Artifact findArtifactInSolution(String path, List artifacts) {
        // Walks one path segment per call. For "/a/b/c", stripping gives "a/b/c", the name is "a"
        // and the remainder is "b/c". The method finds the child "a", recurses into its children
        // with "b/c", and finally matches "c" directly.
        Artifact ret = null;
        path = stripFileDelims(path);
        // Don't know if the requested path is a child of this folder or a
        // descendant.
        int index = path.indexOf(FILE_DELIM);
        String name = path;
        String remainingPath = null;
        // With no separator left, the path names a direct member of this list, not a deeper
        // descendant.
        boolean isMyChild = index == -1;
        if (!isMyChild) {
            name = path.substring(0, index);
            remainingPath = path.substring(index + 1);
        }
        for (int i = 0; i < artifacts.size(); ++i) {
            Artifact child = (Artifact) artifacts.get(i);
            if (!name.equals(child.getName())) {
                continue;
            }
            if (isMyChild) {
                ret = child;
            } else {
                // A matching child with no child list ends the search with null.
                if (child.getArtifact() != null) {
                    ret = findArtifactInSolution(remainingPath, child
                            .getArtifact());
                }
            }
            // Only the first child with a matching name is considered; later siblings with the
            // same name are never searched.
            break;
        }
        return ret;
    }

    /**
     * Strip leading and trailing file delimiters if they exist
     * 
     * @param path
     *            the path to process
     * @return The path with leading and trailing file delimiters removed
     */
    private String stripFileDelims(String path) {
        // At most one separator is removed from each end, so "//a/" becomes "/a".
        if (path.startsWith(FILE_DELIM)) {
            path = path.substring(1);
        }
        if (path.endsWith(FILE_DELIM)) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Non-image input is returned unchanged. Images are scaled to the preview box, and the name
     * and MIME type are switched to the format the compressor produced, written back through
     * mimeType[0].
     */
    private InputStreamInformation processPreview(
            InputStreamInformation isInfo, String[] mimeType,
              String artifactName) throws RAMAssetAccess.RAMAssetAccessException {

        if (isImageType(mimeType[0])) {
            // For "photo.jpg" the extension is "jpg". For ".png" the dot is at index 0 and fails
            // the check, so the extension stays empty. A name without a dot gives -1 and also
            // stays empty.
            int extIndex = artifactName.lastIndexOf("."); //$NON-NLS-1$
            String FileExt = "";
            if (extIndex > 0) {
                FileExt = artifactName.substring(extIndex + 1);
            }

            ImageCompressor ic = new ImageCompressor(isInfo.getIs(), FileExt,
                    downloadImagePreviewWidth,
                    downloadImagePreviewHeight);
            InputStream is = ic.getImage();
            // A null image means compression failed, and the compressor's error message becomes a
            // 500.
            if (is == null) {
                throw new RAMAssetAccess.RAMAssetAccessException(
                        500, ic.getError().getMessage());
            }
            // The compressed size replaces the original size and is exact, so Content-Length and
            // range handling use the preview's length.
            isInfo = new InputStreamInformation(is, ic
                    .getImageByteSize(), true);
            // The test uses >= here, unlike above, so ".png" is cut to "". "photo.jpg" keeps
            // "photo" and gets the compressor's extension, and a name with no dot simply has the
            // extension appended.
            if (extIndex >= 0) {
                artifactName = artifactName.substring(0, extIndex);
            }
            artifactName += "." + ic.getImageFileExtention(); //$NON-NLS-1$
            // The MIME type is looked up again from the new name so the header matches the
            // converted image; if the context does not know the extension it is null and no
            // content type is set.
            mimeType[0] = getServletContext().getMimeType(artifactName);
        }

        return isInfo;
    }

    protected void doGet(HttpServletRequest request,
            HttpServletResponse response) throws ServletException, IOException {

    	IUser user = getUser(request);
        boolean preView = false;
        boolean attachment = false;
        // Defaults to the artifact marker's length and is replaced when the preview or attachment
        // marker is the one found.
        int reqBaseLength = downloadURI.length();
        try {
            // Markers are tried in the order artifact, preview, attachment, and the first one
            // found wins; a position below 1 counts as absent. For ".../preview/G/1.0/a.png" the
            // remainder after the marker is "G/1.0/a.png".
            int reqBase = request.getRequestURL().toString().indexOf(
                    downloadURI);
            if (reqBase < 1) {
                // rather a pv request ?
                reqBase = request.getRequestURL().toString().indexOf(
                        downloadPreviewURI);
                if (reqBase < 1) {
                    // rather an attachment request ?
                    reqBase = request.getRequestURL().toString().indexOf(
                            downloadAttachmentURI);
                    if (reqBase < 1) {
                        throw new RAMAssetAccessException(
                                400,
                                "Invalid artifact request - " //$NON-NLS-1$
                                        + request.getRequestURL().toString());
                    } else {
                        attachment = true;
                        reqBaseLength = downloadAttachmentURI.length();
                    }
                } else {
                    preView = true;
                    reqBaseLength = downloadPreviewURI.length();
                }
            }
            // getRequestURL carries no query string, so the remainder holds only path text.
            String assetURI = request.getRequestURL().toString().substring(
                    reqBase + reqBaseLength);

            // '+' becomes a space and backslashes become '/', so backslash-separated paths are
            // split into segments like slash-separated ones.
            String uri = assetURI.replace('+', ' ');
            uri = uri.replace('\\', '/');
            
            // extract guid, version and the path into the asset package zip
            String assetGuid = null;
            String assetVersion = null;
            String artifactName = null;
            String artifactPath = null;
            String fileExtension = null;
            boolean submission = false;
    
            long attachmentId = -1;
            
            if (!attachment) {
                // StringTokenizer skips empty tokens, so repeated slashes collapse.
                StringTokenizer stok = new StringTokenizer(uri, "/"); //$NON-NLS-1$

                // Example: "submission/G/1.0/dir/sub/f.txt" sets submission, guid "G" and version
                // "1.0". The loop then moves "dir" and then "sub" into the path, ending with path
                // "/dir/sub" and name "f.txt". "G/1.0/f.txt" gives name "f.txt" with path "", and
                // "G/1.0" leaves both null, which means the whole asset.
                try {
                    // Tokens are separated using a /. The first token is the asset guid
                    assetGuid = stok.nextToken();
                    // Next token may be the submission specifier
                    if (submissionURI.equals(assetGuid)) {
                        submission = true;
                        assetGuid = stok.nextToken();
                    }
                    // Version next
                    assetVersion = stok.nextToken();
                    // End with either the file name or the path
                    artifactName = stok.nextToken();
                    StringBuffer pathBuf = new StringBuffer();
                    // If another path element, then what we thought was the name
                    // is actually the path, so build those up until the name is reached
                    while (stok.hasMoreElements()) {
                        pathBuf.append('/');
                        pathBuf.append(artifactName);
                        artifactName = stok.nextToken();
                    }
                    artifactPath = pathBuf.toString();
                }
                catch (NoSuchElementException e) {
                }
                // Each segment is decoded after splitting, so an encoded "%2F" stays inside its
                // segment and does not create an extra level.
                if (assetGuid != null) {
                    assetGuid = doURLDecode(assetGuid);
                }
                if (assetVersion != null) {
                    assetVersion = doURLDecode(assetVersion);
                }
                if (artifactName != null) {
                    artifactName = doURLDecode(artifactName);
                }
                if ( artifactPath != null ) {
                    artifactPath = doURLDecode(artifactPath);
                }
            } else {
                try {
                    // A non-numeric attachment id leaves -1, and the guid stays null, so the check
                    // below answers 400.
                    attachmentId = Long.valueOf(assetURI).longValue();
                }
                catch (NumberFormatException e) {    
                }
            }
            // Without an attachment id, the request is rejected when the guid or version is
            // missing, or when exactly one of name and path is set.
            if ((attachmentId == -1) && (assetGuid == null || assetVersion == null) ||
                    (attachmentId == -1) && (assetGuid != null) && (assetVersion != null) && ((artifactName != null && artifactPath == null) || (artifactName == null && artifactPath != null))) {
                // Missing argument, 
                throw new RAMAssetAccessException(400,"Invalid artifact request - " + uri); //$NON-NLS-1$
        	}

            ServletOutputStream sos = null;
            InputStreamInformation isInfo = null;
            boolean rangeResponse = false;
            // One-element array that the helper methods fill as an out parameter for the MIME
            // type.
            String mimetype[] = new String[1];
            HttpSession session = request.getSession();
            // Paired with endLongRunningOperation in the finally block below, so the session is
            // marked as busy only while this transfer runs.
            RAMWSServletFilter.startLongRunningOperation(session);
            try {
                if (attachment) {
                    try {
                        RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getAttachment(attachmentId);
                        if (!root.getAttachments().isEmpty()) {
                            //Check if attachment belongs to an asset
                            List<ForumAsset> forumAssets = root.getForumAssets();
                            // Access is granted as soon as the user may read the discussion of any
                            // linked asset. assertReadDiscussion is called on the last linked
                            // asset only when none passed, and an entitlement failure is answered
                            // with 403 below. With no linked assets, no check runs.
                            Iterator<ForumAsset> i = forumAssets.iterator();
                            while (i.hasNext()) {
                                ForumAsset forumAsset = i.next();
                                RAMDataRoot assetRoot = IRepositoryAccess.FACTORY.getInstance().getAssetForId( forumAsset.getAssetId());
                                Asset_sdo asset = (Asset_sdo) assetRoot.getAssets().get(0);
                                RAMAsset asset2 = new RAMAsset(asset);
                                if (AssetManager.getInstance().canReadDiscussion(user,asset2)) {
                                    break;
                                }
                                else {
                                    if (!i.hasNext()) {
                                        AssetManager.getInstance().assertReadDiscussion(user,asset2);
                                    }
                                }                                    
                            }
                            // Only the first attachment in the returned root is served, and its
                            // stored name becomes the download file name.
                            Attachment attachmentSDO = (Attachment) root.getAttachments().get(0);
                            artifactName = attachmentSDO.getName();
                            if (attachmentSDO.getFileURI() != null) {
                                // The content stream is opened only when the attachment records a
                                // file URI.
                                isInfo = new StorageAccess().download(new java.net.URI(attachmentSDO.getFileURI()), null);
                            }
                        }
                    } catch (AttachmentNotFoundException e) {
                        // not the right way ....
                        throw new FileNotFoundException(uri);
                    } catch (URISyntaxException e) {
                        logger.info(e.getLocalizedMessage()); 
                         throw new RAMAssetAccessException(500,"Error sending attachment - uri=" //$NON-NLS-1$
                                     + uri, e); 
                    }
                } else if (downloadSchemaURI.equals(artifactName)) {
                    isInfo = getSchemaStreamFromAsset(user,assetGuid, assetVersion,submission,
                            mimetype);
                } else // full asset
                if ((artifactName == null) && (artifactPath == null)) {
                    IAsset asset = AssetManager.getInstance().getAsset( user,assetGuid, assetVersion, submission);

                    // The final flag is true only when the request has no Range header.
                    isInfo = AssetManager.getInstance().downloadAsset(  user,asset, request
            						.getHeader("Range")==null); //$NON-NLS-1$
                    mimetype[0] = "application/zip"; //$NON-NLS-1$
                    artifactName = asset.getName();
                    fileExtension = ".zip"; //$NON-NLS-1$
                } else {
                    isInfo = getArtifactStreamFromAsset(user,assetGuid, assetVersion,submission,
                            artifactName, artifactPath, mimetype);
                }
                // When no helper set a type, the servlet context maps it from the file name, for
                // example a ".txt" name to a text type if the container knows it.
                if (mimetype[0] == null) {
                    mimetype[0] = getServletContext().getMimeType(artifactName);
                }

                // Runs after the MIME type is settled because processPreview decides from it
                // whether to convert.
                if (preView) {
                	isInfo = processPreview(isInfo,mimetype, artifactName);
                }                
                if (mimetype[0] != null) {
                    response.setContentType(mimetype[0]);
                }
            	if (request
						.getHeader("Range") != null) {
					// If the resource size is not known, we do not support range requests.
					if (!isInfo.isExactSize()) {
						response.sendError(HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE, "File size unknown on server, unable to satisfy range request"); //$NON-NLS-1$
						return;
					} else {
						// Limits range requests per session and URI; rangeResponse is set only
						// after this succeeds, so the finally block removes only entries that were
						// added.
						if (!RAMWSServletFilter.addRangeRequest(session, assetURI)) {
							response.sendError(
									HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE,"Range request limit exceeded.  Only " //$NON-NLS-1$
											+ ConfigurationManager.getInstance().getProperty(
													   "com.ibm.ram.range.request.max") + " range request per session per URI is allowed"); //$NON-NLS-1$ //$NON-NLS-2$
							return;
						}
						rangeResponse = true;

						// Get the desired range response
						String range = request.getHeader("Range"); //$NON-NLS-1$

						long bytesToSkip = 0;
						// Only the start offset is used. "bytes=100-199" gives 100, and the
						// response always runs to the end of the stream. "bytes=-500" has '-' at
						// index 0 and gives 0, as do other units and unparsable numbers.
						if (range.startsWith("bytes=")) { //$NON-NLS-1$
							range = range.substring("bytes=".length()); //$NON-NLS-1$
	
							int minus = range.indexOf('-');
							if (minus > 0) {
								range = range.substring(0, minus);
								try {
									bytesToSkip = Long.parseLong(range);
								} catch (NumberFormatException e) {
									bytesToSkip = 0;
								}
							}
						}
						// For a size of 1000, a start of 1000 or more is unsatisfiable and answers
						// 416.
						if (bytesToSkip < 0 || bytesToSkip >= isInfo.getSize()) {
							response
									.addHeader(
											"Content-range", "1-" + (isInfo.getSize() - 1) + "/" + isInfo.getSize()); //$NON-NLS-1$ //$NON-NLS-2$
							response.sendError(HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE, "Range request of size " + bytesToSkip + " is no valid for " + assetURI); //$NON-NLS-1$ //$NON-NLS-2$
							return;
						}

						long skippedBytes = bytesToSkip;
						int failedToSkip = 0;
						// skip may move less than asked, so the loop repeats until the whole
						// offset is consumed; three non-positive results in a row end the request
						// with 500, and any progress resets that count.
						while (skippedBytes > 0) {
							// skip the bytes still remaining
							long bytes = isInfo.getIs().skip(skippedBytes);
							if (bytes <= 0) { 
								if (++failedToSkip == 3) {
									response.sendError(HttpURLConnection.HTTP_INTERNAL_ERROR, "Error reading bytes for range request"); //$NON-NLS-1$
									return;
								}
							} else {
								failedToSkip = 0;
								skippedBytes -= bytes;
							}
						}
						// For a size of 1000 and a start of 100, this sends 206 with
						// Content-length 900 and Content-range "bytes 100-999/1000".
						response.setStatus(HttpURLConnection.HTTP_PARTIAL);
						response.setHeader( "Content-Disposition", getContentDisposition(artifactName, //$NON-NLS-1$
								fileExtension, request, isInfo, bytesToSkip));
						response.addHeader("Content-length", String.valueOf(isInfo.getSize() - bytesToSkip)); //$NON-NLS-1$
						response.addHeader(
								"Content-range", "bytes " + bytesToSkip + "-" + (isInfo.getSize() - 1) + "/" + isInfo.getSize()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
                // A full response sends Content-Length only when the size is exact; otherwise the
                // body length is left to the container.
                if (!rangeResponse) {
                    response.setHeader("Content-Disposition", getContentDisposition(artifactName, //$NON-NLS-1$
                            fileExtension, request, isInfo, 0));
                    if (isInfo.isExactSize()) {
                        response.setHeader("Content-Length", //$NON-NLS-1$
                                Long.toString(isInfo.getSize()));
                    }
                }
                
                sos = response.getOutputStream();

                // The copy runs at minimum priority, and the finally block restores the thread's
                // previous priority even when the copy fails.
                int previousThreadPriority = Thread.currentThread().getPriority();
                try {
                    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                    Utilities.copyStreams(isInfo.getIs(), sos, null, true, true);
                } finally {
                    Thread.currentThread().setPriority(previousThreadPriority);
                }
                // Clearing these after a successful copy keeps the finally block from closing
                // them; if anything fails before this point they are still set and get closed
                // there.
                isInfo=null;
                sos=null;
            } catch (AssetNotFoundException e ) {
                throw new RAMAssetAccessException(
                        404,
                        "Asset not found" //$NON-NLS-1$
                                + RAMAssetAccess.getAssetDetail(assetGuid,
                                        assetVersion, null));

            } catch (FileNotFoundException fnfe) {
                // Both missing attachments, rethrown above as FileNotFoundException, and missing
                // artifact files end here as 404.
                throw new RAMAssetAccessException(404,
                        "File not found - " + uri); //$NON-NLS-1$
            } catch (IOException ioe) {
                if (!attachment) {
                    throw new RAMAssetAccessException(
                            500,
                            "Error sending artifact - name#"  //$NON-NLS-1$
                                    + artifactName + " - path#" //$NON-NLS-1$
                                    + artifactPath  
                                    + RAMAssetAccess.getAssetDetail(assetGuid,
                                            assetVersion, null),
                            ioe
                    );
                }
                else {
                    throw new RAMAssetAccessException(
                            500,
                            "Error sending attachment - uri="   //$NON-NLS-1$
                                    + uri 

                                    ,
                            ioe
                    );
                }
            } finally {
            	// Errors while closing are ignored so that cleanup cannot hide the original
            	// outcome.
            	if ( sos != null ) {
            		try {
						sos.close();
					} catch (IOException e) {
					}
            	}
				if (isInfo != null) {
					try {
						isInfo.getIs().close();
					} catch (IOException e) {
					}
                }
                // Releases this session's range slot for the URI, counted by addRangeRequest
                // above.
                if (rangeResponse ) {
                    RAMWSServletFilter.removeRangeRequest(session, assetURI);
                }
                RAMWSServletFilter.endLongRunningOperation(session);
                }
        } catch (RAMAssetAccessException re) {
            // The HTTP code comes from the exception, for example 400 for a malformed URL or 404
            // for a missing asset.
            respondError(response, user.getName(), re.getHttpErrorCode(), re.getMessage(), re);
        } catch (RAMEntitlementException eae) {
            respondError(response,user.getName(), 403, "Download of artifact forbidden by user " + user.getName(), eae); //$NON-NLS-1$
        } catch ( Throwable th ) {
            // Any other failure, including runtime exceptions from the managers, is reported as
            // 500.
            respondError(response,user.getName(), 500, "Unknown exception while downloading artifact", th); //$NON-NLS-1$
        }
    }

    /**
     * Decodes one URL segment as UTF-8; an encoding error is reported as a 500 that shows the
     * undecoded text.
     */
    private String doURLDecode(String uri)
            throws RAMAssetAccess.RAMAssetAccessException {
        try {
            uri = URLDecoder.decode(uri,
                    "UTF-8"); //$NON-NLS-1$
        } catch (UnsupportedEncodingException unsup) {
            throw new RAMAssetAccessException(
                    500,
                    "Error decoding artifact request - "  //$NON-NLS-1$
                            + uri
            );
        }
        return uri;
    }

    /**
     * Logs the failure with the user name and builds the body from the message, a CRLF and the
     * exception message. The error is sent only if the response is not yet committed, so a failure
     * in the middle of copying is only logged.
     */
    private void respondError(HttpServletResponse response, String userName, int httpErrorCode, String message, Throwable e) {
        logger.error("User="+userName+":"+message, e); //$NON-NLS-1$ //$NON-NLS-2$
        StringBuffer errorMessage = new StringBuffer();
        errorMessage.append(message+"\r\n"); //$NON-NLS-1$
        if ( e != null ) {
            errorMessage.append(e.getMessage());
        }
        try {
            if (!response.isCommitted()) {
                response.sendError(httpErrorCode, errorMessage.toString());
            }
        } catch (IOException e1) {
            logger.error("Error sending error response to client. Response code:"+httpErrorCode+" message="+errorMessage); //$NON-NLS-1$ //$NON-NLS-2$            
        }
    }

}
