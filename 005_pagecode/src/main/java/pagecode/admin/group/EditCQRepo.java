package pagecode.admin.group;

import com.ibm.ram.problems.ProblemConstants;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.admin.ProblemsAdminServiceImpl;
import com.ibm.ram.problems.cq.CQAdminServiceImpl;
import com.ibm.ram.problems.cq.CQAdminTeamConfig;
import com.ibm.ram.repository.core.IRepositoryAccess.ProblemTrackingRepositoryNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IInternalUser;

import java.io.IOException;

import javax.faces.FacesException;
import javax.faces.application.FacesMessage;
import javax.faces.validator.ValidatorException;

/**
 * Two main purposes: - this class supports editing an existing admin team
 * configuration. - this class handles creating a new admin team configuration.
 * 
 */
public class EditCQRepo extends AdminGroupBase implements ProblemConstants {
    private CQAdminTeamConfig fAdminTeamConfig;
    private String fSelectedConfigName;

    String newConfigName;
    String selectedTeamspaceId;
    private CQConnection cqConnection;

    private CQAdminServiceImpl fAdminService;
    
    public static final String WORKING_COPY_ADMIN_CONFIG_KEY = "none"; //$NON-NLS-1$
    private static String NEW_REPO_PARAM = "newRepo"; //$NON-NLS-1$

    /*****************************************************************************************************
     * BACKING bean methods and support
     ******************************************************************************************************/
    public CQConnection getCqConnection() {
		// The connection is kept in session scope under a key for this group and config, so the
		// working copy survives across requests. If creating the working copy fails, the failure
		// is raised.
		if (cqConnection == null) {
			String key = getSessionKey();
			Object connect = (getSessionScope().get(key));
			if (connect != null) {
				cqConnection = (CQConnection) connect;
			} else {
				try {
					CQAdminTeamConfig fAdminTeamConfigWorkingCopy = (CQAdminTeamConfig) getAdminTeamConfig()
							.createWorkingCopy();
					cqConnection = new CQConnection(fAdminTeamConfigWorkingCopy);
				} catch (Exception e) {
					throw new FacesException(e);
				}
			}
			getSessionScope().put(key, cqConnection);
		}
		return cqConnection;
	}

    private CQAdminTeamConfig getAdminTeamConfig() throws ProblemException, IOException,
            ClassNotFoundException, ProblemTrackingRepositoryNotFoundException {
        if (fAdminTeamConfig == null) {
            // Loaded at most once per bean instance; clearContext and doCancelConnection reset it.
            fAdminTeamConfig = loadAdminTeamConfig(getSelectedConfigName(), getGroup().getId());
        }
        return fAdminTeamConfig;
    }

    private CQAdminTeamConfig loadAdminTeamConfig(String configId, int groupid) throws IOException,
            ClassNotFoundException, ProblemException, ProblemTrackingRepositoryNotFoundException {
        CQAdminTeamConfig ret;
        // check to see if we're creating a new Team Config object or editing one
        if (NEW_REPO_PARAM.equals(configId)) {
            ret = CQAdminServiceImpl.createAdminTeamConfig(groupid);
            if (getRAMUser() != null) {
                int ownerid = ((IInternalUser) getRAMUser()).getDBUser().getId();
                ret.setOwnerId(ownerid);
            }
        } else {
            int id = Integer.parseInt(configId);
            ret = CQAdminServiceImpl.loadAdminTeamConfig(id);
        }
        return ret;
    }

    public ResourceGroup getGroup() {
        return getRAMGroup();
    }

    /**
     * Discard the working copy from the session.
     */

    protected void clearContext() {
        // Both the new-config key and the current key are removed, so a fresh working copy is
        // built next time.
        getSessionScope().remove(getNewParamSessionKey());
        getSessionScope().remove(getSessionKey());
        fAdminTeamConfig = null;
    }

    private String getSessionKey() {

        int id = getSelectedGroup().getId();
        String dtid = getSelectedConfigName();
        // For group 12 and a new config the key is "none12:newRepo"; for config 7 it is "none12:7".
        String key = WORKING_COPY_ADMIN_CONFIG_KEY + id + ":" + dtid; //$NON-NLS-1$
        return key;

    }

    private String getNewParamSessionKey() {

        int id = getSelectedGroup().getId();
        String dtid = NEW_REPO_PARAM;
        String key = WORKING_COPY_ADMIN_CONFIG_KEY + id + ":" + dtid; //$NON-NLS-1$
        return key;

    }

    public String getSelectedConfigName() {
        if (fSelectedConfigName == null) {
            // Taken from the "dtid" context value; when that is absent, the page edits a new
            // config.
            fSelectedConfigName = getRAMContext("dtid");
            if (fSelectedConfigName == null) {
                fSelectedConfigName = NEW_REPO_PARAM;
            }
        }

        return fSelectedConfigName;
    }

    private CQAdminTeamConfig storeAdminTeamConfig(CQAdminTeamConfig config, boolean checkOCC)
            throws ProblemException, UserNotFoundException, ProblemTrackingRepositoryNotFoundException {
        return (CQAdminTeamConfig) ProblemsAdminServiceImpl.storeDefectRepoConfig(config, checkOCC);
    }

    public String doCreateConnectionAction() throws ProblemException, UserNotFoundException,
            ProblemTrackingRepositoryNotFoundException, InterruptedException {

        // The selected values are copied into the working copy before storing. getSelectedDatabase
        // may pick the first available database here.
        CQAdminTeamConfig config = getCqConnection().getAdminTeamConfigWorkingCopy();
        config.setDatabase(getCqConnection().getSelectedDatabase());
        config.setSchema(getCqConnection().getSelectedSchema());
        config.setTeamId(getGroup().getId());
        config.setURL(getCqConnection().getSelectedURL());

        // a new configuration is stored without an id
        if (NEW_REPO_PARAM.equals(getSelectedConfigName())) {
            // An id of -1 marks the config for creation rather than update.
            config.setId(-1);
        }
         // Validated before storing with the OCC check, so a config that fails validation is not
         // saved. The method then returns "" and the warnings are shown, and the working copy
         // stays in the session.
        if (!validateConnection()) {
            return "";
        }
         storeAdminTeamConfig(config, true);
        getSessionScope().remove(getNewParamSessionKey());
        getSessionScope().remove(getSessionKey());
        return "BACK_TO_WSRR_REPO";
    }

    public String doCancelConnection() {
        // Only this config's session entry is removed, along with the cached fields.
        getSessionScope().remove(getSessionKey());
        cqConnection = null;
        fAdminTeamConfig = null;
        return "BACK_TO_WSRR_REPO";
    }

    /***************************************************************
    * 
    * Validates the working copy's repository configuration and its web URL,
    * adding a warning message for each failed check.
    * @return true if both checks pass
    * @throws ValidatorException
    *        
    ***************************************************************/
    public boolean validateConnection() throws ValidatorException {
    	// Both checks always run, so the user sees every failure at once instead of only the
    	// first.
    	boolean ret = true;
    	CQAdminTeamConfig config = getCqConnection().getAdminTeamConfigWorkingCopy();
    	 try {
    		getAdminService().validateDefectRepoConfig(config);
         } catch (Throwable e) {
            getFacesContext().addMessage(
            		null,
                    new FacesMessage(FacesMessage.SEVERITY_WARN, e
                            .getLocalizedMessage(), e.getLocalizedMessage()));
            ret = false;
         }
    	 String validateURL = getCqConnection().validateWebURL();
    	 if (validateURL != null) {
             getFacesContext().addMessage(
             		null,
                     new FacesMessage(FacesMessage.SEVERITY_WARN, validateURL, validateURL));
             ret = false;
         }
    	 return ret;
    }
    
	/**
	 * 
	 * @return A CQAdminServiceImpl which can be used to query schemas and databases 
	 */
	private CQAdminServiceImpl getAdminService() {
		if (fAdminService == null) {
			fAdminService = CQAdminServiceImpl.SOLE_INSTANCE;
		}
		return fAdminService;
	}
}
