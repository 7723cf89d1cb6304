/*
 * Backs the discussion forum page of an asset: it lists and sorts the forum's topics, deletes a
 * topic when the user may do so, lets the user pick one problem tracking configuration among those
 * they can access, and keeps the ordered list of query configurations attached to the forum.
 * Fetched data is cached lazily in fields. An action that changes the forum edits the object from
 * getForum, cast to ForumImpl, persists it through the admin or problem service, and then nulls
 * the affected caches so the next getter fetches again. Topic sorting follows the current
 * UISortHeader column and order, and lastDiscussionSortID stops the same column from being sorted
 * twice.
 */
package pagecode.assetDetail;

import com.ibm.faces.component.UISortHeader;
import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.ForumImpl;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.ProblemService;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.problems.admin.ProblemTrackingAdminService;
import com.ibm.ram.problems.admin.ProblemTrackingAdminServiceFactory;
import com.ibm.ram.problems.admin.ProblemTrackingQueryConfig;
import com.ibm.ram.problems.admin.ProblemsConfig;
import com.ibm.ram.problems.cq.CQAdminTeamConfig;
import com.ibm.ram.problems.cq.CQUtil;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.web.RAMImageRegistry;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.sql.Timestamp;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.faces.application.FacesMessage;

import org.apache.log4j.Logger;

public class DiscussionForum extends AssetDetailBase {
	
	private Logger							logger			= Logger.getLogger(DiscussionForum.class);

	/**
	 * Created on first use by getProblemService and reused for the life of the bean.
	 */
	private ProblemService					fProblemService;

	private ProblemTrackingAdminService		fProblemTrackingAdminService;

	/**
	 * ProblemsConfigTableEntry objects kept in ascending config id order; built once by
	 * getAllProblemTrackingConfigs and never cleared here, so their selection flags persist across
	 * requests handled by this bean.
	 */
	private List							fAllProblemConfigs;

	/**
	 * Query configs attached to the forum, each with an unchecked selection flag; every action
	 * that stores a new query list sets this to null so flags reset on reload.
	 */
	private QueryTableEntry[]				fAllQueries;

	/**
	 * Query configs of the selected problems config that are not yet attached to the forum, i.e.
	 * the candidates doAddQueriesAction can append.
	 */
	private QueryTableEntry[]				fAllQueriesInConfig;

	/**
	 * Holds "NONE" when the forum has no config, "-1" while doUpdateConfigAction finds no selected
	 * entry, and otherwise the config id as a decimal string.
	 */
	private String							fSelectedProblemsConfigId;

	private ProblemsConfig					fProblemConfig;

	/**
	 * Set from the page before doDeleteTopic runs, which fetches the topic by this id.
	 */
	private int								deleteTopicID;

	/**
	 * Fetched once and then sorted in place, so sorting changes the order every later caller sees.
	 */
	private Topic[]					discussionTopics;

	public DiscussionForum() {
		// Starts with no recorded sort, so the first sort request always runs.
		lastDiscussionSortID = null;
	}

	/**
	 * Inner rather than static because isAccessible needs the enclosing bean's current user; wraps
	 * one config with the selection flag shown in the configuration table.
	 */
	public class ProblemsConfigTableEntry {
		private ProblemsConfig	config							= null;

		private int[]			   fUsersWithAccess;
		
		private UserGroup[]		fUserGroupsWithAccess;

		private boolean			fSelected						= false;

		/**
		 * Tri-state cache: -1 not yet computed, 1 accessible, 0 not accessible.
		 */
		private int				fAccessible						= -1;

		public ProblemsConfigTableEntry(ProblemsConfig config, boolean selected) {
			this.config = config;
			fSelected = selected;
		}

		public ProblemsConfig getConfig() {
			return config;
		}

		public boolean isSelected() {
			return fSelected;
		}

		public void setSelected(boolean selected) {
			this.fSelected = selected;
		}

		private int[] getUsersWithAccess() throws UserNotFoundException, ResourceGroupNotFoundException {
			if (this.fUsersWithAccess == null) {
				this.fUsersWithAccess = this.getConfig().getUsersWithAccessIds();
			}
			return this.fUsersWithAccess;
		}

		private UserGroup[] getUserGroupsWithAccess() {
			if (this.fUserGroupsWithAccess == null) {
				this.fUserGroupsWithAccess = this.getConfig().getUserGroupsWithAccess();
			}
			return this.fUserGroupsWithAccess;
		}

		/**
		 * Computes access once and caches it. A teamspace admin always has access; otherwise
		 * access needs the config's user ids to include the anyone pseudo-user, the
		 * registered-user pseudo-user or the current user's database id, or one of the user's
		 * groups to appear among the config's groups. If a lookup throws, the cache stays at -1
		 * and the check is repeated on the next call.
		 */
		public boolean isAccessible() throws UserNotFoundException, ResourceGroupNotFoundException {
			if (this.fAccessible == -1) {
				boolean isAccessible = false;
				if(!isTeamspaceAdmin()) { //If user is not teamspace admin
					int[] usersWithAccess = this.getUsersWithAccess();
					//Users
					User anonymousUser = ((IInternalUser)SecurityManager.getManager().getUser("ram.anyuser")).getDBUser();
					User registeredUser = ((IInternalUser)SecurityManager.getManager().getUser("ram.registereduser")).getDBUser(); 
					for(int i = 0; i < usersWithAccess.length; i++){
						if(usersWithAccess[i] == anonymousUser.getId() || usersWithAccess[i] == registeredUser.getId()
								|| usersWithAccess[i] == ((IInternalUser)DiscussionForum.this.getRAMUser()).getDBUser().getId())
							isAccessible = true;	//Configuration can be used if any user is selected or if the currently logged in user has explicit permission to access the config
					}
				}
				else
					isAccessible = true;	//Configuration can be used if the user is a teamspace admin
				
				// Group check runs only when no user rule matched; setting i and j to their
				// lengths ends both loops at the first shared group id.
				if(isAccessible == false) { //No access yet.  Check group privileges
					//User groups
					UserGroup[] myUserGroups = DiscussionForum.this.getUser().getUserGroups();
					UserGroup[] userGroupsWithAccess = this.getUserGroupsWithAccess();
					for(int i = 0; i < myUserGroups.length; i++){
						for(int j = 0; j < userGroupsWithAccess.length; j++){
							if(userGroupsWithAccess[j].getId() == myUserGroups[i].getId()){
								isAccessible = true;
								i = myUserGroups.length;
								j = userGroupsWithAccess.length;
							}
						}
					}
				}
				
				if(isAccessible)
					fAccessible = 1;
				else
					fAccessible = 0;
			}
			if (this.fAccessible != 0) {
				return true;
			}
			return false;
		}

		public String getIcon() {
			// Any repository type other than "ClearQuest" gets the generic repository icon.
			if (this.getConfig().getDefectRepoConfig().getType().equals("ClearQuest")) {
				return "../theme/images/icons/obj16/cq_repository.gif"; //$NON-NLS-1$
			}
			return "../theme/images/icons/obj16/bug_repository.gif"; //$NON-NLS-1$
		}

		public String getIconAlt() {
			return this.getConfig().getDefectRepoConfig().getType();
		}
	}

	/**
	 * Static because it needs nothing from the bean; one query config plus its checkbox state.
	 */
	public static class QueryTableEntry {
		private ProblemTrackingQueryConfig	config		= null;

		private boolean						selected	= false;

		public QueryTableEntry(ProblemTrackingQueryConfig config, boolean selected) {
			this.config = config;
			this.setSelected(selected);
		}

		public ProblemTrackingQueryConfig getConfig() {
			return this.config;
		}

		public boolean isSelected() {
			return this.selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		/**
		 * Starts with the run-query icon; only the "Chart" and "Report" types replace it.
		 */
		public String getIcon() {
			String ret = "../theme/images/icons/obj16/runQuery.gif";
			if (this.getConfig().getType().equals("Chart")) {
				ret = "../theme/images/icons/obj16/runChart.gif"; //$NON-NLS-1$
			}
			else if (this.getConfig().getType().equals("Report")) {
				ret = "../theme/images/icons/obj16/runReport.gif"; //$NON-NLS-1$
			}
			return ret;
		}
	}

	/**
	 * Ignores its argument; the forum is always read through getForum.
	 */
	public void setForum(Forum forum) {
	}


	
	/**
	 * Fetches the topics once; they are sorted only when the current header id is one of the four
	 * known ones, and since getSortID falls back to the last-update id, a page with no header
	 * sorts by last update.
	 */
	public Topic[] getDiscussionTopics() {
		if (discussionTopics==null){
			discussionTopics=getForum().getTopics();
			String sortID = getSortID();
			if(sortID.equals(sortIDs[0]) || sortID.equals(sortIDs[1]) || sortID.equals(sortIDs[2]) || sortID.equals(sortIDs[3]))
				doSortDiscussion();
		}
		return discussionTopics;
	}
	
	/**
	 * Triggers the fetch and sort if they have not happened yet.
	 */
	public int getDiscussionTopicCount() {
		return getDiscussionTopics().length;
	}

        public void setDiscussionTopics(List discussionTopics) {		 
	 }

	public String getTopicListHeader() {
		return MessageFormat.format(WebMessages.getString("common_object_list"), new Object[] { getEntityName() }); //$NON-NLS-1$
	}

	public String getNewButtonLabel() {
		return MessageFormat.format(WebMessages.getString("button_new_object"), new Object[] { getEntityName() }); //$NON-NLS-1$
	}

	public String getNewTopicHeader() {
		return MessageFormat.format(WebMessages.getString("common_new_object"), new Object[] { getEntityName() }); //$NON-NLS-1$
	}

	/**
	 * Uses the entity name of the forum's problems config, falling back to the generic topic label
	 * when there is none; a ProblemException from the lookup propagates to the caller.
	 */
	protected String getEntityName() {
		
		String entityName=WebMessages.getString("column_topic"); //$NON-NLS-1$
		if (this.getProblemConfig()!=null){
			entityName=getProblemConfig().getEntityName();
		}
		return entityName;
	}

	/**
	 * True as soon as one entry is accessible (i is set to the size to stop the loop); a Throwable
	 * from one entry's check is printed and the loop goes on to the next entry.
	 */
	public boolean isConfigAvailable() {		
		List entries=getAllProblemTrackingConfigs();
		boolean ret=false;
		for (int i=0;i<entries.size(); i++){
			ProblemsConfigTableEntry entry=(ProblemsConfigTableEntry) entries.get(i);
			try {
				if (entry.isAccessible()){
					ret=true;
					i=entries.size();
				}	
				
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Any value other than "NONE", including "-1", counts as a selected config.
	 */
	public boolean isProblemsConfigSelected() {
		String selectedConfigId=getSelectedProblemsConfigId();
		return !("NONE".equals(selectedConfigId));
	}

	/**
	 * Action method invoked when the user clicks the Up Button
	 * to move the selected query configs up one position.
	 */
	public String doMoveQueryConfigsUp() {
		// Walks from the bottom; topPointer is the slot the next unselected entry lands in. When
		// an unselected entry is found, the selected run below it shifts up one slot and the entry
		// drops into topPointer. Example [A,B*,C]: C stays at 2, topPointer becomes 1; at A, slot
		// 0 gets B and slot 1 gets A, giving [B,A,C].
		QueryTableEntry[] configs = this.getAllQueries();
		ProblemTrackingQueryConfig[] queries = new ProblemTrackingQueryConfig[configs.length];
		int topPointer = configs.length-1;
		int index = configs.length-1;
		boolean changeMade = false;
		
		while(index >= 0)
		{
		    //Skip all the selected problem tracking query configs
			if(!configs[index].isSelected())
			{
				//Move the current unselected problem tracking query to the top unselected problem tracking query position 
				ProblemTrackingQueryConfig unselected = configs[index].getConfig();
				
				//Shift all query configs from the index to the slot just below the slot for the top unselected problem tracking query up one slot.
				//All selected problem tracking queries below the top unselected move up by one.
				for(int i=index; i<topPointer; i++)
					queries[i] = configs[i+1].getConfig();
				queries[topPointer] = unselected;
				
				if(index != topPointer){ //if the index position and the top unselected's position are not the same, then a change has been made.
				    changeMade = true;
				}
				
				//The top unselected moves up one position below the position it was moved up from.
				topPointer = index-1;
			}
			index--;
		}
		
		// Nothing is stored when no entry moved, e.g. when every entry is selected or the selected
		// ones already sit at the top.
		if(changeMade) //Only save if there was a change made
		{
		    // After the loop index is -1; selected entries above the highest unselected one were
		    // never placed by the loop, so slots 0..topPointer are copied unchanged. Example
		    // [A*,B,C*] ends with topPointer 0, so A is copied, giving [A,C,B].
		    if(topPointer != index)		    
			for(int i=0; i<= topPointer; i++){ //copy any problem tracking query configs above the top unselected
				queries[i] = configs[i].getConfig();
			}
		    	ForumImpl forumImpl = (ForumImpl)getForum();
			forumImpl.setProblemTrackingQueryConfigs(queries);
			//Call the method to store new query config order.
			this.getProblemTrackingAdminService().storeProblemTrackingQueryConfigs(forumImpl);	
			// Clears the cache so the new order is reloaded with all selection flags cleared.
			this.fAllQueries = null;
		}
		return "";
	}

	/**
	 * Action method invoked when the user clicks the Down Button
	 * to move the selected query configs down one position.
	 */
	public String doMoveQueryConfigsDown() {
		// Mirror of doMoveQueryConfigsUp walking from the top: each unselected entry goes to
		// topPointer and the selected run above it shifts down one slot. Example [A,B*,C]: A stays
		// at 0; at C, slot 2 gets B and slot 1 gets C, giving [A,C,B].
		QueryTableEntry[] configs = this.getAllQueries();
		ProblemTrackingQueryConfig[] queries = new ProblemTrackingQueryConfig[configs.length];
		int topPointer = 0;
		int index = 0;

		boolean changeMade = false;
		
		while(index < configs.length)
		{
			//Skip all the selected problem tracking query configs
			if(!configs[index].isSelected())
			{
				//Move the current unselected problem tracking query to the top unselected problem tracking query position 
				ProblemTrackingQueryConfig unselected = configs[index].getConfig();
				
				//Shift all query configs from the index to the slot just above the slot for the top unselected problem tracking query down one slot.
				//All selected problem tracking queries above the top unselected move down by one.
				for(int i=index; i>topPointer; i--)
					queries[i] = configs[i-1].getConfig();
				queries[topPointer] = unselected;
				
				if(index != topPointer){ //if the index position and the top unselected's position are not the same, then a change has been made.
				    changeMade = true;
				}
				
				//The top unselected moves down one position above the position it was moved down from.
				topPointer = index+1;
			}
			index++;
		}
		if(changeMade) //Only save if there was a change made
		{
			// index now equals the length; selected entries below the lowest unselected one were
			// never placed, so slots topPointer..end are copied unchanged.
			if(topPointer != index)		    
			for(int i=(queries.length-1); i>= topPointer; i--){ //copy any problem tracking query configs below the top unselected
				queries[i] = configs[i].getConfig();
			}
			ForumImpl forumImpl = (ForumImpl)getForum();
			forumImpl.setProblemTrackingQueryConfigs(queries);
			//Call the method to store new query config order.
			this.getProblemTrackingAdminService().storeProblemTrackingQueryConfigs(forumImpl);	
			this.fAllQueries = null;
		}
		return "";
	}

	/**
	 * A missing configuration is rethrown as ProblemException; a null result is not cached, so it
	 * is fetched again on every call.
	 */
	public ProblemsConfig getProblemConfig() throws ProblemException {
		if (this.fProblemConfig == null) {
			try {
				fProblemConfig = getForum().getProblemsConfig();
			}
			catch (IRepositoryAccess.ProblemTrackingConfigurationNotFoundException e) {
				throw new ProblemException(e);
			}
		}
		return fProblemConfig;
	}

	/**
	 * Empty unless the forum's config uses a ClearQuest admin team repository, in which case
	 * CQUtil builds the base URL from it.
	 */
	public String getProblemsRepoURL() {
		String URL = ""; //$NON-NLS-1$
		ProblemsConfig config = this.getProblemConfig();
		if (config != null && config.getDefectRepoConfig() instanceof CQAdminTeamConfig) {
			URL = CQUtil.createBaseRepoURL((CQAdminTeamConfig) config.getDefectRepoConfig());
		}
		return URL;
	}

	protected ProblemService getProblemService() {
		if (this.fProblemService == null) {
			this.fProblemService = ProblemServiceFactory.soleInstance.createProblemService();
		}
		return this.fProblemService;
	}

	protected ProblemTrackingAdminService getProblemTrackingAdminService() {
		if (this.fProblemTrackingAdminService == null) {
			this.fProblemTrackingAdminService = ProblemTrackingAdminServiceFactory.soleInstance.createDefectTackingAdminService();
		}
		return this.fProblemTrackingAdminService;
	}

	public int getQueryCount() throws ProblemException {
			return this.getAllQueries().length;
	}

	public String getSelectedProblemsConfigId() {
		if (this.fSelectedProblemsConfigId == null) {
			if (this.getProblemConfig() == null) {
				this.fSelectedProblemsConfigId = "NONE"; //$NON-NLS-1$
			}
			else {
				// Appending the int id to a StringBuffer gives its decimal form, the same form the
				// table entries are compared with.
				this.fSelectedProblemsConfigId = new StringBuffer().append(this.getProblemConfig().getId()).toString();
			}
		}
		return this.fSelectedProblemsConfigId;
	}

	public void setSelectedProblemsConfigId(String selectedProblemsConfigId) {
		this.fSelectedProblemsConfigId = selectedProblemsConfigId;
	}

	/**
	 * Appends the checked candidate queries after the attached ones, keeping the existing order,
	 * then stores the forum; nothing is stored when no candidate is checked.
	 */
	public String doAddQueriesAction() {
		QueryTableEntry[] configs = this.getAllQueriesInConfig();
		List newQueries = new ArrayList();
		for (int i = 0; i < configs.length; i++) {
			if (configs[i].isSelected()) {
				newQueries.add(configs[i].getConfig());
			}
		}
		if (newQueries.size() > 0) {
			QueryTableEntry[] oldQueries = this.getAllQueries();
			ProblemTrackingQueryConfig[] newQueriesArray = (ProblemTrackingQueryConfig[]) newQueries.toArray(new ProblemTrackingQueryConfig[newQueries.size()]);
			ProblemTrackingQueryConfig[] newAssetQueries = new ProblemTrackingQueryConfig[oldQueries.length + newQueriesArray.length];
			int i = 0;
			for (i = 0; i < oldQueries.length; i++) {
				newAssetQueries[i] = oldQueries[i].getConfig();
			}
			System.arraycopy(newQueriesArray, 0, newAssetQueries, i, newQueriesArray.length);
			ForumImpl forumImpl = (ForumImpl)getForum();
			forumImpl.setProblemTrackingQueryConfigs(newAssetQueries);
			this.getProblemTrackingAdminService().storeProblemTrackingQueryConfigs(forumImpl);
			// Both caches are cleared so the added queries move from the candidate list to the
			// attached list on reload.
			this.fAllQueries = null;
			this.fAllQueriesInConfig = null;
		}
		return "";
	}

	/**
	 * Keeps the unchecked queries in their order and stores the list only if at least one was
	 * checked.
	 */
	public String doDeleteQueryConfig() {
		QueryTableEntry[] configs = this.getAllQueries();
		List queries = new ArrayList();
		boolean deleteOccured = false;
		for (int i = 0; i < configs.length; i++) {
			if (!(configs[i].isSelected())) {
				queries.add(configs[i].getConfig());
			}
			else {
				deleteOccured = true;
			}
		}
		if (deleteOccured) {
			ForumImpl forumImpl = (ForumImpl)getForum();
			forumImpl.setProblemTrackingQueryConfigs((ProblemTrackingQueryConfig[]) queries.toArray(new ProblemTrackingQueryConfig[queries.size()]));
			this.getProblemTrackingAdminService().storeProblemTrackingQueryConfigs(forumImpl);
			this.fAllQueries = null;
			this.fAllQueriesInConfig = null;
		}
		return "";
	}

	public int getDeleteTopicID() {
		return deleteTopicID;
	}
	
	public void setDeleteTopicID(int deleteTopicID) {
		this.deleteTopicID = deleteTopicID;
	}
	
	/**
	 * Deletion is allowed for a moderator, or for the user who created the topic if it has no
	 * posts; the creator check compares the current user's uid with the topic user's userid and is
	 * skipped for moderators by short-circuit.
	 */
	public void doDeleteTopic() {
		Topic topic = getProblemService().fetchTopicById(this.getDeleteTopicID());
		
			//If given user has a moderator privilege,
			//or (is the original poster AND currently has no posts)
			if(this.isModerator() 
					|| ((getUser().getUid().equals(topic.getUser().getUserid())) 
							&& (topic.getNumPosts() == 0))){
				
				// Delete the topic
				try {
					// Failures of the delete itself are logged and reported to the page.
					getProblemService().deleteTopic(getAsset(), topic, this.getUser());
				} catch (Exception e) {
					// The exception's localized message is used as both summary and detail of an
					// error message added to the page, and the full exception is logged.
					String error = e.getLocalizedMessage();
					FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, 
							error, error);
					this.facesContext.addMessage("",msg);
					logger.error("Unable to delete topic", e);
				}
			} // you do not have permission to delete this topic
			else {
				String error = WebMessages.getString("error_delete_topic_permission");
				FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, 
						error, error);
				this.facesContext.addMessage("",msg);
				if (logger.isDebugEnabled()) {
					logger.debug("User does not have permission to delete topic with id: " + this.getRAMContext("post"));
				}
			}
	}

	/**
	 * Flips the forum's tracking flag and persists the forum right away.
	 */
	public String doUpdateConfig(){
		((ForumImpl)getForum()).setTrackingEnabled(!getForum().isTrackingEnabled());
		getProblemService().updateForum(getAsset(), getUser(), getForum() );
		return "";
	}
	
	/**
	 * Picks the first selected table entry, defaulting to "-1" when none is selected; a negative
	 * id stores a null config, which detaches the forum from any config. Tracking is switched on
	 * either way.
	 */
	public String doUpdateConfigAction() throws ProblemException {
		List entries=getAllProblemTrackingConfigs();
		this.setSelectedProblemsConfigId("-1");
		for (int i=0;i<entries.size(); i++){
			ProblemsConfigTableEntry entry=(ProblemsConfigTableEntry) entries.get(i);
			if (entry.isSelected()){
				this.setSelectedProblemsConfigId(new StringBuffer().append(entry.getConfig().getId()).toString());
				i=entries.size();
			}
		}
		
		ProblemsConfig selectedConfig = null;
        int id = Integer.parseInt(this.getSelectedProblemsConfigId());
        if (id >= 0) {
            selectedConfig = this.getProblemTrackingAdminService().fetchProblemsConfigById(id);
        }
        ((ForumImpl)getForum()).setProblemsConfig(selectedConfig);
		((ForumImpl)getForum()).setTrackingEnabled(true);
		getProblemService().updateForum(getAsset(), getUser(), getForum() );
		return "";
	}
	
	/**
	 * Holds one informational message when no configuration is accessible to the user, and is
	 * empty otherwise.
	 */
	public List getAllProblemTrackingConfigErrors() {
		List errors = new ArrayList();
		if (!this.isConfigAvailable()) {
			FacesMessage message = new FacesMessage(WebMessages.getString("text_view_problem_tracking_no_repo_available"));
			message.setSeverity(FacesMessage.SEVERITY_INFO);
			errors.add(message);
		}
		return errors;
	}

	public List getAllProblemTrackingConfigs() throws ProblemException {
		if (this.fAllProblemConfigs == null) {
			this.fAllProblemConfigs = new ArrayList();
			ProblemsConfig[] configs = new ProblemsConfig[0];
			
			// Fetches every config for the asset's group; their order is not relied on, as the
			// insertion below sorts them.
			configs = this.getProblemTrackingAdminService().fetchAllProblemsConfigs(this.getAsset().getGroup());// fetch all problem tracking configurations

			// Insert each config so that the list stays sorted by ascending id,
			// marking the entry whose id is the one selected for the asset
			
			for (int i = 0; i < configs.length; i++) {
				// The entry starts selected when its id string equals the currently selected
				// config id.
				ProblemsConfigTableEntry newEntry = new ProblemsConfigTableEntry(configs[i], this.getSelectedProblemsConfigId() != null && this.getSelectedProblemsConfigId().equals(new StringBuffer().append(configs[i].getId()).toString()));
				// Insertion sort: the list holds i entries, so j starts at the last one and moves
				// down until an entry with a smaller id is found, inserting after it; equal ids
				// keep moving down, so a new entry goes before existing equal ones. Example ids
				// 5,2,7 give [5], then [2,5], then [2,5,7].
				for (int j = i - 1; j >= -1; j--) { // Run down to -1 so that a config older than every listed one is placed in the first position of the list
					if (j == -1) {
						this.fAllProblemConfigs.add(0, newEntry);
					}
					else {
						ProblemsConfigTableEntry curEntry = (ProblemsConfigTableEntry) this.fAllProblemConfigs.get(j);
						if (curEntry.getConfig().getId() < newEntry.getConfig().getId()) {
							this.fAllProblemConfigs.add(j + 1, newEntry);
							// Setting j to -1 makes the j-- end the loop without reaching the
							// front insertion.
							j = -1;
						}
					}
				}
			}
		}
		return this.fAllProblemConfigs;
	}

	public QueryTableEntry[] getAllQueries() {
		if (this.fAllQueries == null) {
			try {
				// Every entry starts unchecked; a ProblemException caches an empty array, so the
				// page shows no queries until an action clears the cache.
				ProblemTrackingQueryConfig[] configs = getForum().getProblemTrackingQueryConfigs();
				fAllQueries = new QueryTableEntry[configs.length];
				for (int i = 0; i < configs.length; i++) {
					this.fAllQueries[i] = new QueryTableEntry(configs[i], false);
				}
			}
			catch (ProblemException e) {
				this.fAllQueries = new QueryTableEntry[0];
				this.logException(e);
			}
		}
		return this.fAllQueries;
	}

	public QueryTableEntry[] getAllQueriesInConfig() {
		if (this.fAllQueriesInConfig == null) {
			if (this.getProblemConfig() == null) {
				this.fAllQueriesInConfig = new QueryTableEntry[0];
			}
			else {
				try {
					// A config query is kept only if no attached query has the same id; an empty
					// array is cached when there is no config or the fetch fails.
					ProblemTrackingQueryConfig[] configs = this.getProblemConfig().getProblemTrackingQueryConfigs();
					List allQueriesInConfig = new ArrayList();
					QueryTableEntry[] savedQueries = this.getAllQueries();
					for (int i = 0; i < configs.length; i++) {
						boolean add = true;
						for (int j = 0; j < savedQueries.length; j++) {
							if (savedQueries[j].getConfig().getId() == configs[i].getId()) {
								add = false;
								j = savedQueries.length;
							}
						}
						if (add) {
							allQueriesInConfig.add(new QueryTableEntry(configs[i], false));
						}
					}
					this.fAllQueriesInConfig = (QueryTableEntry[]) allQueriesInConfig.toArray(new QueryTableEntry[allQueriesInConfig.size()]);
				}
				catch (ProblemException e) {
					this.fAllQueriesInConfig = new QueryTableEntry[0];
					this.logException(e);
				}
			}
		}
		return this.fAllQueriesInConfig;
	}
	/**
	 * sortIDs and sortHeader are parallel: index i gives the header label for sort id i, and index
	 * 3 is the default last-update column.
	 */
	private static String[] sortIDs=new String[]{"sortTopic", "sortCreatedBy", "sortPosts", "sortLastUpdate"};
	private static String[] sortHeader=new String[]{WebMessages.getString("column_topic"), 
		WebMessages.getString("column_created_by"), WebMessages.getString("column_posts"),
		WebMessages.getString("column_last_post")};
	/**
	 * Column id the topics array was last sorted by; doSortDiscussion returns early when it
	 * matches.
	 */
	private String lastDiscussionSortID;


	private String getSortType() {
		String type=UISortHeader.getCurrentSortOrder();
		if( type==null) {
			// With no order from the header, sorting is descending.
			type="sortbidown";
		}
		return type;		
	}
	
	private String getSortID(){
		String ID=UISortHeader.getSortHeaderId();
		if (ID==null){
			ID=sortIDs[3];
		}
		return ID;
	}
	/**
	 * Label of the current sort column, or null for an id outside sortIDs.
	 */
	public String getHeaderSorted(){
		String id=getSortID();
		for (int i=0; i < sortIDs.length; i++){
			if (id.equals(sortIDs[i])){
				return sortHeader[i];
			}
		}
		return null;
		
	}
	public void doSortDiscussion() {
		String sortID = getSortID();
		// Only the column id is compared, so a request for the same column in the other direction
		// leaves the array as it is.
		if( sortID.equals(lastDiscussionSortID) ) {
			return; // table is already sorted properly
		}
		String sortType = getSortType();
		final Collator collator = Collator.getInstance(getLocale());
		final String sType=sortType;
		
		// "sortbi" leaves the forum order untouched, but the id is still recorded below.
		if( !sortType.equals("sortbi") ) {
			Arrays.sort(discussionTopics, new Comparator() {
				// Sort key per column: title ("" when null), author name or else the submitter id
				// as a string, post count as Integer, and last updated date for any other id.
				private Object getVal(Topic fb) {
					if( sortID.equals(sortIDs[0]) ) {
						if (fb.getTitle()==null){
							return "";
						}
						
						return fb.getTitle();
					}
					else if( sortID.equals(sortIDs[1]) ) {
						User author = fb.getUser();
						return author != null ? author.getName() : new StringBuffer().append(fb.getSubmitterId()).toString();
					}
					else if( sortID.equals(sortIDs[2]) ) {
						return new Integer(fb.getNumPosts());
					}
					return fb.getLastUpdatedDate();
				}		
				public int compare(Object o1, Object o2) {
					Topic fb1 = (Topic)o1;
					Topic fb2 = (Topic)o2;

					Object val1 = getVal(fb1);
					Object val2 = getVal(fb2);
					
					// "sortbiup" sorts ascending; any other type, such as "sortbidown", sorts
					// descending by swapping the operands.
					if( sType.equals("sortbiup") ) {
						// The key type of the first value picks the comparison: strings use the
						// locale Collator, and Timestamp is tested before Date because it is a
						// Date subclass with its own compareTo.
						if( val1 instanceof String ) {
							return collator.compare(val1, val2);
						}
						else if( val1 instanceof Timestamp ) {
							return ((Timestamp)val1).compareTo((Timestamp)val2);
						}		
						else if( val1 instanceof Date ) {
							return ((Date)val1).compareTo((Date)val2);
						}
						// Remaining keys can only be post counts, so the cast to Integer holds.
						return ((Integer)val1).compareTo((Integer)val2);				    
					}
					else{
						if( val1 instanceof String ) {
							return collator.compare(val2, val1);
						}
						else if( val1 instanceof Timestamp ) {
							return ((Timestamp)val2).compareTo((Timestamp)val1);
						}		
						else if( val1 instanceof Date ) {
							return ((Date)val2).compareTo((Date)val1);
						}
						return ((Integer)val2).compareTo((Integer)val1);
					}
				}	
			});
		}
		lastDiscussionSortID = sortID;
	}
	/**
	 * The date column starts descending when it is the current sort column; every other column
	 * starts unsorted.
	 */
	public String getDateDefaultSortOrder(){
		if (sortIDs[3].equals(getSortID())){
			return "sortbidown";
		}
		return "sortbi";
	}
	public String getSortBiImage() {
		return RAMImageRegistry.getAbsoluteImagePath(11);
	}
	public String getSortBiUpImage() {
		return RAMImageRegistry.getAbsoluteImagePath(9);
	}
	public String getSortBiDownImage() {
		return RAMImageRegistry.getAbsoluteImagePath(10);
	}	

}
