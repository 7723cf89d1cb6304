/*
 * Serves as the asset editor's selection provider and relays viewer selections to the editor's
 * tabbed property sheet page. An incoming selection is first normalised: a null or empty one
 * becomes a selection holding the editor's asset file object. The result is stored as the current
 * selection and then pushed to the property page.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class AssetEditorSelectionFacade implements ISelectionProvider, ISelectionChangedListener

{

	private AssetEditor _theEditor;
	/**
	 * Starts empty and is replaced only through reloadProperties.
	 */
	private StructuredSelection _currentSelection = StructuredSelection.EMPTY;

	public AssetEditorSelectionFacade(AssetEditor anEditor)
	{
		_theEditor = anEditor;
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{

	}

	public ISelection getSelection()
	{
		return _currentSelection;
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{

	}

	public void setSelection(ISelection selection)
	{
		TabbedPropertySheetPage propPage = _theEditor.getTabbedPropertySheetPage();
		if (propPage != null)
		{
			// Nothing happens when the editor has no property page; the editor's own part is
			// passed as the source.
			propPage.selectionChanged(_theEditor.getSite().getPart(), selection);
		}
	}

	public void reloadProperties(StructuredSelection strucSelection)
	{
		StructuredSelection validatedSelection = validateSelection(strucSelection);
		_currentSelection = validatedSelection;
		setSelection(_currentSelection);

	}

	public void selectionChanged(SelectionChangedEvent event)
	{
		if (event != null && event.getSelection() != null)
		{
			// The cast assumes the event carries a StructuredSelection.
			StructuredSelection newSelection = (StructuredSelection) event.getSelection();
			reloadProperties(newSelection);
		}
	}

	private StructuredSelection validateSelection(StructuredSelection currentSelection)
	{
		if (currentSelection == null)
		{
			currentSelection = new StructuredSelection();
		}
		if (!currentSelection.isEmpty())
		{
			return currentSelection;
		}
		else
		{
			AssetFileObject afo = _theEditor.getAssetFileObject();
			// For example, an empty tree selection becomes a one-element selection of the asset
			// file object, so the property page shows the whole asset.
			return new StructuredSelection(new Object[] { afo });
		}
	}
}
