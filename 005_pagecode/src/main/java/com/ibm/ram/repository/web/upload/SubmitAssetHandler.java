package com.ibm.ram.repository.web.upload;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.ValidationManager;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetTag;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.core.RepositoryValidationManager;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.storage.FileSystemPersistenceAdapter;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.util.DataUtilities;
import com.ibm.ram.repository.web.RAMImageRegistry;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.repository.web.security.Login;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Manages the submission of an asset within the user interface.  When referenced via JSF managed-bean, creates a single
 * instance that can be used to submit multiple assets.
 */
public class SubmitAssetHandler {
	
	private static Logger logger = Logger.getLogger(SubmitAssetHandler.class);
	
	/**
	 * Owned by this handler. setUploadedFile deletes the previous temporary file, and
	 * doFinishAction deletes the file after every finish.
	 */
	private File uploadedFile;
	private SubmitAssetInfo submitAssetInfo;
	private SubmitAssetClassify submitAssetClassify;
	private SubmitAssetRelationship submitAssetRelationship;
	private SubmitAssetFile submitAssetFile;
	private SubmitAssetConfirm submitAssetConfirm;
	private boolean updateMode = false;
	private boolean submitLikeAnotherMode = false;
	private boolean createNewVersionMode = false;
	//special resource group used to show initial empty selection.
	private ResourceGroup dummyResourceGroup;
	//special asset type used to show initial empty selection.
	private AssetType dummyAssetType;	
	//used during update, always reflects the asset being updated.
	protected IAsset assetForUpdate;
	//used during update, the link to return to the generalDetails page of the asset being updated.
	private Map assetForUpdateLink = Collections.EMPTY_MAP;
	//contains all the pages sent to the UI.  Used to determine if that particular page is visible.
	private Map submitPages;
	//used only during updateMode.  Holds the original tags of the asset being updated, may not contain all system tags.
	private AssetTag[] tagsForUpdate;
	//true if the asset is being saved as a draft
	private boolean saveAsDraft = false;
	//review option chosen by the user
	private ReviewProcessOption selectedReviewOption;
	//list of review options available for the asset being submitted and user
	private List reviewOptions;
	//flag to indicate if asset page revisited, i.e. review options might have changed
	private boolean pageChanges = false;
	//Hidden field to store the history URL
	private String hiddenURL;
	
	//flag to indicate if this wizard process is complete
	private boolean processComplete = false;
	
	private ManifestBuilder manifestBuilder;

	// the artifact files added one by one (upload applet, translations), made on first use
	private DeltaAssetFileBuilder deltaAssetBuilder;
	
	private final String RESULT_SUCCESS = "success";
	
	/**
	 * Placeholder shown as the initial empty choice. It is created once per handler and compared
	 * by identity.
	 */
	public ResourceGroup getDummyResourceGroup() {
		if (dummyResourceGroup == null) {
			dummyResourceGroup = SDOFactory.eINSTANCE.createResourceGroup();
			dummyResourceGroup.setName(WebMessages.getString("submit_wiz_handler_bean_0")); //$NON-NLS-1$
		}
		return dummyResourceGroup;
	}
	public AssetType getDummyAssetType() {
		if (dummyAssetType == null) {
			dummyAssetType = SDOFactory.eINSTANCE.createAssetType();
			dummyAssetType.setName(WebMessages.getString("submit_wiz_handler_bean_1")); //$NON-NLS-1$
		}
		return dummyAssetType;
	}
	public static boolean canSubmit(IUser user) {
		return AssetManager.getInstance().canSubmit(user);
	}
	/**
	 * Construct a new handler for the submission of a RAS file.
	 */
	public SubmitAssetHandler() {
		submitPages = new HashMap(); 
	}
	
	/**
	 * Packages the manifest and uploaded content into a temporary RAS file and hands it to the
	 * asset manager as an update, a draft or a new submission. It always returns RESULT_SUCCESS,
	 * and failures arrive as exceptions.
	 */
	private String uploadAsset(IUser submitter, ManifestBuilder bldr) throws IRepositoryAccess.AssetAlreadyExistsException, IOException, IllegalAccessException, 
	IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.CollisionDetectedException,
	IRepositoryAccess.AssetLockedException, AssetManager.ValidationException {
		String result = RESULT_SUCCESS;
		/*
		 * Stream over the RAS file handed to the asset manager.
		 */
		FileInputStream fis = null;
		/*
		 * Temporary RAS file built from the manifest and the uploaded content; removed when done.
		 */
		File rasFile = null;
        FacesContext facesContext = getFacesContext();
        logger.info("uploadAsset(): Request to upload asset on faces context: " + facesContext); //$NON-NLS-1$
        if (facesContext != null) {
            ExternalContext externalContext = facesContext.getExternalContext();
            logger.info("uploadAsset(): External context: " + externalContext); //$NON-NLS-1$
            if (externalContext != null) {
                Object session = externalContext.getSession(false);
                logger.info("uploadAsset(): External context session: " + session); //$NON-NLS-1$
                if (session instanceof HttpSession) {
                    HttpSession httpSession = (HttpSession) session;
                    logger.info("uploadAsset(): External context session ID: " + httpSession.getId()); //$NON-NLS-1$
                }
            }
        }
       	try {
       		getSubmitAssetFile().addNewFileArtifact();
       		// artifact files added one by one go in as one archive; an update keeps the stored ones
       		boolean delta = false;
       		if (uploadedFile == null && deltaAssetBuilder != null) {
       			uploadedFile = deltaAssetBuilder.createDeltaFile();
       			delta = updateMode;
       		}
    		if (uploadedFile == null) {
    			// if we are in submit like another or create new version mode and the user hasn't overwritten the file
    			// then we must copy the contents of the assets existing artifacts to this primary artifact
    			// before we cut the zip to submit the content
				if (submitLikeAnotherMode || createNewVersionMode) {
					getSubmitAssetFile().copyAssetContentsToTempDir(assetForUpdate);
    			}
    		}
        	// The null check is repeated instead of using else, so a file set while copying the
        	// existing contents is still packaged. With no file at all, fis stays null and a null
        	// stream reaches the asset manager.
        	if (uploadedFile != null) {
        		/*
        		 * create a place to write our temp file.
        		 */
        		rasFile = StorageAccess.createTempFile("asset", ".ras", true); //$NON-NLS-1$ //$NON-NLS-2$
        		// All data written to the ZipOutputStream goes to fos
        		FileOutputStream fos = new FileOutputStream(rasFile, true);
        		ZipOutputStream zos = new ZipOutputStream(fos);
        		ZipFile zipFile = FileSystemPersistenceAdapter.getZipFile(uploadedFile);
        		
        		try {
					// write the manifest first
					saveRMDFile(bldr, zos);
					if (zipFile != null) {
						processZipFile(zos, zipFile);					
					} else {
					    // not a zip: store the uploaded file as a single entry
						ZipEntry uploadedFileEntry = new ZipEntry(getSubmitAssetFile().getUploadedFilename());
						zos.putNextEntry(uploadedFileEntry);
						FileInputStream ufis = new FileInputStream(uploadedFile);
						try {
							// copy input data to output stream
							byte[] data = new byte[8 * 1024];
							int read;
							while((read = ufis.read(data)) > -1) {
								zos.write(data, 0, read);
							}

						} finally {
							try {
							    ufis.close();
						    } catch (IOException e) {
						        logger.debug("Error on input file copy close.", e); //$NON-NLS-1$
						    }						
						    zos.closeEntry();
						}
					}
        		    // complete the archive before handing it on
        		    zos.close();
        		    // stream over the RAS file for the asset manager
        		    fis = new FileInputStream(rasFile);
        		} finally {
        		    // close up the check-in zip file
				    try {
				        zos.close();
				    } catch (IOException e) {
				        logger.debug("Error on zipoutput close", e); //$NON-NLS-1$
				    }
                    // close up the zip file passed in
				    if (zipFile != null) {
            		    try {
            		        zipFile.close();
            		    } catch (IOException e) {
            		        logger.debug("Error on zipfile close", e); //$NON-NLS-1$
            		    }
				    }
        		}
        	}
        	try {
        		//check if hidden field set. if yes, bean needs refreshing before performing submit
        		String hiddentOption = getSubmitAssetConfirm().getHiddenReviewOption();
        		if (hiddentOption != null && hiddentOption.length() > 0) {
        			// Only the descriptions of options 272 and 274 are recognised. Any other
        			// hidden value leaves the current selection unchanged.
        			if (hiddentOption.equals(ReviewManager.getSubmitReviewOptionDescription(ReviewManager.SUBMIT_REVIEW_OPTION_ASIS))) {
            			setSelectedReviewOption(new ReviewProcessOption(ReviewManager.SUBMIT_REVIEW_OPTION_ASIS, ReviewManager.getSubmitReviewOptionDescription(ReviewManager.SUBMIT_REVIEW_OPTION_ASIS)));
            		} else if (hiddentOption.equals(ReviewManager.getSubmitReviewOptionDescription(ReviewManager.SUBMIT_REVIEW_OPTION_REVIEW_PROCESS))) {
            			setSelectedReviewOption(new ReviewProcessOption(ReviewManager.SUBMIT_REVIEW_OPTION_REVIEW_PROCESS, ReviewManager.getSubmitReviewOptionDescription(ReviewManager.SUBMIT_REVIEW_OPTION_REVIEW_PROCESS)));
            		}
        		}
        		// Stays -1 when getSelectedReviewOption returns null.
        		int reviewOption = -1;
        		if (getSelectedReviewOption() != null) {
        			reviewOption = getSelectedReviewOption().getOption();
        		}
				if(updateMode) {
					AssetManager assetManager = AssetManager.getInstance();
					// Content and manifest are updated before the tags are reconciled, so an
					// exception here leaves the tags untouched.
					if (saveAsDraft) {
						assetManager.updateAssetAsDraft(submitter,assetForUpdate, bldr, delta, fis, null, getSubmitAssetConfirm().getUpdateComment());
					} else {
						assetManager.updateAsset(submitter,assetForUpdate, bldr, delta, fis, reviewOption, getSubmitAssetConfirm().getUpdateComment(), null);
					}
					// since we might be accepting a different tag than was originally supplied (by removing tags), 
					// lets check each to see if we need to update the supplied tags.
					// since adding an existing tag to an asset is harmless, we needn't check that an asset has the tag before submitting the tag
					AssetTag[] newTags = AssetTag.createTagsFromLabel(getSubmitAssetInfo().getTags());
					List addedTags = new ArrayList(Arrays.asList(newTags));
					
					// tagsForUpdate is filled by rehydrateAll, so this branch relies on
					// initializeForUpdate having run. Tags are matched by label, and each existing
					// tag consumes at most one new tag. For example, existing {a, b} with new {b,
					// c} deletes a, keeps b and adds c.
					for (int i=0; i < tagsForUpdate.length; i++) {
						AssetTag existingTag = tagsForUpdate[i];
						// if the returned tag is not in the submit list, remove it
						boolean found = false;
						for (Iterator iterator = addedTags.iterator(); iterator.hasNext() && !found; ) {
							AssetTag newTag = (AssetTag) iterator.next();
							if (existingTag.getLabel().equals(newTag.getLabel())) {
								// found it, remove it from the submit list.
								iterator.remove();
								found = true;
							}
						}
						if (!found) {
							// if this returned asset is not in the userSubmit list, remove it from the asset.
							AssetManager.getInstance().deleteTag(submitter, assetForUpdate, existingTag.getTag());
						}
					}
					// add the remaining tags, if any.
					for (Iterator iter = addedTags.iterator(); iter.hasNext();) {
						AssetTag newTag = (AssetTag) iter.next();
						AssetManager.getInstance().tagAsset(submitter, assetForUpdate, newTag.getLabel());
					}
				}
				else {
					AssetManager assetManager = AssetManager.getInstance();
					IAsset newAsset = null;
					// Create-new-version and submit-like-another also come here, since neither
					// sets updateMode.
					bldr.setCommunity(DataUtilities.copy(getSubmitAssetInfo().getGroup()));
					if (saveAsDraft) {
						newAsset = assetManager.submitAssetAsDraft(submitter, bldr, ManagementStyle.STANDARD_LITERAL, fis, new IUserInformation[] { submitter });
					} else {
						newAsset = assetManager.submitAsset(submitter, bldr, ManagementStyle.STANDARD_LITERAL, fis, reviewOption, new IUserInformation[] { submitter });
					}
					assetManager.tagAsset(submitter, newAsset,getSubmitAssetInfo().getTags());
				}
        	} finally {
        		if (fis != null) {
        			fis.close();
        		}        	
        	}
		} finally {
			if (rasFile != null) {
				// Runs after the inner finally has closed fis, since an open stream can block the
				// delete on some file systems. A failed delete is only logged.
				if (!rasFile.delete()) {
					logger.warn("Unable to remove RAS asset file :" + rasFile.getPath()); //$NON-NLS-1$
				}
			}
		}

		return result;
	}
	/**
	 * Process the supplied zip file and write it's contents into the supplied Zip output stream.  During this process we ignore any manifest.rmd
	 * file entries we find in the zip file - a valid manifest.rmd is written separately.
	 * 
	 * @param zos ZipOutputStream destination for the zip file contents from inputZipFile
	 * @param inputZipFile ZipFile who's contents are destined for the Zip output stream zos
	 * @throws ZipException
	 * @throws IOException
	 */
	private void processZipFile(ZipOutputStream zos, ZipFile inputZipFile) throws ZipException, IOException {
		try {
			Enumeration zipEntries = inputZipFile.entries();
			while (zipEntries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) zipEntries.nextElement();
				// ignore any manifest.rmd file in the zip file and only look for other files
				if (!entry.getName().equalsIgnoreCase("manifest.rmd")) { //$NON-NLS-1$
					/* Copy the entry and clear its compressed size, which
					 * will differ once the data is compressed again.
					 */
					ZipEntry tmpEntry = new ZipEntry(entry);
					tmpEntry.setCompressedSize(-1);
					zos.putNextEntry(tmpEntry);

					// Directories carry no data section.
					if (!entry.isDirectory()) {
						InputStream entryStream = inputZipFile.getInputStream(entry);
						byte bytes[] = new byte[16*1024];
						int read;
						read = entryStream.read(bytes);
						while (read > -1) {
							zos.write(bytes, 0, read);
							read = entryStream.read(bytes);
						}						
					}			
					zos.closeEntry();
				}
			}
		} finally {
			// close up incoming zip file
			inputZipFile.close();
		}
	}
	
	private void saveRMDFile(ManifestBuilder bldr, ZipOutputStream zipOutputStream) 
		throws IOException {
		
		ZipEntry rmdEntry = new ZipEntry("manifest.rmd"); //$NON-NLS-1$
		zipOutputStream.putNextEntry(rmdEntry);
		try {
			bldr.getManifestResource().save(zipOutputStream, Collections.EMPTY_MAP);
		} finally {
			zipOutputStream.closeEntry();
		}
	}
	public SubmitAssetClassify getSubmitAssetClassify() {		
		if (submitAssetClassify == null) {		
			submitAssetClassify = new SubmitAssetClassify(this);
			// always add the classify page, as a caution, submit/update pages should take care of their own addition.
			String key = "/submit/submitAssetClassify.faces";	//$NON-NLS-1$
			// The key is fixed when the page is first created, so updateMode must already hold its
			// final value by then. reset() empties submitPages so the pages register again.
			if (updateMode) {
				key = "/update/updateAssetClassify.faces";	//$NON-NLS-1$
			}
			submitPages.put(key, submitAssetClassify);
		}			
		return submitAssetClassify;
	}	
	public SubmitAssetFile getSubmitAssetFile() {
		if (submitAssetFile == null) {		
			submitAssetFile = new SubmitAssetFile(this);
			// always add the file page, as a caution, submit/update pages should take care of their own addition.			
			String key = "/submit/submitAssetFile.faces";	//$NON-NLS-1$
			if (updateMode) {
				key = "/update/updateAssetFile.faces";	//$NON-NLS-1$
			}
			submitPages.put(key, submitAssetFile);
		}
		return submitAssetFile;
	}	
	public SubmitAssetInfo getSubmitAssetInfo() {
		if (submitAssetInfo == null) {		
			submitAssetInfo = new SubmitAssetInfo(this);
			String key = "/submit/submitAssetInfo.faces"; //$NON-NLS-1$
			if (updateMode) {
				key = "/update/updateAssetInfo.faces";	//$NON-NLS-1$
			}
			submitPages.put(key, submitAssetInfo);
		}
		return submitAssetInfo;
	}
	public SubmitAssetRelationship getSubmitAssetRelationship() {
		if (submitAssetRelationship == null) {		
			submitAssetRelationship = new SubmitAssetRelationship(this);
			// always add the relationship page, as a caution, submit/update pages should take care of their own addition.
			String key = "/submit/submitAssetRelationship.faces";	//$NON-NLS-1$
			if (updateMode) {
				key = "/update/updateAssetRelationship.faces";	//$NON-NLS-1$
			}
			submitPages.put(key, submitAssetRelationship);
		}
		return submitAssetRelationship;
	}
	
	public SubmitAssetConfirm getSubmitAssetConfirm() {
		if (submitAssetConfirm == null) {		
			submitAssetConfirm = new SubmitAssetConfirm(this);
			String key = "/submit/submitAssetConfirm.faces";	//$NON-NLS-1$
			if (updateMode) {
				key = "/update/updateAssetConfirm.faces";	//$NON-NLS-1$
			}
			submitPages.put(key, submitAssetConfirm);
		}
		return submitAssetConfirm;
	}
	public boolean isComplete() {
		// Each getter creates and registers its page if missing, so this call fills submitPages
		// with all five pages.
		if (getSubmitAssetInfo().isCompleted() 
				&& getSubmitAssetClassify().isCompleted()
				&& getSubmitAssetRelationship().isCompleted()
				&& getSubmitAssetFile().isCompleted()
				&& getSubmitAssetConfirm().isCompleted()
		) {
			// all pages completed
			return true;
		} else {
			//one or more pages uncompleted.
			return false;
		}
	}
	
	public boolean isFinishDisabled() {
		return !isComplete();
	}
	
	/**
	 * Check there is data to save
	 */
	public boolean isSaveAsDraftDisabled() {
		if ((getSubmitAssetInfo().getAssetName() == null)
				|| (getSubmitAssetInfo().getAssetName().trim().length() == 0)
				|| (getSubmitAssetInfo().getGroup() == getDummyResourceGroup())
				|| (updateMode && (assetForUpdate.getState() != null) && (!assetForUpdate.getState().getName().equals("Draft")))) { //$NON-NLS-1$
			return true;
		} else {
			return false;
		}
	} 
	/**
	 * Return the outcome value used for closing the submit wizard.
	 */
	public String doCancelAction() {
		String result = "cancel"; //$NON-NLS-1$
		
		if (updateMode || submitLikeAnotherMode || !assetForUpdateLink.isEmpty()) {
			// return to the asset details page we were previously located on
			// there is always a link set to return to the calling page in this mode.			
			redirectToPage("assetDetail/generalDetails.faces", assetForUpdateLink); //$NON-NLS-1$
			result = ""; // we redirected, return empty string, avoid getting faces err message //$NON-NLS-1$
			// redirected, now clear out the link the we no longer have interest with
			assetForUpdateLink = Collections.EMPTY_MAP;
		}
		// clear the wizard state
		reset();	
		return result;
	}
	/**
	 * Return the outcome value used for closing the submit wizard.
	 */
	public String doFinishAction() {
		
		String successfullMsg=null;
		// Built now because reset() below discards submitAssetInfo, and the asset name with it.
		if (updateMode) {
			successfullMsg = MessageFormat.format(WebMessages.getString("message_asset_update_successful"), getSubmitAssetInfo().getAssetName()); //$NON-NLS-1$
		} else {
			successfullMsg = MessageFormat.format(WebMessages.getString("message_asset_submit_successful"), getSubmitAssetInfo().getAssetName()); //$NON-NLS-1$
		}
		
		String result = RESULT_SUCCESS;
		
		//pages were revisited, so force the review options to be rebuilt
		if (pageChanges) {
			reviewOptions = null;
			this.pageChanges = false;
		}
		try {
			manifestBuilder.setDate(new Date());
			result = uploadAsset(getUser(),manifestBuilder);
		} catch (IOException e) {
			throw new RAMRuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RAMRuntimeException(e);
		} catch (IRepositoryAccess.AssetAlreadyExistsException e) {
			throw new RAMRuntimeException(e);
		} catch (IRepositoryAccess.RepositoryException e) {
			throw new RAMRuntimeException(e);
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			throw new RAMRuntimeException(e);
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			throw new RAMRuntimeException(e);
		} catch (IRepositoryAccess.AssetLockedException e) {
			throw new RAMRuntimeException(e);
		} catch (AssetManager.ValidationException e) {
			throw new RAMRuntimeException(e);
		}
		finally {
			// The upload is deleted and cleared whether the upload succeeded or threw.
			if (uploadedFile != null) {
				uploadedFile.delete();
				uploadedFile = null;
			}
		}
		FacesMessage msg = new FacesMessage();
		if (result.equals(RESULT_SUCCESS)) {
			// display to user
			msg.setSummary(successfullMsg);
			String type = updateMode ? "update" : "submit";  //$NON-NLS-1$//$NON-NLS-2$
			String page = "submit/success.faces"; //$NON-NLS-1$
			Map params = new HashMap();
			// Read before reset(), which nulls manifestBuilder. After that, getManifestBuilder
			// would return a fresh, empty builder.
			ManifestBuilder manBldr = getManifestBuilder();
			params.put("name", manBldr.getName()); //$NON-NLS-1$
			params.put("type", type); //$NON-NLS-1$
			params.put("guid", manBldr.getId()); //$NON-NLS-1$
			params.put("v", manBldr.getVersion()); //$NON-NLS-1$
			// update the asset for update link if this update finish changed the version
			if (updateMode) {
				// Holds the version just written, so a later return to the details page lands on
				// it rather than on the version before the update.
				assetForUpdateLink = new HashMap();
				assetForUpdateLink.put("guid", manBldr.getId()); //$NON-NLS-1$
				assetForUpdateLink.put("v", manBldr.getVersion()); //$NON-NLS-1$
			} else {
				assetForUpdateLink = Collections.EMPTY_MAP;
			}
			// clear everything, we don't like to show the user any data from this page again
			reset();
			setProcessComplete(true);
			// redirect to the success page
			redirectToPage(page,params);
			
		} else {
			// display the error message to the user
			msg.setSummary(result);
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			result = null;
		}
		getFacesContext().addMessage(null, msg);		
		return result;		
	}
	public void doSaveDraftAction() {
		// The flag is cleared once the finish returns or throws.
		saveAsDraft = true;
		try {
			doFinishAction();
		} finally {
			saveAsDraft = false;
		}
	}
	public void reset() {
		// Deletes the previous upload if StorageAccess marks it as a temporary file.
		setUploadedFile(null);
		// zap filenames
		if (submitAssetFile != null) {
			if (submitAssetFile.getAssetZipUpload() != null) {
				submitAssetFile.getAssetZipUpload().setFilename(null);
			}
			submitAssetFile.resetArtifactAttributes();
			submitAssetFile.resetContainedAssets();
		}
		submitAssetInfo = null;
		submitAssetClassify = null;
		submitAssetRelationship = null;
		submitAssetFile = null;
		submitAssetConfirm = null;
		
		updateMode = false;
		saveAsDraft = false;		
		submitLikeAnotherMode = false;
		createNewVersionMode = false;
		assetForUpdate = null;
		selectedReviewOption = null;
		reviewOptions = null;
		hiddenURL = null;
		submitPages.clear();
		manifestBuilder = null;
		if (deltaAssetBuilder != null) {
			deltaAssetBuilder.close();
			deltaAssetBuilder = null;
		}
		tagsForUpdate = null;		
	}
	
	private void rehydrateAll(IAsset asset) {
		assetForUpdate = asset;		
		assetForUpdateLink = new HashMap();
		assetForUpdateLink.put("guid", assetForUpdate.getId());  //$NON-NLS-1$
		assetForUpdateLink.put("v", assetForUpdate.getVersion());  //$NON-NLS-1$
		try {
			// If the asset is not found, an empty array is used, so a later update deletes no tags
			// and only adds the submitted ones.
			this.tagsForUpdate = AssetManager.getInstance().getAssetTagsByUser(getUser(), asset);
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			// just in case for some odd reason the asset isn't found, log it and set to empty, shouldn't cause a UI issue.
			tagsForUpdate = new AssetTag[0];
			logger.warn("Asset not found when retrieving tags during update", e); //$NON-NLS-1$
		}		
		getSubmitAssetInfo().rehydrate(asset);
		getSubmitAssetClassify().rehydrate(asset);
		getSubmitAssetRelationship().rehydrate(asset);
		// Called only to create the file and confirm pages and register them under the current
		// mode's keys.
		getSubmitAssetFile();
		getSubmitAssetConfirm();
	}
	
	
	public void initializeForUpdate(IAsset asset) {
		reset();
		getUser().assertEntitled(asset,Entitlement.UPDATE_ASSET_LITERAL);
		// Must be set before rehydrateAll, because each page picks its submitPages key from
		// updateMode when it is first created.
		updateMode = true;		
		this.manifestBuilder = asset.getManifestBuilder(false);
		manifestBuilder.setValidationManager(new RepositoryValidationManager());

		rehydrateAll(asset);
	}
	
	public void initializeForSubmitLikeAnotherAsset(IAsset asset) {
		reset();
		submitLikeAnotherMode = true;
		this.manifestBuilder = asset.getManifestBuilder(true);
		manifestBuilder.setValidationManager(new RepositoryValidationManager());

		rehydrateAll(asset);
	}
	public void initializeForCreateNewVersionAsset(IAsset asset) {
		reset();
		createNewVersionMode = true;
		this.manifestBuilder = asset.getManifestBuilder(false);
		manifestBuilder.setValidationManager(new RepositoryValidationManager());

		rehydrateAll(asset);
	}
	
	public String getSubmitOrUpdateName() {
		String assetName = getSubmitAssetInfo().getAssetName();
		if (!updateMode) {
			if (assetName == null || assetName.length() == 0) {			
				return WebMessages.getString("navigation_submit"); //$NON-NLS-1$
			} else {
				return MessageFormat.format(WebMessages.getString("page_title_submit_asset"), assetName); //$NON-NLS-1$
			}
		} else {
			return MessageFormat.format(WebMessages.getString("page_title_modify_asset"), assetName); //$NON-NLS-1$
		}		
	}
	
	public String getSubmitOrUpdateButtonName() {
		return updateMode ? WebMessages.getString("button_update") : WebMessages.getString("button_submit"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public boolean isUpdateMode() {
		return updateMode;
	}

	protected void redirectToPage(String facesPage, Map params) {
		// Retrieve FacesContext
		FacesContext context = getFacesContext();
		
		try {
			// Compute the base URI for the specified page
			StringBuffer url = new StringBuffer(context.getExternalContext().getRequestContextPath());
			url.append('/');
			url.append(facesPage);
		
			// Append optional query parameters (if any)
			Utilities.createQueryPart(params, url);
			context.getExternalContext().redirect(url.toString());
		} catch (IOException e) {
			logger.error("Redirection failed getting to " + facesPage); //$NON-NLS-1$
		}
	}
	public String getNullImage() {
		return RAMImageRegistry.getImagePath(8);
	}
	public String getCheckAllImage() {
		return RAMImageRegistry.getImagePath(12);
	}
	public String getCheckNoneImage() {
		return RAMImageRegistry.getImagePath(13);
	}
	
	public String getCheckedBoxImage() {
		return RAMImageRegistry.getImagePath(14);
	}
	
	public String getUncheckedBoxImage() {
		return RAMImageRegistry.getImagePath(15);
	}
	
	
	protected FacesContext getFacesContext() {
		return FacesContext.getCurrentInstance();
	}	
	public boolean isEnabled(String viewId) {
		// viewId must match a registered key exactly, such as "/update/updateAssetInfo.faces". A
		// page not yet created returns false.
		SubmitAssetPageBase submitPage = (SubmitAssetPageBase) submitPages.get(viewId);
		if (submitPage != null && submitPage.isEnabled()) {
			return true;
		} else {
			return false;
		}
	}
	
	protected Locale getLocale() {
		return FacesContext.getCurrentInstance().getExternalContext().getRequestLocale();
	}
	protected IRepositoryAccess getRAMRepositoryAccess() {
		return IRepositoryAccess.FACTORY.getInstance();
	}
	private Object getManagedBean(String bindingString) {
		FacesContext context = getFacesContext();
		return context.getApplication().createValueBinding(bindingString).getValue(context) ;
	}	
	protected IUser getUser() {
		Login login = (Login) getManagedBean("#{loginUser}"); //$NON-NLS-1$
		return login.getUser();
	}
	public IAsset getAssetForUpdate() {
		return assetForUpdate;
	}
	
	/**
	 * Used to hold the description and review process option for review option box on the update page
	 */
	public class ReviewProcessOption {
		private int option;
		private String optionName;
		
		public ReviewProcessOption(int option, String optionName) {
			this.option = option;
			this.optionName = optionName;
		}
		
		/**
		 * Get the review process option int
		 * @return int
		 */
		public int getOption() {
			return option;
		}
		
		/**
		 * Get the review process option name
		 * @return String
		 */
		public String getOptionName() {
			return optionName;
		}
	}
	
	/**
	 * Method to help show the drop down box for review selection. Only shows
	 * the box if there is more than one review option.
	 * 
	 * @return boolean True if dialog to be shown, else false
	 */
	public boolean isShowReviewProcessDialog() {
		// The count includes the leading dummy item, so a single real option from the repository
		// already makes the size two and shows the box.
		return !getReviewOptions().isEmpty() && getReviewOptions().size() > 1;
	}
	
	/**
	 * Returns the list of review options as SelectItems for
	 * the current user action for the current asset on submission.
	 * 
	 * @return List of SelectItem
	 */
	public List getReviewOptions() {
		if (reviewOptions == null) {
			reviewOptions = new ArrayList();
			
			ManifestBuilder manBldr = getManifestBuilder();
			
			if (manBldr != null && getSubmitAssetInfo().getGroup() != null && getSubmitAssetInfo().getAssetType() != null) {			
				int[] options = ReviewManager.getInstance().getSubmitReviewOptions(manBldr, getSubmitAssetInfo().getGroup(), getSubmitAssetInfo().getAssetType(), getUser(), this.assetForUpdate);
				
				if (options != null) {
					//sort so that the as-is option comes last
					options = sortReviewOptions(options);
					
					//add a dummy item first
					ReviewProcessOption rpo = this.new ReviewProcessOption(ReviewManager.SUBMIT_REVIEW_OPTION_SELECT_OPTION,ReviewManager.getSubmitReviewOptionDescription(ReviewManager.SUBMIT_REVIEW_OPTION_SELECT_OPTION));
					reviewOptions.add(new SelectItem(rpo, rpo.getOptionName()));
					//build up the list
					for (int i = 0; i < options.length; i++) {
						rpo = this.new ReviewProcessOption(options[i],ReviewManager.getSubmitReviewOptionDescription(options[i]));
						reviewOptions.add(new SelectItem(rpo, rpo.getOptionName()));
					}
				}
			}
		}
		return reviewOptions;
	}
	
	/**
	 * Allow the setting of the review options
	 * 
	 * @param reviewOptions
	 */
	public void setReviewOptions(List reviewOptions) {
		this.reviewOptions = reviewOptions;
	}
	
	/**
	 * Moves the as-is review option to the end of the list.
	 * 
	 * @param options int[]
	 * @return int[]
	 */
	private int[] sortReviewOptions(int[] options) {

		// A single-element array is returned as is, and an empty array comes back empty.
		if (options != null && options.length != 1) {
			//simple reshuffle, push asis down
			int[] opt2 = new int[options.length];
			
			int j = 0;
			for (int i = 0; i < options.length; i++) {
				// Every option other than 272 is copied in order, and 272 then fills the last
				// slot. For {272, 274} the result is {274, 272}. When 272 is absent, j reaches the
				// array length and the order is unchanged.
				if (options[i] != ReviewManager.SUBMIT_REVIEW_OPTION_ASIS) {
					opt2[j] = options[i];
					j++;
				}
			}
			// asis was in the list exactly once; put it last
			if (j == opt2.length - 1) {
				opt2[j] = ReviewManager.SUBMIT_REVIEW_OPTION_ASIS;
			}
			return opt2;
		}
		
		return options;
	}
	
	/**
	 * Get the review option that was selected
	 * @return ReviewProcessOption
	 */
	public ReviewProcessOption getSelectedReviewOption() {
		
		// A built list always starts with the 9999 dummy item. So a size of one, unless set
		// through setReviewOptions, means the repository returned an empty array, and that dummy
		// item is what gets returned.
		if (selectedReviewOption == null && !getReviewOptions().isEmpty() && getReviewOptions().size() == 1) {
			// just one option, just return it, so no need to show values box on submit
			return (ReviewProcessOption) ((SelectItem)getReviewOptions().get(0)).getValue();
		}
		
		return selectedReviewOption;
	}
	
	/**
	 * Set the selected review option from the parameter
	 * 
	 * @param reviewOption ReviewProcessOption
	 */
	public void setSelectedReviewOption(ReviewProcessOption reviewOption) {
		selectedReviewOption = reviewOption;
	}
	
	/**
	 * Return the review option description of As Is
	 * @return String
	 */
	public String getReviewOptionAsIsName() {
		return ReviewManager.getSubmitReviewOptionDescription(ReviewManager.SUBMIT_REVIEW_OPTION_ASIS);
	}
	
	/**
	 * Return the review option description of Submit For Review
	 * @return String
	 */
	public String getReviewOptionSubmitReviewProcessName() {
		return ReviewManager.getSubmitReviewOptionDescription(ReviewManager.SUBMIT_REVIEW_OPTION_REVIEW_PROCESS);
	}
	
	/**
	 * return if bean is in duplicate mode
	 * @return true if submitting like another asset
	 */
	public boolean isDuplicateMode() {
		return submitLikeAnotherMode;
	}
	/**
	 * return if bean is in create new version mode
	 * @return true if creating a new version
	 */
	public boolean isCreateNewVersionMode() {
		return createNewVersionMode;
	}
	
	protected Map getRequestParam() {
		return getFacesContext().getExternalContext().getRequestParameterMap();
	}
	
	public String goToPage(String page) {
		int periodIndex = page.lastIndexOf('.');
		int slashIndex = page.lastIndexOf('/');
		//the navigation rule is the page's file name without path and extension
		return page.substring(slashIndex+1, periodIndex);
	}
	
	/**
	 * Navigation outcome for the info page.
	 * @return the outcome
	 */
	public String goToAssetInfoPage() {
		return "Info";
	}
	
	/**
	 * Navigation outcome for the classify page.
	 * @return the outcome
	 */
	public String goToAssetClassifyPage() {
		return "Classify";
	}
	
	/**
	 * Navigation outcome for the relationship page.
	 * @return the outcome
	 */
	public String goToAssetRelationshipPage() {
		return "Relationship";
	}
	
	/**
	 * Navigation outcome for the file page.
	 * @return the outcome
	 */
	public String goToAssetFilePage() {
		return "File";
	}
	
	/**
	 * Navigation outcome for the confirm page.
	 * @return the outcome
	 */
	public String goToAssetConfirmPage() {
		return "Confirm";
	}
	
	public String getHiddenURL(){
		return hiddenURL;
	}
	
	public void setHiddenURL(String urlString){
		this.hiddenURL = urlString;
	}
	
	/**
	 * @return Returns the processComplete.
	 */
	public boolean isProcessComplete() {
		return processComplete;
	}
	/**
	 * @param processComplete The processComplete to set.
	 */
	public void setProcessComplete(boolean processComplete) {
		this.processComplete = processComplete;
		// a new process without an asset being updated has no asset to return to
		if (!processComplete && assetForUpdate == null) {
			assetForUpdateLink = Collections.EMPTY_MAP;
		}
	}
	/**
	 * @return Returns the manifestBuilder.
	 */
	/**
	 * @return the builder of the artifact files added one by one, in the session's temporary folder
	 */
	public DeltaAssetFileBuilder getDeltaAssetBuilder() {
		if (deltaAssetBuilder == null) {
			deltaAssetBuilder = new DeltaAssetFileBuilder(RepositorySessionHandler.getRepositorySessionHandler().getSessionTempFolder(), updateMode);
		}
		return deltaAssetBuilder;
	}

	protected ManifestBuilder getManifestBuilder() {
		// Created lazily for a new submission. The initialize methods replace it with a builder
		// taken from the asset.
		if (manifestBuilder == null) {
			manifestBuilder = new ManifestBuilder(this.getRAMRepositoryAccess().getResourceSet(),true);
			manifestBuilder.setValidationManager(new RepositoryValidationManager());
		}
		return manifestBuilder;
	}
	protected ValidationManager getValidationManager() {
		return this.getManifestBuilder().getValidationManager();
	}	
	/**
	 * @return Returns the pageChanges.
	 */
	protected boolean isPageChanges() {
		return pageChanges;
	}
	/**
	 * @param pageChanges The pageChanges to set.
	 */
	protected void setPageChanges(boolean pageChanges) {
		this.pageChanges = pageChanges;
	}
	/**
	 * @return boolean, flag to indicate if the asset is being submitted like another
	 */
	protected boolean isSubmitLikeAnotherMode() {
		return submitLikeAnotherMode;
	}
	/**
	 * @return AssetTag, the tags of the asset for update
	 */
	protected AssetTag[] getTagsForUpdate() {
		return tagsForUpdate;
	}
	/**
	 * @return Map, the link to return to the assets generalDetails page
	 */
	protected Map getAssetForUpdateLink() {
		return assetForUpdateLink;
	}
	/**
	 * @return Returns the uploadedFile.
	 */
	protected File getUploadedFile() {
		return uploadedFile;
	}
	/**
	 * @param uploadedFile The uploadedFile to set.
	 */
	protected void setUploadedFile(File uploadedFile) {
		// Only temporary files are deleted, so replacing or clearing the upload never removes any
		// other file.
		if (StorageAccess.isTempFile(this.uploadedFile)) {
			this.uploadedFile.delete();
		}
		this.uploadedFile = uploadedFile;
	}
	/**
	 * Returns true if we are in update mode and the version being updated to is different to the 
	 * version on the asset before the update, and the state of the asset being updated is not 'Draft'.
	 * 
	 * @return boolean, true if the version of a non-draft asset has changed
	 */
	public boolean isVersionChange() {

		// updateMode is only set by initializeForUpdate, so assetForUpdate is non-null whenever
		// the other conditions are read.
		if (updateMode && 
				// version changed
			(!this.assetForUpdate.getVersion().equals(getManifestBuilder().getVersion())) && 
				// state is not null
			(this.assetForUpdate.getState() != null) &&
				// state is not 'Draft' 
			(!this.assetForUpdate.getState().getName().equals("Draft"))) { //$NON-NLS-1$

			return true;
		}
		return false;
	}
	public void doFinishCreateNewAction() {
		// bean was in update mode, now promote to create new mode
		this.createNewVersionMode = true;
		this.updateMode = false;
		doFinishAction();
	}
	public void doSubmitAsIsFinishAction() {
		// Replaces any earlier selection. A non-empty hidden review option on the confirm page can
		// still override it inside uploadAsset.
		setSelectedReviewOption(new ReviewProcessOption(ReviewManager.SUBMIT_REVIEW_OPTION_ASIS, ReviewManager.getSubmitReviewOptionDescription(ReviewManager.SUBMIT_REVIEW_OPTION_ASIS)));
		doFinishAction();
	}
	public void doSubmitForReviewFinishAction() {
		setSelectedReviewOption(new ReviewProcessOption(ReviewManager.SUBMIT_REVIEW_OPTION_REVIEW_PROCESS, ReviewManager.getSubmitReviewOptionDescription(ReviewManager.SUBMIT_REVIEW_OPTION_REVIEW_PROCESS)));
		doFinishAction();
	}
}
