package pagecode.error;

import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.RAMConfigurationException;
import com.ibm.ram.repository.web.bundles.WebMessages;

import javax.faces.application.FacesMessage;

import org.apache.log4j.Logger;

import pagecode.PageCodeBase;

/**
 * Universal error processing page for a failure due to migration.  Action buttons are present to initiate the migration using
 * the current RAM user.
 * @see ConfigurationManager
 */
public class ErrorMigrate extends PageCodeBase {
	private static Logger logger = Logger.getLogger(ErrorMigrate.class);

	/**
	 * @return true if the user is an administrator
	 */
	public boolean isAdmin() {
		return ConfigurationManager.getInstance().canConfigure(getRAMUser());
	}

	/**
	 * No op.
	 * @param admin ignored
	 */
	public void setAdmin(boolean admin) {}
	
	/**
	 * Gets the DB (repository) version from the configuration.
	 * @return the DB version.
	 */
	public String getDbVersion() {
		return ConfigurationManager.getInstance().getProperty("ram.repositoryVersion");
	}

	/**
	 * No op.
	 * @param dbVersion ignored
	 */
	public void setDbVersion(String dbVersion) {}

	public String getSoftwareVersion() {
		return "1.0.0.v20070530";
	}

	/**
	 * No op.
	 * @param softwareVersion ignored
	 */
	public void setSoftwareVersion(String softwareVersion) {}

	/**
	 * Action to perform the migration from the DB to the software version.
	 * @return always <tt>null</tt>.
	 */
	public String doMigrate() {
		boolean successful = true;
		try {
			// Migration is started by writing the repository version property as the current user.
			// Permission and failure handling lie in ConfigurationManager.
			ConfigurationManager.getInstance().setProperty(getRAMUser(), "ram.repositoryVersion", "");
		}
		catch (RAMConfigurationException e) {
			FacesMessage msg = new FacesMessage();
			msg.setSummary(e.getMessage());
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			facesContext.addMessage(null, msg);
			// A failure shows the exception text, is logged, and suppresses the success message.
			successful = false;
			logger.error("Failed to migrate repository.", e);
		}
		if (successful) {
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, WebMessages.getString("message_migrate_success"), null);
			facesContext.addMessage(null, msg);
		}
		// A null outcome keeps the user on this page so the message appears.
		return null;
	}
}
