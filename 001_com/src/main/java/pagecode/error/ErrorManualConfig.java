/*
 * Backs the page shown when manual setup checks fail: it reads the status set from
 * ConfigurationManager, turns each known status into a localized message and gathers any unknown
 * ones into a single summary line. isGood and isMissingBIN query the same check with a false
 * argument, while doRetry runs it with true and queues a message with the result.
 * doAcceptMissingBIN stores a configuration entry accepting the missing BIN status and then
 * retries, so the one status with no message of its own can be accepted from the page.
 */
package pagecode.error;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.ManualConfigurationStatus;
import com.ibm.ram.repository.core.IRepositoryAccess.RepositoryException;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.was.ServerAccess;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import javax.faces.application.FacesMessage;

import org.apache.log4j.Logger;

import pagecode.PageCodeBase;

public class ErrorManualConfig extends PageCodeBase {
    
    private static Logger logger = Logger.getLogger(ErrorManualConfig.class);

    public boolean isAdmin() {
        // Whether the current user may change configuration, as decided by ConfigurationManager.
        return ConfigurationManager.getInstance().canConfigure(getRAMUser());
    }
    
    public String getSoftwareVersion() {
    	return "7.5.0.1.v20101012";
    }
    
    public String[] getConfigurationMessages() {
        // An empty set means every check passed, and the page then gets an empty array.
        EnumSet<ManualConfigurationStatus> dbConfig = ConfigurationManager.getInstance().isRAMDBManuallyConfiguredCorrectly(false);
        List<String> msgs;
        if (!dbConfig.isEmpty()) {
            msgs = new ArrayList<String>();
            // check for special cases
            dbConfig = EnumSet.copyOf(dbConfig);
            if (dbConfig.contains(ManualConfigurationStatus.wsWrongLevel)) {
                dbConfig.remove(ManualConfigurationStatus.wsWrongLevel);
                // The server version is filled into this message's pattern.
                msgs.add(MessageFormat.format(WebMessages.getString("ErrorManualConfig.0"),
                        ServerAccess.INSTANCE.getServerVersion()));
            }
            if (dbConfig.contains(ManualConfigurationStatus.wsNeedIfixPK60523)) {
                dbConfig.remove(ManualConfigurationStatus.wsNeedIfixPK60523);
                // Formatting with null arguments still runs the pattern through MessageFormat, so
                // quoting in the bundle text is processed.
                msgs.add(MessageFormat.format(WebMessages.getString("ErrorManualConfig.0a"), (Object[]) null)); //$NON-NLS-1$
            }
            if (dbConfig.contains(ManualConfigurationStatus.dbMissing_SYSTEM_TEMPSPACE16K)) {
                dbConfig.remove(ManualConfigurationStatus.dbMissing_SYSTEM_TEMPSPACE16K);
                msgs.add(WebMessages.getString("ErrorManualConfig.1"));
            }
            if (dbConfig.contains(ManualConfigurationStatus.dbMissing_USER_TEMPSPACE16K)) {
                dbConfig.remove(ManualConfigurationStatus.dbMissing_USER_TEMPSPACE16K);
                msgs.add(WebMessages.getString("ErrorManualConfig.2"));
            }
            if (dbConfig.contains(ManualConfigurationStatus.dbMissing_USER_SPACE16K)) {
                dbConfig.remove(ManualConfigurationStatus.dbMissing_USER_SPACE16K);
                msgs.add(WebMessages.getString("ErrorManualConfig.3"));
            }
            if (dbConfig.contains(ManualConfigurationStatus.dbMissing_UTF8_DB2)) {
                dbConfig.remove(ManualConfigurationStatus.dbMissing_UTF8_DB2);
                msgs.add(WebMessages.getString("ErrorManualConfig.4"));
            }
            if (dbConfig.contains(ManualConfigurationStatus.dbMissing_AL32UTF8_Oracle)) {
                dbConfig.remove(ManualConfigurationStatus.dbMissing_AL32UTF8_Oracle);
                msgs.add(WebMessages.getString("ErrorManualConfig.5"));
            }
            if (dbConfig.contains(ManualConfigurationStatus.wsJMSNotConfigured)) {
                dbConfig.remove(ManualConfigurationStatus.wsJMSNotConfigured);
                msgs.add(WebMessages.getString("ErrorManualConfig.13")); //$NON-NLS-1$
            }
            // no message is added for this one
            if (dbConfig.contains(ManualConfigurationStatus.dbSQLServerMissingBIN)) {
                dbConfig.remove(ManualConfigurationStatus.dbSQLServerMissingBIN);
            }
            if (dbConfig.contains(ManualConfigurationStatus.dbWrongAuthorizations)) {
                dbConfig.remove(ManualConfigurationStatus.dbWrongAuthorizations);
                msgs.add(WebMessages.getString("ErrorManualConfig.15")); //$NON-NLS-1$
            }
            if (dbConfig.contains(ManualConfigurationStatus.testFixInstallationFailsVerification)) {
                dbConfig.remove(ManualConfigurationStatus.testFixInstallationFailsVerification);
                msgs.add(WebMessages.getString("ErrorManualConfig.testfixinstallfailed")); //$NON-NLS-1$
                //fixes have stored messages from them that should be appended
                for (StoredMessage msg : ServerAccess.INSTANCE.getInstalledTestFixesErrors(null)) {
                    Collections.addAll(msgs, com.ibm.ram.internal.common.bundles.AbstractMessages.formatStoredMessage(msg));
                }
            }
            // Leftover statuses are joined by their enum names; {A, B} becomes "A, B" in the
            // summary line, which is also logged.
            if (!dbConfig.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (ManualConfigurationStatus status : dbConfig) {
                    if (sb.length() != 0) {
                        sb.append(", "); //$NON-NLS-1$
                    }
                    sb.append(status);
                }
                String msg = MessageFormat.format(WebMessages.getString("ErrorManualConfig.6"), sb.toString()); //$NON-NLS-1$
                msgs.add(msg);
                logger.error(msg);
            }
        } else {
            msgs = Collections.emptyList();
        }
        return msgs.toArray(new String[msgs.size()]);
    }
    
    public boolean isGood() {
        return ConfigurationManager.getInstance().isRAMDBManuallyConfiguredCorrectly(false).isEmpty();
    }
    
    public boolean isMissingBIN() {
        return ConfigurationManager.getInstance().isRAMDBManuallyConfiguredCorrectly(false).contains(
                ManualConfigurationStatus.dbSQLServerMissingBIN);
    }
    
    public String doAcceptMissingBIN() {
        // Reuses the first entry under the key if one exists, otherwise creates one, sets it to
        // "true", saves it, then reruns the checks through doRetry.
        IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
        RAMDataRoot configRoot = repo.getConfiguration("com.ibm.ram.sqlserver.accept.missingbin");
        Configuration acceptConfig;
        if (configRoot.getConfigurations().isEmpty()) {
            acceptConfig = SDOFactory.eINSTANCE.createConfiguration();
            configRoot.getConfigurations().add(acceptConfig);
            acceptConfig.setKey("com.ibm.ram.sqlserver.accept.missingbin");
        } else {
            acceptConfig = configRoot.getConfigurations().get(0);
        }
        acceptConfig.setValue(Boolean.toString(true));
        repo.applyConfigurationChanges(configRoot);
        return doRetry();
    }
    
    public String doRetry() {
        boolean successful = false;
        try {
            // A RepositoryException queues its message as an error and counts as failure, so the
            // failure info message is queued as well.
            successful = ConfigurationManager.getInstance().isRAMDBManuallyConfiguredCorrectly(true).isEmpty();
        } catch (RepositoryException e) {
            FacesMessage msg = new FacesMessage();
            msg.setSummary(e.getMessage());
            msg.setSeverity(FacesMessage.SEVERITY_ERROR);
            facesContext.addMessage(null, msg);
            successful = false;
            logger.error(WebMessages.getString("ErrorManualConfig.7"), e); //$NON-NLS-1$
        }
        if (successful) {
            FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, WebMessages.getString("ErrorManualConfig.8"), //$NON-NLS-1$
                    WebMessages.getString("ErrorManualConfig.8")); //$NON-NLS-1$
            facesContext.addMessage(null, msg);
        } else {
            FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, WebMessages.getString("ErrorManualConfig.10"), //$NON-NLS-1$
                    WebMessages.getString("ErrorManualConfig.10")); //$NON-NLS-1$
            facesContext.addMessage(null, msg);
        }
        // Null keeps the same view, so the queued messages are shown there.
        return null;
    }
    
    public String getConfigNeededMessage() {
        // The version argument comes from the value of the #{pc_About.version} expression,
        // evaluated when this is called.
        return MessageFormat.format(WebMessages.getString("ErrorManualConfig_configNeeded"), //$NON-NLS-1$
                getValueBinding("#{pc_About.version}").getValue(getFacesContext()));
    }
    
}
