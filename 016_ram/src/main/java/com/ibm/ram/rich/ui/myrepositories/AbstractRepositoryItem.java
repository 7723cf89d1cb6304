package com.ibm.ram.rich.ui.myrepositories;

import com.ibm.ram.rich.core.IRepositoryIdentifier;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Every method does nothing or returns null by default, so a subclass overrides only what its view
 * needs.
 */
public abstract class AbstractRepositoryItem
{

    /**
     * The contributors are initialized with the contributor contents
     * 
     * @param repository
     *        the selected repository information in the repository view
     */
    public void initialize(IRepositoryIdentifier repository)
    {
    }



    /**
     * Returns the content provider that should provide the data for the tree
     * viewer
     * 
     * @return the content provider
     */
    public IStructuredContentProvider getContentProvider()
    {
        // Null unless overridden. A viewer needs a provider, so callers must check.
        return null;
    }



    /**
     * Returns the label provider that should provide the data for the tree
     * viewer
     * 
     * @return the label provider
     */
    public ILabelProvider getLabelProvider()
    {
        return null;
    }

}
