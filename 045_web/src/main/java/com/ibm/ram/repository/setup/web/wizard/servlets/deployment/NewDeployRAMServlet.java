/*
 * Handles the deployment wizard's form submissions, GET and POST alike. It collects the request's
 * fields and uploaded files, attaches them to the install setup bean kept in the session, acts on
 * whichever wizard button was pressed, and forwards to the next page. Multipart requests are
 * parsed into lists of field values and a map of named file parts; other requests use the
 * container's parameter map. Buttons are tested in a fixed order and the first one present decides
 * the action, which may store a deploy action of install, update, uninstall or start before the
 * progress page is shown.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.deployment;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.RAMSessionException;
import com.ibm.ram.repository.setup.web.access.InstallRAMSetupBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class NewDeployRAMServlet extends HttpServlet implements Servlet {

	static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	/*
	 * Retrieves the previous setup bean from the session and updates it
	 * with current request settings
	 * */
	private InstallRAMSetupBean getInstallRAMSetupBean(HttpServletRequest request, Map/*<String, List<String>>*/ parameterMap, Map/*<String, FileItem>*/ fileMap){
		// The configuration bean must already be in the session; a RAMSessionException from this
		// lookup makes processRequest forward to the start page.
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean"); //$NON-NLS-1$
		
		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(getServletContext());
		
		// The nested install bean gets the current request, context, session and parsed maps on
		// every call, so it does not keep working on an earlier request's data.
		ramConfigurationBean.getInstallRAMSetupBean().setRequest(request);
		ramConfigurationBean.getInstallRAMSetupBean().setServletContext(getServletContext());
		ramConfigurationBean.getInstallRAMSetupBean().setSession(request.getSession());
		ramConfigurationBean.getInstallRAMSetupBean().setParameterMap(parameterMap);
		ramConfigurationBean.getInstallRAMSetupBean().setFileMap(fileMap);

		return ramConfigurationBean.getInstallRAMSetupBean();
	}

	private void removeInstallRAMSetupBean(HttpServletRequest request){
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean"); //$NON-NLS-1$
		ramConfigurationBean.setInstallRAMSetupBean(null);
	}
	
	private void perform(HttpServletRequest request, HttpServletResponse response) {
		try {
			
			// Errors from building or forwarding are caught below, and a server error is sent only
			// while the response is still uncommitted.
			String forwardingURL = processRequest(request, response);
			// Forwarding errors are printed, and an error status is sent if the response is not yet committed.
			getServletContext().getRequestDispatcher(forwardingURL).forward(request, response);
			
		} catch (ServletException e) {
			e.printStackTrace();
			sendServerError(response);
		} catch (IOException e) {
			e.printStackTrace();
			sendServerError(response);
		} 
	}

	private void sendServerError(HttpServletResponse response) {
		// Once the response is committed no status can be sent, so the failure is only printed.
		if (!response.isCommitted()) {
			try {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private String processRequest(HttpServletRequest request, HttpServletResponse response){

		// Values are LinkedLists of strings for multipart requests but the container's String
		// arrays otherwise, so the bean sees different types depending on the form encoding.
		Map/*<String, List<String>>*/ parameterMap = new HashMap();
		HashMap /*<String, FileItem>*/ fileMap = new HashMap();
		
		if (ServletFileUpload.isMultipartContent(request)) {
           
           // Create a factory for disk-based file items
           try {
        	   
			FileItemFactory fiFactory = new DiskFileItemFactory();
	
			// Create a new file upload handler
			ServletFileUpload uploadHandler = new ServletFileUpload(fiFactory);
			
			// Parse the request
			List fileItems = uploadHandler.parseRequest(request);
			Iterator fileItemIter = fileItems.iterator();
	
			while (fileItemIter.hasNext()) {
				FileItem fi = (FileItem) fileItemIter.next();
	
				if (fi.isFormField()) {
					// Repeated field names add to one list in the order the parts arrive.
					if (parameterMap.containsKey(fi.getFieldName())){
						LinkedList<String> list = (LinkedList<String>) parameterMap.get(fi.getFieldName());
						list.add(fi.getString());
					} else {
						LinkedList<String> list = new LinkedList<String>();
						list.add(fi.getString());
						parameterMap.put(fi.getFieldName(), list);
					}
				} else if (fi.getName() != null && fi.getName().length() > 0) {
					// Only parts with a non-empty file name are kept; a later part with the same
					// field name replaces an earlier one.
					fileMap.put(fi.getFieldName(), fi);
				}
	        }
			
		} catch (FileUploadException e) {
			// parse errors are ignored; whatever was read so far is used
		}
           
		} else {

			parameterMap = request.getParameterMap();
		}
		
		// The default target when no known button is present or when validation fails.
		String forwardingURL = "/wizard/deployment/NewInstallRAMSetup"; //$NON-NLS-1$
	
		InstallRAMSetupBean installRAMSetupBean = null;
       
		try {
			installRAMSetupBean = getInstallRAMSetupBean(request, parameterMap, fileMap);
		} catch (RAMSessionException e) {
			return "/index.jsp"; //$NON-NLS-1$
		}
        
        if (parameterMap.containsKey("NewInstallRAMTestInstallLocationButton")) {//$NON-NLS-1$
			// Update values from the page and reset the location test statuses
			
        	installRAMSetupBean.initializePropertiesFromRequest();
        	// All seven location test statuses are reset, so no result from an earlier test stays
        	// attached to the newly entered values.
        	installRAMSetupBean.setRamFilesInstallLocationStatus(null);
        	installRAMSetupBean.setRamAppFileInstallLocationStatus(null);
        	installRAMSetupBean.setRamLicenseFileInstallLocationStatus(null);
        	installRAMSetupBean.setRtcAppFileInstallLocationStatus(null);
        	installRAMSetupBean.setRtc3AppFileInstallLocationStatus(null);
        	installRAMSetupBean.setRamHelpFileInstallLocationStatus(null);
        	installRAMSetupBean.setRamAssetFileInstallLocationStatus(null);
        	
        	// When the update page sent the request, the user goes back there instead of to the
        	// install page.
        	if (parameterMap.containsKey("NewUpdateRAMSetup")) {
        		forwardingURL = "/wizard/deployment/NewUpdateRAMSetup";
        	}

		} else if (parameterMap.containsKey("NewUpdateRAMSetupButton")) {
			// Update only when the install succeeded and there is something left to update
			if(!installRAMSetupBean.getInstallRAMStatus().isOK() || 
					(installRAMSetupBean.getUpdateRAMStatus().isOK() && 
							(installRAMSetupBean.getRamConfigurationBean().getRtcConfigurationBean() == null ||
									installRAMSetupBean.getRamConfigurationBean().getRtcConfigurationBean().getUpdateRTCStatus().isOK()))){
				// Nothing to run: either the install has not succeeded, or the update and any RTC
				// update already report OK, so the update page is shown again.
				forwardingURL = "/wizard/deployment/NewUpdateRAMSetup";

			} else {
				installRAMSetupBean.initializePropertiesFromRequest();		
				// Invalid input goes back to the update page rather than to the default install
				// page.
				if (installRAMSetupBean.validateBean()) {
					installRAMSetupBean.setDeployAction("update");
					forwardingURL = "/wizard/deployment/NewInstallRAMSetupWithProgressDojo.jsp";
				} else {
					forwardingURL = "/wizard/deployment/NewUpdateRAMSetup";
				}
			}

		} else if (parameterMap.containsKey("NewInstallRAMSetupInstallButton")) {//$NON-NLS-1$
			// Get the info into the bean
			installRAMSetupBean.initializePropertiesFromRequest();

			RAMConfigurationBean ramConfigurationBean = installRAMSetupBean.getRamConfigurationBean();
			// The selection status is cleared before the check below, so that check reads the
			// status after this reset.
			ramConfigurationBean.setSettingsSelectionStatus(null);
			// A status that is not OK sends the user back to the wizard's main page; an OK status
			// with invalid input stays on the default install page.
			if(installRAMSetupBean.getRamConfigurationBean().getSettingsSelectionStatus().isOK()){
				if (installRAMSetupBean.validateBean()) {
					installRAMSetupBean.setDeployAction("install");
					forwardingURL = "/wizard/deployment/NewInstallRAMSetupWithProgressDojo.jsp";
				}
			} else {
				forwardingURL = "/wizard/main/index.jsp";
			}

		} else if (parameterMap.containsKey("NewInstallRAMSetupUninstallButton")) {//$NON-NLS-1$
			// Get the info into the bean
			installRAMSetupBean.initializePropertiesFromRequest();

			// Uninstall and start follow the install pattern without the settings check: valid
			// input goes to the progress page and invalid input stays on the default page.
			if (installRAMSetupBean.validateBean()) {
				installRAMSetupBean.setDeployAction("uninstall");
				forwardingURL = "/wizard/deployment/NewInstallRAMSetupWithProgressDojo.jsp";
			}
			
		} else if (parameterMap.containsKey("NewInstallRAMSetupStartButton")) {//$NON-NLS-1$
			// Get the info into the bean
			installRAMSetupBean.initializePropertiesFromRequest();

			if (installRAMSetupBean.validateBean()) {
				installRAMSetupBean.setDeployAction("start");
				forwardingURL = "/wizard/deployment/NewInstallRAMSetupWithProgressDojo.jsp";
			}
			
		} else if (parameterMap.containsKey("NewInstallRAMSetupPrevButton")) {//$NON-NLS-1$
			forwardingURL = "/wizard/main/index.jsp";
		} else if (parameterMap.containsKey("NewInstallRAMSetupNextButton")) {//$NON-NLS-1$
			forwardingURL = "/wizard/deployment/DeploymentSummary";
		} else if (parameterMap.containsKey("deploymentStatus")) {//$NON-NLS-1$
			forwardingURL = "/wizard/deployment/deploymentStatus.jsp";
		} else if (parameterMap.containsKey("NewInstallRAMSetupWithProgressNextButton")) {//$NON-NLS-1$	
			// After an update the wizard leaves for the site root; other actions go on to the
			// deployment summary.
			if ("update".equals(installRAMSetupBean.getDeployAction())) {
				forwardingURL = "/";
			} else {
				forwardingURL = "/wizard/deployment/DeploymentSummary";
			}
		}
		
		
		return forwardingURL;
	}

}
