/*
 * Backs the repository tools admin page. It runs maintenance actions: a test e-mail, search and
 * suggest index rebuilds, subscription and user-information jobs, entity synchronisation, model
 * import and export, sample import, and theme upload, download and restore. Most actions report
 * their result by queueing a FacesMessage and returning a navigation outcome. Export and theme
 * download instead write a zip straight to the servlet response and call responseComplete, so no
 * page is rendered after the bytes. Uploads pass through uploadFile, and the caller deletes the
 * resulting file in a finally block. Sample import resolves the chosen zip under /sampleModels/
 * and uses isInsideFolder to reject paths that resolve outside that folder.
 */
package pagecode.admin.repository;

import com.ibm.faces.component.html.HtmlFileupload;
import com.ibm.faces.fileupload.util.ContentElement;
import com.ibm.ram.problems.cq.CQNotificationManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess.JobCollisionDetectedException;
import com.ibm.ram.repository.core.ImportExportManager;
import com.ibm.ram.repository.mail.Letter;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.mail.RAMMailException;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.security.CustomUserInformationManager;
import com.ibm.ram.repository.security.DBTools;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import com.ibm.ram.repository.suggest.search.SearchSuggest;
import com.ibm.ram.repository.web.RAMmessageException;
import com.ibm.ram.repository.web.ThemeManager;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipException;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

import pagecode.PageCodeBase;

public class Tools extends PageCodeBase {
	private static Logger logger = Logger.getLogger(Tools.class);
	
	/**
	 * Parallel to SAMPLE_CONFIGURATION_ZIPS: index i pairs a message key with its zip name.
	 * getSampleSelectItems reads both arrays with the same index, so they must stay the same
	 * length.
	 */
	public static final String[] SAMPLE_CONFIGURATIONS = {"admin_repository_tools_sample_soa"};
	public static final String[] SAMPLE_CONFIGURATION_ZIPS = {"soa_models.zip"};
	
	/**
	 * Check to be sure the current user is an admin.
	 */
	public String checkRender()  {
		// Will be thrown if the current user is not an entity in the console group
		getRAMUser().assertEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
		// Reached only when assertEntitled did not throw. The null outcome renders the page
		// normally.
		return null;
	}
	/**
	 *	Attempt to send a test e-mail to the current user
	 */
	public void doSendMail() {
		// The message is created before the try, so the finally block queues it whether sending
		// succeeded or a RAMMailException set an error summary.
		FacesMessage fmsg = new FacesMessage();
		try {
			IUser[] user = {getRAMUser()};
			Letter letter = new Letter(user, WebMessages.getString("email_test_subject"), WebMessages.getString("email_test_message"), getLocale());
			PostOffice.send(letter);
			fmsg.setSummary(WebMessages.getString("admin_repository_tools_email_success"));
			fmsg.setSeverity(FacesMessage.SEVERITY_INFO);
		}
		catch (RAMMailException e) {
			fmsg.setSummary(e.getMessage());
			fmsg.setSeverity(FacesMessage.SEVERITY_ERROR);
		}
		finally {
			facesContext.addMessage(null, fmsg);
		}
	}
	
	/**
	 *	Build the search index
	 */
	public String doBuildSearchIndex()  {
		FacesMessage fmsg = new FacesMessage();
		String success = WebMessages.getString("admin_repository_tools_index_started");
		// The success text depends on this property. Exactly "true" gives the "index success"
		// text; any other value, including null, gives "index started".
		String bypassCache = ConfigurationManager.getInstance().getProperty("com.ibm.ram.cache.bypass");
		if("true".equals(bypassCache))
			success = WebMessages.getString("admin_repository_tools_index_success");
		try {
			DBTools.buildIndex(getRAMUser());
			
			fmsg.setSummary(success);
			fmsg.setSeverity(FacesMessage.SEVERITY_INFO);
		}
		finally {
			facesContext.addMessage(null, fmsg);
		}
		// Build the search suggest index
		SearchSuggest.buildIndex();
		return null;
	}

	/**
	 * Trigger the e-mail subcriptions.
	 */
	public String doTriggerEmailSubscriptions()  {
		SubscriptionManager.getInstance().processSubscriptions(null);

		return null;
	}

	public String doUpdateCustomUserInfo()  {
		try {
			// Run at once, with no job of the queue to mark
			CustomUserInformationManager.updateAllRAMUserInformation(getRAMUser(), null);
			
			// Group information is refreshed after the user information, within the same try.
			CustomUserInformationManager.updateAllRAMUserGroups(getRAMUser(), null);
		} catch (JobCollisionDetectedException e) {
			// A job collision is only logged; no message reaches the page and the null outcome
			// still returns.
			logger.error(e.getLocalizedMessage(), e);
		}
		
		return null;
	}

	public String getUserEmailMessage()  {
		return MessageFormat.format(WebMessages.getString("test_message_to_email"), getRAMUser().getEmail());
	}
	
	private String resetDBUserConfirm;
	public String getResetDBUserConfirm() {
		return this.resetDBUserConfirm;
	}
	public void setResetDBUserConfirm(String resetDBUserConfirm) {
		this.resetDBUserConfirm = resetDBUserConfirm;
	}

	public String doSynchronizeCQ()  {
	    CQNotificationManager.SOLE_INSTANCE.synchClearQuestEntities();
	    return "";
	}

	protected HtmlFileupload importModel;
	
	public String doImportModel()  {
		// Convert the uploaded model into a File object
		String returnVal = "Failed";
		
		File uploadedFile = null;
		try {
			// The upload component's local value holds the submitted content. It is null when no
			// file was sent.
			ContentElement fileElement = (ContentElement) getImportModel().getLocalValue();
			if (fileElement != null) {
				uploadedFile = uploadFile(fileElement);
				
				// Import the file
				ImportExportManager manager = new ImportExportManager(getRAMUser());
				// Existing content is replaced only when importReplace equals "yes" exactly; any
				// other value imports without replacing.
				manager.importRAMModel(uploadedFile, getImportReplace().equals("yes"));
			}
			returnVal = "ModelImported";
			
			facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, WebMessages.getString("admin_repository_tools_model_success"), null));
		}
		catch (Exception e) {
			logger.error("Error occurred attempting to import a repository model.", e);
			String msg = e.getLocalizedMessage();
			// Used when the exception has no localized message, so the error message is never
			// null.
			msg = msg == null ? WebMessages.getString("Tools.28") : msg;
			facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, null));
		}
		finally {
			// The file from uploadFile is removed whether the import succeeded or failed.
			if (uploadedFile != null) {
				uploadedFile.delete();
			}
		}
		return returnVal;
	}
	
	public String doImportSample()  {
		String returnVal = "Failed";
		try {
			ImportExportManager manager = new ImportExportManager(getRAMUser());
			logger.debug("Importing sample model");
			
			// Load the sample ram model from the web application
			ServletContext sc = (ServletContext) facesContext.getExternalContext().getContext();
			// With sampleImport "soa_models.zip" the path resolves inside basePath. A value such
			// as "../x" resolves outside it, so a FileNotFoundException is thrown and shown as an
			// error.
			String basePath = sc.getRealPath("/sampleModels/");
			String path = sc.getRealPath("/sampleModels/" + this.getSampleImport());
			File sampleFile = new File(path);
			if (!isInsideFolder(new File(basePath), sampleFile))
				throw new FileNotFoundException(this.getSampleImport());
			manager.importRAMModel(sampleFile, getImportReplace().equals("yes"));
			
			returnVal = "ModelImported";
			
			facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, WebMessages.getString("admin_repository_tools_samples_success"), null));
		}
		catch (Exception e) {
			logger.error("Error occurred attempting to import the sample model", e);
			String msg = e.getLocalizedMessage();
			msg = msg == null ? WebMessages.getString("admin_repository_tools_samples_error") : msg;
			facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, null));
		}
		return returnVal;
	}
	
	public void doExportModel()  {		
		String fileName = "rammodel.zip";
		
		try {
			
			HttpServletResponse response = (HttpServletResponse)facesContext.getExternalContext().getResponse();
			// Headers must be set before the output stream is obtained and written, so the browser
			// saves the body as rammodel.zip.
			response.setContentType("application/zip");
			
			response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
			ServletOutputStream sos = response.getOutputStream();
			try {
				ImportExportManager manager = new ImportExportManager(getRAMUser());
				manager.exportLibrary(new ImportExportManager.FullExportInput(false), sos);
			}
			finally {
				// Runs even if the export throws. responseComplete stops JSF from rendering the
				// page into a response that already holds zip bytes.
				sos.flush();
				getFacesContext().responseComplete();
			}
		}
		catch (Exception e) {
			logger.error("Error attempting to export the repository model.", e);
			getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, e.getLocalizedMessage(), null));
		}
	}
	
	public void setImportModel(HtmlFileupload importModel) {
		this.importModel = importModel;
	}
	
	public HtmlFileupload getImportModel() {
		if (this.importModel == null)
			this.importModel = (HtmlFileupload) Tools.findComponentInRoot("importModel");
		return this.importModel;
	}
	
	public static UIComponent findComponentInRoot(String id) {
		UIComponent ret = null;
		FacesContext context = FacesContext.getCurrentInstance();
		// Without a current FacesContext there is no view to search, so null is returned.
		if (context != null) {
			logger.debug("context is not null");
			UIComponent root = context.getViewRoot();
			ret = findComponent(root, id);
		}
		return ret;
	}
	
	/**
	 * Depth-first search: base itself first, then each facet and child in turn, descending into
	 * each one before moving to the next. The first match is returned, or null if none.
	 */
	public static UIComponent findComponent(UIComponent base, String id) {
		// is this the roodt we're looking for?
		if (id.equals(base.getId()))
			return base;
		
		// Now search each facet and child
		UIComponent kid = null;
		UIComponent result = null;
		Iterator kids = base.getFacetsAndChildren();
		while (kids.hasNext() && result == null) {
			kid = (UIComponent) kids.next();
			
			if (id.equals(kid.getId())) {
				result = kid;
				break;
			}
			result = findComponent(kid, id);
			if (result != null)
				break;
		}
		return result;
	}
	
	private HtmlFileupload themeZipUpload;
	public String doUploadTheme()  {
		File uploadedFile = null;
		FacesMessage fmsg = new FacesMessage();
		String returnVal = null;
		try {
			ContentElement fileElement = (ContentElement) getThemeZipUpload().getLocalValue();
			if (fileElement != null) {
				// uploadedFile stays null when no file was submitted.
				uploadedFile = uploadFile(fileElement);		
			}
			
			// upload the theme
			ServletContext sc = (ServletContext) facesContext.getExternalContext().getContext();
			// The web application's real root directory is the location ThemeManager works on.
			String path = sc.getRealPath(""); //$NON-NLS-1$
			ThemeManager tm = new ThemeManager(path);
			try {
				tm.updateTheme(uploadedFile);
				fmsg.setSummary(WebMessages.getString("admin_repository_configuration_bean_0")); //$NON-NLS-1$
				fmsg.setSeverity(FacesMessage.SEVERITY_INFO);
				returnVal = "themeUploaded";
			}
			catch (ZipException z) {
				logger.error(WebMessages.getString("admin_repository_configuration_bean_85"), z); //$NON-NLS-1$
				fmsg.setSummary(WebMessages.getString("admin_repository_configuration_bean_86")); //$NON-NLS-1$
				fmsg.setSeverity(FacesMessage.SEVERITY_ERROR);
			}
			catch (ThemeManager.ThemeException e) {
				logger.error(WebMessages.getString("admin_repository_configuration_bean_87"), e); //$NON-NLS-1$
				fmsg.setSummary(e.getMessage());
				fmsg.setSeverity(FacesMessage.SEVERITY_ERROR);
			}
		}
		catch (IOException e) {
			logger.error(WebMessages.getString("admin_repository_configuration_bean_88"), e); //$NON-NLS-1$
			fmsg.setSummary(e.getMessage());
			fmsg.setSeverity(FacesMessage.SEVERITY_ERROR);
		}
		finally {
			if (uploadedFile != null) {
				uploadedFile.delete();
			}
			// The message is always queued; the temporary upload is deleted first if one was made.
			facesContext.addMessage(null, fmsg);
		}
		return returnVal;
	}
	
	public void doDownloadCurrentTheme()  {
		ServletContext sc = (ServletContext) facesContext.getExternalContext()
				.getContext();
		String path = sc.getRealPath(""); //$NON-NLS-1$
		ThemeManager tm = new ThemeManager(path);
		InputStream is = null;
		try {
			is = tm.getCurrentThemeZip();
			if (is == null) throw new RAMmessageException(WebMessages.getString("admin_repository_configuration_bean_94")); //$NON-NLS-1$

			HttpServletResponse response = (HttpServletResponse) facesContext
					.getExternalContext().getResponse();
			response.setContentType("application/zip"); //$NON-NLS-1$

			response.setHeader("Content-Disposition", //$NON-NLS-1$
					"attachment; filename=\"currentTheme.zip\""); //$NON-NLS-1$
			ServletOutputStream sos = response.getOutputStream();
			try {
				// feed the theme zip through to the servlet stream
				byte[] bytes = new byte[8192];
				// Copies in 8192-byte chunks until read returns -1 at end of stream.
				int read = is.read(bytes);
				while (read > -1) {
					sos.write(bytes, 0, read);
					read = is.read(bytes);
				}
			} finally {
				// Flushes the output, closes the zip stream and ends the JSF response, even if
				// copying fails part way.
				sos.flush();
				is.close();
				getFacesContext().responseComplete();
			}
		} catch (IOException e) {
			logger.error("Error attempting to download the current theme.", e);
			getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, e.getLocalizedMessage(), null));
		} finally {
			// removeZip runs on every path, including failures before the stream was opened.
			tm.removeZip();
		}
	}

	public HtmlFileupload getThemeZipUpload() {
		return this.themeZipUpload;
	}

	public void setThemeZipUpload(HtmlFileupload file) {
		this.themeZipUpload = file;
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The separator is appended
	 * so that a base of "/app/sampleModels" does not accept "/app/sampleModelsX/a.zip".
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	/**
	 * Returns a File holding the uploaded content.
	 */
	private File uploadFile(ContentElement element) throws IOException {
		File uploadedTmpFile = null;
		try {
			// The content value may name the file that the upload was spooled to. If so it is used
			// as-is; otherwise the raw bytes are written to a new temp file.
			String path = element.getContentValueAsString();
			uploadedTmpFile = new File(path);
			// If the content names a spooled upload file, that file is used as is. Otherwise the
			// raw bytes are written to a new temporary file.
			if (!isSpooledUpload(uploadedTmpFile)) {
				path = null;
				byte[] zipContent = element.getContentValue();
				uploadedTmpFile = StorageAccess.createTempFile("upload", null, true); //$NON-NLS-1$

				FileOutputStream fos = new FileOutputStream(uploadedTmpFile);
				try {
					fos.write(zipContent);
				} finally {
					// Flushing and closing run in finally, so the stream is released even if the
					// write throws.
					fos.flush();
					fos.close();
				}
			} 
		}
		catch (FileNotFoundException e) {
			// A FileNotFoundException is logged and not rethrown, so the caller receives whatever
			// File reference was set before the failure.
			logger.error(WebMessages.getString("admin_repository_configuration_bean_97"), e); //$NON-NLS-1$
		}
		return uploadedTmpFile;
	}


	public String doRestoreDefaultTheme()  {
		String returnVal = null;
		FacesMessage fmsg = new FacesMessage();
		ServletContext sc = (ServletContext) facesContext.getExternalContext()
				.getContext();
		String path = sc.getRealPath(""); //$NON-NLS-1$
		ThemeManager tm = new ThemeManager(path);
		try {
			// On success the outcome is "themeUploaded". A ThemeException leaves a null outcome
			// and puts its text into the queued message.
			tm.restoreDefaultTheme();
			returnVal = "themeUploaded";
		} catch (ThemeManager.ThemeException e) {
			logger.error(WebMessages.getString("admin_repository_configuration_bean_100"), e); //$NON-NLS-1$
			fmsg.setSummary(e.getMessage());
			fmsg.setSeverity(FacesMessage.SEVERITY_ERROR);
		} finally {
			facesContext.addMessage(null, fmsg);
		}
		return returnVal;
	}
	
	public List getSampleSelectItems() {
		List samples = new ArrayList();
		// The blank first entry means no sample is selected by default.
		samples.add(new SelectItem("", "")); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i=0; i < SAMPLE_CONFIGURATIONS.length; i++) {
			// The item value is the zip filename, which the form stores through setSampleImport
			// for doImportSample to resolve.
			samples.add(new SelectItem(SAMPLE_CONFIGURATION_ZIPS[i], WebMessages.getString(SAMPLE_CONFIGURATIONS[i])));
		}
		return samples;
	}
	
	private String sampleImport;
	public String getSampleImport() {
		return this.sampleImport;
	}
	public void setSampleImport(String sampleImport) {
		this.sampleImport = sampleImport;
	}
	
	/**
	 * Set from the form; the import methods replace existing content only when it is "yes".
	 */
	private String importReplace;
	public String getImportReplace() {
		return this.importReplace;
	}
	public void setImportReplace(String importReplace) {
		this.importReplace = importReplace;
	}
}
