package com.ibm.ram.internal.rich.ui.community;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;

import org.eclipse.ui.forms.editor.FormPage;

/**
 * This class subclasses FormPage for the purpose of providing access to the repository
 * and community of the community editor.
 *
 */
public class CommunityFormPage extends FormPage {
	
	// references to the repository connection
	private RepositoryConnection repository = null;
	
	// reference to the community
	private Teamspace community = null;
	
	/**
	 * Constructs the community form page
	 * 
	 * @param repositoryEditor the community editor
	 * @param pageID the page id
	 * @param pageTitle the page title
	 */
	public CommunityFormPage(CommunityEditor repositoryEditor, String pageID, String pageTitle) {
		
		// call super
		super(repositoryEditor, pageID, pageTitle);
		
		// get repository and community from the editor
		setRepository(repositoryEditor.getRepository());
		// The values are copied once. Later setters on the editor do not reach the page, so the
		// editor must have them set before its pages are constructed.
		setCommunity(repositoryEditor.getCommunity());
	}

	/**
	 * Returns the repository
	 * 
	 * @return the repository connection
	 */
	public RepositoryConnection getRepository() {
		return repository;
	}

	/**
	 * Sets the repository connection
	 * 
	 * @param repository the repository connection
	 */
	public void setRepository(RepositoryConnection repository) {
		this.repository = repository;
	}
	
	protected CommunityEditor getRepositoryEditor(){
		// This cast holds because the constructor accepts only a CommunityEditor and passes it to
		// FormPage as the editor.
		return (CommunityEditor)getEditor();
	}

	/**
	 * Gets the community
	 * @return the community
	 */
	public Teamspace getCommunity() {
		return community;
	}

	/**
	 * Sets the community
	 * @param community the community
	 */
	public void setCommunity(Teamspace community) {
		this.community = community;
	}
}
