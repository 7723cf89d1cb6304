package pagecode.admin.group;

import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.admin.ProblemsAdminServiceImpl;
import com.ibm.ram.repository.core.IRepositoryAccess.ProblemTrackingRepositoryNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.wsrr.WSRRAdminTeamConfig;
import com.ibm.ram.wsrr.WSRRAdminTeamConfigMetadata;

/**
 * The page that adds a service registry (WSRR) connection to a community, or edits one: the
 * connections page sends it the community (gid) and the connection (dtid, "newRepo" for a new one).
 */
public class EditWSRRRepo extends AdminGroupBase {

	private static final String NEW_REPO_PARAM = "newRepo"; //$NON-NLS-1$

	private WSRRAdminTeamConfig config;

	/**
	 * The connection that the page edits: a new one for the community, owned by the user, or the
	 * stored one that dtid names.
	 */
	public WSRRAdminTeamConfig getConfig() throws ProblemException, ProblemTrackingRepositoryNotFoundException {
		if (config == null) {
			String id = getRAMContext("dtid"); //$NON-NLS-1$
			if (id == null || NEW_REPO_PARAM.equals(id)) {
				config = new WSRRAdminTeamConfig(new WSRRAdminTeamConfigMetadata());
				config.setId(-1);
				config.setTeamId(getSelectedGroup().getId());
				config.setOwnerId(((IInternalUser) getRAMUser()).getDBUser().getId());
				config.setDefaultOwnerId(config.getOwnerId());
				config.setConnectionType(WSRRAdminTeamConfigMetadata.PUBLISH_SYNCH_KEY);
			} else {
				config = (WSRRAdminTeamConfig) ProblemsAdminServiceImpl.loadDefectRepoConfig(Integer.parseInt(id));
			}
		}
		return config;
	}

	public String doCreateConnectionAction() throws ProblemException, UserNotFoundException, ProblemTrackingRepositoryNotFoundException {
		ProblemsAdminServiceImpl.storeDefectRepoConfig(getConfig(), true);
		return "BACK_TO_WSRR_REPO"; //$NON-NLS-1$
	}

	protected void clearContext() {
		config = null;
	}

	public String doCancelConnection() {
		return "BACK_TO_WSRR_REPO"; //$NON-NLS-1$
	}
}
