/*
 * Backs a group's connection table, listing only the selected group's configurations whose type is
 * "WSRR", and offers add, delete and synchronize actions. Rows are built once for each instance
 * and cached in fWSRRRepoConfigs. The delete actions read that cache and call the admin service,
 * which is created lazily. Each row can queue a synchronization by marking shared stale data with
 * its config id. Adding a connection redirects to the edit page with "newRepo" as the config id.
 */
package pagecode.admin.group;

import com.ibm.faces.component.UIRequest;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.problems.admin.ProblemTrackingAdminService;
import com.ibm.ram.problems.admin.ProblemTrackingAdminServiceFactory;
import com.ibm.ram.problems.admin.ProblemTrackingRepoConfig;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.StaleData;
import com.ibm.ram.repository.core.StaleCacheManager;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.faces.application.FacesMessage;

import org.apache.log4j.Logger;

// Note: this is both the list of Connections (the table) and the sub-actions
//  on selected Connections
public class Connections extends AdminGroupBase {
   
    /**
     * Table row pairing one configuration with a selection flag. As an inner class, its actions
     * use the enclosing page's logger and faces context.
     */
    public class WSRRRepoTableEntry {

        private ProblemTrackingRepoConfig config = null;
        private boolean selected = false;

        public WSRRRepoTableEntry(ProblemTrackingRepoConfig config, boolean selected) {
            this.config = config;
            this.setSelected(selected);
        }
        
        public ProblemTrackingRepoConfig getConfig() {
            return config;
        }
        
        public boolean isSelected() {
            return selected;
        }
        
        public void setSelected(boolean b) {
            selected = b;
        }
        
        public String getIcon() {
            return "../../theme/images/icons/obj16/webservice_repo.gif";
        }
        
        public String getEditURL() {
            return "editWSRRRepo.faces";
        }
        
        /**
         * Returns null so the page stays in place. The finally block adds the success or error
         * message whether or not queuing threw.
         */
        public String doSynchronizeWSSRTORAM() {
            FacesMessage fmsg = new FacesMessage();
            try {
               addToSynchronizeWSSRQueue();
               fmsg.setSummary(WebMessages.getString("admin_repository_tools_wsrr_success"));
               fmsg.setSeverity(FacesMessage.SEVERITY_INFO);
            } catch (Exception ex) {
               logger.error("Error attempting to synchronize", ex);
               fmsg.setSummary(WebMessages.getString("Tools.22"));
               fmsg.setSeverity(FacesMessage.SEVERITY_ERROR);
            } finally {
               facesContext.addMessage(null, fmsg);
            }
            return null;
         }
        
        /**
         * Stores the config id as the short data of the "com.ibm.wsrr.synchronize" stale entry and
         * marks that entry stale.
         */
        private void addToSynchronizeWSSRQueue() {
            StaleCacheManager manager = StaleCacheManager.getManager();
            StaleData currentStaleData = manager
                    .getCurrentStaleData("com.ibm.wsrr.synchronize");

            String shortData;

            // Converts the numeric id to text, e.g. id 42 becomes "42".
            shortData = new StringBuffer().append(getConfig().getId()).toString();
            currentStaleData.setShortData(shortData);
            try {
                // A CollisionDetectedException is ignored here, so the caller still reports
                // success.
                manager.markStale(currentStaleData);
            } catch (CollisionDetectedException e) {
                // don't throw an exception, OK in this instance
            }
        }

        
    }

	private static Logger logger = Logger.getLogger(Connections.class);
	private WSRRRepoTableEntry[] fWSRRRepoConfigs;
	private ProblemTrackingAdminService fProblemTrackingAdminService;

	/**
	 * Return the WSRR configs of the selected group
	 */
	private ProblemTrackingRepoConfig[] getWSRRServers() {
	    // Fetches every configuration of the selected group and keeps only those whose type equals
	    // "WSRR". Null or empty results give an empty array.
	    ProblemTrackingRepoConfig[] configs = getWSRRTrackingAdminService().fetchAllProblemTrackingRepoConfigs(
                getSelectedGroup());

	    if (configs == null || configs.length == 0) {
	        return new ProblemTrackingRepoConfig[0];
	    }
	    
        List<ProblemTrackingRepoConfig> list = new ArrayList<ProblemTrackingRepoConfig>();

	    if (configs != null) {
	      for (int y = 0; y < configs.length; y++) {
	          // Each config must have a non-null type, since equals is called on it.
	          if (configs[y].getType().equals("WSRR"))
	              list.add(configs[y]);
	      }
	    }
        return list.toArray(new ProblemTrackingRepoConfig[list.size()]);
	}

	public Connections.WSRRRepoTableEntry[] getWSRRRepoConfigs() {
		// Built once. A negative group id returns a new empty array without caching it, so the
		// lookup is tried again on the next call. Every row starts unselected.
		if (fWSRRRepoConfigs == null) {
			int groupId = getSelectedGroup().getId();
			if (groupId < 0) {
			    return new WSRRRepoTableEntry[0];
			}
			
			ProblemTrackingRepoConfig[] rawConfigs = getWSRRServers();

			fWSRRRepoConfigs = new WSRRRepoTableEntry[rawConfigs.length];
			for (int i = 0; i < rawConfigs.length; i++) {
			    fWSRRRepoConfigs[i] = new WSRRRepoTableEntry(rawConfigs[i], false);
			}
		}
		return fWSRRRepoConfigs;
	}
	
	private ProblemTrackingAdminService getWSRRTrackingAdminService() {
        if (fProblemTrackingAdminService == null) {
            // Taken from the factory's shared instance on first use and reused after that.
            fProblemTrackingAdminService = ProblemTrackingAdminServiceFactory.soleInstance.createDefectTackingAdminService();
        }
        return fProblemTrackingAdminService;
    }

	/**
	 * This page keeps no session state, so there is nothing to discard.
	 */
	protected void clearContext() {
	}
	
	public int getWSRRReposCount() throws FileNotFoundException, IOException,
			ClassNotFoundException {
		return getWSRRRepoConfigs().length;
	}

	public String doDeleteWSRRConnections() throws FileNotFoundException,
			IOException, ClassNotFoundException {

		// Deletes every row in the cached list, whatever its selection flag.
		WSRRRepoTableEntry[] repos = getWSRRRepoConfigs();
		for (int i = 0; i < repos.length; i++) {
		    getWSRRTrackingAdminService().deleteRepo(getSelectedGroup(), repos[i].getConfig());
		}
		return ""; //$NON-NLS-1$
	}

	// Delete Connection action
	public String doDeleteWSRRConnection() throws FileNotFoundException,
			IOException, ClassNotFoundException {

		WSRRRepoTableEntry[] repos = getWSRRRepoConfigs();
		// The dtid request parameter holds a config id as text; each row whose id renders to the
		// same string, e.g. "42", is deleted. If the parameter is missing, the call to equals
		// throws.
		String id = (String) UIRequest.getParameter("dtid"); //$NON-NLS-1$

		for (int i = 0; i < repos.length; i++) {
			if (id.equals(repos[i].getConfig().getId() + "")) { 
			    getWSRRTrackingAdminService().deleteRepo(getSelectedGroup(), repos[i].getConfig());
			}
		}
		return ""; //$NON-NLS-1$
	}

	public String doAddConnectionAction() {

		StringBuffer URL = new StringBuffer(
				"/admin/group/editWSRRRepo.faces"); //$NON-NLS-1$
		// Passes the group id and the marker dtid=newRepo to the edit page.
		Utilities.appendQueryParm("gid", getSelectedGroup().getId(), true, URL); //$NON-NLS-1$
		Utilities.appendQueryParm("dtid", "newRepo", false, URL); //$NON-NLS-1$ //$NON-NLS-2$

		redirectToPage(URL);
		// Returns null because the redirect already chose the next page.
		return null;
	}
}
