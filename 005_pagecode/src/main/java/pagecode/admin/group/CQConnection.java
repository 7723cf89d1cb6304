/*
 * Wraps one team configuration working copy as a form backing object that reads and writes its
 * name, description, schema, database, URL and credentials. Setters write straight through to the
 * working copy passed to the constructor, so that object is the state the page and this class
 * share. Schema and database lists come from one shared admin service and are cached here.
 * Changing the schema through the combo handler clears the database, credentials, URL and cached
 * database list, so the next read fetches databases for the new schema. URLs are normalized when
 * written and probed over HTTP during validation.
 */
package pagecode.admin.group;

import com.ibm.ram.problems.cq.CQAdminServiceImpl;
import com.ibm.ram.problems.cq.CQAdminTeamConfig;
import com.ibm.ram.problems.util.HttpUtil;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.rational.clearquest.cqjni.CQException;

import java.net.UnknownHostException;
import java.text.MessageFormat;

import javax.faces.event.ValueChangeEvent;

public class CQConnection  {

	private CQAdminServiceImpl fAdminService;
	private boolean fValidateConnection;
	private String [] fAllSchemas;
	private String [] fAllDatabases;
	/**
	 * Sentinel meaning no schema is chosen; getAllDatabases treats it like null or an empty
	 * string.
	 */
	private static String NONE = "none"; //$NON-NLS-1$
	/**
	 * Set only by the constructor; the accessors dereference it directly, while clearDatabase
	 * checks it for null first.
	 */
	private CQAdminTeamConfig fAdminTeamConfigWorkingCopy = null;
	
	public CQConnection(CQAdminTeamConfig workingConfig) {
		fAdminTeamConfigWorkingCopy = workingConfig;
	}
	
	public boolean isValidateConnectionVar() {
		return fValidateConnection;
	}

	public void setValidateConnectionVar(boolean validateConnection) {
		fValidateConnection = validateConnection;
	}

	public String getSelectedName() {
		String selectedName = null;
		if (getAdminTeamConfigWorkingCopy().getName() != null) {
			selectedName = getAdminTeamConfigWorkingCopy().getName();
		}
		return selectedName;
	}

	public void setSelectedName(String selectedName) {
		// Writes when the value is null or differs from the stored one, so an equal non-null value
		// leaves the working copy untouched.
		if (selectedName == null
				|| !selectedName.equals(getAdminTeamConfigWorkingCopy().getName())) {
			getAdminTeamConfigWorkingCopy().setName(selectedName);
		}
	}
	
	public String getSelectedDescription() {
		String selectedDescription = null;
		if (getAdminTeamConfigWorkingCopy().getDescription() != null) {
			selectedDescription = getAdminTeamConfigWorkingCopy().getDescription();
		}
		return selectedDescription;
	}

	public void setSelectedDescription(String selectedDescription) {
		if (selectedDescription == null
				|| !selectedDescription.equals(getAdminTeamConfigWorkingCopy().getDescription())) {
			getAdminTeamConfigWorkingCopy().setDescription(selectedDescription);
		}
	}

	/**
	 * When no database is stored, takes the first database of the current schema and writes it
	 * back, so a read can change the working copy. Returns null when the schema has no databases
	 * or the list throws CQException.
	 */
	public String getSelectedDatabase() throws InterruptedException {
		String selectedDatabase = null;
		try {
			if (getAdminTeamConfigWorkingCopy().getDatabase() != null) {
				selectedDatabase = getAdminTeamConfigWorkingCopy().getDatabase();
			} else if (getAllDatabases() .length > 0) {
				selectedDatabase = getAllDatabases() [0];
				setSelectedDatabase(selectedDatabase);
			}
		} catch (CQException e) {
			// for some reason we can't get a database list.
			e.printStackTrace();
		}
		return selectedDatabase;
	}

	public void setSelectedDatabase(String selectedDatabase) {
		if (selectedDatabase == null
				|| !selectedDatabase.equals(getAdminTeamConfigWorkingCopy().getDatabase())) {
			getAdminTeamConfigWorkingCopy().setDatabase(selectedDatabase);
		}
	}

	public String getSelectedURL() {
		return getAdminTeamConfigWorkingCopy().getURL();
	}

	public void setSelectedURL(String selectedURL) {
		if (selectedURL == null
				|| !selectedURL.equals(getAdminTeamConfigWorkingCopy().getURL())) {
			String URL = selectedURL == null ? null : massageURL(selectedURL);
			getAdminTeamConfigWorkingCopy().setURL(URL);
		}
	}

	/**
	 * Returns null on success and otherwise a localized message: no URL set, 401 or 403 from the
	 * login page, 404 with the probed address appended, an unknown host, or the message of any
	 * other throwable.
	 */
	public String validateWebURL() {
		if (getSelectedURL() == null) {
			return WebMessages.getString("form_admin_problem_connection_bean_25");  //$NON-NLS-1$
		} 
		try {
			String URL = massageURL(getSelectedURL());
			int code = HttpUtil.verifyURL(URL + "login"); //$NON-NLS-1$
			if (code == 401 || code == 403) {
				return WebMessages.getString("form_admin_problem_connection_bean_27");  //$NON-NLS-1$
			} else if (code == 404) {
				return WebMessages.getString("form_admin_problem_connection_bean_28") + URL + "login"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		catch (UnknownHostException e) {
			return MessageFormat.format(WebMessages.getString("form_admin_problem_connection_bean_30"), e.getLocalizedMessage());
		}
		catch (Throwable e) {
			return e.getLocalizedMessage();
		}
		return null;
	}

	private String massageURL(Object value) {
		String URL = value.toString();
		if (!URL.endsWith("/")) { //$NON-NLS-1$
			URL = URL + "/"; //$NON-NLS-1$
		}
		if (URL.indexOf("://") == -1) { //$NON-NLS-1$
			URL = "http://" + URL; //$NON-NLS-1$
		}
		return URL;
	}

	/**
	 * @return Returns an array of CQ databases associated to the selected CQ schema
	 * @throws CQException 
	 */
	public String[] getAllDatabases() throws CQException, InterruptedException {
		// Cached until clearDatabase resets it. An unset, "none" or empty schema gives an empty
		// array without calling the service.
		if (fAllDatabases == null) {
			if (getSelectedSchema() != null && !NONE.equals(getSelectedSchema()) &&
					! "".equals(getSelectedSchema())) { //$NON-NLS-1$
				fAllDatabases = getAdminService().getAllDatabases(getSelectedSchema());
			} else {
				fAllDatabases = new String[0];
			}
		}
		return fAllDatabases;
	}
	
	public String getPassword() {
		return getAdminTeamConfigWorkingCopy().getPassword();
	}

	public void setPassword(String password) {
		if (password == null
				|| !password.equals(getAdminTeamConfigWorkingCopy().getPassword())) {
			getAdminTeamConfigWorkingCopy().setPassword(password);
		}
	}

	public String getUserName() {
		return getAdminTeamConfigWorkingCopy().getUserName();
	}

	public void setUserName(String userName) {
		if (userName == null
				|| !userName.equals(getAdminTeamConfigWorkingCopy().getUserName())) {
			getAdminTeamConfigWorkingCopy().setUserName(userName);
		}
	}

	public String getSelectedSchema() {
		String schema = null;
		if (getAdminTeamConfigWorkingCopy().getSchema() !=null ) {
			schema = getAdminTeamConfigWorkingCopy().getSchema();
		}
		return schema;
	}

	public void setSelectedSchema(String selectedSchema) {
		getAdminTeamConfigWorkingCopy().setSchema(selectedSchema);
	}

	public void handleSchemaComboValueChange(
			ValueChangeEvent valueChangedEvent) throws CQException {

		Object newValue = valueChangedEvent.getNewValue();

		// Only a String value that differs from the stored schema triggers the reset. Clearing
		// happens before the new schema is set, so the database list cached for the old schema is
		// dropped.
		if (newValue instanceof String &&
					!newValue.equals(getAdminTeamConfigWorkingCopy().getSchema())) {
					clearDatabase();
					setSelectedSchema(newValue.toString());
		}
	}

	private void clearDatabase() {

	// reset the database and connection settings because we've changed schemas
		if (fAdminTeamConfigWorkingCopy != null) {
			// With the database and the cached list both cleared, getSelectedDatabase picks a new
			// default from the new schema's databases.
			getAdminTeamConfigWorkingCopy().setDatabase(null);
			fAllDatabases = null;
			getAdminTeamConfigWorkingCopy().setUserName(null);
			getAdminTeamConfigWorkingCopy().setPassword(null);
			getAdminTeamConfigWorkingCopy().setURL(null);
		}
	}

	public CQAdminTeamConfig getAdminTeamConfigWorkingCopy() {
		return fAdminTeamConfigWorkingCopy;
	}

	/**
	 * @return Returns an array of all CQ schemas
	 * @throws CQException
	 */
	public String[] getAllSchemas() throws CQException, InterruptedException {
		// Fetched once for each instance; later calls return the same array.
		if (fAllSchemas == null) {
			fAllSchemas = getAdminService().getAllSchemas();
		}
		return fAllSchemas;
	}

	/**
	 * 
	 * @return A CQAdminServiceImpl which can be used to query schemas and databases 
	 */
	private CQAdminServiceImpl getAdminService() {
		if (fAdminService == null) {
			// Reuses the service's shared singleton instead of creating one.
			fAdminService = CQAdminServiceImpl.SOLE_INSTANCE;
		}
		return fAdminService;
	}
}
