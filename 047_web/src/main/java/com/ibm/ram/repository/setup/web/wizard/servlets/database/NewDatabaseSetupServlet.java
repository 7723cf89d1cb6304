package com.ibm.ram.repository.setup.web.wizard.servlets.database;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.access.DatabaseSetupBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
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

/**
 * Servlet implementation class NewDatabaseSetupServlet
 */
public class NewDatabaseSetupServlet extends HttpServlet implements Servlet {

	// Names of command-type strings used as form field names
	private final static String DATABASE_SETUP_NEXT_BUTTON = "DatabaseSetupNextButton";
	private final static String DATABASE_CONFIRMATION_PREV_BUTTON = "DatabaseConfirmationPrevButton";
	private final static String DATABASE_CONFIRMATION_FINISH_BUTTON = "DatabaseConfirmationFinishButton";
	private final static String DATABASE_SETUP_STAGE2NEXT = "DatabaseSetupStage2Next";
	private final static String DATABASE_SETUP_STAGE1B_PREVIOUS = "DatabaseSetupStage1bPrevious";
	private final static String DATABASE_SETUP_STAGE1B_NEXT = "DatabaseSetupStage1bNext";

	private final static String DATABASE_SETUP_STAGE3NEXT = "DatabaseSetupStage3Next";

	// Names of JSP pages and further form field names
	private final static String DATABASE_SETUP_STAGE3 = "/wizard/database/DatabaseSetupStage3";
	private final static String POPULATE_DATABASE_POPULATE_DATABASE_BUTTON = "PopulateDatabasePopulateDatabaseButton";
	private final static String DATABASE_SETUP_TEST_CONNECTION_BUTTON = "DatabaseSetupTestConnectionButton";
	private final static String DATABASE_SETUP_STAGE2 = "/wizard/database/DatabaseSetupStage2";
	private final static String DATABASE_SETUP_SUMMARY = "/wizard/database/DatabaseSetupSummary";
	private final static String DATABASE_SETUP_STAGE1 = "/wizard/database/DatabaseSetupStage1";

	private final static String NEW_SETUP_SECURITY_SERVLET = "/wizard/security/NewSecuritySetupServlet";

	static final long serialVersionUID = 1;

	public NewDatabaseSetupServlet() {
	}

	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	/**
	 * Branches to the "processRequest()" method
	 */
	private void perform(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			String forwardingURL = processRequest(request, response);
			if (forwardingURL != null) {
				getServletContext().getRequestDispatcher(forwardingURL)
						.forward(request, response);
			}
		} catch (ServletException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Handles the logic of the wizard. Redirects the user to the appropriate
	 * pages in the wizard, depending on user input.
	 * 
	 * 
	 * Preconditions: - request parameters contain some string indicating the
	 * desired action and subsequent destination jsp
	 * "ramConfigurationBean" variable must be initialized in the session
	 * 
	 * Postconditions: - forwarding url is the URL of the jsp page corresponding
	 * to the desired action
	 */
	private String processRequest(HttpServletRequest request,
			HttpServletResponse response) {

		String forwardingURL = DATABASE_SETUP_STAGE1;
		Map parameterMap = new HashMap();
		HashMap fileMap = new HashMap();
		boolean ignoreRequestParms = false;

		// If the applet posted configuration properties, the contents of the
		// applet page are contained in 2 session variables.
		Object propsObj = request.getSession().getAttribute(
				"propertiesFromApplet");
		Object filesObj = request.getSession().getAttribute("filesFromApplet");
		if ((propsObj != null) && (filesObj != null)) {
			parameterMap = (HashMap) propsObj;
			fileMap = (HashMap) filesObj;
			// add button so logic is triggered to validate connection
			parameterMap.put(DATABASE_SETUP_TEST_CONNECTION_BUTTON, "dummy");
			// remove session variables so they are used only once
			request.getSession().removeAttribute("propertiesFromApplet");
			request.getSession().removeAttribute("filesFromApplet");
			ignoreRequestParms = true;
		}

		if (!ignoreRequestParms) {
			if (ServletFileUpload.isMultipartContent(request)) {
				try {
					FileItemFactory fiFactory = new DiskFileItemFactory();
					ServletFileUpload uploadHandler = new ServletFileUpload(
							fiFactory);
					List fileItems = uploadHandler.parseRequest(request);

					// Iterate through the list of FileItem objects and store
					// the string value if the FileItem is a simple form
					// field, otherwise
					// simply store the FileItem object in a map
					Iterator fileItemIter = fileItems.iterator();
					while (fileItemIter.hasNext()) {
						FileItem fi = (FileItem) fileItemIter.next();
						if (fi.isFormField()) {
							// FileItem is for a string
							parameterMap.put(fi.getFieldName(), fi.getString());

						} else {
							// FileItem is for a file
							if ((fi.getName() != null)
									&& (fi.getName().length() > 0)) {
								fileMap.put(fi.getFieldName(), fi); // using a
																	// map
																	// allows
																	// easy
																	// lookup
																	// without
																	// having to
																	// search
																	// the list
							}
						}
					}
				} catch (FileUploadException e) {
					throw new RuntimeException(e);
				}
			} else {
				parameterMap = request.getParameterMap();
			}
		}

		DatabaseSetupBean databaseSetupBean = getDatabaseSetupBean(request,
				parameterMap, fileMap);

		// Process the command that this servlet should execute this time
		if (parameterMap.containsKey(DATABASE_SETUP_NEXT_BUTTON)) {
			databaseSetupBean.setConnectionStatus(null);
			databaseSetupBean.setDatabaseStatus(null);
			forwardingURL = DATABASE_SETUP_STAGE1;

		} else if (parameterMap.containsKey(DATABASE_SETUP_TEST_CONNECTION_BUTTON)) {
			databaseSetupBean.initializePropertiesFromRequest();
			databaseSetupBean.setConnectionStatus(null);
			databaseSetupBean.setDatabaseStatus(null);

			forwardingURL = DATABASE_SETUP_STAGE2;

		} else if (parameterMap.containsKey(POPULATE_DATABASE_POPULATE_DATABASE_BUTTON)) {

			if (databaseSetupBean.getConnectionStatus().isOK()
					&& databaseSetupBean.getDatabaseStatus().isOK()) {	
				databaseSetupBean.setServletContext(getServletContext());
				boolean isSuccess = databaseSetupBean.populateRAMDBDatabase();
				if (isSuccess) {
					forwardingURL = DATABASE_SETUP_STAGE3;
				} else {
					forwardingURL = DATABASE_SETUP_STAGE3;
				}
			}

		} else if (parameterMap.containsKey(DATABASE_CONFIRMATION_FINISH_BUTTON)) {

			forwardingURL = NEW_SETUP_SECURITY_SERVLET;

		} else if (parameterMap.containsKey(DATABASE_CONFIRMATION_PREV_BUTTON)) {
			forwardingURL = DATABASE_SETUP_STAGE3;

		} else if (parameterMap.containsKey("DataBaseConfigurationFromApplet")) {
			forwardingURL = null;

		} else if (parameterMap.containsKey(DATABASE_SETUP_STAGE2NEXT)) {
			// If Test Connection was not pressed and the information has been
			// changed, properties must get copied from updates
			// in output field to property object
			databaseSetupBean.initializePropertiesFromRequest();
			databaseSetupBean.setConnectionStatus(null);
			databaseSetupBean.setDatabaseStatus(null);

			if (databaseSetupBean.getConnectionStatus().isOK()) {
				if (databaseSetupBean.getDatabaseStatus().isOK()) {
					forwardingURL = DATABASE_SETUP_STAGE3;
				} else {
					// Remain on current page if the input parameters to
					// database configuration need to be refreshed
					forwardingURL = DATABASE_SETUP_STAGE2;
				}
			} else {
				forwardingURL = DATABASE_SETUP_STAGE2;
			}

		} else if (parameterMap.containsKey(DATABASE_SETUP_STAGE1B_PREVIOUS)) {
			forwardingURL = DATABASE_SETUP_STAGE1;

		} else if (parameterMap.containsKey(DATABASE_SETUP_STAGE1B_NEXT)) {
			forwardingURL = DATABASE_SETUP_STAGE2;

		} else if (parameterMap.containsKey(DATABASE_SETUP_STAGE3NEXT)) {
			if (databaseSetupBean.getConnectionStatus().isOK()
					&& databaseSetupBean.getDatabaseStatus().isOK()) {
				if (databaseSetupBean.getRAMDBSchemaStatus().isOK()) {
					databaseSetupBean.setServletContext(getServletContext());
					
					//Write the database configuration and 
					//clear the wizard beans from the configuration bean.
					databaseSetupBean.setupDatabaseConfiguration();
					removeDatabaseSetupBean(request, parameterMap);
					removePerformanceTuningSettingsBean(request, parameterMap);
					removeInitialRAMSettingsBean(request, parameterMap);
					forwardingURL = DATABASE_SETUP_SUMMARY;
				} else {
					// Remain on current page if the input parameters to
					// database configuration need to be refreshed
					forwardingURL = DATABASE_SETUP_STAGE3;
				}
			}
		}
		return forwardingURL;
	}

	private DatabaseSetupBean getDatabaseSetupBean(
			HttpServletRequest request, Map parameterMap, Map fileMap) {

		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
				.getAttribute(request.getSession(), "ramConfigurationBean");

		// Configuration bean stores a reference to the HttpServletRequest object
		// and the servlet context
		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(getServletContext());

		// Database setup bean stores a reference to the HttpServletRequest
		// object, the servlet context and the submitted parameters and files
		ramConfigurationBean.getDatabaseSetupBean().setRequest(request);
		ramConfigurationBean.getDatabaseSetupBean().setServletContext(
				getServletContext());
		ramConfigurationBean.getDatabaseSetupBean().setParameterMap(parameterMap);
		ramConfigurationBean.getDatabaseSetupBean().setFileMap(fileMap);

		return ramConfigurationBean.getDatabaseSetupBean();
	}

	private void removeDatabaseSetupBean(HttpServletRequest request,
			Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
				.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setDatabaseSetupBean(null);
	}

	private void removePerformanceTuningSettingsBean(HttpServletRequest request,
			Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
				.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setPerformanceTuningSettingsBean(null);
	}

	private void removeInitialRAMSettingsBean(HttpServletRequest request,
			Map parameterMap) {
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor
				.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setInitialRAMSettingsBean(null);
	}		
}
