/*
 * Editor action that deletes the selected RAM assets and queries from the data sources they belong
 * to, then asks the editor to refresh. The workbench calls setActiveEditor and selectionChanged
 * first to cache the target editor and structured selection, which run then reads.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.batch.ui.IBatchClientEditor;
import com.ibm.ram.internal.client.batch.RAMDataSource;
import com.ibm.ram.internal.client.batch.RAMDataSource.SourceRAMAsset;
import com.ibm.ram.internal.client.batch.RAMDataSource.SourceRAMQuery;

import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;

public class DeleteAction implements IEditorActionDelegate {
	
	private IBatchClientEditor editor;
	private IStructuredSelection selection;

	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		if (targetEditor instanceof IBatchClientEditor)
			editor = (IBatchClientEditor)targetEditor;
		else
			editor = null;
	}

	public void run(IAction action) {
		if (selection != null) {
			IBatchClientEditor editor = this.editor;
			boolean changed = false;
			for (Iterator iter = selection.iterator(); iter.hasNext();) {
				Object o = iter.next();
				// Each asset or query is removed from the RAMDataSource reached through its
				// container; elements of any other type are skipped and do not mark the editor as
				// changed.
				if (o instanceof SourceRAMAsset) {
					SourceRAMAsset sourceRAMAsset = (SourceRAMAsset)o;
					RAMDataSource ramDataSource = sourceRAMAsset.getContainer().getRAMDataSource();
					ramDataSource.removeAsset(sourceRAMAsset.getRAMAsset());
					changed = true;
				} else if (o instanceof SourceRAMQuery) {
					SourceRAMQuery sourceRAMQuery = (SourceRAMQuery)o;
					RAMDataSource ramDataSource = sourceRAMQuery.getSourceQueryContainer().getRAMDataSource();
					ramDataSource.removeQuery(sourceRAMQuery.getRAMAssetQuery());
					changed = true;
				}
			}
			
			// only refresh, when one of the deletions was actually applied
			if (changed) {
				editor.refresh();
			}
		}
	}

	/**
	 * A non-structured selection clears the cache, so a later run does nothing.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			this.selection = (IStructuredSelection)selection;
		} else {
			this.selection = null;
		}
	}

}
