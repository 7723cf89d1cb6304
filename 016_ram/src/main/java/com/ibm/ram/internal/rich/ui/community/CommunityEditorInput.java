package com.ibm.ram.internal.rich.ui.community;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import com.ibm.ram.internal.rich.ui.RAMElementFactory;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

/**
 * This class represents the input which is specified for the CommunityEditor.
 */
public class CommunityEditorInput implements IEditorInput {

	// the community shown in the editor
	private Teamspace community = null;
	
	// the repository connection
	private RepositoryConnection repository = null;
		
	/**
	 * Constructs an instance with the specified RepositoryConnection and community
	 * 
	 * @param repository the RepositoryConnection to be used for this editor
	 * @param community the community to be shown in this editor
	 */
	public CommunityEditorInput(RepositoryConnection repository, Teamspace community) { 
		
		this.repository = repository;
		this.community = community;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean exists() {
		// Returning false keeps this input out of the workbench's recently opened list.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public ImageDescriptor getImageDescriptor() {
		return ImageUtil.COMMUNITIES_IMGDESC;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		// The community must be non-null here. getToolTipText has the same requirement.
		return community.getName();
	}

	/**
	 * {@inheritDoc}
	 */
	public IPersistableElement getPersistable() {
		// The factory id must match the id that RAMElementFactory is registered under, or the
		// saved state cannot be restored into an editor.
		return new IPersistableElement() {
			public String getFactoryId() {
				return "com.ibm.ram.rich.ui.RAMElementFactory";
			}
			public void saveState(IMemento memento) {
				RAMElementFactory.saveElement(CommunityEditorInput.this, memento);	
			}
		};
	}

	/**
	 * {@inheritDoc}
	 */
	public String getToolTipText() {
		return community.getName();
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getAdapter(Class adapter) {
		return null;
	}
	
	/**
	 * Returns the repository for this editor input
	 * 
	 * @return the RepositoryConnection
	 */
	public RepositoryConnection getRepository() {
		return repository;
	}
	
	/**
	 * Gets the community for this input
	 * @return the community
	 */
	public Teamspace getCommunity(){
		return community;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean equals(Object object) {
		// Two inputs are equal only if both repositories have a URL and a user, the URLs match,
		// the logins match, and both communities are non-null with the same id.
		boolean equal = false;
		
		// if object is a CommunityEditorInput...
		if(object instanceof CommunityEditorInput) {
			
			// cast
			CommunityEditorInput other = (CommunityEditorInput)object;
			
			// determine if the repositories are the same
			RepositoryConnection otherRep = other.getRepository();
			if (repository.getUrl()!=null && otherRep.getUrl()!=null &&
				repository.getUser()!=null && otherRep.getUser()!=null){
				// When this repository is anonymous, the other must be anonymous too and login IDs
				// are ignored. Otherwise only the login IDs are compared.
				equal = (otherRep.getUrl().equals(repository.getUrl())) && 
						((repository.isAnonymousLogin())?(otherRep.isAnonymousLogin() == repository.isAnonymousLogin()):
							(otherRep.getUser().getLoginID().equals(repository.getUser().getLoginID())));
			}
			
			if (equal){
				equal = false;
				Teamspace otherComm = other.getCommunity();
				if (community!=null && otherComm!=null){
					equal = this.community.getId()==otherComm.getId();
				}
			}
		}
		
		return equal;
	}

	/**
	 * Hash code based on the repository URL and the community id, consistent with equals
	 */
	public int hashCode() {
		return (repository != null && repository.getUrl() != null ? repository.getUrl().hashCode() : 0)
				+ (community != null ? community.getId() : 0);
	}
}
