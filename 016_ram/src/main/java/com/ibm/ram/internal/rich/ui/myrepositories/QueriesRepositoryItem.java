/*
 * Supplies a viewer with the named queries of one repository connection, with a label provider to
 * render them. initialize stores the connection found through the repositories manager, and the
 * content provider reads that field each time elements are requested, so initialize must run
 * first. Unmatched input or absent information yields an empty array.
 */
package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.ui.myrepositories.AbstractRepositoryItem;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * A repository item for displaying named queries.
 */
public class QueriesRepositoryItem extends AbstractRepositoryItem {

    /**
     * Null until initialize sets it.
     */
    private RepositoryConnection connection = null;

    public IStructuredContentProvider getContentProvider() {
        return new IStructuredContentProvider() {
            public Object[] getElements(Object inputElement) {
                Object[] elements = new Object[0];
                // Any input of this type returns the queries of this item's own connection, not of
                // the input instance.
                if (inputElement instanceof QueriesRepositoryItem) {
                    MyInformation my = connection.getMyInformation();
                    if (my != null) {
                        elements = my.getQueries().toArray();
                    }
                }
                return elements;
            }

            public void dispose() {
            }

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            }

        };
    }

    public ILabelProvider getLabelProvider() {
        // A new label provider is built on each call.
        return new RAMLabelProvider();
    }

    public void initialize(IRepositoryIdentifier repository) {
        this.connection = RepositoriesManager.getInstance().findRepository(repository);
    }
}
