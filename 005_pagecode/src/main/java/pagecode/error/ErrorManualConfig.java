package pagecode.error;

import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;

import org.apache.log4j.Logger;

import pagecode.PageCodeBase;

/**
 * Error page shown when the repository database has not been manually configured correctly.
 * @see ConfigurationManager
 */
public class ErrorManualConfig extends PageCodeBase {
	private static Logger logger = Logger.getLogger(ErrorManualConfig.class);

	/**
	 * @return true if the user is an administrator
	 */
	public boolean isAdmin() {
		return ConfigurationManager.getInstance().canConfigure(getRAMUser());
	}

	public String getSoftwareVersion() {
		return "1.0.0.v20070530";
	}

	/**
	 * 
	 * @return a list of messages to display to the user. Never null.
	 */
	public String[] getConfigurationMessages() {
		// The result is a bit mask where each set bit is one missing manual step and 0 means
		// configured. The argument is false here and true in doRetry.
		long dbConfig = ConfigurationManager.getInstance().isRAMDBManuallyConfiguredCorrectly(false);
		List msgs = new ArrayList();
		// each set bit marks one missing manual configuration step
		if ((dbConfig & 1L) != 0) {
			// Each known bit is cleared once reported, so only unknown bits remain. For example,
			// 0x23 gives the messages for bits 1 and 2 and then reports leftover "20".
			dbConfig &= ~1L;
			msgs.add("System Tempspace 16K has not been created.");
		}
		if ((dbConfig & 2L) != 0) {
			dbConfig &= ~2L;
			msgs.add("User Tempspace 16K has not been created.");
		}
		if ((dbConfig & 4L) != 0) {
			dbConfig &= ~4L;
			msgs.add("User Regular space 16K has not been created.");
		}
		if ((dbConfig & 8L) != 0) {
			dbConfig &= ~8L;
			msgs.add("The DB2 database has not been created with the codeset of UTF-8.");
		}
		if ((dbConfig & 0x10L) != 0) {
			dbConfig &= ~0x10L;
			msgs.add("The Oracle database has not been created with the character set of AL32UTF8.");
		}
		if (dbConfig != 0) {
			String msg = MessageFormat.format("Internal configuration error. {0} unknown configuration error bits turned on.", new Object [] {
				Long.toHexString(dbConfig)
			});
			msgs.add(msg);
			logger.error(msg);
		}
		// Never null. A mask of 0 gives an empty array.
		return (String[])msgs.toArray(new String[msgs.size()]);
	}

	/**
	 * @return true if there is no configuration messages; otherwise false.
	 */
	public boolean isGood() {
		// Runs the check again, independent of getConfigurationMessages.
		if (ConfigurationManager.getInstance().isRAMDBManuallyConfiguredCorrectly(false) == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Action to re-perform a check on the manual configuration and report the result to the user.
	 * 
	 * @return always <tt>null</tt>.
	 */
	public String doRetry() {
		boolean successful = false;
		try {
			// An exception counts as failure. The user then sees the error and also the "still not
			// performed" message.
			successful = ConfigurationManager.getInstance().isRAMDBManuallyConfiguredCorrectly(true) == 0;
		}
		catch (IRepositoryAccess.RepositoryException e) {
			FacesMessage msg = new FacesMessage();
			msg.setSummary(e.getMessage());
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			facesContext.addMessage(null, msg);
			successful = false;
			logger.error("Failed to manually configure repository.", e);
		}
		if (successful) {
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, "Manual configuration was successful.", "Manual configuration was successful.");
			facesContext.addMessage(null, msg);
		} else {
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, "Manual configuration is still not performed.", "Manual configuration is still not performed.");
			facesContext.addMessage(null, msg);
		}
		// A null outcome redisplays this page with the queued messages.
		return null;
	}
}
