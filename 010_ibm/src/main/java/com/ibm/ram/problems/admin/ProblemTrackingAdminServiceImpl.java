/*
 * Implements the problem-tracking admin service, mostly by delegating to static methods of
 * ProblemsAdminServiceImpl that load, store and delete repository, problems and query
 * configurations. Most methods run their delegate inside a try block that catches any Throwable,
 * including Errors and ProblemExceptions thrown inside it. They rethrow it as a ProblemException
 * that names the item involved, with the original as its cause. A few methods add logic of their
 * own: filtering problems configs by user access, choosing a ClearQuest or Bugzilla service for
 * field definitions, removing custom review processes before a repository config is deleted, and
 * gathering query configs across a teamspace.
 */
package com.ibm.ram.problems.admin;

import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.bugzilla.BugzillaAdminServiceImpl;
import com.ibm.ram.problems.bugzilla.BugzillaAdminTeamConfig;
import com.ibm.ram.problems.cq.CQAdminService;
import com.ibm.ram.problems.cq.CQAdminServiceFactory;
import com.ibm.ram.problems.cq.CQAdminTeamConfig;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;

import java.util.ArrayList;
import java.util.List;

public class ProblemTrackingAdminServiceImpl implements ProblemTrackingAdminService {
	
	/**
	 * No fields are kept, so each call depends only on its arguments and the delegates it calls.
	 */
	ProblemTrackingAdminServiceImpl() {
		// Empty constructor to ensure only factories from within the package can create this
	}
	
	public ProblemTrackingRepoConfig[] fetchAllProblemTrackingRepoConfigs( 
			ResourceGroup team ) throws ProblemException 
	{
		// Only the team's id is passed on. A null team fails here, before the try in
		// fetchAllDefectRepoConfigs, so it surfaces as a NullPointerException rather than a
		// ProblemException.
		return fetchAllDefectRepoConfigs( team.getId() );
	}

	/**
	 * @param teamId the id of the Teamspace whose <code>ProblemTrackingRepoConfig</code>s you wish returned
	 * @return An array of all <code>ProblemTrackingRepoConfig</code>s for the Teamspace with the given id
	 * @throws ProblemException
	 */
	public ProblemTrackingRepoConfig[] fetchAllDefectRepoConfigs( 
			int teamId ) throws ProblemException 
	{
		try {
			// Any failure, even an Error, becomes a ProblemException that carries the team id.
			return ProblemsAdminServiceImpl.loadDefectRepoConfigs( teamId );
		} catch ( Throwable e ){
			
			throw new ProblemException( "Failed to fetch Defect Repositories for Group " + teamId, e ); //$NON-NLS-1$
		}
	}
	
	public void deleteRepo( ResourceGroup team, ProblemTrackingRepoConfig defectRepoConfig )
			throws ProblemException {
		try {
			// ClearQuest and custom-review configs both fetch the repository process user, but
			// only custom-review configs then use it to delete their review processes.
			if( defectRepoConfig.getType().equals( "ClearQuest" ) || //$NON-NLS-1$
						defectRepoConfig.getType().equals( "CUSTOM_REVIEW" ) ) { //$NON-NLS-1$
				// Custom review configs also have their review processes deleted
				com.ibm.ram.repository.security.SecurityManager securityManager = 
					com.ibm.ram.repository.security.SecurityManager.getManager();
				IUser adminUser = securityManager.getUser( "ram.repositoryprocess" ); //$NON-NLS-1$
				if ( defectRepoConfig.getType().equals( 
						"CUSTOM_REVIEW" ) ) { //$NON-NLS-1$
					// The review manager takes an array of ids, so the single config id is wrapped
					// in a one-element array.
					int[] ids = new int[ 1 ];
					ids[ 0 ] = defectRepoConfig.getId();
					ReviewManager.getInstance().deleteCustomReviewProcesses( ids, adminUser );
				}
			}    	        	       
			
			// The repository config itself is deleted for every type, after any review processes
			// are gone. A failure in the review step skips this delete, because both steps share
			// one try block.
			ProblemsAdminServiceImpl.deleteDefectRepoConfig( 
				team.getId(), defectRepoConfig.getId() );
		} catch ( Throwable e ){
			throw new ProblemException( "Failed to delete config " + //$NON-NLS-1$
				defectRepoConfig.getId() + " for Teamspace " + //$NON-NLS-1$
				team.getName(), e );
		}
	}
	
	public ProblemTrackingRepoConfig fetchProblemTrackingRepoConfigById( 
			int defectRepoConfigId ) throws ProblemException {
		try {
			return ProblemsAdminServiceImpl.loadDefectRepoConfig( defectRepoConfigId );
		} catch ( Throwable e ){
			throw new ProblemException( "Failed to load config " + //$NON-NLS-1$
				defectRepoConfigId, e );
		}
	}
	
	/**
	 * 
	 * @param asset - IAsset only used in the error message.
	 * @param defectQueryConfigId - int
	 * @return ProblemTrackingQueryConfig
	 * @throws ProblemException
	 */
	public ProblemTrackingQueryConfig fetchProblemTrackingQueryConfigById( 
			IAsset asset, int defectQueryConfigId ) throws ProblemException {
		try {
			ProblemTrackingQueryConfig config;
			// We do not query on asset and problemsconfigid.
			config = ProblemsAdminServiceImpl.fecthQueryConfigById( 
					defectQueryConfigId );

			return config;
		} catch ( Throwable e ){
			throw new ProblemException( 
					"Failed to load query with the id " + //$NON-NLS-1$
					defectQueryConfigId + " for Asset " +  //$NON-NLS-1$
					asset.getName(), e );
		}
	}
	
	public void deleteProblemsConfig( ProblemsConfig problemsConfig ) throws ProblemException {
		try {
			ProblemsAdminServiceImpl.deleteProblemsConfig( problemsConfig );

		} catch ( Throwable e ){
			throw new ProblemException( "Failed to delete config " + //$NON-NLS-1$
				problemsConfig.getName(), e );
		}
	}
	
	public ProblemsConfig[] fetchAllProblemsConfigs( ResourceGroup team ) throws ProblemException {
		try {
			ProblemsConfig[] ret = 
				ProblemsAdminServiceImpl.loadProblemsConfigs( team.getId() );
			
			return ret;
		} catch ( Throwable e ){
			throw new ProblemException( 
					"Failed to fetch problems configuration for the Teamspace " + //$NON-NLS-1$
					team.getName(), e );
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.problems.admin.ProblemTrackingAdminService#fetchAllProblemsConfigs(com.ibm.ram.repository.sdo.ResourceGroup, com.ibm.ram.repository.security.IUser)
	 */
	public ProblemsConfig[] fetchAllProblemsConfigs( ResourceGroup team, IUser user ) throws ProblemException {

		ArrayList ret = new ArrayList();

		// Fetched before the filtering. A ProblemException from it propagates unchanged, because
		// this method has no try block of its own.
		ProblemsConfig[] allConfigs = fetchAllProblemsConfigs( team );
		
     		// Get users from ram.anyuser and ram.registereduser 
		User anyUser = ( (IInternalUser) 
				com.ibm.ram.repository.security.SecurityManager.getManager().
					getUser( "ram.anyuser" ) ).getDBUser(); //$NON-NLS-1$
		// Each lookup casts to IInternalUser to reach the database User whose id appears in the
		// access lists. The given user must also be an IInternalUser, or the cast inside the loop
		// fails.
		User registeredUser = ( (IInternalUser) 
				com.ibm.ram.repository.security.SecurityManager.getManager().
					getUser( "ram.registereduser" ) ).getDBUser(); //$NON-NLS-1$
				
		// A config is kept when its access list contains the any-user id, the registered-user id
		// or the caller's own database id. For example, access ids 3 and 9 with a caller id of 9
		// keep the config.
		for (int i = 0; i < allConfigs.length; i++) {

			// get the users who can use this query
			int[] users = allConfigs[i].getUsersWithAccessIds();
			
			for (int j = 0; j < users.length; j++ ) {
			 	if ( users[ j ] == anyUser.getId() ||
					 	users[ j ] == registeredUser.getId() ||
					 	users[ j ] == ( (IInternalUser) user ).getDBUser().getId() ) {
			 				// found at least one user who has access to this query
			 				ret.add( allConfigs[ i ] );
			 				// Moving j to the end stops the inner loop, so a config is added at
			 				// most once even when several ids match.
			 				j = users.length;
			 	}
			}
		}
		
		// The surviving configs keep the order they had in allConfigs.
		return (ProblemsConfig[]) ret.toArray( new ProblemsConfig[ ret.size() ] );
	}
	
	public ProblemsConfig fetchProblemsConfigById( int problemsConfigId ) throws ProblemException {
		try {
			ProblemsConfig problemsConfig = 
				ProblemsAdminServiceImpl.loadProblemsConfig( problemsConfigId );
			
			return problemsConfig;
			
		} catch ( Throwable e ){
			throw new ProblemException( 
					"Failed to fetch problems configuration " + problemsConfigId, e ); //$NON-NLS-1$
		}
	}
	
    public ProblemsConfigFieldDef[] fetchAllFieldDefs( ClearQuestConfig query ) throws ProblemException
    {
        // assume no fields, add fields if valid team config and query
        ProblemsConfigFieldDef[] defs = new ProblemsConfigFieldDef[0];

        try
        {
            // Starting from an empty array means a null query, a missing repository config or a
            // type matching neither branch all return no field definitions instead of failing.
            if ( query != null && query.getDefectRepoConfig() != null )
            {
	        	// The ClearQuest path asks the CQ service for the fields of the query's entity,
	        	// while the Bugzilla path below passes only the repository config.
	        	if ( query.getDefectRepoConfig().getType() == "ClearQuest" ) //$NON-NLS-1$
	        	{
	        		CQAdminService service = 
	            		CQAdminServiceFactory.SOLE_INSTANCE.createCQAdminService();
	            	
	        		defs = service.getAllFieldDefs( 
	        				( CQAdminTeamConfig ) query.getDefectRepoConfig(), query.getEntityName() );
	        	}
	        	else 	if ( query.getDefectRepoConfig().getType() == "Bugzilla" ) //$NON-NLS-1$
	            	{
	            		BugzillaAdminServiceImpl service = 
	            			new BugzillaAdminServiceImpl();
	            		defs = service.fetchAllFieldDefs( (BugzillaAdminTeamConfig) 
	            			query.getDefectRepoConfig() );
	            	}
            }
            
        }
        catch ( Throwable e )
        {
    		// Handles a null query, so building the message cannot itself throw inside the catch.
    		String message = "Failed to fetch the Field Definitions for the Entity "
    				+ ( query != null? query.getEntityName() : "null" );
    		throw new ProblemException( message , e );
        }
		return defs;
    }
	
	public void storeProblemTrackingQueryConfigs( Forum forum ) throws ProblemException {
		try {
			ProblemsAdminServiceImpl.storeQueriesOnForum( forum );
			
		} catch ( Throwable e ){
			throw new ProblemException( 
					"Failed to fetch Defect Queries for Forum " +  //$NON-NLS-1$
					forum.getTitle(), e );
		}
	}

	/**
	 * Stores the given <code>ProblemsConfig</code>.
	 * @param problemsConfig
	 * @return the stored instance
	 * @throws ProblemException
	 */
	public ProblemsConfig storeProblemConfigChanges( ProblemsConfig problemsConfig ) 
			throws ProblemException
	{
		try {
			// If the store throws, the assignment never happens, so the failure message still
			// names the config that was passed in.
			problemsConfig = ProblemsAdminServiceImpl.storeProblemsConfig( problemsConfig, true );
			
			return problemsConfig;
			
		} catch ( Throwable e ){
			throw new ProblemException( 
					"Failed to store problem config changes for Problems Configuration " + //$NON-NLS-1$
					problemsConfig.getName() , e );
		}	
	}
	
	public ProblemTrackingRepoConfig storeProblemTrackingRepoConfigChanges( 
			ProblemTrackingRepoConfig defectRepoConfig) throws ProblemException
	{
		try {
			defectRepoConfig = ProblemsAdminServiceImpl.storeDefectRepoConfig( 
					defectRepoConfig, true );
			return defectRepoConfig;
		} catch ( Throwable e ){
			throw new ProblemException( 
					"Failed to store problem config changes for Defect Repo Configuration " + //$NON-NLS-1$
					defectRepoConfig.getName() , e );
		}	
	}
	
	public void validateProblemTrackingRepoConfig(ProblemTrackingRepoConfig defectRepoConfig)
			throws Exception {
		// Only ClearQuest configs are validated; null or other types return without any check.
		// Failures from the CQ service propagate unwrapped, since this method declares Exception.
		if ( defectRepoConfig != null && 
			defectRepoConfig.getType() == "ClearQuest" ) //$NON-NLS-1$
		{
        	
    		CQAdminService service = 
        		CQAdminServiceFactory.SOLE_INSTANCE.createCQAdminService();
        	
    		service.validateDefectRepoConfig( 
    				( CQAdminTeamConfig ) defectRepoConfig );
		}
	}

	public void deleteProblemTrackingQueryConfig( 
			ProblemTrackingQueryConfig queryConfig ) throws ProblemException
	{
		// These checks run before the try, so their ProblemExceptions reach the caller as they are
		// instead of being wrapped.
		if ( queryConfig == null ) {
			throw new ProblemException( "Query Configuration cannot be null" ); //$NON-NLS-1$
		}
		if ( queryConfig.getProblemsConfig() == null ) {
			throw new ProblemException( "Problems Configuration cannot be null" ); //$NON-NLS-1$
		}
		
		try {
			ProblemsAdminServiceImpl.deleteQueryConfig( queryConfig );
		} catch ( Throwable e ){
			throw new ProblemException( "Failed to delete query " + //$NON-NLS-1$
				queryConfig.getName(), e );
		}
	}
	
	public ProblemTrackingQueryConfig[] fetchAllProblemTrackingQueryConfig( 
			ProblemsConfig problemsConfig ) throws ProblemException
	{
		if ( problemsConfig == null ) {
			// A null problems config yields an empty array instead of an exception.
			return new ProblemTrackingQueryConfig[ 0 ];
		}
		
		try {
			// Query configs are selected by the team id of the config's repository together with
			// the problems config id.
			ProblemTrackingQueryConfig[] queryConfigs = 
				ProblemsAdminServiceImpl.loadQueryConfigs( 
						problemsConfig.getDefectRepoConfig().getTeamId(), problemsConfig.getId() );
			
			return queryConfigs;
			
		} catch ( Throwable e ){
			throw new ProblemException( 
					"Failed to fetch Defect Queries for ProblemsConfig " +  //$NON-NLS-1$
					problemsConfig.getName(), e );
		}
	}
	
	public ProblemTrackingQueryConfig fetchProblemTrackingQueryConfigById( 
			ProblemsConfig problemsConfig , int problemTrackingQueryConfigId )
			throws ProblemException 
	{
		if ( problemsConfig == null ) {
			throw new ProblemException( "ProblemsConfig cannot be null" ); //$NON-NLS-1$
		}
		
		try {
			ProblemTrackingQueryConfig[] configs = 
				ProblemsAdminServiceImpl.loadQueryConfigs( 
						problemsConfig.getDefectRepoConfig().getTeamId(), problemsConfig.getId() ); 
			// A linear search by id over every query config of this problems config; the first
			// match is returned.
			for ( int i = 0; i < configs.length; i++ ) {
				if ( problemTrackingQueryConfigId == configs[ i ].getId() ) {
					return configs[ i ];
				}
			}
			// Thrown inside the try, so the catch below wraps this not-found exception in a
			// further "Failed to load" ProblemException, with it as the cause.
			throw new ProblemException( 
					"Query with the id " +  //$NON-NLS-1$
					problemTrackingQueryConfigId +
					" was not found for ProblemsConfig " + //$NON-NLS-1$
					problemsConfig.getName() );
		} catch ( Throwable e ){
			throw new ProblemException( 
					"Failed to load query with the id " +  //$NON-NLS-1$
					problemTrackingQueryConfigId + 
					" for ProblemsConfig " +  //$NON-NLS-1$
					problemsConfig.getName(), e );
		}
	}

	public void storeProblemTrackingQueryConfigs( 
			ProblemsConfig problemsConfig , 
			ProblemTrackingQueryConfig[] queryConfigs ) 
			throws ProblemException 
	{
		try {
			ProblemsAdminServiceImpl.storeQueryConfigs( 
					problemsConfig.getDefectRepoConfig().getTeamId(),
					problemsConfig.getId(), queryConfigs );
		} catch ( Throwable e ){
			throw new ProblemException( 
					"Failed to fetch Defect Queries for ProblemsConfig " +  //$NON-NLS-1$
					problemsConfig.getName(), e );
		}
	}

	/**
	 * 
	 * @param queryConfig - ProblemTrackingQueryConfig to be stored.
	 * @return ProblemTrackingQueryConfig Query Configuration 
	 * 			that was stored.
	 * @throws ProblemException
	 */
	public ProblemTrackingQueryConfig storeProblemQueryConfigChanges(
			ProblemTrackingQueryConfig queryConfig) throws ProblemException 
	{
		try {
			// The cast requires the implementation class. Any other ProblemTrackingQueryConfig
			// fails the cast, and that failure is reported as a ProblemException.
			return ProblemsAdminServiceImpl.storeQueryConfig( 
					( ProblemTrackingQueryConfigImpl ) queryConfig, true );
		} catch ( Throwable e ){
			throw new ProblemException( 
					"Failed to fetch the Problem Tracking Query " + //$NON-NLS-1$
					queryConfig.getName(), e );
		}
	}
	
	public ProblemTrackingQueryConfig[] fetchAllProblemTrackingQueryConfig( 
			ResourceGroup team ) throws ProblemException 
	{
		
        List ret = new ArrayList();

		// Expands each problems config of the team into its query configs and flattens them into
		// one array, in config order and then query order. A failure for any config aborts the
		// whole call.
		ProblemsConfig[] configs = fetchAllProblemsConfigs( team );
		
		for ( int i = 0; i < configs.length; i++ ) {
			ProblemTrackingQueryConfig[] queryConfigs = fetchAllProblemTrackingQueryConfig( configs[ i ] ); 
			for ( int j = 0; j < queryConfigs.length; j++ ) {
				ret.add( queryConfigs[ j ] );
			}
		}
		
		return ( ProblemTrackingQueryConfig[] ) ret.toArray( 
				new ProblemTrackingQueryConfig[ ret.size() ] );
	}
	
	public int[] fetchAllUseridsForConfig( ProblemsConfig problemsConfig ) throws ProblemException {
		try {
			return ProblemsAdminServiceImpl.loadUsersWithAccess( problemsConfig );
		} catch ( Throwable e ){
			throw new ProblemException( 
					"Failed to fetch Users who can access the Problem Configuration " + //$NON-NLS-1$
					problemsConfig.getName() , e );
		}
	}

	public void updateUsersWhoCanAccessConfig( ProblemsConfig problemsConfig, User[] users ) throws ProblemException {
		try {
			ProblemsAdminServiceImpl.updateUsersWhoCanAccessConfig( problemsConfig, users );			
		} catch ( Throwable e ){
			throw new ProblemException( 
					"Failed to update the list of users who can access the Problem Configuration " + //$NON-NLS-1$
					problemsConfig.getName() , e );
		}
	}

	/**
	 * Returns UserGroup objects, not ids, whatever the method name says.
	 */
	public UserGroup[] fetchAllUserGroupIdsForConfig( ProblemsConfig problemsConfig ) throws ProblemException {
		try {
			return ProblemsAdminServiceImpl.loadUserGroupsWithAccess( problemsConfig );
		} catch ( Throwable e ){
			throw new ProblemException( 
			"Failed to fetch User Groups who can access the Problem Configuration " + //$NON-NLS-1$
			problemsConfig.getName() , e );
		}
	}
	
}
