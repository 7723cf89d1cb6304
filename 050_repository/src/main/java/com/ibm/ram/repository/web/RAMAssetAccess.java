/*
 * Handles asset upload and download over HTTP for a servlet layer, handing the repository work to
 * the inherited BaseAssetAccess routines and to AssetManager. upload parses a multipart request
 * into Input records. submitAsset turns those named fields into typed options and loaded EMF
 * resources, and the inherited submit routine stores the asset. download looks up an asset and
 * streams it back as a .ras attachment, or switches to doReleaseLicenses for the releaseLicenses
 * query. Both entry points first store the request in an instance field, which the no-argument
 * hooks getManifestURI, getUser and getMimeTypeResolver read later, and both send failures through
 * respondError.
 */
package com.ibm.ram.repository.web;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.util.AbstractMimeTypeResolver;
import com.ibm.ram.internal.common.util.DownloadArtifactUtil;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.ws.core.BaseAssetAccess;
import com.ibm.ram.was.ServerAccess;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;

public class RAMAssetAccess extends BaseAssetAccess {
    
    /**
     * One multipart form field as submitAsset sees it: the field named assetFile keeps only its
     * original filename and on-disk temp file, and every other field keeps its raw bytes in value,
     * to be decoded later with the request encoding.
     */
    private static class Input {
        public String name;
        public boolean isFile;
        public String filename;
        public String contentType;
        public byte[] value;
        public File file;

        @Override
        public String toString() {
            // Renders the value bytes as UTF-8 for logging; file fields have a null value and show
            // as "value:null".
            try {
                return "Name:" + this.name + ", filename:" + this.filename + ", contentType:" + this.contentType + ", value:"
                        + (this.value == null ? null : new String(this.value, "UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                // The empty string is returned only if the UTF-8 charset is reported unsupported.
                return "";
            }
        }
    }
    
    /**
     * These constants are the multipart field names submitAsset recognises; a field with any other
     * name is read into an Input but then ignored.
     */
    private final static String INPUT_ASSET_OWNER_IDS = "assetOwnerIDs";

    private final static String INPUT_USER_ASSET_TAGS = "userAssetTags";

    private final static String INPUT_IS_KEEP_OLD_ASSET_VERSION = "isKeepOldAssetVersion";

    private final static String INPUT_STATE_OPTION = "stateOption";

    private final static String INPUT_UPDATE_ORIGINAL_SUBMISSION = "updateOriginalSubmission";

    private final static String INPUT_UPDATE_ORIGINAL_VERSION = "updateOriginalVersion";

    private final static String INPUT_UPDATE_ORIGINAL_GUID = "updateOriginalGUID";

    private final static String INPUT_UPDATE_COMMENT = "updateComment";

    private final static String INPUT_IS_UPDATE = "isUpdate";

    private final static String INPUT_IS_TAG_ONLY = "isTagOnly";

    private final static String INPUT_IS_DELTA = "isDelta";

    private final static String INPUT_IS_OVERRIDE_VALIDATION = "isOverrideValidation";

    private final static String INPUT_ASSET_FILE = "assetFile";

    private final static String INPUT_ASSET_GROUP = "assetGroup";

    private final static String INPUT_SERIALIZED_DETAILS = "serializedDetails";

    private final static String INPUT_SERIALIZED_ASSET = "serializedAsset";
    
    private final static Logger logger = Logger.getLogger(RAMAssetAccess.class);

    /**
     * Query string that makes download release the session instead of sending an asset; it must
     * equal the whole query string, so "releaseLicenses&x=1" does not trigger it.
     */
    public static final String METHOD_RELEASE_LICENSES = "releaseLicenses";
    
    /**
     * Set at the start of upload and download and read by the no-argument hooks below, so those
     * hooks see whichever request this instance handled last.
     */
    private HttpServletRequest request;

    /**
     * @return the request
     */
    private HttpServletRequest getRequest() {
        return this.request;
    }

    /**
     * @param request the request to set
     */
    private void setRequest(HttpServletRequest request) {
        this.request = request;
    }
    
    private IUser getUser(HttpServletRequest request) {
        // The user is whatever was stored under "RAM.USER" in the session; getSession() creates a
        // session if none exists, and in that case the result is null.
        return (IUser) request.getSession().getAttribute("RAM.USER");
    }

    public void upload(HttpServletRequest request, HttpServletResponse response) {

        // time holds the start timestamp only when debug logging is on, and the finally block
        // turns it into an elapsed duration.
        long time = 0;
        if (logger.isDebugEnabled()) {
            time = System.currentTimeMillis();
        }
        this.setRequest(request);
        HttpSession session = request.getSession();
        // Marks the session as running a long operation for the servlet filter; the matching
        // endLongRunningOperation in finally runs on every exit path, including errors.
        RAMWSServletFilter.startLongRunningOperation(session);

        // Declared outside the try so the finally block can delete every parsed item's temporary
        // file even if submission throws.
        List parsedHTTPInputs = new ArrayList(); // type: FileItem
        try {
            this.checkLicense(request);
            if (ServletFileUpload.isMultipartContent(request)) {
                HttpServletRequest inRequest = request;
                String requestEncoding = "UTF-8";
                // Text fields are later decoded with the request's declared charset, or with UTF-8
                // when the client declared none.
                if (request.getCharacterEncoding() != null) {
                    requestEncoding = request.getCharacterEncoding();
                }
                // Create a factory for disk-based file items
                DiskFileItemFactory diskFactory = new DiskFileItemFactory(0, StorageAccess.getRAMTempFolder());

                // Create a new file upload handler based on the Apache
                // commons file upload
                ServletFileUpload upload = new ServletFileUpload(diskFactory);

                // Parse the request
                List multiparts = upload.parseRequest(inRequest);
                // The factory uses a size threshold of zero, so any part with content is written
                // to a temp file under the repository temp folder, which is why the assetFile part
                // can be passed on as a File. A request that is not multipart, or that has no
                // parts, gets no body and no headers.
                if (multiparts != null && multiparts.size() > 0) {
                    parsedHTTPInputs.addAll(multiparts); // for cleaning up the
                    // temporary files
                    // Invoke the actual job
                    List<Input> inputs = new ArrayList<Input>();
                    for (Object robject : parsedHTTPInputs) {
                        if (robject instanceof FileItem) {
                            FileItem fi = (FileItem) robject;
                            Input ci = new Input();
                            ci.name = fi.getFieldName();
                            ci.contentType = fi.getContentType();
                            // Only the part named assetFile is treated as a file; an uploaded file
                            // under any other field name is read fully into memory as bytes.
                            ci.isFile = RAMAssetAccess.INPUT_ASSET_FILE.equals(fi.getFieldName());
                            if (ci.isFile) {
                                ci.filename = fi.getName();
                                // The cast relies on the disk-based factory above having produced
                                // the item; the File is a temp file that the finally block
                                // deletes, so submitAsset must be done with it before upload
                                // returns.
                                ci.file = ((DiskFileItem) fi).getStoreLocation();
                                ci.value = null; // file content stays on disk
                            }
                            else {
                                ci.filename = null;
                                ci.file = null;
                                ci.value = fi.get();
                            }
                            inputs.add(ci);
                        }
                    }
                    IAsset newAsset = submitAsset(request, inputs, requestEncoding);
                    // The stored asset's revision count is reported twice, as a header and as the
                    // plain-text body, along with whether the asset was stored as pending. For
                    // example, a third revision gives the body "3" and the header
                    // com.ibm.ram.asset.revision: 3.
                    int newRevisionCount = newAsset.getManifestAccessor().getRevisionCount();
                    response.addHeader("com.ibm.ram.asset.revision", Integer.toString(newRevisionCount));
                    response.addHeader("com.ibm.ram.asset.pending", Boolean.toString(newAsset.getAssetIdentification().isPendingAsset()) );
                    // Last-Modified is set only when the asset has a modification date.
                    if (newAsset.getLastModified() != null){
                    	response.setDateHeader("Last-Modified", newAsset.getLastModified().getTime());
                    }
                    response.getWriter().print(
                            newRevisionCount);
                }
            }
        }
        catch (RAMAssetAccessException e) {
            // Errors that carry their own HTTP code keep it; entitlement failures become 403 and
            // anything else becomes 500, all sent through respondError.
            this.respondError(response, this.getCurrentUserName(request), e.getHttpErrorCode(), e.getMessage(), e.getCause());
        }
        catch (RAMEntitlementException e) {
            this.respondError(response, this.getCurrentUserName(request), HttpServletResponse.SC_FORBIDDEN, "Uploading of asset forbidden", e);

        }
        catch (Throwable e) {
            this
                    .respondError(response, this.getCurrentUserName(request), HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Unknown exception while submitting asset", e);

        }
        finally {
            RAMWSServletFilter.endLongRunningOperation(session);
            // fi.delete removes each part's temp file, including the asset file handed to
            // submitAsset.
            if (!parsedHTTPInputs.isEmpty()) {
                for (Object robject : parsedHTTPInputs) {
                    if (robject instanceof FileItem) {
                        FileItem fi = (FileItem) robject;
                        fi.delete();
                    }
                }
                parsedHTTPInputs.clear();
            }
            if (logger.isDebugEnabled()) {
                time = System.currentTimeMillis() - time;
                logger.debug("RAMAssetAccess.upload() took " + time + "ms");
            }
        }
    }

    private URI getManifestURI(HttpServletRequest request) {
        return URI.createURI("ram://upload/" + request.getSession().getId());
    }

    /**
     * Hook used by the base class; it needs the request stored by upload or download.
     */
    protected URI getManifestURI() {
        return getManifestURI(this.getRequest());
    }

    private URI getDetailsURI(HttpServletRequest request) {
        return URI.createURI("ram://upload/" + request.getSession().getId() + ".details.xmi");
    }

    /**
     * @param request
     * @param inputs
     * @param requestEncoding
     * @throws RAMAssetAccessException
     */
    private IAsset submitAsset(HttpServletRequest request, List<Input> inputs, String requestEncoding)
            throws RAMAssetAccessException {

        // collect all the request values

        // serializedAsset
        XMLResource manifestResource = null;
        // serializedDetails
        XMLResource detailResource = null;
        // assetGroup (optional)
        ResourceGroup assetGroup = null;
        // assetFile (optional)
        File assetFile = null;
        // isDelta (optional)
        boolean isDelta = false;
        // isOverrideValidation (optional)
        boolean isOverrideValidation = false;
        // isUpdate (optional)
        boolean isUpdate = false;
        // isTagOnly (optional)
        boolean isTagOnly = false;
        // updateComment (optional)
        String updateComment = null;
        // isKeepOldAssetVersion (optional)
        boolean isKeepOldAssetVersion = false;
        // userAssetTags (optional)
        String userAssetTags = null;
        // updateOriginalGUID (optional)
        String originalGUID = null;
        // updateOriginalVersion (optional)
        String originalVersion = null;
        // updateOriginalSubmission (optional)
        boolean isPendingAsset = false;
        // AssetOwnerIDs (optional)
        IUserInformation[] assetOwners = null;
        // stateOption (optional, may be null)
        int submitOption = -1;
        // lifecycleAction is set only for a stateOption value that is not one of the three known
        // keywords.
        String lifecycleAction = null;

        // Parsed resources are created in the repository's shared resource set under the
        // session-keyed URIs.
        ResourceSet resourceSet = this.getRepositoryAccess().getResourceSet();
        // Fields are processed in arrival order with no duplicate check. A repeated text field
        // keeps its last value, while most checkbox flags, once set true, stay true even if a
        // later copy is not "on".
        for (int i = 0; i < inputs.size(); i++) {
            Input ri = inputs.get(i);
            if (RAMAssetAccess.INPUT_SERIALIZED_ASSET.equals(ri.name)) {
                // If the manifest bytes fail with IOException, the whole upload is rejected as
                // 400. An IllegalArgumentException instead leaves the manifest null, and
                // submission continues without one.
                manifestResource = (XMLResource) resourceSet.createResource(getManifestURI(request));
                try {
                    manifestResource.load(new ByteArrayInputStream(ri.value), Collections.EMPTY_MAP);
                }
                catch (IOException e) {
                    throw new BaseAssetAccess.RAMAssetAccessException(HttpServletResponse.SC_BAD_REQUEST,
                            "Unloadable serialized asset value provided by client", e);
                }
                catch (IllegalArgumentException e) {
                    // the manifest is treated as absent
                    manifestResource = null;
                }
            }
            else if (RAMAssetAccess.INPUT_SERIALIZED_DETAILS.equals(ri.name)) {
                // Unlike the manifest, an IllegalArgumentException here leaves detailResource
                // pointing at the created but unloaded resource instead of resetting it to null.
                detailResource = (XMLResource) resourceSet.createResource(getDetailsURI(request));
                try {
                    detailResource.load(new ByteArrayInputStream(ri.value), Collections.EMPTY_MAP);
                }
                catch (IOException e) {
                    throw new BaseAssetAccess.RAMAssetAccessException(HttpServletResponse.SC_BAD_REQUEST,
                            "Unloadable serialized asset value provided by client", e);
                }
                catch (IllegalArgumentException e) {
                    // ignored
                }
            }
            else if (RAMAssetAccess.INPUT_ASSET_GROUP.equals(ri.name)) {
                try {
                    // The value must be a decimal integer group ID; a non-numeric value throws
                    // NumberFormatException, which is not caught here and reaches upload's generic
                    // handler as a 500. The first resource group in the returned root is the one
                    // used.
                    int assetGroupId = Integer.parseInt(new String(ri.value, requestEncoding));
                    RAMDataRoot result = this.getRepositoryAccess().getResourceGroup(assetGroupId, false);
                    assetGroup = result.getResourceGroups().get(0);
                }
                catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
                    throw new BaseAssetAccess.RAMAssetAccessException(HttpServletResponse.SC_BAD_REQUEST,
                            "Resource group provided by client not found on server", e);
                }
                catch (UnsupportedEncodingException e) {
                    // input ignored
                }
            }
            else if (RAMAssetAccess.INPUT_ASSET_FILE.equals(ri.name)) {
                // Holds the temp file from the multipart parser, which upload deletes once it
                // finishes.
                assetFile = ri.file;
            }
            else if (RAMAssetAccess.INPUT_IS_DELTA.equals(ri.name)) {
                try {
                    // Checkbox fields count as true only for the exact, case-sensitive value "on",
                    // so "ON", "true" or an empty value leave the flag false. If the request
                    // charset is unsupported, the field is skipped.
                    if (ri.value != null) {
                        String checkedValue = new String(ri.value, requestEncoding);
                        if ("on".equals(checkedValue)) {
                            isDelta = true;
                        }
                    }
                }
                catch (UnsupportedEncodingException e) {
                    // input ignored
                }
            }
            else if (RAMAssetAccess.INPUT_IS_OVERRIDE_VALIDATION.equals(ri.name)) {
                try {
                    if (ri.value != null) {
                        String checkedValue = new String(ri.value, requestEncoding);
                        if ("on".equals(checkedValue)) {
                            isOverrideValidation = true;
                        }
                    }
                }
                catch (UnsupportedEncodingException e) {
                    // input ignored
                }
            }
            else if (RAMAssetAccess.INPUT_IS_UPDATE.equals(ri.name)) {
                try {
                    if (ri.value != null) {
                        String checkedValue = new String(ri.value, requestEncoding);
                        if ("on".equals(checkedValue)) {
                            isUpdate = true;
                        }
                    }
                }
                catch (UnsupportedEncodingException e) {
                    // input ignored
                }
            }
            else if (RAMAssetAccess.INPUT_IS_TAG_ONLY.equals(ri.name)) {
                try {
                    if (ri.value != null) {
                        String checkedValue = new String(ri.value, requestEncoding);
                        if ("on".equals(checkedValue)) {
                            isTagOnly = true;
                        }
                    }
                }
                catch (UnsupportedEncodingException e) {
                    // input ignored
                }
            }
            else if (RAMAssetAccess.INPUT_UPDATE_COMMENT.equals(ri.name)) {
                if (ri.value != null) {
                    try {
                        updateComment = new String(ri.value, requestEncoding);
                    }
                    catch (UnsupportedEncodingException e) {
                        // input ignored
                    }
                }
            }
            else if (RAMAssetAccess.INPUT_UPDATE_ORIGINAL_GUID.equals(ri.name)) {
                if (ri.value != null) {
                    try {
                        originalGUID = new String(ri.value, requestEncoding);
                    }
                    catch (UnsupportedEncodingException e) {
                        // input ignored
                    }
                }
            }
            else if (RAMAssetAccess.INPUT_UPDATE_ORIGINAL_VERSION.equals(ri.name)) {
                if (ri.value != null) {
                    try {
                        originalVersion = new String(ri.value, requestEncoding);
                    }
                    catch (UnsupportedEncodingException e) {
                        // input ignored
                    }
                }
            }
            else if (RAMAssetAccess.INPUT_UPDATE_ORIGINAL_SUBMISSION.equals(ri.name)) {
                if (ri.value != null) {
                	try{
                		// Unlike the other checkboxes, this flag compares "on" ignoring case and
                		// is reassigned on every occurrence, so a later duplicate field can turn
                		// it back to false.
                		isPendingAsset = ri.value !=null && "on".equalsIgnoreCase(new String(ri.value,requestEncoding));
                	}catch (UnsupportedEncodingException e) {
						// input ignored
					}
                }
            }
            else if (RAMAssetAccess.INPUT_STATE_OPTION.equals(ri.name)) {
                if (ri.value != null) {
                    try {
                        String inputValueString = new String(ri.value, requestEncoding);
                        // Each keyword maps to a fixed option number that is passed on unchanged.
                        // saveAsDraft also sets the inherited draft flag on this instance, and
                        // that flag stays set even if a later stateOption field picks another
                        // keyword.
                        if ("saveAsNormal".equals(inputValueString)) {
                            submitOption = 274;
                        }
                        else if ("saveAsDraft".equals(inputValueString)) {
                            submitOption = -1;
                            this.setSaveAsDraft(true);
                        }
                        else if ("saveAsIs".equals(inputValueString)) {
                            submitOption = 272;
                        }
                        else {
                            // Any other value is trimmed and used as a lifecycle action name,
                            // while submitOption keeps whatever an earlier stateOption field set,
                            // or -1 by default; for example, " approve " gives lifecycleAction
                            // "approve".
                            lifecycleAction = inputValueString.trim();
                        }
                    }
                    catch (UnsupportedEncodingException e) {
                        // input ignored
                    }
                }
            }
            else if (RAMAssetAccess.INPUT_IS_KEEP_OLD_ASSET_VERSION.equals(ri.name)) {
                try {
                    if (ri.value != null) {
                        String checkedValue = new String(ri.value, requestEncoding);
                        if ("on".equals(checkedValue)) {
                            isKeepOldAssetVersion = true;
                        }
                    }
                }
                catch (UnsupportedEncodingException e) {
                    // input ignored
                }
            }
            else if (RAMAssetAccess.INPUT_USER_ASSET_TAGS.equals(ri.name)) {
                if (ri.value != null) {
                    try {
                        userAssetTags = new String(ri.value, requestEncoding);
                    }
                    catch (UnsupportedEncodingException e) {
                        // input ignored
                    }
                }
            }
            else if (RAMAssetAccess.INPUT_ASSET_OWNER_IDS.equals(ri.name)) {
                // An empty value is skipped, which leaves assetOwners null.
                if (ri.value != null && ri.value.length > 0) {
                    com.ibm.ram.repository.security.SecurityManager securityManager = com.ibm.ram.repository.security.SecurityManager
                            .getManager();
                    // Owner IDs are decoded with requestEncoding, like the other text fields.
                    String ownerIDString;
                    try {
                        ownerIDString = new String(ri.value, requestEncoding);
                    }
                    catch (UnsupportedEncodingException e) {
                        // If the request charset is unsupported, owner IDs fall back to the
                        // platform default charset instead of being skipped like the other fields.
                        ownerIDString = new String(ri.value);
                    }

                    // IDs are comma-separated and trimmed, and any ID for which the security
                    // manager returns no user info is dropped without notice. For example, "id1,
                    // unknown ,id2" with only id1 and id2 known gives a two-element owner array.
                    StringTokenizer ownerTokernizer = new StringTokenizer(ownerIDString, ",");
                    List assetOwnerList = new ArrayList();
                    while (ownerTokernizer.hasMoreTokens()) {
                        String ownerID = ownerTokernizer.nextToken().trim();
                        IUserInformation userInfo = securityManager.getUserInfo(ownerID);
                        if (userInfo != null) {
                            assetOwnerList.add(userInfo);
                        }
                    }
                    // If no ID resolves, assetOwners stays null instead of becoming an empty
                    // array.
                    if (assetOwnerList.size() > 0) {
                        assetOwners = (IUserInformation[]) assetOwnerList
                                .toArray(new IUserInformation[assetOwnerList.size()]);
                    }
                }
            }
        }

        // All collected options go to the inherited submit routine in one call; fields the client
        // never sent keep the defaults declared above.
        return this.submitAsset(manifestResource, detailResource, assetGroup, assetFile, isDelta, isUpdate, updateComment,
                isKeepOldAssetVersion, userAssetTags, originalGUID, originalVersion, isPendingAsset,
                isOverrideValidation, assetOwners, submitOption, lifecycleAction, 0, isTagOnly);
    }

    /**
     * Writes the request headers and body to the response.
     * 
     * @param request
     * @param response
     * @throws IOException 
     */
    protected static void dumpStream(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Each header is written as a "name>>>value" line using only its first value, then the raw
        // body follows, read in 16 KB chunks and decoded as UTF-8 one chunk at a time.
        for (Enumeration e = request.getHeaderNames(); e.hasMoreElements();) {
            String header = (String) e.nextElement();
            String value = request.getHeader(header);
            response.getWriter().println(header + ">>>" + value);
        }
        InputStream i = request.getInputStream();
        response.setContentType("text/plain");
        byte[] buffer = new byte[16 * 1024];
        for (int l = i.read(buffer); l > -1; l = i.read(buffer)) {
            response.getWriter().print(new String(buffer, 0, l, "UTF-8")); //$NON-NLS-1$
        }
    }

    public void download(HttpServletRequest request, HttpServletResponse response) {
        this.setRequest(request);

        // The check also reads the forward query-string attribute, so it still matches when this
        // servlet is reached through a RequestDispatcher forward.
        if (METHOD_RELEASE_LICENSES.equals(request.getQueryString())
                || METHOD_RELEASE_LICENSES.equals(request.getAttribute("javax.servlet.forward.query_string"))) { //$NON-NLS-1$
            // ?releaseLicenses method
            this.doReleaseLicenses(request, response);
            return;
        }

        // assetid and version go to the lookup as given; a missing parameter arrives there as
        // null.
        String assetID = request.getParameter("assetid");
        String version = request.getParameter("version");
        // Boolean.valueOf gives true only for "true" in any letter case; any other non-blank
        // value, such as "yes", means a non-pending lookup.
        boolean pending = false;
        String pendingString = request.getParameter("pending");
        if (pendingString!=null && pendingString.trim().length()>0){
        	try {
				pending = Boolean.valueOf(pendingString);
			} catch (Throwable t){
				logger.warn("Unable to determine pending flag", t);
			}
        }
        try {
            this.checkLicense(request);

            // The user may be null if the session holds none; getAssetById passes it to
            // AssetManager unchanged.
            IUser currentUser = this.getUser(request);
            IAsset myAsset;
            try {
                myAsset = this.getAssetById(currentUser, assetID, version, pending);
            }
            catch (IRepositoryAccess.AssetNotFoundException e) {
                // A missing asset is reported as 410 Gone rather than 404, with getAssetDetail
                // adding the requested ID and version to the message.
                throw new RAMAssetAccessException(HttpServletResponse.SC_GONE, "Asset not found in repository"
                        + this.getAssetDetail(assetID, version, null), e);
            }

            InputStreamInformation isInfo = null;
            HttpSession session = request.getSession();
            // Only the streaming part is marked as long-running; the asset lookup above happens
            // before it.
            RAMWSServletFilter.startLongRunningOperation(session);
            try {            
            	isInfo = AssetManager.getInstance().downloadAsset(this.getUser(request), myAsset, RequestStatus.ALWAYS_RETURN_STATUS, true);
            	// Names containing any character above 127 are replaced by "asset" in the download
            	// filename, so "Übersicht" downloads as asset.ras while "Util" downloads as
            	// Util.ras.
            	boolean isASCII= true;
            	String assetname = myAsset.getName();
            	for (int i=0;i<assetname.length();i++){
            		if (assetname.charAt(i)>127){
            			isASCII=false;
            			break;
            		}
            	}

                StringBuffer contentDisposition = new StringBuffer();
                contentDisposition.append("attachment; filename=\"");
                if(isASCII)
                	contentDisposition.append(assetname);
                else
                	contentDisposition.append("asset");
                contentDisposition.append(".ras\"");

                response.setCharacterEncoding("UTF-8");

                ServletContext sc = session.getServletContext();
                // The content type comes from the servlet container's mapping for the asset name,
                // with application/zip as the fallback when there is no mapping.
                if (sc != null && sc.getMimeType(assetname)!=null)
                {
                	response.setContentType(sc.getMimeType(assetname));
                }
                else
                	response.setContentType("application/zip");
                // When the stream size is known it is also added as a size parameter, for example
                // attachment; filename="Util.ras"; size=2048.
                if (isInfo.isKnownSize()) {
                    contentDisposition.append("; size=");
                    contentDisposition.append(isInfo.getSize());
                }
                response.setHeader("Content-Disposition", contentDisposition.toString());
                
                // Whether a Content-Length header is sent is decided by DownloadArtifactUtil,
                // given the stream info and the configured
                // com.ibm.ram.download.content.length.two.gb flag.
                if (DownloadArtifactUtil.includeContentLengthHeader(isInfo, ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.download.content.length.two.gb"))){            
                   response.setHeader("Content-Length", Long.toString(isInfo.getSize()));
                }   
                UtilitiesCommon.copyStreams(isInfo.getIs(), response.getOutputStream(), null, true, true);
                // Clearing isInfo after a finished copy means the finally block closes the stream
                // only when the copy did not complete.
                isInfo = null;
            }
            catch (IOException e) {
                throw new RAMAssetAccessException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        "Exception trying to retrieve asset from repository" + this.getAssetDetail(assetID, version, myAsset.getName()), e);
            }
            catch (IRepositoryAccess.AssetNotFoundException e) {
                throw new RAMAssetAccessException(HttpServletResponse.SC_GONE, "Asset not found in repository"
                        + this.getAssetDetail(assetID, version, null), e);
            }
            finally {
                if (isInfo != null) {
                    isInfo.getIs().close();
                }
                RAMWSServletFilter.endLongRunningOperation(session);
            }
        }
        catch (RAMAssetAccessException e) {
            this.respondError(response, this.getCurrentUserName(request), e.getHttpErrorCode(), e.getMessage(), e.getCause());
        }
        catch (RAMEntitlementException e) {
            this.respondError(response, this.getCurrentUserName(request), HttpServletResponse.SC_FORBIDDEN,
                    "Access to download asset forbidden" + this.getAssetDetail(assetID, version, null), e);

        }
        catch (Throwable e) {
            this.respondError(response, this.getCurrentUserName(request), HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Unknown exception while downloading asset. ID#"
                    + assetID + " Version#" + version, e);

        }

    }
 
    /**
     * Separate access logger; userLog writes each message to it and to the class logger.
     */
    private final static Logger userLogger = Logger.getLogger("com.ibm.ram.userMgmt.asset.access"); //$NON-NLS-1$

    private static boolean isUserLog() {
        // Lets callers skip building a message unless one of the two loggers would record it.
        return logger.isDebugEnabled() || userLogger.isInfoEnabled();
    }

    /**
     * Logs to the debug logger and to the user access logger.
     * 
     * @param msg
     */
    private static void userLog(String msg) {
        logger.debug(msg);
        userLogger.info(msg);
    }

    protected void doReleaseLicenses(HttpServletRequest request, HttpServletResponse response) {
        try {
            this.checkLicense(request);
            if (isUserLog()) {
                String requestURI = request.getRequestURI();
                String query = request.getQueryString();
                if (query == null) {
                    query = "";
                }
                // Produces a line such as "Release license requested by u1
                // URI=/ram/assets?releaseLicenses"; the "?" appears only when there is a query.
                userLog("Release license requested by " + request.getRemoteUser() + " URI=" + requestURI
                        + (query.length() == 0 ? "" : "?") + query);
            }

            // Without a clientLogout header on a running WebSphere server, the request is
            // forwarded to the container logout URL. Otherwise any existing session is
            // invalidated, and getSession(false) avoids creating a session just to destroy it.
            if (request.getHeader("clientLogout") == null && ServerAccess.INSTANCE.isWebsphereRunning()) {
                request.getRequestDispatcher("/ibm_security_logout").forward(request, response);
            }
            else {
                HttpSession session = request.getSession(false);
                if (session != null) {
                    session.invalidate();
                }
            }
        }
        catch (Throwable e) {
            this.respondError(response, this.getCurrentUserName(request), HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Unknown exception while releasing licenses", e);
        }
    }

    /**
     * @param request
     * @throws RAMAssetAccessException
     */
    private void checkLicense(HttpServletRequest request) throws RAMAssetAccessException {
        // no license check is performed
    }

    /**
     * Get the name of the current user... note, we are not protecting this
     * operation so we may have a null user, hence this helper method.
     * 
     * @param request
     * @return name of user.
     */
    private String getCurrentUserName(HttpServletRequest request) {
        return request.getUserPrincipal() == null ? "anonymous" : request.getUserPrincipal().getName();
    }

    /**
     * @param response
     * @param userName
     * @param httpErrorCode
     * @param message
     * @param e
     */
    private void respondError(HttpServletResponse response, String userName, int httpErrorCode, String message, Throwable e) {
        // The error is logged with the user name and the full cause before the client response is
        // built.
        logger.error("User=" + userName + ":" + message, e);

        StringBuffer errorMessage = new StringBuffer();
        errorMessage.append(message + "\r\n");
        // The cause's message is appended only when it differs from the main message; for example,
        // message "Bad input" with cause "parse failed" gives "Bad input\r\n: parse failed".
        if (e != null && e.getMessage() != null && !e.getMessage().equals(message)) {
            errorMessage.append(": " + e.getMessage());
        }
        // The header value is the status code and message with CR and LF removed, since header
        // values cannot carry line breaks; the example above gives "400:Bad input: parse failed".
        String headerMessage = Integer.toString(httpErrorCode) + ":" + errorMessage.toString();
        headerMessage = headerMessage.replaceAll("\r|\n", "");
        response.addHeader("com.ibm.ram.error",headerMessage);
        try {
            // sendError keeps the line break in its message; if writing the error fails with
            // IOException, the failure is only logged.
            response.sendError(httpErrorCode, errorMessage.toString());
        }
        catch (IOException e1) {
            logger.error("Error sending error response to client. Response code:" + httpErrorCode + " message=" + errorMessage);
        }
    }

    /**
     * Get an asset from the repository using the given information
     * @param user the user who would be acting to get the asset.
     * @param guid the guid of the asset to get
     * @param version the version of the asset to get
     * @param pendingAsset whether the asset is a pending asset
     * @return the asset
     * @throws IRepositoryAccess.AssetNotFoundException 
     */
    private IAsset getAssetById(IUser user, String guid, String version, boolean pendingAsset) throws IRepositoryAccess.AssetNotFoundException{
      return AssetManager.getInstance().getAsset(user, guid, version, pendingAsset);
    }
    
    /**
     * Return the user data associated with this part of the request.
     */
    protected IUser getUser(){
    	// Reads the user from the session of the request stored by upload or download.
    	return getUser(getRequest());
    }

	@Override
	protected AbstractMimeTypeResolver getMimeTypeResolver() {
		// The resolver takes the servlet context from the stored request when it is created, so it
		// must be obtained after setRequest. Lookups try the container's MIME mapping first and
		// fall back to the base class default.
		return new AbstractMimeTypeResolver (){
			private final ServletContext context;{
				context = RAMAssetAccess.this.request.getSession().getServletContext();
			}
            @Override
            public String getMimeType(String extention) {
                String mime = null;
                if(context!=null){
                    mime = context.getMimeType(extention);
                }
                if(mime != null) { return mime; }
                
                return getDefaultMimeType(extention);
                
            }
		};
	}
	
	
}
