/*
 * Holds an administrator's view of one problem-tracking repository configuration for a teamspace.
 * Its stored values (id, team id, name, description and owner id) live in a metadata object, and
 * the getters and setters for them delegate to it. Beside the metadata, it caches three lookups
 * made on demand: the teamspace resource group, the admin service, and the problems configs tied
 * to this repository. createWorkingCopy gives a copy its own metadata, while the cached lookups
 * stay shared.
 */
package com.ibm.ram.problems.admin;

import com.ibm.ram.problems.ProblemConstants;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Admin part of the ProblemTrackingRepoConfig
 * 
 */
public abstract class AdminTeamConfig implements 
		ProblemTrackingRepoConfig , ProblemConstants , Cloneable 
{
	//---------------------------------------------------------------------------
	// Fields
	//---------------------------------------------------------------------------
	private AdminTeamConfigMetadata fAdminTeamConfigMetadata;
	/**
	 * Created lazily by getDefectTrackingAdminService and then reused by this object; a clone
	 * shares the same instance.
	 */
	private ProblemTrackingAdminService fProblemTrackingAdminService;
	/**
	 * Cached teamspace, filled by getTeamspace on first use or set directly by setTeamspace.
	 */
	private ResourceGroup fResourceGroup;
	/**
	 * Cached, filtered result of getProblemsConfigs; null means it has not been loaded yet.
	 */
	private ProblemsConfig[] fProblemsConfigs;
	
	//---------------------------------------------------------------------------
	// Constructors
	//---------------------------------------------------------------------------
	public AdminTeamConfig( AdminTeamConfigMetadata adminTeamConfigMetadata ) {
		// Every accessor below dereferences the metadata, so it must be non-null for them to work.
		setMetadata( adminTeamConfigMetadata );
	}
	
	//---------------------------------------------------------------------------
	// Methods
	//---------------------------------------------------------------------------
	protected AdminTeamConfigMetadata getMetadata() {
		return fAdminTeamConfigMetadata;
	}
	
	protected void setMetadata( AdminTeamConfigMetadata adminTeamConfigMetadata ) {
		fAdminTeamConfigMetadata = adminTeamConfigMetadata;
	}
	
	public int getTeamId() {
		return getMetadata().getTeamId();
	}
	
	public void setTeamId( int teamId ) {
		getMetadata().setTeamId( teamId );
	}
	
	public int getId() {
		return getMetadata().getID();
	}
	
	public void setId( int id ) {
		getMetadata().setID( id );
	}

	public String getName() {
		return getMetadata().getName();
	}
	
	public void setName( String name ) {
		getMetadata().setName( name );
	}
	
	public String getDescription() {
		return getMetadata().getDescription();
	}
	
	public void setDescription( String description ) {
		getMetadata().setDescription( description );
	}
	
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	/**
	 * @return a copy of this <code>AdminTeamConfig</code> that is appropriate for editing config.
	 * @throws CloneNotSupportedException
	 */
	public AdminTeamConfig createWorkingCopy() throws CloneNotSupportedException {

		AdminTeamConfig ret;
		// Object.clone copies field references, so the copy shares the cached teamspace, service
		// and problems configs with this object.
		ret = (AdminTeamConfig) clone();
		// Giving the copy a cloned metadata means edits to the copy's id, name or owner leave this
		// object's values unchanged.
		ret.setMetadata( (AdminTeamConfigMetadata) getMetadata().clone() );
		return ret;
	}
	
	public User getOwner() throws IRepositoryAccess.UserNotFoundException {
		// Resolves the stored owner id to a User on every call; the result is not cached.
		return ProblemsUtil.lookupUser( getOwnerId() );
	}
	
	public int getOwnerId() {
		return getMetadata().getOwnerId();
	}
	
	public void setOwnerId( int ownerId ) {
		getMetadata().setOwnerId( ownerId );
	}
	
	public String toString() {
		// Only the metadata is serialised, so the cached teamspace and configs do not appear in
		// the text.
		return ProblemsUtil.encodeToXML( getMetadata() );
	}
	
	public ResourceGroup getTeamspace() throws IRepositoryAccess.ResourceGroupNotFoundException {
		// Looked up once from the stored team id. A later setTeamId changes only the metadata and
		// leaves this cache as it is, while setTeamspace updates both.
		if ( fResourceGroup == null ) {
			fResourceGroup = ProblemsUtil.lookupTeamspace( getTeamId() );
		}
		
		return fResourceGroup;
	}
	
	public void setTeamspace( ResourceGroup community ) {
		if ( community != null ) {
			fResourceGroup = community;
			getMetadata().setTeamId( community.getId() );
		} else {
			fResourceGroup = null;
			// A null teamspace clears the cache and stores -1 as the team id.
			getMetadata().setTeamId( -1 );
		}
	}
	
	/**
	 * Get the problems configurations that match this defect repo config's database id
	 * @see ProblemTrackingAdminService#fetchAllProblemsConfigs(ResourceGroup)
	 * @see #getId()
	 */
	public ProblemsConfig[] getProblemsConfigs() throws ProblemException, IRepositoryAccess.ResourceGroupNotFoundException {
		// Loaded once, and the cached array is returned until setProblemsConfigs replaces it;
		// passing null there makes the next call reload.
		if ( fProblemsConfigs == null ) {
			ProblemsConfig[] rawConfigs
				=  getDefectTrackingAdminService().fetchAllProblemsConfigs( 
						getTeamspace() );
						
			// Filter
			List configs = new ArrayList();
			for ( int i = 0; i < rawConfigs.length; i++ ) {
				// Keeps only configs whose repo id equals this config's id. For example, with id 5
				// and raw repo ids 5, 7, 5, the result holds the first and third configs.
				if ( rawConfigs[ i ].getDefectRepoId() == getId() ) {
					configs.add( rawConfigs[ i ] );
				}
			}
			fProblemsConfigs = ( ProblemsConfig[] ) configs.toArray( 
					new ProblemsConfig[ configs.size() ] );
		}
		
		return fProblemsConfigs;
	}
	
	private ProblemTrackingAdminService getDefectTrackingAdminService() {
		if ( fProblemTrackingAdminService == null ) {
			// Obtained from the factory's shared instance the first time it is needed.
			fProblemTrackingAdminService = 
				ProblemTrackingAdminServiceFactory.soleInstance.createDefectTackingAdminService();
		}
		return fProblemTrackingAdminService;
	}
	
	public void setProblemsConfigs( ProblemsConfig[] problemsConfigs ) {
		fProblemsConfigs = problemsConfigs;
	}
}
