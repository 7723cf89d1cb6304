/*
 * Wraps a repository connection so that the workbench can open it in RepositoryEditor. It supplies
 * the name and tooltip, and its persistable element delegates saving to RAMElementFactory. Two
 * inputs are equal when they point at the same URL and either both use anonymous login or have the
 * same login ID. The hash uses only the URL, so equal inputs always hash alike.
 */
package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.RAMElementFactory;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input for a repository
 * 
 */
public class RepositoryEditorInput implements IEditorInput {
	
	private RepositoryConnection repository = null;

	public RepositoryEditorInput(RepositoryConnection repository){
		this.repository = repository;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * Both this method and getToolTipText call the connection directly, so the input must be built
	 * with a non-null connection.
	 */
	public String getName() {
		return repository.getName();
	}

	public IPersistableElement getPersistable() {
		// The factory ID returned here is the one the workbench uses to find the factory that
		// rebuilds this input. saveState hands the whole input and the memento to
		// RAMElementFactory.saveElement.
		return new IPersistableElement(){
			public String getFactoryId() {
				return "com.ibm.ram.rich.ui.RAMElementFactory"; //$NON-NLS-1$
			}
			public void saveState(IMemento memento) {
				RAMElementFactory.saveElement(RepositoryEditorInput.this, memento);				
			}		
		};
	
	}

	public String getToolTipText() {
		return repository.getName();
	}

	/**
	 * We do not want to try to adapt anything
	 */
	@Override
	public Object getAdapter(Class adapter){
		return null;
	}

	public RepositoryConnection getRepository() {
		return repository;
	}
	
	/**
	 * Compare for equality that compares the repository URL
	 * and the login (or anonymous login)
	 */
	public boolean equals (Object obj) {
		boolean equals = false;
		if (obj instanceof RepositoryEditorInput) {
			RepositoryEditorInput repEditorInput = (RepositoryEditorInput)obj;
			RepositoryConnection otherRep = repEditorInput.getRepository();
			// Both connections need a non-null URL and a non-null user, even for anonymous login;
			// otherwise the result stays false. When this connection is anonymous, the other must
			// also be anonymous, and login IDs are not compared. When it is not anonymous, the
			// other's login ID must match.
			if (otherRep != null && repository.getUrl() != null && otherRep.getUrl() != null &&
					repository.getUser() != null && otherRep.getUser() != null) {
				equals = otherRep.getUrl().equals(repository.getUrl()) && 
				(repository.isAnonymousLogin() ? otherRep.isAnonymousLogin() == repository.isAnonymousLogin() : 
					otherRep.getUser().getLoginID().equals(repository.getUser().getLoginID()));
			}
		}
		return equals;
	}

	/**
	 * Hash code based on the repository URL, consistent with equals
	 */
	public int hashCode() {
		return (repository != null && repository.getUrl() != null) ? repository.getUrl().hashCode() : 0;
	}


}
