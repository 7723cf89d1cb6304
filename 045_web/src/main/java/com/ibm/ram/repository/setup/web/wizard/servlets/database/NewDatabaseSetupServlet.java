/*
 * Drives a multi-page database setup wizard by turning each submission into the path of the next
 * page or servlet to forward to. Input comes from one of three sources: a pair of servlet-context
 * attributes left by an applet, a multipart form parsed with commons fileupload, or the request's
 * own parameters. The session's RAMConfigurationBean owns the wizard state, and its
 * DatabaseSetupBean is rebound to the current request and maps before any branch reads its
 * statuses. Routing picks the first known button key present in the map. Success paths write the
 * configuration and then drop sub-beans from the session configuration bean.
 */
package com.ibm.ram.repository.setup.web.wizard.servlets.database;

import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.RAMSessionException;
import com.ibm.ram.repository.setup.web.access.DatabaseSetupBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;
import com.ibm.ram.repository.setup.web.servlets.IStatus;

import java.io.IOException;
import java.util.Enumeration;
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
 * Keeps no per-request fields; all wizard state lives in session beans that processRequest fetches
 * on each call.
 */
public class NewDatabaseSetupServlet extends HttpServlet implements
		Servlet {

	/**
	 * Button keys such as this one are only tested for presence in the parameter map, so their
	 * submitted values never matter.
	 */
	private final static String DATABASE_SETUP_NEXT_BUTTON = "DatabaseSetupNextButton";
	private final static String DATABASE_CONFIRMATION_PREV_BUTTON = "DatabaseConfirmationPrevButton";
	private final static String DATABASE_CONFIRMATION_FINISH_BUTTON = "DatabaseConfirmationFinishButton";
	private final static String DATABASE_SETUP_STAGE2PREVIOUS = "DatabaseSetupStage2Previous";
	private final static String DATABASE_SETUP_STAGE2NEXT = "DatabaseSetupStage2Next";
	private final static String DATABASE_SETUP_STAGE1B_PREVIOUS = "DatabaseSetupStage1bPrevious";
	private final static String DATABASE_SETUP_STAGE1B_NEXT = "DatabaseSetupStage1bNext";
	private final static String DATABASE_SETUP_STAGE3PREVIOUS = "DatabaseSetupStage3Previous";
	private final static String DATABASE_SETUP_STAGE3NEXT = "DatabaseSetupStage3Next";
	/**
	 * Values that begin with "/wizard" or "/index.jsp" are context-relative paths given to
	 * getRequestDispatcher in perform.
	 */
	private final static String DATABASE_SETUP_STAGE3 = "/wizard/database/DatabaseSetupStage3";
	private final static String DATABASE_SETUP_STAGE2B = "/wizard/database/stage2b.jsp";
	private final static String DATABASE_SETUP_STAGE2B_MIGRATE_PROGRESS = "/wizard/database/stage2bMigrateWithProgressDojo.jsp";
	private final static String DATABASE_SETUP_STAGE2B_PREVIOUS = "DatabaseSetupStage2bPrevious";
	/**
	 * The key name differs in style from its constant; the branch below matches on the string
	 * value, not on the constant's name.
	 */
	private final static String DATABASE_SETUP_STAGE2B_MIGRATE = "NewDatabaseMigrateRTCButton";
	private final static String POPULATE_DATABASE_POPULATE_DATABASE_BUTTON_RAM = "PopulateDatabasePopulateDatabaseButtonRAM";
	private final static String POPULATE_DATABASE_POPULATE_DATABASE_BUTTON_RTC = "PopulateDatabasePopulateDatabaseButtonRTC";
	private final static String POPULATE_DATABASE_POPULATE_DATABASE_BUTTON_JTS = "PopulateDatabasePopulateDatabaseButtonJTS";
	private final static String DATABASE_SETUP_TEST_CONNECTION_BUTTON_RAM = "DatabaseSetupTestConnectionButtonRAM";
	private final static String DATABASE_SETUP_TEST_CONNECTION_BUTTON_RTC = "DatabaseSetupTestConnectionButtonRTC";
	private final static String DATABASE_SETUP_TEST_CONNECTION_BUTTON_JTS = "DatabaseSetupTestConnectionButtonJTS";
	private final static String CREATE_DATABASE_BUTTON_RAM = "DatabaseSetupCreateRAMButton";
	private final static String CREATE_DATABASE_BUTTON_RTC = "DatabaseSetupCreateRTCButton";
	private final static String CREATE_DATABASE_BUTTON_JTS = "DatabaseSetupCreateJTSButton";
	private final static String DATABASE_SETUP_STAGE2 = "/wizard/database/DatabaseSetupStage2";
	private final static String DATABASE_SETUP_SUMMARY = "/wizard/database/DatabaseSetupSummary";
	private final static String DATABASE_SETUP_STAGE1 = "/wizard/database/DatabaseSetupStage1";
	private final static String DATABASE_SETUP_STAGE1B = "/wizard/database/DatabaseSetupStage1b";
	private final static String DATABASE_SETUP_STAGE4NEXT = "DatabaseSetupStage4Next";
	private final static String DATABASE_SETUP_STAGE4PREVIOUS = "DatabaseSetupStage4Previous";
	private final static String DATABASE_SETUP_STAGE4 = "/wizard/database/DatabaseSetupStage4";
	/**
	 * Finishing forwards to another servlet rather than a page, so that servlet handles the same
	 * request next.
	 */
	private final static String NEW_SETUP_SECURITY_SERVLET = "/wizard/security/NewSecuritySetupServlet";
	
	static final long serialVersionUID = 1L;

	/**
	 * GET and POST share one path, so a wizard button acts the same whether the page submits a
	 * form or follows a link.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		perform(request, response);
	}

	/**
	 * A null URL ends the request without forwarding. Forward failures are printed and
	 * rethrown unchecked, so the container reports them.
	 */
	private void perform(HttpServletRequest request, HttpServletResponse response){
		try {
			String forwardingURL = processRequest(request, response);
			if (forwardingURL != null) // a null URL means the caller needs no page to be forwarded
				getServletContext().getRequestDispatcher(forwardingURL).forward(request, response);
		} catch (ServletException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	/**
	 * Returns the forward path, or null when no page is needed. If the session bean lookup fails,
	 * it returns "/index.jsp" before any branch runs. The else-if chain is ordered, so when
	 * several keys are present the first one tested wins.
	 */
	private String processRequest(HttpServletRequest request, HttpServletResponse response){

		Map parameterMap = new HashMap();      // may be submitted from applet or from request

		// Holds uploaded FileItems by form field name and is handed to the setup bean together
		// with the parameter map.
		HashMap fileMap = new HashMap();
		boolean ignoreRequestParms = false;

		// Both attributes must be present to be used; if only one is set, request parameters are
		// read and the attributes are left in place.
		Object propsObj = getServletContext().getAttribute("propertiesFromApplet");
		Object filesObj = getServletContext().getAttribute("filesFromApplet");

		if (propsObj != null && filesObj != null){  // if we have properties from applet

			// The casts expect HashMap instances; any other Map type stored under these names
			// would fail here with ClassCastException.
			parameterMap = (HashMap) propsObj;
			fileMap = (HashMap) filesObj;

			// set the test connection flags in the property map
			parameterMap.put(DATABASE_SETUP_TEST_CONNECTION_BUTTON_RAM, "dummy");
			// Only key presence counts, so these entries send an applet submission into the
			// test-connection branch, unless the applet map also holds DATABASE_SETUP_NEXT_BUTTON,
			// which is tested first.
			parameterMap.put(DATABASE_SETUP_TEST_CONNECTION_BUTTON_RTC, "dummy");
			parameterMap.put(DATABASE_SETUP_TEST_CONNECTION_BUTTON_JTS, "dummy");

			// clear out the old parameter maps
			getServletContext().removeAttribute("propertiesFromApplet");
			// Removing both attributes makes the applet data one-shot: the next request reads its
			// own parameters again.
			getServletContext().removeAttribute("filesFromApplet");
			ignoreRequestParms = true;
		}

		if (!ignoreRequestParms) { // only get items from request if not submitted by applet
			// Multipart bodies are not exposed through getParameterMap, so their fields and files
			// must be parsed out here.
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
						FileItem fi = (FileItem)fileItemIter.next();

						if ( fi.isFormField() ) {
							// Multipart fields are stored as single Strings, while getParameterMap
							// below yields String arrays. The branches only test keys, so either
							// value type works for routing.
							parameterMap.put(fi.getFieldName(), fi.getString());
						} else { // if it's not a form field, it's an attached file
							// A file part with an empty name, such as a file input left blank, is
							// skipped. If two parts share a field name, the later one replaces the
							// earlier.
							if ( fi.getName() != null && fi.getName().length() > 0 ) {
								fileMap.put(fi.getFieldName(), fi);
							}
						}
					}
				} catch (FileUploadException e) {
					// If we catch this exception, we probably have an improperly encoded file or a missing file
				}

			} else {
				// The container's own map is used as is; nothing in this method writes to it.
				parameterMap = request.getParameterMap();
			}
		}

		// This is the fallback: a submission that matches no key, for example an empty GET, shows
		// stage 1.
		String forwardingURL = DATABASE_SETUP_STAGE1;
		DatabaseSetupBean databaseSetupBean = null;
		RAMConfigurationBean ramConfigurationBean = null;

		try {

			// Binding must happen before any branch, because the bean's initialize and populate
			// calls read the maps and request set here.
			databaseSetupBean = getDatabaseSetupBean(request, parameterMap, fileMap);
			ramConfigurationBean = databaseSetupBean.getRamConfigurationBean();
		} catch (RAMSessionException e) { // if there is a session exception, we need to start over
			forwardingURL = "/index.jsp";
			return forwardingURL;
		}

		// A fresh start from the first page resets all eleven status fields, so earlier results
		// for RAM, RTC and JTS are not shown again.
		if (parameterMap.containsKey(DATABASE_SETUP_NEXT_BUTTON)){

			databaseSetupBean.setConnectionStatus(null);
			databaseSetupBean.setDatabaseStatus(null);
			databaseSetupBean.setRAMDBSchemaStatus(null);
			databaseSetupBean.setRAMDBConfigurationStatus(null);
			databaseSetupBean.setConnectionStatusRTC(null);
			databaseSetupBean.setDatabaseStatusRTC(null);
			databaseSetupBean.setRTCDBSchemaStatus(null);
			databaseSetupBean.setRTCDBMigrationStatus(null);
			databaseSetupBean.setConnectionStatusJTS(null);
			databaseSetupBean.setDatabaseStatusJTS(null);
			databaseSetupBean.setJTSDBSchemaStatus(null);

			forwardingURL = DATABASE_SETUP_STAGE1;

		} else if (parameterMap.containsKey(DATABASE_SETUP_TEST_CONNECTION_BUTTON_RAM) ||
				parameterMap.containsKey(DATABASE_SETUP_TEST_CONNECTION_BUTTON_RTC) ||
				parameterMap.containsKey(DATABASE_SETUP_TEST_CONNECTION_BUTTON_JTS)){

			// Properties are re-read from the bound parameter map before the statuses are reset.
			// The stage 2 page then reflects only the values just submitted.
			databaseSetupBean.initializePropertiesFromRequest();

			databaseSetupBean.setConnectionStatus(null);
			databaseSetupBean.setDatabaseStatus(null);
			databaseSetupBean.setRAMDBSchemaStatus(null);
			databaseSetupBean.setRAMDBConfigurationStatus(null);
			databaseSetupBean.setConnectionStatusRTC(null);
			databaseSetupBean.setDatabaseStatusRTC(null);
			databaseSetupBean.setRTCDBSchemaStatus(null);
			databaseSetupBean.setConnectionStatusJTS(null);
			databaseSetupBean.setDatabaseStatusJTS(null);
			databaseSetupBean.setJTSDBSchemaStatus(null);
			forwardingURL = DATABASE_SETUP_STAGE2;

		} else if (parameterMap.containsKey(CREATE_DATABASE_BUTTON_RAM) ||
				parameterMap.containsKey(CREATE_DATABASE_BUTTON_RTC) ||
				parameterMap.containsKey(CREATE_DATABASE_BUTTON_JTS)){

			// Create buttons only move to stage 1b; no bean work happens on this request.
			forwardingURL = DATABASE_SETUP_STAGE1B;

		} else if (parameterMap.containsKey(POPULATE_DATABASE_POPULATE_DATABASE_BUTTON_RAM)){

			// If the RAM connection or database status is in error, the method returns the default
			// stage 1 path, and populate is not attempted.
			if (databaseSetupBean.getConnectionStatus().isError() || databaseSetupBean.getDatabaseStatus().isError()) {
				return forwardingURL; //return immediately because we weren't able to connect

			}

			databaseSetupBean.setServletContext(getServletContext());
			IStatus populateRAMStatus = databaseSetupBean.populateRAMDBDatabase();
			if (populateRAMStatus.isError()){ //we had an error populating database
				// A failed populate is kept as the schema status so stage 3 can show it; a success
				// clears any earlier failure.
				databaseSetupBean.setRAMDBSchemaStatus(populateRAMStatus);
			} else { // no error, so clear previous issues from bean
				databaseSetupBean.setRAMDBSchemaStatus(null);
			}

			// The configuration status is cleared whatever the populate result was.
			databaseSetupBean.setRAMDBConfigurationStatus(null);
			forwardingURL = DATABASE_SETUP_STAGE3;

		} else if (parameterMap.containsKey(POPULATE_DATABASE_POPULATE_DATABASE_BUTTON_RTC)){

			// Same guard as the RAM branch, but using the RTC statuses; a failed check also
			// returns stage 1.
			if (databaseSetupBean.getConnectionStatusRTC().isError() || databaseSetupBean.getDatabaseStatusRTC().isError()) {
				return forwardingURL; //return immediately because we weren't able to connect
			}
			databaseSetupBean.setServletContext(getServletContext());
			IStatus populateRTCStatus = databaseSetupBean.populateRTCDBDatabase();
			if (populateRTCStatus.isError()){ //we had an error populating database
				databaseSetupBean.setRTCDBSchemaStatus(populateRTCStatus);
			} else { // no error, so clear previous issues from bean
				databaseSetupBean.setRTCDBSchemaStatus(null);
			}

			forwardingURL = DATABASE_SETUP_STAGE3;

		} else if (parameterMap.containsKey(POPULATE_DATABASE_POPULATE_DATABASE_BUTTON_JTS)){

			// Same guard again, using the JTS statuses.
			if ( databaseSetupBean.getConnectionStatusJTS().isError() || databaseSetupBean.getDatabaseStatusJTS().isError()) {
				return forwardingURL; //return immediately because we weren't able to connect
			}
			databaseSetupBean.setServletContext(getServletContext());
			IStatus populateJTSStatus = databaseSetupBean.populateJTSDBDatabase();
			if (populateJTSStatus.isError()){ //we had an error populating database
				databaseSetupBean.setJTSDBSchemaStatus(populateJTSStatus);
			} else { // no error, so clear previous issues from bean
				databaseSetupBean.setJTSDBSchemaStatus(null);
			}
			forwardingURL = DATABASE_SETUP_STAGE3;

		} else if (parameterMap.containsKey(DATABASE_CONFIRMATION_FINISH_BUTTON)){

			// Finish leaves this wizard section for the security setup servlet.
			forwardingURL = NEW_SETUP_SECURITY_SERVLET;

		} else if (parameterMap.containsKey(DATABASE_CONFIRMATION_PREV_BUTTON)){

			forwardingURL = DATABASE_SETUP_STAGE4;

		} else if (parameterMap.containsKey("DataBaseConfigurationFromApplet")){
			// marker parameter for data coming from the applet; no forwarding url is required
			forwardingURL = null;

		} else if (parameterMap.containsKey(DATABASE_SETUP_STAGE2NEXT)){

			// re-read the properties and test the connection again before moving on
			databaseSetupBean.initializePropertiesFromRequest();

			databaseSetupBean.setConnectionStatus(null);
			databaseSetupBean.setDatabaseStatus(null);
			databaseSetupBean.setRAMDBSchemaStatus(null);
			databaseSetupBean.setRAMDBConfigurationStatus(null);
			databaseSetupBean.setConnectionStatusRTC(null);
			databaseSetupBean.setDatabaseStatusRTC(null);
			databaseSetupBean.setRTCDBSchemaStatus(null);
			databaseSetupBean.setRTCDBMigrationStatus(null);
			databaseSetupBean.setConnectionStatusJTS(null);
			databaseSetupBean.setDatabaseStatusJTS(null);
			databaseSetupBean.setJTSDBSchemaStatus(null);

			// Three checks run in order: connection, then database, then schema. RTC and JTS
			// results count only when isInstallRTC() is true. For example, with isInstallRTC()
			// false, an RTC connection error is ignored and the RAM database check runs next.
			if ( databaseSetupBean.getConnectionStatus().isError() ||
					(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getConnectionStatusRTC().isError()) ||
					(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getConnectionStatusJTS().isError()) ) {
				forwardingURL = DATABASE_SETUP_STAGE2;

			} else
			{
				if ( databaseSetupBean.getDatabaseStatus().isError() ||
						(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getDatabaseStatusRTC().isError()) ||
						(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getDatabaseStatusJTS().isError()) ) {
					forwardingURL = DATABASE_SETUP_STAGE2;

				} else { //we're connected, verify the database
					// Schema or migration trouble goes to stage 3. There is one exception: with
					// RTC installed, a clean RTC schema and an RTC migration error, the user goes
					// to stage 2b to migrate instead.
					if ( databaseSetupBean.getRAMDBSchemaStatus().isError() ||
							(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getRTCDBSchemaStatus().isError()) ||
							(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getRTCDBMigrationStatus().isError()) ||
							(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getJTSDBSchemaStatus().isError()) ) {
						forwardingURL = DATABASE_SETUP_STAGE3;
						if (databaseSetupBean.getRamConfigurationBean().isInstallRTC()) {
							if (!databaseSetupBean.getRTCDBSchemaStatus().isError()
									&& databaseSetupBean.getRTCDBMigrationStatus().isError()) { // we can migrate the database
								forwardingURL = DATABASE_SETUP_STAGE2B;
							}
						}
					} else { // everything looks OK

						// The configuration is written before the database setup bean is detached,
						// and the local reference keeps it usable for that call. The other three
						// session settings are cleared so later pages rebuild them.
						databaseSetupBean.setServletContext(getServletContext());
						databaseSetupBean.setupDatabaseConfiguration();
						removeDatabaseSetupBean(request, parameterMap);
						removePerformanceTuningSettingsBean(request, parameterMap);
						removeInitialRAMSettingsBean(request, parameterMap);
						removeNodeURLSettings(request);
						forwardingURL = DATABASE_SETUP_STAGE4;
					}
				}
			}

		} else if (parameterMap.containsKey(DATABASE_SETUP_STAGE2PREVIOUS)){

			forwardingURL = DATABASE_SETUP_STAGE1;

		} else if (parameterMap.containsKey(DATABASE_SETUP_STAGE1B_PREVIOUS)){

			forwardingURL = DATABASE_SETUP_STAGE1;

		} else if (parameterMap.containsKey(DATABASE_SETUP_STAGE1B_NEXT)){

			forwardingURL = DATABASE_SETUP_STAGE2;

		} else if (parameterMap.containsKey(DATABASE_SETUP_STAGE2B_PREVIOUS)){

			forwardingURL = DATABASE_SETUP_STAGE2;

		} else if (parameterMap.containsKey(DATABASE_SETUP_STAGE2B_MIGRATE)){
			// Stage 2b is the default. If the RTC configuration bean or its migrate bean is
			// absent, that page is returned without running any checks.
			forwardingURL = DATABASE_SETUP_STAGE2B;
			if (ramConfigurationBean.getRtcConfigurationBean() != null &&
					ramConfigurationBean.getRtcConfigurationBean().getMigrateRTCDatabaseBean() != null){

				// The migrate bean must read the current parameters before its configuration
				// status is checked further down.
				ramConfigurationBean.getRtcConfigurationBean().getMigrateRTCDatabaseBean().setParameterMap(parameterMap);
				ramConfigurationBean.getRtcConfigurationBean().getMigrateRTCDatabaseBean().initializePropertiesFromRequest();

				// These are the same three ordered checks as the stage 2 next branch, with the
				// same fallbacks to stage 2 and stage 3.
				if ( databaseSetupBean.getConnectionStatus().isError() ||
						(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getConnectionStatusRTC().isError()) ||
						(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getConnectionStatusJTS().isError()) ) {
					forwardingURL = DATABASE_SETUP_STAGE2;

				} else
				{
					if ( databaseSetupBean.getDatabaseStatus().isError() ||
							(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getDatabaseStatusRTC().isError()) ||
							(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getDatabaseStatusJTS().isError()) ) {
						forwardingURL = DATABASE_SETUP_STAGE2;

					} else { //we're connected, verify the database
						if ( databaseSetupBean.getRAMDBSchemaStatus().isError() ||
								(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getRTCDBSchemaStatus().isError()) ||
								(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getRTCDBMigrationStatus().isError()) ||
								(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getJTSDBSchemaStatus().isError()) ) {
							forwardingURL = DATABASE_SETUP_STAGE3;
							if (databaseSetupBean.getRamConfigurationBean().isInstallRTC()) {
								if (!databaseSetupBean.getRTCDBSchemaStatus().isError()
										&& databaseSetupBean.getRTCDBMigrationStatus().isError()) { // we can migrate the database

									// The progress page opens only when the migrate settings just
									// read have no error; otherwise stage 2b is shown again.
									if(!ramConfigurationBean.getRtcConfigurationBean().getMigrateRTCDatabaseBean().getConfigurationStatus().isError()) {
										forwardingURL = DATABASE_SETUP_STAGE2B_MIGRATE_PROGRESS;
									} else {
										forwardingURL = DATABASE_SETUP_STAGE2B;
									}
								}
							}
						} else { // everything looks OK

							// The success path is the same as on the stage 2 next branch: write
							// the configuration, clear the session settings, then go to stage 4.
							databaseSetupBean.setServletContext(getServletContext());
							databaseSetupBean.setupDatabaseConfiguration();
							removeDatabaseSetupBean(request, parameterMap);
							removePerformanceTuningSettingsBean(request, parameterMap);
							removeInitialRAMSettingsBean(request, parameterMap);
							removeNodeURLSettings(request);
							forwardingURL = DATABASE_SETUP_STAGE4;
						}
					}
				}
			}


		} else if (parameterMap.containsKey(DATABASE_SETUP_STAGE3PREVIOUS)){

			forwardingURL = DATABASE_SETUP_STAGE2;

		} else if (parameterMap.containsKey(DATABASE_SETUP_STAGE3NEXT)){

			// Any failing check here keeps the user on stage 3. RTC migration status is not
			// checked on this path, so a pending migration does not block it.
			if ( databaseSetupBean.getConnectionStatus().isError() ||
					(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getConnectionStatusRTC().isError()) ||
					(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getConnectionStatusJTS().isError()) ) {
				forwardingURL = DATABASE_SETUP_STAGE3;

			} else
			{
				if ( databaseSetupBean.getDatabaseStatus().isError() ||
						(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getDatabaseStatusRTC().isError()) ||
						(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getDatabaseStatusJTS().isError()) ) {
					forwardingURL = DATABASE_SETUP_STAGE3;

				} else { //we're connected, verify the database
					if ( databaseSetupBean.getRAMDBSchemaStatus().isError() ||
							(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getRTCDBSchemaStatus().isError()) ||
							(databaseSetupBean.getRamConfigurationBean().isInstallRTC() && databaseSetupBean.getJTSDBSchemaStatus().isError()) ) {
						forwardingURL = DATABASE_SETUP_STAGE3;
					} else { // everything looks OK

						databaseSetupBean.setServletContext(getServletContext());
						databaseSetupBean.setupDatabaseConfiguration();
						// Unlike the stage 2 path, the database setup bean stays on the
						// configuration bean; only its database settings are reset.
						databaseSetupBean.setDatabaseSettings(null);
						removePerformanceTuningSettingsBean(request, parameterMap);
						removeInitialRAMSettingsBean(request, parameterMap);
						removeNodeURLSettings(request);
						forwardingURL = DATABASE_SETUP_STAGE4;
					}
				}
			}

		} else if (parameterMap.containsKey(DATABASE_SETUP_STAGE4NEXT)) {

			// Reads the live request rather than parameterMap. getParameter returns the first
			// value for each name, so a name sent twice keeps only its first value.
			Enumeration parameterNames = request.getParameterNames();
			HashMap paramMap = new HashMap();

			while (parameterNames.hasMoreElements()){
				String parameterName = (String)parameterNames.nextElement();
				paramMap.put(parameterName, request.getParameter(parameterName));
			}

			databaseSetupBean.getDatabaseSettings().setValues(paramMap);
			// An error in the settings keeps the user on stage 4. Otherwise performance settings
			// are applied and the session sub-beans are cleared before the summary page.
			if (!databaseSetupBean.getDatabaseSettings().getStatus().isError()) {
				databaseSetupBean.setupPerformanceSettings();
				removeDatabaseSetupBean(request, parameterMap);
				removePerformanceTuningSettingsBean(request, parameterMap);
				removeInitialRAMSettingsBean(request, parameterMap);
				removeNodeURLSettings(request);
				forwardingURL = DATABASE_SETUP_SUMMARY;
			} else {
				forwardingURL = DATABASE_SETUP_STAGE4;
			}

		} else if (parameterMap.containsKey(DATABASE_SETUP_STAGE4PREVIOUS)) {
			// Going back from stage 4 skips stage 3 and returns to stage 2.
			forwardingURL = DATABASE_SETUP_STAGE2;
		}
		return forwardingURL;

	}

	/**
	 * Binds the request, context and both maps onto the DatabaseSetupBean held by the session
	 * configuration bean, then returns what that bean holds. The binding repeats on every request
	 * so the bean always reads the current values.
	 */
	private DatabaseSetupBean getDatabaseSetupBean(HttpServletRequest request, Map parameterMap, Map fileMap) {

		RAMConfigurationBean ramConfigurationBean = getRAMConfigurationBean(request, parameterMap, fileMap);
		ramConfigurationBean.getDatabaseSetupBean().setRequest(request);
		ramConfigurationBean.getDatabaseSetupBean().setServletContext(getServletContext());
		ramConfigurationBean.getDatabaseSetupBean().setParameterMap(parameterMap);
		ramConfigurationBean.getDatabaseSetupBean().setFileMap(fileMap);
		return ramConfigurationBean.getDatabaseSetupBean();

	}

	/**
	 * Looks up "ramConfigurationBean" through RAMSessionAccessor and binds the request and context
	 * to it. RAMSessionException from the lookup is not caught here; processRequest turns it into
	 * a return to "/index.jsp".
	 */
	private RAMConfigurationBean getRAMConfigurationBean(HttpServletRequest request, Map parameterMap, Map fileMap) {

		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setRequest(request);
		ramConfigurationBean.setServletContext(this.getServletContext());
		return ramConfigurationBean;
	}

	/**
	 * Each remove helper fetches the session configuration bean again and sets one of its
	 * references to null. Callers run them only after the configuration step that needs those
	 * beans has finished.
	 */
	private void removeDatabaseSetupBean(HttpServletRequest request, Map parameterMap){
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setDatabaseSetupBean(null);
	}

	private void removePerformanceTuningSettingsBean(HttpServletRequest request, Map parameterMap){
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setPerformanceTuningSettingsBean(null);
	}

	private void removeInitialRAMSettingsBean(HttpServletRequest request, Map parameterMap){
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setInitialRAMSettingsBean(null);
	}

	/**
	 * Clears the node URL settings in the same way, so a later page starts without the earlier
	 * values.
	 */
	private void removeNodeURLSettings(HttpServletRequest request){
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean) RAMSessionAccessor.getAttribute(request.getSession(), "ramConfigurationBean");
		ramConfigurationBean.setNodeURLSettings(null);
	}

}
