/*
 * Holds the reviewer groups, the policy list and policy settings, and the scheduling flags that
 * review configurations share, and converts them to and from a HashMap keyed by the KEY_*
 * constants. The map constructor reads each key only when it is present and keeps the defaults
 * otherwise. contributeToSerializeMap writes the same keys with the same boxed types, so a
 * serialized map can be fed back in. Reviewer groups are split into a single users group, which is
 * never null, and an optional array of user-group groups; getReviewerGroups joins them again.
 * Policies are held as Policy objects but cross the map as string keys, resolved through
 * PolicyManager governors.
 */
package com.ibm.ram.repository.review.ramdefault;

import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.policy.Policy;
import com.ibm.ram.repository.policy.PolicyManager;
import com.ibm.ram.repository.policy.PolicyUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class UserAndUserGroupConfiguration {

	private static final String KEY_REVIEWUSERS = "KEY_REVIEWUSERS";
	private static final String KEY_POLICIES = "KEY_POLICIES";
	private static final String KEY_POLICY_CONFIGS = "KEY_POLICY_CONFIGS";
	private static final String KEY_LAST_CHECKED = "KEY_LAST_CHECKED";
	private static final String KEY_CHECK_INTERVAL = "KEY_CHECK_INTERVAL";
	private static final String KEY_EXPIRATION_CALENDAR_FIELD = "KEY_EXPIRATION_CALENDAR_FIELD";
	private static final String KEY_EXPIRATION_CALENDAR_AMOUNT = "KEY_EXPIRATION_CALENDAR_AMOUNT";
	private static final String KEY_HAS_EXPIRATION_DATE = "KEY_HAS_EXPIRATION_DATE";
	
	private static final String KEY_POLICIES_ON_SUBMIT = "KEY_POLICIES_ON_SUBMIT";
	private static final String KEY_POLICIES_ON_APPROVE = "KEY_POLICIES_ON_APPROVE";
	private static final String KEY_POLICIES_ON_PUBLISH = "KEY_POLICIES_ON_PUBLISH";
	private static final String KEY_POLICIES_ON_RETIRE = "KEY_POLICIES_ON_RETIRE";
	private static final String KEY_POLICIES_ON_ARCHIVE = "KEY_POLICIES_ON_ARCHIVE";
	private static final String KEY_POLICIES_ON_DELETE = "KEY_POLICIES_ON_DELETE";
	private static final String KEY_POLICIES_ON_TIMER = "KEY_POLICIES_ON_TIMER";
	private static final String KEY_POLICY_TIMER_FIELD = "KEY_POLICY_TIMER_CALENDAR_FIELD";
	private static final String KEY_POLICY_TIMER_AMOUNT = "KEY_POLICY_TIMER_CALENDAR_AMOUNT";

	private static final String KEY_REVISION_COUNT = "KEY_REVISION_COUNT";
	
	
	
	/**
	 * Every assignment puts a non-null group here, because setUsersReviewerGroup swaps null for an
	 * empty group.
	 */
	private UsersReviewGroup usersReviewGroup;
	/**
	 * Null when there are no user-group groups; setReviewerGroups never stores an empty array.
	 */
	private UserGroupReviewGroup[] userGroupReviewGroups;
	private Policy[] policies;
	private Map policyConfigs;
	
	/**
	 * -1 means not set, and serialization then leaves KEY_LAST_CHECKED out.
	 */
	private long lastChecked;
	private long checkInterval;
	
	/**
	 * The expiration pair and the policy-timer pair each hold a Calendar field constant and an
	 * amount, and both default to one YEAR.
	 */
	private boolean fHasExpirationDate;
	private int fExpirationCalendarField;
	private int fExpirationCalendarAmount;
	
	private boolean fRunPoliciesTimer;
	private int fPolicyTimerCalendarField;
	private int fPolicyTimerCalendarAmount;
	
	private boolean fRunPoliciesSubmit;
	private boolean fRunPoliciesApprove;
	private boolean fRunPoliciesPublish;
	private boolean fRunPoliciesRetire;
	private boolean fRunPoliciesArchive;
	private boolean fRunPoliciesDelete;
	private long fRevision;
	
	/**
	 * Values are cast to fixed types: Long for last-checked, interval and revision, Integer for
	 * calendar fields and amounts, Boolean for flags, and String[] for policy keys. A value of
	 * another type throws ClassCastException. A null value under a numeric or flag key throws
	 * NullPointerException, except KEY_LAST_CHECKED, which falls back to -1.
	 */
	public UserAndUserGroupConfiguration(Map map) {
		this.usersReviewGroup = new UsersReviewGroup();
		this.userGroupReviewGroups = null;
		this.policies = null;
		this.policyConfigs = null;
		this.lastChecked = -1;
		this.checkInterval = -1;
		
		this.fExpirationCalendarField = Calendar.YEAR;
		this.fExpirationCalendarAmount = 1;
		
		this.fPolicyTimerCalendarField = Calendar.YEAR;
		this.fPolicyTimerCalendarAmount = 1;
		
		this.fRevision = 0;
		
		// A missing reviewer list is treated as empty, which leaves an empty users group and no
		// user-group groups.
		List reviewerGroupsList = 
			(List)map.get(KEY_REVIEWUSERS);
		
		if( reviewerGroupsList == null ){
			reviewerGroupsList = new ArrayList();
		}
		
		List reviewersList = new ArrayList();
		for( int ruc=0; ruc<reviewerGroupsList.size(); ruc++ ){
			// Each element must be a HashMap. One whose group-type tag is neither kind is dropped.
			HashMap groupMap = (HashMap)reviewerGroupsList.get(ruc);

			AbstractReviewGroup rg = null;
			if( UserGroupReviewGroup.isUserGroupReviewGroup(groupMap) ){
				rg = new UserGroupReviewGroup(groupMap);
			}
			else if( UsersReviewGroup.isUsersReviewGroup(groupMap) ){
				rg = new UsersReviewGroup(groupMap);
			}

			if( rg != null ){
				reviewersList.add(rg);
			}
		}
		
		// Routed through setReviewerGroups so its rule of one users group and the null handling
		// apply.
		setReviewerGroups( (AbstractReviewGroup[]) reviewersList.toArray(
				new AbstractReviewGroup[reviewersList.size()]));

		if (map.containsKey(KEY_POLICIES)){
			// Resolving these keys calls out to PolicyManager, and keys that cannot be resolved
			// are dropped; see setPolicies(String[]).
			setPolicies((String[]) map.get(KEY_POLICIES));
		}

		if (map.containsKey(KEY_POLICY_CONFIGS)){
			setPolicyConfigs((Map)map.get(KEY_POLICY_CONFIGS));
		}

		if (map.containsKey(KEY_LAST_CHECKED)){
			Long val = (Long)map.get(KEY_LAST_CHECKED);
			if( val == null ){
				setLastChecked(-1);
			}else{
				setLastChecked((val).longValue());
			}
		}

		if (map.containsKey(KEY_CHECK_INTERVAL)){
			setCheckInterval(((Long)map.get(KEY_CHECK_INTERVAL)).longValue());
		}
		
		if (map.containsKey(KEY_EXPIRATION_CALENDAR_FIELD)){
			setExpirationCalendarField(((Integer)map.get(KEY_EXPIRATION_CALENDAR_FIELD)).intValue());
		}
		
		if (map.containsKey(KEY_EXPIRATION_CALENDAR_AMOUNT)){
			setExpirationCalendarAmount(((Integer)map.get(KEY_EXPIRATION_CALENDAR_AMOUNT)).intValue());
		}
		
		if (map.containsKey(KEY_HAS_EXPIRATION_DATE)){
			setHasExpirationDate(((Boolean)map.get(KEY_HAS_EXPIRATION_DATE)).booleanValue());
		}
		
		if (map.containsKey(KEY_POLICIES_ON_SUBMIT)){
			setRunPoliciesSubmit(((Boolean)map.get(KEY_POLICIES_ON_SUBMIT)).booleanValue());
		}
		
		if (map.containsKey(KEY_POLICIES_ON_APPROVE)){
			setRunPoliciesApprove(((Boolean)map.get(KEY_POLICIES_ON_APPROVE)).booleanValue());
		}
		
		if (map.containsKey(KEY_POLICIES_ON_PUBLISH)){
			setRunPoliciesPublish(((Boolean)map.get(KEY_POLICIES_ON_PUBLISH)).booleanValue());
		}
		
		if (map.containsKey(KEY_POLICIES_ON_RETIRE)){
			setRunPoliciesRetire(((Boolean)map.get(KEY_POLICIES_ON_RETIRE)).booleanValue());
		}
		
		if (map.containsKey(KEY_POLICIES_ON_ARCHIVE)){
			setRunPoliciesArchive(((Boolean)map.get(KEY_POLICIES_ON_ARCHIVE)).booleanValue());
		}
		
		if (map.containsKey(KEY_POLICIES_ON_DELETE)){
			fRunPoliciesDelete = ((Boolean)map.get(KEY_POLICIES_ON_DELETE)).booleanValue();
		}
		
		if (map.containsKey(KEY_POLICIES_ON_TIMER)){
			setRunPoliciesTimer(((Boolean)map.get(KEY_POLICIES_ON_TIMER)).booleanValue());
		}
		
		if (map.containsKey(KEY_POLICY_TIMER_FIELD)){
			setPolicyTimerCalendarField(((Integer)map.get(KEY_POLICY_TIMER_FIELD)).intValue());
		}
		
		if (map.containsKey(KEY_POLICY_TIMER_AMOUNT)){
			setPolicyTimerCalendarAmount(((Integer)map.get(KEY_POLICY_TIMER_AMOUNT)).intValue());
		}
		
		if (map.containsKey(KEY_REVISION_COUNT)){
			setRevision(((Long)map.get(KEY_REVISION_COUNT)).longValue());
		}		
	}
	
	/**
	 * Uses the same defaults as the map constructor, leaves policies and flags unset, and splits
	 * the groups through setReviewerGroups.
	 */
	public UserAndUserGroupConfiguration(AbstractReviewGroup[] groups){
		this.usersReviewGroup = new UsersReviewGroup();
		this.userGroupReviewGroups = null;
		this.policies = null;
		this.policyConfigs = null;
		this.lastChecked = -1;
		this.checkInterval = -1;
		this.fExpirationCalendarField = Calendar.YEAR;
		this.fExpirationCalendarAmount = 1;
		this.fPolicyTimerCalendarField = Calendar.YEAR;
		this.fPolicyTimerCalendarAmount = 1;
		this.fRevision = 0;
		setReviewerGroups(groups);
	}
	
	public UsersReviewGroup getUsersReviewerGroup(){
		return this.usersReviewGroup;
	}
	
	public void setUsersReviewerGroup(UsersReviewGroup usersReviewGroup){
		if (usersReviewGroup == null) { 
			// ensure the the usersReviewGroup is never null
			usersReviewGroup = new UsersReviewGroup();
		}
		this.usersReviewGroup = usersReviewGroup;
	}
	
	public UserGroupReviewGroup[] getUserGroupReviewerGroups(){
		return userGroupReviewGroups;
	}
	
	public void setUserGroupReviewerGroups(UserGroupReviewGroup[] userGroupReviewGroups){
		this.userGroupReviewGroups = userGroupReviewGroups;
	}
	
	/**
	 * Both slots are reset first, so groups from an earlier call never survive. Only one users
	 * group is kept: with [Users A, UserGroup 5, Users B] the users slot ends as B and the array
	 * holds just group 5. Entries of other types are skipped, and a null array leaves an empty
	 * users group.
	 */
	public void setReviewerGroups(AbstractReviewGroup[] reviewers){
		setUsersReviewerGroup(null);
		this.userGroupReviewGroups = null;

		if( reviewers != null ){
			List userGroupList = new ArrayList();
			for( int rc=0; rc<reviewers.length; rc++ ){
				if( reviewers[rc] instanceof UserGroupReviewGroup )
				{
					UserGroupReviewGroup rrg = (UserGroupReviewGroup)reviewers[rc];
					userGroupList.add( rrg );
				}
				else if( reviewers[rc] instanceof UsersReviewGroup )
				{
					UsersReviewGroup urg = (UsersReviewGroup)reviewers[rc];
					setUsersReviewerGroup( urg );
				}
			}
			if( userGroupList.size() > 0 ){
				this.userGroupReviewGroups =(UserGroupReviewGroup[])userGroupList.toArray(
						new UserGroupReviewGroup[userGroupList.size()]);
			}
		}
	}
	
	/**
	 * The users group always comes first. Because that slot is never null, the result always has
	 * at least one element.
	 */
	public AbstractReviewGroup[] getReviewerGroups(){
		List allreviewGroups = new ArrayList();
		if( getUsersReviewerGroup() != null ){
			allreviewGroups.add( getUsersReviewerGroup() );
		}
		
		UserGroupReviewGroup[] userGroupReviewGroups = getUserGroupReviewerGroups();
		
		if( userGroupReviewGroups != null )
		{
			for( int rc=0; rc<userGroupReviewGroups.length; rc++ ){
				allreviewGroups.add( userGroupReviewGroups[rc] );
			}
		}
		
		return (AbstractReviewGroup[])allreviewGroups.toArray( 
				new AbstractReviewGroup[allreviewGroups.size()] );
	}

	/**
	 * Replaces null with an empty array on first read, so callers and getPolicyKeys never see
	 * null.
	 */
	public Policy[] getPolicies() {
		if (this.policies == null){
			this.policies = new Policy[0];	
		}
		return this.policies;
	}
	
	public void setPolicies(Policy[] policies) {
    	this.policies = policies;
	}
	
	/**
	 * Builds one key per policy with PolicyUtil.constructPolicyKey, in array order; it is the
	 * counterpart of setPolicies(String[]).
	 */
	public String[] getPolicyKeys() {
		String[] retVal = null;
		Policy[] temp = getPolicies();
		retVal = new String[temp.length];
		for (int i = 0; i < temp.length; i++){
			retVal[i] = PolicyUtil.constructPolicyKey(temp[i]);
		}
		return retVal;
	}
	
	/**
	 * PolicyUtil splits each key into a governor class name and a policy ID; PolicyManager
	 * supplies the governor, and the governor supplies the policy. Keys whose governor or policy
	 * is null are left out without notice, so the result can be shorter than the input. A null
	 * array leaves the current policies unchanged.
	 */
	public void setPolicies(String[] policyKeys) {
		if (policyKeys != null) {
			Policy policy = null;
			List temp = new ArrayList();
			for (int i = 0; i < policyKeys.length; i++){				
				PolicyGovernor gov = PolicyManager.SOLE_INSTANCE.createExternalPolicyGovernor(
						PolicyUtil.getPolicyGovernorClassName(policyKeys[i]));
				if (gov != null){
					policy = gov.getPolicy(PolicyUtil.getPolicyID(policyKeys[i]));
					if (policy != null){
						temp.add(policy);
					}
				}
			}
			this.setPolicies((Policy[])temp.toArray(new Policy[temp.size()]));
		}
	}
	
	/**
	 * Creates an empty HashMap on first read and returns the stored map itself, so a caller's
	 * changes to it affect this configuration.
	 */
	public Map getPolicyConfigs() {
		if (this.policyConfigs == null){
			this.policyConfigs = new HashMap();
		}
		return this.policyConfigs;
	}
	
	public void setPolicyConfigs(Map policyConfigs) {
    	this.policyConfigs = policyConfigs;
	}

	/**
	 * Subclasses can extend contributeToSerializeMap to add their own keys to the same map.
	 */
	public HashMap serialize(){
		HashMap map = new HashMap();
		contributeToSerializeMap(map);
		return map;
	}

	protected void contributeToSerializeMap(HashMap map){
		// The list under KEY_REVIEWUSERS is fetched from the map on each pass and appended to, so
		// entries already in the map are kept. Each group adds its own serialize() result.
		AbstractReviewGroup[] reviewerGroups = getReviewerGroups();
		if( reviewerGroups != null ){
			for( int uc=0; uc<reviewerGroups.length; uc++ ){
				List reviewersList = (List)map.get(KEY_REVIEWUSERS);
				if( reviewersList == null ){
					reviewersList = new ArrayList();
				}
				reviewersList.add( reviewerGroups[uc].serialize() );
				map.put(KEY_REVIEWUSERS, reviewersList);
			}
		}

		map.put(KEY_POLICIES, getPolicyKeys());
		map.put(KEY_POLICY_CONFIGS, getPolicyConfigs());

		// Left out when unset, so reading the map back leaves lastChecked at its -1 default.
		if (getLastChecked() != -1){
			map.put(KEY_LAST_CHECKED, new Long(getLastChecked()));
		}
		// Always written, -1 included, because the map constructor unboxes this value without a
		// null check.
		map.put(KEY_CHECK_INTERVAL, new Long(getCheckInterval()));
		map.put(KEY_HAS_EXPIRATION_DATE, new Boolean(getHasExpirationDate()));
		
		// Without an expiration date, the stored field and amount are not written and YEAR/1 goes
		// out instead, so a round trip resets them.
		if(getHasExpirationDate()){
			map.put(KEY_EXPIRATION_CALENDAR_FIELD, new Integer(getExpirationCalendarField()));
			map.put(KEY_EXPIRATION_CALENDAR_AMOUNT, new Integer(getExpirationCalendarAmount()));
		}
		else{
			map.put(KEY_EXPIRATION_CALENDAR_FIELD, new Integer(Calendar.YEAR));
			map.put(KEY_EXPIRATION_CALENDAR_AMOUNT, new Integer(1));
		}
		
		map.put(KEY_POLICIES_ON_SUBMIT, new Boolean(getRunPoliciesSubmit()));
		map.put(KEY_POLICIES_ON_APPROVE, new Boolean(getRunPoliciesApprove()));
		map.put(KEY_POLICIES_ON_PUBLISH, new Boolean(getRunPoliciesPublish()));
		map.put(KEY_POLICIES_ON_RETIRE, new Boolean(getRunPoliciesRetire()));
		map.put(KEY_POLICIES_ON_ARCHIVE, new Boolean(getRunPoliciesArchive()));
		map.put(KEY_POLICIES_ON_DELETE, new Boolean(getRunPoliciesDelete()));
		map.put(KEY_POLICIES_ON_TIMER, new Boolean(getRunPoliciesTimer()));
		
		// Same rule as for expiration: when the timer is off, YEAR/1 is written in place of the
		// stored values.
		if(getRunPoliciesTimer()){
			map.put(KEY_POLICY_TIMER_FIELD, new Integer(getPolicyTimerCalendarField()));
			map.put(KEY_POLICY_TIMER_AMOUNT, new Integer(getPolicyTimerCalendarAmount()));
		}
		else{
			map.put(KEY_POLICY_TIMER_FIELD, new Integer(Calendar.YEAR));
			map.put(KEY_POLICY_TIMER_AMOUNT, new Integer(1));
		}
		
		// Written as a Long to match the cast in the map constructor.
		map.put(KEY_REVISION_COUNT, new Long(getRevision()));
	}

	public long getLastChecked() {
		return lastChecked;
	}

	public void setLastChecked(long lastChecked) {
		this.lastChecked = lastChecked;
	}

	public long getCheckInterval() {
		return checkInterval;
	}

	public void setCheckInterval(long checkInterval) {
		this.checkInterval = checkInterval;
	}

	public int getExpirationCalendarAmount() {
		return fExpirationCalendarAmount;
	}

	public void setExpirationCalendarAmount(int expirationCalendarAmount) {
		fExpirationCalendarAmount = expirationCalendarAmount;
	}

	public int getExpirationCalendarField() {
		return fExpirationCalendarField;
	}

	public void setExpirationCalendarField(int expirationCalendarField) {
		fExpirationCalendarField = expirationCalendarField;
	}

	public boolean getHasExpirationDate() {
		return fHasExpirationDate;
	}

	public void setHasExpirationDate(boolean hasExpirationDate) {
		fHasExpirationDate = hasExpirationDate;
	}

	public boolean getRunPoliciesSubmit() {
		return fRunPoliciesSubmit;
	}

	public void setRunPoliciesSubmit(boolean runPoliciesSubmit) {
		fRunPoliciesSubmit = runPoliciesSubmit;
	}

	public boolean getRunPoliciesApprove() {
		return fRunPoliciesApprove;
	}

	public void setRunPoliciesApprove(boolean runPoliciesApprove) {
		fRunPoliciesApprove = runPoliciesApprove;
	}

	public boolean getRunPoliciesPublish() {
		return fRunPoliciesPublish;
	}

	public void setRunPoliciesPublish(boolean runPoliciesPublish) {
		fRunPoliciesPublish = runPoliciesPublish;
	}

	public boolean getRunPoliciesRetire() {
		return fRunPoliciesRetire;
	}

	public void setRunPoliciesRetire(boolean runPoliciesRetire) {
		fRunPoliciesRetire = runPoliciesRetire;
	}
	
	public boolean getRunPoliciesArchive() {
		return fRunPoliciesArchive;
	}

	public void setRunPoliciesArchive(boolean runPoliciesArchive) {
		fRunPoliciesArchive = runPoliciesArchive;
	}
	
	/**
	 * Set only by the map constructor, from KEY_POLICIES_ON_DELETE.
	 */
	public boolean getRunPoliciesDelete() {
		return fRunPoliciesDelete;
	}

	public boolean getRunPoliciesTimer() {
		return fRunPoliciesTimer;
	}

	public void setRunPoliciesTimer(boolean runPoliciesTimer) {
		this.fRunPoliciesTimer = runPoliciesTimer;
	}
	
	public int getPolicyTimerCalendarAmount() {
		return fPolicyTimerCalendarAmount;
	}

	public void setPolicyTimerCalendarAmount(int policyTimerCalendarAmount) {
		this.fPolicyTimerCalendarAmount = policyTimerCalendarAmount;
	}

	public int getPolicyTimerCalendarField() {
		return fPolicyTimerCalendarField;
	}

	public void setPolicyTimerCalendarField(int policyTimerCalendarField) {
		this.fPolicyTimerCalendarField = policyTimerCalendarField;
	}
	
	public long getRevision(){
		return fRevision;
	}
	
	public void setRevision(long revision){
		fRevision = revision;
	}

}
