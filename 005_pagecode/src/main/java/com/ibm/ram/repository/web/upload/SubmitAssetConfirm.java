/*
 * Backs the wizard's confirm step. The page counts as always complete, and it is enabled under the
 * same conditions as the file page. It re-runs the other pages' validation and posts their errors
 * as JSF messages against form field client ids. The validation is triggered from the getter of a
 * hidden field, so rendering the page checks the info, custom attribute, file and relationship
 * data. Once the handler reports processing complete, that same getter leaves the page instead.
 * Navigation reads the handler's hidden URL and clears it on every path.
 */
package com.ibm.ram.repository.web.upload;

import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;

/**
 * This backing bean supports the SubmitAssetConfirm page
 */

public class SubmitAssetConfirm extends SubmitAssetPageBase 
{
	// declare private access to the parent ("handler") bean
	private SubmitAssetHandler handler;	
	
	/**
	 * Public constructor
	 * Invoked by parent bean to assist with state management
	 */
	public SubmitAssetConfirm(SubmitAssetHandler handler){
		this.handler = handler;
	}
	
	private String hiddenReviewOption;
	
	public boolean isCompleted() {
		return true;
	}
	
	public boolean isEnabled() {
		return handler.isUpdateMode() || handler.isSubmitLikeAnotherMode() || handler.getSubmitAssetInfo().isEnabled();
	}
		
	/**
	 * Called when the page renders, so the call matters for its side effects and not for the
	 * returned value. After completion it cancels back to the asset being updated, or redirects to
	 * the submit index when there is none, and returns null. Otherwise it discards the validation
	 * results and relies only on the messages they add to the faces context.
	 */
	public String getDummyHiddenField(){
		if(handler.isProcessComplete()){
			if(!handler.getAssetForUpdateLink().isEmpty()){
				handler.doCancelAction(); 
			}else{
				handler.redirectToPage("submit/index.jsp", Collections.EMPTY_MAP);
			}
			return null;
		}else{
			isValidInfoPageInput();
			validateErrorsForCustomAttrs();
			getValidateErrorsForFilePage();
			getValidateErrorsForRelationshipPage();
			return "";
		}
	}
	
	/**
	 * Accepts and drops the hidden field's submitted value, so the field can post back.
	 */
	public void setDummyHiddenField(String dammyValue){		
	}
	
	/**
	 * Checks every required field rather than stopping at the first failure, so each empty field
	 * gets its own required message. Returns false if any check fails.
	 */
	public boolean isValidInfoPageInput() {
		boolean isValid = true;
		String required = WebMessages.getString("common_required");
		SubmitAssetInfo infoPage = handler.getSubmitAssetInfo();
		
		if (infoPage.getAssetName() == null || infoPage.getAssetName().trim().length() == 0 ){
			isValid = false;
			handler.getFacesContext().addMessage("uploadAsset:assetUploadForm:assetName", new FacesMessage(FacesMessage.SEVERITY_ERROR, required, null));
		}
		
		if (!infoPage.isValidVersion()){
			isValid = false;
			// When creating a new version, reusing the version of the asset being updated gets a
			// distinct message. Any other invalid version is reported as required.
			if(handler.isCreateNewVersionMode() && infoPage.getAssetVersion().equals(handler.assetForUpdate.getVersion())){
				String invalidVersionMsg = WebMessages.getString("submit_wiz_confirm_bean_6");
				handler.getFacesContext().addMessage("uploadAsset:assetUploadForm:assetVersion", new FacesMessage(FacesMessage.SEVERITY_ERROR, invalidVersionMsg, null));				
			}else{
				handler.getFacesContext().addMessage("uploadAsset:assetUploadForm:assetVersion", new FacesMessage(FacesMessage.SEVERITY_ERROR, required, null));
			}
		}
		
		if (infoPage.getShortDescription() == null || infoPage.getShortDescription().trim().length() == 0 ){
			isValid = false;
			handler.getFacesContext().addMessage("uploadAsset:assetUploadForm:shortDesc", new FacesMessage(FacesMessage.SEVERITY_ERROR, required, null));
		}
		
		// Compared by identity: the handler's placeholder group means nothing was chosen.
		if (infoPage.getGroup() == handler.getDummyResourceGroup()){
			isValid = false;
			handler.getFacesContext().addMessage("uploadAsset:assetUploadForm:teamspace", new FacesMessage(FacesMessage.SEVERITY_ERROR, required, null));
		}
		
		if (infoPage.getAssetType() == handler.getDummyAssetType()){
			isValid = false;
			handler.getFacesContext().addMessage("uploadAsset:assetUploadForm:assetType", new FacesMessage(FacesMessage.SEVERITY_ERROR, required, null));
		}
		
		return isValid;
	}
	/**
	 * A choice other than the select-option placeholder is needed only when the handler offers
	 * review options. With an empty list this returns true.
	 */
	public boolean isReviewOptionsSet() {
		if (!handler.getReviewOptions().isEmpty())
		{
			if (handler.getSelectedReviewOption() == null || handler.getSelectedReviewOption().getOption() == ReviewManager.SUBMIT_REVIEW_OPTION_SELECT_OPTION )
			{
				return false;
			}
		}	
		return true;
	}
	
	/**
	 * Re-posts each constraint message onto the relationships field as an error, whatever its
	 * original severity, and returns the list unchanged.
	 */
	public List getValidateErrorsForRelationshipPage() {
		List errors = handler.getSubmitAssetRelationship().getRelationshipConstraintsErrors();
		FacesMessage error = null;
		for (Iterator it = errors.iterator(); it.hasNext();) {
			error = (FacesMessage)it.next();
			handler.getFacesContext().addMessage("uploadAsset:assetUploadForm:assetRelationships", new FacesMessage(FacesMessage.SEVERITY_ERROR, error.getSummary(), null));
		}
		return errors;
	}
	
	public List getValidateErrorsForFilePage() {
		List errors = handler.getSubmitAssetFile().getArtifactConstraintsErrors();
	    FacesMessage error = null;
		for (Iterator it = errors.iterator(); it.hasNext();) {
			error = (FacesMessage)it.next();
			handler.getFacesContext().addMessage("uploadAsset:assetUploadForm:assetFile", new FacesMessage(FacesMessage.SEVERITY_ERROR, error.getSummary(), null));
		}
		return errors;
	}
	
	public void validateErrorsForCustomAttrs() {
		List cAttrs = handler.getSubmitAssetInfo().getCustomAttributes();
		SubmitAssetInfo.CustomAttributeEntry cAttr;
		// The row index builds the client id of that row's input; for example, row 2 gives
		// uploadAsset:assetUploadForm:customAttributesTable:2:customAttribute.
		for (int i = 0; i < cAttrs.size(); i++ ) {
			cAttr = (SubmitAssetInfo.CustomAttributeEntry)cAttrs.get(i);
			String msg = cAttr.getErrorMessage();
			if (msg != null) {
				handler.getFacesContext().addMessage("uploadAsset:assetUploadForm:customAttributesTable:"
						+ i + ":customAttribute",
						new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, null));
			}
		}
	}
	
	public String doNextAction(){
		// navigate to the wizard page named by the hidden url, if any,
		// and clear the hidden url afterwards
		String wizardPage = handler.getHiddenURL();
		if (wizardPage != null && wizardPage.length() > 0){
			// A hidden URL pointing back at this confirm page is not followed. Like an empty one,
			// it falls through to the empty outcome.
			if (wizardPage.indexOf("AssetConfirm") == -1){
				UIViewRoot newView = handler.getFacesContext().getApplication().getViewHandler().createView(handler.getFacesContext(), wizardPage);
				handler.getFacesContext().setViewRoot(newView);
				// Cleared so that a later request does not repeat the jump.
				handler.setHiddenURL(null);
				return null;
			}
		}
		handler.setHiddenURL(null);
		return "";
	}
	
	private String updateComment;

	public String getHiddenReviewOption() {
		return hiddenReviewOption;
	}

	public void setHiddenReviewOption(String reviewOption) {
		this.hiddenReviewOption = reviewOption;
	}


	public String getUpdateComment() {
		return updateComment;
	}

	public void setUpdateComment(String updateComment) {
		this.updateComment = updateComment;
	}
}
