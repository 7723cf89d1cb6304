package com.ibm.ram.repository.web.upload;

import com.ibm.faces.component.html.HtmlFileupload;
import com.ibm.faces.fileupload.util.ContentElement;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.util.ArtifactConstraintValidationError;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IArtifactUpdatable;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.RAMArtifactUpdatable;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.storage.FileSystemPersistenceAdapter;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.web.DownloadArtifact;
import com.ibm.ram.repository.web.RAMmessageException;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

import pagecode.PageCodeBase;
import pagecode.includes.Artifacts;

/**
 * Backing bean for the file step of the submit wizard. The uploaded file itself is held by the
 * handler, so other pages see the same file.
 */
public class SubmitAssetFile extends SubmitAssetPageBase {

	//***************************************************************************************
	// properties
	//***************************************************************************************
	private Logger logger = Logger.getLogger(SubmitAssetHandler.class);

	// declare private access to the parent ("handler") bean
	private SubmitAssetHandler handler;	
	// cached file upload link
	private String uploadedFilename;
	// cached file size
	private String uploadedFileSizeString;
	// file size units
	private String[] units;
	// Component populated by the JSF file upload controls
	protected HtmlFileupload assetZipUpload; 
	/**
	 * Set when the uploaded file measures zero bytes. uploadFile then discards the file.
	 */
	private boolean possibleNonExistentFile;
	/**
	 * False until the user first leaves the page. Before that, artifact constraint problems are
	 * reported as INFO, afterwards as ERROR.
	 */
	private boolean displayErrors;
	// true when storing the uploaded file failed the last time the user left the page
	private boolean uploadFailed;
	
	private Map viewAttributes;
	
	private RelatedAsset[] containedAssets;

	// the folder of the asset that added artifact files go to
	private String currentPath;
	// true when the last files came from the upload applet rather than this page's upload control
	private boolean usedAppletLast;
	// one file to add as an artifact at the current path, from another page's upload control
	private HtmlFileupload newFileArtifact;
	
	//***************************************************************************************
	// constructor
	//***************************************************************************************
	/**
	 * Public constructor
	 * Invoked by parent bean to assist with state management
	 */	
	public SubmitAssetFile(SubmitAssetHandler handler) {
		
		// load properties
		units = new String[]{WebMessages.getString("file_size_b"),
						WebMessages.getString("file_size_kb"),
						WebMessages.getString("file_size_mb"),
						WebMessages.getString("file_size_gb")};
		this.handler = handler;
	}
	//***************************************************************************************
	// Public methods
	//***************************************************************************************
	/**
	 * Gets the full display name of the file for upload.  Note that this may just contain 
	 * the filename (browser-dependent)
	 */
	public String getUploadedFilename() {
		// Cached once derived; doUpload clears it when a new file arrives.
		if (uploadedFilename == null && getAssetZipUpload() != null)
		{
			String filename = getAssetZipUpload().getFilename();			
			if (filename != null) {
	            
	            // Both separator kinds are mapped so a browser path from any OS splits on this
	            // server. For example, "C:\dir\a.zip" ends as "a.zip".
	            filename = filename.replace('\\', File.separatorChar);
	            filename = filename.replace('/',File.separatorChar);
				// Normalize according to the underlying OS when 
				// paths are entered from the UI
	            File normalizeFile = new File(filename);
				File file = new File(normalizeFile.getName());
				filename =  file.getName();
				uploadedFilename = filename;
			}
		}
		return uploadedFilename;
	}
 	/**
	 * Gets the String representatin of the uploaded file size.
	 * 
	 */

	public String getUploadedFileSizeString() {
		if (uploadedFileSizeString == null && handler.getUploadedFile() != null)
		{
			uploadedFileSizeString = getUploadedFileSizeString(handler.getUploadedFile());
		}
		return uploadedFileSizeString;
	}
	
	/**
	 * Formats a size with a unit and flags zero-length files. The cached display string is not
	 * touched here.
	 */
	private String getUploadedFileSizeString(File file) {
		String filesize = "";
		int unitCount = 0;
		// get size
		double fileSize = (double) (new Double(file.length()));
		// if file size is invalid
		if (fileSize < 0) {
			filesize = "Error calculating file size";
		} else {
			// File.length also returns 0 for a missing file, so zero means the file may not exist.
			if(fileSize == 0){
				setPossibleNonExistentFile(true);
			}
			// adjust
			while ((unitCount < units.length - 1) && (fileSize > 1000)) {
				// get next higher unit and adjust size 
				// Use 1024 to convert from B to KB, KB to MB and MB to GB. 
				fileSize /= 1024;
				// The guard keeps unitCount a valid index; anything larger stays in GB. Scaling
				// starts above 1000 but divides by 1024. For example, 1,500,000 B gives 1464.8 KB,
				// then 1.4 MB; 1010 B shows as 1.0 KB.
				unitCount++;
			}
			// set format of the size
			java.text.DecimalFormat formatter = new java.text.DecimalFormat("0.0");
			// set the corresponding size unit 
			filesize = java.text.MessageFormat.format(units[unitCount],
							new Object[] { formatter.format(fileSize) });
		}		
		return filesize;
	}
		
	public void setPossibleNonExistentFile(boolean possibleNonExistentFile) {
		this.possibleNonExistentFile = possibleNonExistentFile;
	}
	
	public void doResetPossibleNonExistentFile(){
		this.possibleNonExistentFile = false;
	}
	
	public boolean isPossibleNonExistentFile() {
		return possibleNonExistentFile;
	}
	
	public File getUploadedFile(){
		return handler.getUploadedFile();
	}
	
	/**
	 * Called by the page (JSF) to perform next page processing functions
	 */
	public String doNextAction() 
	{			
		// persist the changes
		processPageChanges();
		if (uploadFailed) {
			return null;
		}
		// The upload is processed first, so any target page sees the new file. A hidden URL naming
		// this page falls through to "next".
		String wizardPage = handler.getHiddenURL();
		if (wizardPage != null && wizardPage.length() > 0){
			if (wizardPage.indexOf("AssetFile") == -1){
				UIViewRoot newView = handler.getFacesContext().getApplication().getViewHandler().createView(handler.getFacesContext(), wizardPage);
				handler.getFacesContext().setViewRoot(newView);
				handler.setHiddenURL(null);
				return null;
			}
		}
		handler.setHiddenURL(null);
		return "next";
	
	}
	
	/**
	 * Called at the start of all response processing referenced bean instance 
	 */
	private void processPageChanges()
	{
		// process the uploaded file before leaving the page
		String error = doUpload();
		uploadFailed = error != null;
		if (uploadFailed) {
			FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, error, error));
		}
		
		// from now on, constraint errors are shown as errors
		displayErrors = true;
		
	}

	
	/**
	 * Clears the hidden URL, processes the page changes and moves to the
	 * confirm page.
	 */
	public String goToAssetConfirmPage() 
	{
		handler.setHiddenURL(null);
		// Cleared first so doNextAction only processes the upload and never switches views. The
		// page stays when the upload fails.
		doNextAction();
		if (uploadFailed) {
			return null;
		}
		return handler.goToAssetConfirmPage();
	}
	
	public List getArtifactConstraintsErrors() {
		ArtifactConstraintValidationError[] artifactErrors = handler.getValidationManager().validateArtifactConstraints();
		List errors = new ArrayList(artifactErrors.length);
		for(int i = 0; i < artifactErrors.length; i++ ) {
			FacesMessage message = new FacesMessage(artifactErrors[i].getErrorMessage());
			// Before the first navigation these are informational only.
			if (displayErrors) {
				message.setSeverity(FacesMessage.SEVERITY_ERROR);
			} else {
				message.setSeverity(FacesMessage.SEVERITY_INFO);
			}
			errors.add(message);	
		}
		
		return errors;
	}
	
	/**
	 * Invoked after the user selects a new file to be uploaded to the server.
	 * The uploaded file is copied into a new temporary file on the server.
	 */
	public String doUpload() 
	{
		// Returns null on success, or an "java.io.IOException:" text on failure.
		String result = null;
		try {
			// clear cached file size
			uploadedFileSizeString = null;
			// set file object
			HtmlFileupload tempFileUpload = getAssetZipUpload();
			if (tempFileUpload != null) {
				ContentElement fileElement = (ContentElement)tempFileUpload.getLocalValue();
				if (fileElement != null){
					// get filename and reset review options
					uploadedFilename = null;
					handler.setUploadedFile(uploadFile(fileElement));
					// A new file invalidates the earlier review choices.
					handler.setReviewOptions(null);
				}
			}
			// Set after every attempt, even when no new file was chosen.
			FacesContext.getCurrentInstance().getViewRoot().getAttributes().put("searchableContents", "false");
		} catch (IOException e) {
			logger.error("IO Exception handling asset", e);
			result = "java.io.IOException:" + e.getMessage();
		}
		return result;
	}
	
	/**
	 * Called by the page (JSF) to perform back page processing functions
	 */
	public String doBackAction() {	
		processPageChanges();
		if (uploadFailed) {
			return null;
		}
		return "back";
	}
	
	private File uploadFile(ContentElement element) throws IOException 	{
		// Reset first, because the size check can only set the flag, never clear it.
		possibleNonExistentFile = false;
		File uploadedTmpFile = null;
		// reset artifact calculated values
		Artifacts.resetArtifactAttributes();
		try {
			// get content value
			String path =  element.getContentValueAsString();
			// create a temp file if the upload wasn't spooled to one
			uploadedTmpFile = new File(path);
			// The content's string value is tried as the spooled upload's path first. Only when
			// it names no file in the temporary folder are the raw bytes written to a new temp file.
			if(!PageCodeBase.isSpooledUpload(uploadedTmpFile)) {
				byte[] zipContent = element.getContentValue();
				uploadedTmpFile = StorageAccess.createTempFile("upload", null, true);
				FileOutputStream fos = new FileOutputStream(uploadedTmpFile);
				try {
					fos.write(zipContent);
				} finally {
					try{
						fos.close();
					} catch(IOException e){
						logger.debug("Error on close of copy upload file",e);
					}
				}					
			}
			// get uploaded file size
			getUploadedFileSizeString(uploadedTmpFile);
			// An empty upload yields null, which clears the handler's uploaded file.
			if (isPossibleNonExistentFile()) {
				uploadedTmpFile = null;
			}
			else {
				// reset artifact details and related assets
				if (uploadedTmpFile != null && uploadedTmpFile.exists())
				{
					// The manifest's artifact list is rebuilt from scratch. There is one artifact
					// per zip entry; when no zip is returned, there is a single artifact built
					// from the display name, length and modification time.
					ManifestBuilder bldr = handler.getManifestBuilder();
					bldr.manageDetails();
				    bldr.clearSolution();
					bldr.getArtifactDetails().getArtifactDetails().clear();
					ZipFile zipFile = FileSystemPersistenceAdapter.getZipFile(uploadedTmpFile);
					if (zipFile != null) {
						try {
							for (Enumeration iter = zipFile.entries(); iter.hasMoreElements();){
								bldr.addArtifact((ZipEntry)iter.nextElement());
							}
						} finally {
				        	if(zipFile != null) {
				          		try { zipFile.close(); } catch(IOException e) { /* ignore */ } 
				        	}
				        }
					} else {
						bldr.addArtifact(null, getUploadedFilename(),null,uploadedTmpFile.length(),new Timestamp(uploadedTmpFile.lastModified()));
					}
				}
			}
		}
		catch(FileNotFoundException e){
			logger.error("Unable to create temporary upload file for writing",e);
			throw e;
		}
		return uploadedTmpFile;
	}
	
	/**
	 * Downloads the stored asset into a new .zip temp file and makes it the handler's uploaded
	 * file. The copy uses 40 KB reads until read returns 0 or less. Both checked failures become
	 * RAMmessageException with the localized text.
	 */
	public void copyAssetContentsToTempDir(IAsset asset){
		try{
			InputStream is = AssetManager.getInstance().downloadAsset(handler.getUser(), asset, false).getIs();
			try {
	    	File uploadedFile = StorageAccess.createTempFile("upload", ".zip", true);
			FileOutputStream fos = new FileOutputStream(uploadedFile);
			handler.setUploadedFile(uploadedFile);
	        byte[] buffer = new byte[40960];
	        int count;
	        try{
	        	while ((count = is.read(buffer)) > 0) {
	        		fos.write(buffer, 0, count);
	        	}
	        }finally{
	        	fos.close();
	        }
			} finally {
				is.close();
			}
		}catch (IRepositoryAccess.AssetNotFoundException e) {
			throw new RAMmessageException(e.getLocalizedMessage());
		}catch (IOException e) {
			throw new RAMmessageException(e.getLocalizedMessage());
		}
	}

	public HtmlFileupload getAssetZipUpload() {
		return assetZipUpload;
	}

	public void setAssetZipUpload(HtmlFileupload fileUpload) {
		this.assetZipUpload = fileUpload;
	}
	
	public boolean isCompleted() {
		return getArtifactConstraintsErrors().isEmpty();
	}
	
	public boolean isEnabled() {
		return handler.isUpdateMode() || handler.isSubmitLikeAnotherMode() || handler.getSubmitAssetInfo().isEnabled();
	}
	
	public boolean isSubmitMode(){
		return !(handler.isUpdateMode() || handler.isSubmitLikeAnotherMode());
	}
	
	public IArtifactUpdatable[] getArtifacts() {
		
		// Tracks the current view's attribute map so the reset methods clear keys on the view now
		// shown.
		if( viewAttributes == null||(handler.getFacesContext().getViewRoot().getAttributes() != viewAttributes)){
			viewAttributes = handler.getFacesContext().getViewRoot().getAttributes(); 
		}

		ManifestBuilder bldr = handler.getManifestBuilder();
	   
		if(bldr.getArtifactDetails() != null){					
			List details = bldr.getArtifactDetails().getArtifactDetails();
			IArtifactUpdatable[] artifacts = new IArtifactUpdatable[details.size()];
			for (int i = 0; i < artifacts.length; i++) {
				artifacts[i] = new RAMArtifactUpdatable(null,(ArtifactDetail)details.get(i),bldr);
			}
			return artifacts;
		}else{
			// With no artifact details, the view's cached artifact keys are cleared and an empty
			// array is returned.
			resetArtifactAttributes();
		}
		return new IArtifactUpdatable[0]; 
		
	}	
	
	public String getArtifactParam1(){
		String param1 = "";
		// If nothing has been uploaded in update or like-another mode, the stored asset's id (and,
		// in param2, its version) is used. After an upload, the staging URI and temp file name are
		// used instead. Otherwise the value is empty.
		if((handler.isUpdateMode()||handler.isSubmitLikeAnotherMode()) && (handler.getUploadedFile() == null)){
			param1 = handler.getAssetForUpdate().getId();
		}else if(handler.getUploadedFile() != null){
				param1 = DownloadArtifact.uploadStagingURI;
		}
		return param1;
	}
	
	public String getArtifactParam2(){
		String param2 = "";
		if((handler.isUpdateMode()||handler.isSubmitLikeAnotherMode()) && (handler.getUploadedFile() == null)){
			param2 = handler.getAssetForUpdate().getVersion();
		}else if(handler.getUploadedFile() != null){
			param2 = handler.getUploadedFile().getName();
		}
		return param2;
	}
	
	public String getSearchableContents(){
		String searchableContents = "false";
		// Only stored asset content is searchable; an uploaded file never is.
		if((handler.isUpdateMode()||handler.isSubmitLikeAnotherMode()) && (handler.getUploadedFile() == null)){
			searchableContents = "true";
		}else if(handler.getUploadedFile() != null){
			searchableContents = "false";
		}
		return searchableContents;
	}

	public boolean isDisplayErrors() {
		return displayErrors;
	}
	
	/**
	 * Called by the page (JSF) to perform finish processing functions
	 */
	public String doFinishAction() 
	{	
		// The upload is processed before the handler finishes the submission.
		processPageChanges();
		if (uploadFailed) {
			return null;
		}
		return handler.doFinishAction();
	}
	
	public String getCurrentPath() {
		return currentPath;
	}

	public void setCurrentPath(String currentPath) {
		this.currentPath = currentPath;
	}

	public void setUsedAppletLast(boolean usedAppletLast) {
		this.usedAppletLast = usedAppletLast;
	}

	public void setNewFileArtifact(HtmlFileupload newFileArtifact) {
		this.newFileArtifact = newFileArtifact;
	}

	/**
	 * Adds the file that setNewFileArtifact gave, if any, as an artifact at the current path.
	 */
	protected void addNewFileArtifact() throws IOException {
		if (newFileArtifact != null && newFileArtifact.getLocalValue() != null) {
			String name = new File(newFileArtifact.getFilename().replace('\\', '/')).getName();
			File file = handler.getDeltaAssetBuilder().createArtifactFile(currentPath, name);
			ContentElement content = (ContentElement) newFileArtifact.getLocalValue();
			File upload = new File(content.getContentValueAsString());
			UtilitiesCommon.copyStreams(PageCodeBase.isSpooledUpload(upload) ? new FileInputStream(upload) : new ByteArrayInputStream(content.getContentValue()),
					new FileOutputStream(file), null, true, true);
			addArtifactFile(file, false);
		}
		newFileArtifact = null;
	}

	/**
	 * Adds a file that the handler's delta builder made to the asset's artifacts at the current
	 * path: an archive that may be expanded adds each of its entries, any other file itself.
	 */
	public void addArtifactFile(File file, boolean expandable) throws IOException {
		DeltaAssetFileBuilder delta = handler.getDeltaAssetBuilder();
		String path = currentPath == null ? "" : DeltaAssetFileBuilder.normalizePath(currentPath); //$NON-NLS-1$
		String prefix = path.length() == 0 || path.endsWith("/") ? path : path + '/'; //$NON-NLS-1$
		if (expandable) {
			delta.addZipFileToDelta(file, null, path);
			ZipFile zipFile = new ZipFile(file);
			try {
				for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
					addArtifact(prefix, (ZipEntry) entries.nextElement());
				}
			} finally {
				zipFile.close();
			}
		} else {
			delta.addFileToDelta(file);
			ZipEntry entry = new ZipEntry(file.getName());
			entry.setSize(file.length());
			entry.setTime(file.lastModified());
			addArtifact(prefix, entry);
		}
	}

	private void addArtifact(String prefix, ZipEntry entry) {
		ZipEntry artifact = new ZipEntry(prefix + entry.getName());
		artifact.setSize(entry.getSize());
		artifact.setTime(entry.getTime());
		handler.getManifestBuilder().addArtifact(artifact);
	}

	public void resetArtifactAttributes(){
		if(viewAttributes != null){
			viewAttributes.remove("artifacts");
			viewAttributes.remove("param1");
			viewAttributes.remove("param2");
			viewAttributes.remove("searchableContents");
			viewAttributes.remove("filteredArtifacts");
			viewAttributes.remove("currentArtifacts");
			viewAttributes.remove("currentFilter");
			viewAttributes.remove("currentContentSearch");
		}
	}

	protected void resetContainedAssets(){
		if(viewAttributes != null){
			viewAttributes.remove("containedAssets");
		}
		containedAssets = null;
	}

	public RelatedAsset[] getContainedAssets(){
		// Built once and cached until resetContainedAssets. An empty result is cached too. Only
		// relationships of type "parent" are kept.
		if(containedAssets == null){
			containedAssets = new RelatedAsset[0];
			List raList = new ArrayList();
			if(!handler.getManifestBuilder().getRelatedAssets().isEmpty()){
				for(Iterator iter = handler.getManifestBuilder().getRelatedAssets().iterator(); iter.hasNext();){
					RelatedAsset ra = (RelatedAsset)iter.next();
					if(ra.getRelationshipType().equals("parent")){
						raList.add(ra);
					}
				}
				if(!raList.isEmpty()){
					containedAssets = (RelatedAsset[])raList.toArray(new RelatedAsset[raList.size()]);
				}
			}
		}
		return containedAssets;
	}

}
