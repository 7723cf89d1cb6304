package com.ibm.ram.internal.rich.ui.search.editor;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * GraphicalSearchEditorInput defines the EditorInput for an editor
 * which provides a graphical search experience.  
 */
public class GraphicalSearchEditorInput implements IEditorInput {

	private RepositoryConnection connection = null;
	
	/**
	 * Instantiate a new GraphicalSearchEditorInput
	 * 
	 * @param connection The RepsitoryConnection to be used
	 * 		  to access the repository.
	 */
	public GraphicalSearchEditorInput(RepositoryConnection connection) {
		this.connection = connection;
	}
	
	/**
	 * This GraphicalSearchEditorInput is not saved anywhere, and therefore
	 * does not exist.
	 */
	public boolean exists() {
		// Returning false keeps this input out of the workbench's recently opened list.
		return false;
	}

	/**
	 * @return The ImageDescriptior for this IEditorInput.
	 */
	public ImageDescriptor getImageDescriptor() {
		return ImageUtil.ADVANCED_SEARCH;
	}

	/**
	 * @return The name for this IEditorInput.
	 */
	public String getName() {
		// The name and tool tip are read from the connection on every call, so a null connection
		// fails here rather than in the constructor.
		return connection.getName();
	}

	/**
	 * Not used.
	 */
	public IPersistableElement getPersistable() {
		// With no persistable element, the editor is not restored when the workbench restarts.
		return null;
	}

	/**
	 * Return the tool tip message for this IEditorInput.
	 */
	public String getToolTipText() {
		return connection.getUrl();
	}

	/**
	 * Not used.
	 */
	public Object getAdapter(Class adapter) {
		return null;
	}

	public RepositoryConnection getConnection () {
		return connection;
	}
}
