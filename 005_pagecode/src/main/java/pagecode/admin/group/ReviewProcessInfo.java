/*
 * Holds the editable review configuration behind a group's review settings and turns its fields
 * into values a JSF page can bind to. The review type is 0 for the plain ReviewConfiguration and 1
 * for the ClearQuestReviewConfiguration subtype. Only that subtype carries an entity name and a
 * problem-tracking repository, so those accessors first check the type. The condition and
 * review-board lists are replaced by new arrays on each add or remove. The stored check interval
 * in milliseconds is shown as a reminder value and unit. Both are loaded lazily together from the
 * configuration and written back through updateCheckInterval whenever either one is set.
 */
package pagecode.admin.group;

import com.ibm.ram.problems.admin.ProblemTrackingRepoConfig;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.review.ramdefault.ClearQuestReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.ReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.ReviewConfiguration.ReviewCondition;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

public abstract class ReviewProcessInfo extends UserAndUserGroupReviewProcessInfo
{
	/**
	 * Sentinel that getSelectedEntityName returns when no entity name is set, and that
	 * isEntityNameSelected treats as not selected.
	 */
	public static final String NONE = "NONE";

	private ProblemTrackingRepoConfig fProblemTrackingRepoConfig;
	
	/**
	 * Message keys used both as the stored unit value and to look up each option's label. Index 0
	 * is hours, 1 days and 2 weeks; refreshCheckInterval and updateCheckInterval depend on that
	 * order.
	 */
	private static String[] units = { "option_hours", "option_days", "option_weeks" };

	private static SelectItem[] reminderValueOptions = null;

	private SelectItem[] reminderUnitOptions = null;

	/**
	 * Null until first read; refreshCheckInterval then fills this and the unit together from the
	 * configuration.
	 */
	private Integer selectedReminderValue = null;

	private String selectedReminderUnit = null;

	/**
	 * Cache of the configuration's private flag, filled on the first isPrivate call.
	 */
	private Boolean isPrivate = null; 
    
	private IUserInformation selectedNewReviewBoarder = null;

	static
	{
		// Shared by all instances: reminder values 0 through 52, each wrapped as a SelectItem
		// whose value is an Integer.
		reminderValueOptions = new SelectItem[53];
		for (int c = 0; c < 53; c++)
		{
			Integer integer = new Integer(c);
			reminderValueOptions[c] = new SelectItem(integer);
		}
	}

	public ReviewProcessInfo(ReviewConfiguration reviewConfig) throws UserNotFoundException
	{
		super(getReviewType(reviewConfig), reviewConfig);
	}

	// review type 1 is a ClearQuest review, 0 the default review
	private static int getReviewType(ReviewConfiguration config)
	{
		if (config instanceof ClearQuestReviewConfiguration)
		{
			return 1;
		}
		else
		{
			return 0;
		}
	}
	
	protected static ReviewConfiguration createReviewConfig(int reviewType)
	{
		// Any type other than 0 yields the ClearQuestReviewConfiguration subtype.
		if (reviewType == 0)
		{
			return new ReviewConfiguration();
		}
		else
		{
			return new ClearQuestReviewConfiguration();	
		}
	}

	public ReviewProcessInfo(int reviewType)
	{
		super(reviewType, createReviewConfig(reviewType));
	}
	
	public void addCondition(ReviewCondition condition)
	{
		// Copies into an array one slot longer and appends, so an absent array counts as empty;
		// duplicate conditions are not checked.
		ReviewCondition[] conditions = getReviewConfig().getConditions();
		int currentLength = conditions == null ? 0 : conditions.length;
		
		ReviewCondition[] newConditions = new ReviewCondition[currentLength + 1];
		if (currentLength > 0)
		{
			System.arraycopy(conditions, 0, newConditions, 0, currentLength);
		}
		newConditions[currentLength] = condition;
		getReviewConfig().setConditions(newConditions);
	}
	public void doRemoveCondition(String conditionID)
	{
		// Keeps every condition whose ID differs, so all conditions sharing the ID are removed;
		// conditionID must not be null. A null array is replaced by an empty one.
		ReviewCondition[] conditions = getReviewConfig().getConditions();
		List remainingConditions = new ArrayList();
		if (conditions != null)
		{
			for (int ec = 0; ec < conditions.length; ec++)
			{
				if (!conditionID.equals(conditions[ec].getId()))
				{
					remainingConditions.add(conditions[ec]);
				}
			}
		}
		getReviewConfig().setConditions((ReviewCondition[])remainingConditions.toArray(new ReviewCondition[remainingConditions.size()]));
		setChanged(true); 
	}
	
	protected boolean addReviewBoardMember(IUserInformation reviewer)
	{
		// Returns false with no change when a member with the same uid is already on the board;
		// otherwise appends the reviewer and marks the info changed.
		IUserInformation[] currentUsers = getReviewConfig().getReviewBoardUsers();
		int currentLength = currentUsers == null ? 0 : currentUsers.length;
		for (int i = 0; i < currentLength; i++)
		{
			if (reviewer.getUid().equals(currentUsers[i].getUid()))
			{
				return false;
			}
		}
		
		IUserInformation[] newUsers = new IUserInformation[currentLength + 1];
		if (currentLength > 0)
		{
			System.arraycopy(currentUsers, 0, newUsers, 0, currentLength);
		}
		newUsers[currentLength] = reviewer;
		getReviewConfig().setReviewBoardUsers(newUsers);
		setChanged(true);
		return true;
	}
	public void doAddReviewer()
	{
		super.doAddReviewer();
		getReviewConfig().setAutoPublish(false);// force auto-publish off
	}
	
	/**
	 * Get a list of users which can be added to the review board.
	 * @return a list of users.
	 */
	public List getNewReviewBoardUserList()
	{
		// Passes the current board users as the exclusion list for the candidate users.
		return CreateReview.getNewUsersExcluding(getAllNewUsers(), getReviewConfig().getReviewBoardUsers());
	}
	/**
	 * Get the currently selected user to be added to the review board.
	 * @return UserInformation of the selected user.
	 */	
	public IUserInformation getSelectedNewReviewBoarder() {
		return selectedNewReviewBoarder;
	}

	
	/**
	 * Check that the entity name was selected.
	 * @return true if it was selected.
	 */
	public boolean isEntityNameSelected() {
		//because it might be null or empty or "NONE"
		if(getSelectedEntityName() != null && !getSelectedEntityName().equals("") && !getSelectedEntityName().equals(NONE)){
			return true;
		}
		return false;
	}
	/**
	 * Check if the review is private or not.
	 * @return true if it is private.
	 */
	public boolean isPrivate() {
		// Read once from the configuration; later changes to the configuration's private flag are
		// not seen here.
		if(isPrivate == null){
			isPrivate = getReviewConfig().isReviewsPrivate();
		}
		return isPrivate;
	}
	/**
	 * Set the currently selected user to be added to the review board.
	 * @param selectedNewReviewBoarder UserInformation of the selected user.
	 */
	public void setSelectedNewReviewBoarder(IUserInformation selectedNewReviewBoarder) {
		this.selectedNewReviewBoarder = selectedNewReviewBoarder;
	}

	/**
	 * Remove the given reviewer from the list
	 * @param uid of the user being removed.
	 */
	public void doRemoveReviewBoardMember(String uid)
	{
		List newReviewerList = new ArrayList();
		// Keeps every reviewer whose uid differs, so uid must not be null; a null board becomes an
		// empty array.
		IUserInformation[] reviewers = getReviewConfig().getReviewBoardUsers();
		if (reviewers != null)
		{
			for (int rc = 0; rc < reviewers.length; rc++)
			{
				if (!uid.equals(reviewers[rc].getUid()))
				{
					newReviewerList.add(reviewers[rc]);
				}
			}
		}
		getReviewConfig().setReviewBoardUsers((IUserInformation[])newReviewerList.toArray(new IUserInformation[newReviewerList.size()]));
		setChanged(true);
	}
	
	public ReviewConfiguration getReviewConfig(){
		// The base class stores the configuration untyped; this cast relies on both constructors
		// passing a ReviewConfiguration.
		return (ReviewConfiguration)super.getConfiguration();
	}

	public void setReviewConfig(ReviewConfiguration reviewConfig) {
		super.setConfiguration(reviewConfig);
	}
	
	/* Methods to support reminder value and units */
	public SelectItem[] getReminderValueOptions() {
		return reminderValueOptions;
	}

	public SelectItem[] getReminderUnitOptions() {
		// Built once per instance, with each label looked up from the message bundle by its unit
		// key.
		if (reminderUnitOptions == null)
		{
			reminderUnitOptions = new SelectItem[units.length];
			for (int uc = 0; uc < units.length; uc++)
			{
				reminderUnitOptions[uc] = new SelectItem(units[uc], WebMessages.getString(units[uc]));
			}
		}
		return reminderUnitOptions;
	}

	public String getSelectedReminderUnit()
	{
		if (selectedReminderUnit == null)
		{
			// initialize the check interval
			refreshCheckInterval();
		}
		return selectedReminderUnit;
	}

	public Integer getSelectedReminderValue()
	{
		if (selectedReminderValue == null)
		{
			// initialize the check interval
			refreshCheckInterval();
		}
		return selectedReminderValue;
	}

	/**
	 * Converts the configured check interval into a reminder value and unit.
	 */
	private void refreshCheckInterval()
	{
		long intervalLong = getConfiguration().getCheckInterval();
		
		// Defaults to 0 hours, which stays in place when the interval is not positive or is not a
		// whole number of hours.
		selectedReminderUnit = units[0];
		selectedReminderValue = (Integer)reminderValueOptions[0].getValue();
		
		if (intervalLong > 0)
		{
			// Tries the largest unit first, so the interval is shown in the biggest unit that
			// divides it exactly. Example: 172,800,000 ms is not a multiple of 604,800,000 (one
			// week) but is 2 × 86,400,000, so it shows as 2 days; 5,400,000 ms matches no unit and
			// stays at 0 hours.
			long remainder = intervalLong % (7 * 24 * 60 * 60 * 1000);
			if (remainder == 0)
			{

				// weeks
				long multiple = intervalLong / (7 * 24 * 60 * 60 * 1000);
				selectedReminderValue = new Integer((int)multiple);
				selectedReminderUnit = units[2];

			}
			else
			{
				remainder = intervalLong % (24 * 60 * 60 * 1000);
				if (remainder == 0)
				{

					// days
					long multiple = intervalLong / (24 * 60 * 60 * 1000);
					selectedReminderValue = new Integer((int)multiple);
					selectedReminderUnit = units[1];

				}
				else
				{
					// hours
					remainder = intervalLong % (60 * 60 * 1000);
					if (remainder == 0)
					{
						long multiple = intervalLong / (60 * 60 * 1000);
						selectedReminderValue = new Integer((int)multiple);
						selectedReminderUnit = units[0];
					}				
				}
			}
		}
	}

	public void setSelectedReminderUnit(String selectedReminderUnit)
	{
		// Loads both fields first; otherwise the getSelectedReminderValue call inside
		// updateCheckInterval could run refreshCheckInterval and overwrite the unit just set.
		getSelectedReminderValue();
		this.selectedReminderUnit = selectedReminderUnit;
		updateCheckInterval();
	}

	public void setSelectedReminderValue(Integer selectedReminderValue){
		// Loads the unit first for the same reason, so refreshCheckInterval cannot later replace
		// the new value.
		getSelectedReminderUnit();
		this.selectedReminderValue = selectedReminderValue;
		updateCheckInterval();
	}

	private void updateCheckInterval(){
		// Stays -1 when the value is null, zero or negative, or when the unit is none of the three
		// keys.
		long interval = -1;
		Integer val = getSelectedReminderValue();
		String unit = getSelectedReminderUnit();
		// Long factors keep the product from overflowing int, since 52 weeks is 31,449,600,000 ms.
		// Example: 3 days gives 3 × 3,600,000 × 24 = 259,200,000.
		if (val != null && val.intValue() > 0)
		{
			if (units[0].equals(unit))
			{
				// hours
				interval = val.intValue() * 60L * 60L * 1000L;
			}
			else
			{
				if (units[1].equals(unit))
				{
					// days
					interval = val.intValue() * 60L * 60L * 1000L * 24L;
				}
				else
				{
					if (units[2].equals(unit))
					{
						// weeks
						interval = val.intValue() * 60L * 60L * 1000L * 24L * 7L;
					}
				}
			}
		}
		getReviewConfig().setCheckInterval(interval);
	}
	
	/**
	 * Fetches the {@link ClearQuestReviewConfiguration} from the current {@link ReviewConfiguration}
	 * @return {@link ClearQuestReviewConfiguration} object
	 */
	public ClearQuestReviewConfiguration getCQReviewConfig(){
		// Null for a default review, so callers of the setters below need a ClearQuest review.
		if(isClearQuestReview())
			return (ClearQuestReviewConfiguration)getReviewConfig();
		else
			return null;
	}
	
	/**
	 * Fetches the {@link ProblemTrackingRepoConfig} from the current {@link ReviewConfiguration}
	 * @return {@link ProblemTrackingRepoConfig} object
	 */
	public ProblemTrackingRepoConfig getProblemTrackingRepoConfig(){
		// For a ClearQuest review the field is refreshed from the configuration on each call;
		// otherwise the last value given to the setter is returned.
		if(isClearQuestReview())
			fProblemTrackingRepoConfig = getCQReviewConfig().getDefectRepoConfig();
		
		return fProblemTrackingRepoConfig;
	}
	
	/**
	 * Sets the {@link ProblemTrackingRepoConfig} to the current {@link ClearQuestReviewConfiguration}
	 * @param problemTrackingRepoConfig
	 */
	public void setProblemTrackingRepoConfig(ProblemTrackingRepoConfig problemTrackingRepoConfig){
		// Requires a ClearQuest review and a non-null argument, since both are dereferenced; only
		// the repository ID is written into the configuration.
		fProblemTrackingRepoConfig = problemTrackingRepoConfig;
		getCQReviewConfig().setDefectRepoId(fProblemTrackingRepoConfig.getId());
	}

	public String getSelectedEntityName(){
		// Never returns null: a default review or an unset entity name gives NONE.
		String ret = null;
		if(isClearQuestReview())
			ret = getCQReviewConfig().getEntityName();
		if(ret == null)
			ret = NONE;
		
			return ret;
	}
	public void setSelectedEntityName(String selectedEntityName){
		// Ignored for a default review; otherwise the name is written when it is null or differs
		// from the stored one.
		if(isClearQuestReview() &&
			(selectedEntityName == null || !selectedEntityName.equals(getCQReviewConfig().getEntityName()))){
			getCQReviewConfig().setEntityName(selectedEntityName);
		}
	}
}
