/*
 * Adds an uploaded file to the current asset by passing it, with a target folder path, to the
 * submitAssetHandler managed bean for an update. The path comes from the "currentPath" request
 * parameter, or "/" when there is none, and is URL-decoded as UTF-8 when set. doFinishAction
 * appends the PropertiesLoader.getNLFolderPath folder to that path. It returns "success" or, on
 * failure, null with an error message so the page is shown again.
 */
package pagecode.assetDetail;

import com.ibm.faces.component.html.HtmlFileupload;
import com.ibm.ram.repository.assets.PropertiesLoader;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.repository.web.upload.SubmitAssetHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.faces.application.FacesMessage;

import org.apache.log4j.Logger;

public class Translations extends AssetDetailBase {

	private Logger logger = Logger.getLogger(Translations.class);
	
	protected static final String KEY_CURRENT_PATH = "currentPath"; //$NON-NLS-1$
	
	private final String RESULT_SUCCESS = "success";
	
	protected HtmlFileupload fileUpload;
	protected String currentPath;

	public HtmlFileupload getNewFileArtifact() {
		return this.fileUpload;
	}

	public void setNewFileArtifact(HtmlFileupload newFileArtifact) {
		this.fileUpload = newFileArtifact;
	}
	
	public String getCurrentPath() {
		// Resolved from the request once per bean, then reused.
		if( this.currentPath == null ) {
			if (this.getRequestParam().containsKey(KEY_CURRENT_PATH) )
				this.setCurrentPath(this.getRequestParam().get(KEY_CURRENT_PATH));
			else
				this.setCurrentPath("/"); //$NON-NLS-1$
		}
		return currentPath;
	}
	
	/**
	 * Every value passed in is decoded, the request parameter included, so "a%20b" becomes "a b";
	 * on an encoding error the value is kept unchanged.
	 */
	public void setCurrentPath(String currentPath) {
		try {
			currentPath = URLDecoder.decode(currentPath, "UTF-8"); //$NON-NLS-1$
		}
		catch (UnsupportedEncodingException uee) {
			//keep the path as given
		}
		this.currentPath = currentPath;
	}
	
	public String doFinishAction() {

		String result = null;
		try {
			// The handler is initialized for this asset first, and only then given the file and
			// target path.
			SubmitAssetHandler handler = (SubmitAssetHandler) getManagedBean("#{submitAssetHandler}"); //$NON-NLS-1$
			if (handler != null) {
				handler.initializeForUpdate(getAsset());
				handler.getSubmitAssetFile().setNewFileArtifact(fileUpload);
				handler.getSubmitAssetFile().setCurrentPath(getCurrentPath() + PropertiesLoader.getNLFolderPath());
				// null when the update failed; the handler has then shown its own error
				result = handler.doFinishAction();
			}
		}
		catch(Exception e) {
			// Any exception is only logged and leaves result null, so it is reported below as an
			// unexpected error.
			logger.error("Redirection failed getting to update/index.faces",e); //$NON-NLS-1$
		}
		// Returns "success" only when the file was added; otherwise stays on the page with an error.
		if (result == null) {
			// The generic error is added only when no message is queued, so a message the handler
			// already added is not joined by a second one.
			if (!getFacesContext().getMessages().hasNext()) {
				getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, WebMessages.getString("error_unexpected"), null)); //$NON-NLS-1$
			}
			return null;
		}
		return RESULT_SUCCESS; 
	}
}
