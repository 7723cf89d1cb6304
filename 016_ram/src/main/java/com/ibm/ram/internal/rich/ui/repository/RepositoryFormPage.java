/*
 * Base page for the repository editor. Each page keeps its own copy of the editor's connection,
 * taken when the page is constructed. setRepository changes only that copy, not the editor's.
 */
package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import org.eclipse.ui.forms.editor.FormPage;

/**
 * Parent form page for all form pages on the repository editor
 * 
 */
public class RepositoryFormPage extends FormPage {

	private RepositoryConnection repository = null;

	public RepositoryFormPage(RepositoryEditor editor, String id, String title) {
		super(editor, id, title);
		this.setRepository(editor.getRepository()); 
	}


	public RepositoryConnection getRepository() {
		return repository;
	}

	public void setRepository(RepositoryConnection repository) {
		this.repository = repository;	
	}
	
	protected RepositoryEditor getRepositoryEditor(){
		// The constructor accepts only a RepositoryEditor, so this cast holds.
		return (RepositoryEditor)getEditor();
	}


}
