package com.ibm.ram.internal.rich.ui.dnd;

import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.ui.editor.AssetIdentifierInput;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.part.EditorInputTransfer;
import org.eclipse.ui.part.EditorInputTransfer.EditorInputData;

/**
 * class for Drag-n-Drop support of a Viewable
 *
 */
public class AssetIdentifierDragSource implements DragSourceListener {
	private Logger logger = Logger.getLogger(AssetIdentifierDragSource.class.getName());
	// Cached Viewer to perform a getSelection on
	private StructuredViewer viewer = null;
	
	/**
	 * create a Drag Source and add support for the given viewer
	 * @param aViewer the viewable to be dragged from
	 */
	public AssetIdentifierDragSource(StructuredViewer aViewer) {
		viewer = aViewer;
		// Asset identifiers serve drops inside the tool. Editor inputs let a drop on the editor
		// area open the asset editor.
		Transfer[] transferTypes = new Transfer[]{ AssetIdentifierTransfer.getInstance(), EditorInputTransfer.getInstance() };
		viewer.addDragSupport(DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_TARGET_MOVE, transferTypes, this);
	}
	/**
	 * dragFinished gets called when the data has been transfered to the drop site
	 * 
	 * @param event the DnD event with the data and status
	 */
	public void dragFinished(DragSourceEvent event) {
	}
	/**
	 * dragSetData is called to fill the data only if the DND is accepted (ie dragStart called without setting doit to false)<br>
	 * 
	 * @param event the DnD event with the data and status
	 */
	public void dragSetData(DragSourceEvent event) {
		// The selection is converted again here because dragSetData can run apart from dragStart.
		// A null or empty result cancels the transfer.
		IAssetIdentifier[] assets = convertSelection();
		if (assets != null &&  assets.length > 0) {
			if (EditorInputTransfer.getInstance().isSupportedType(event.dataType)) {			
				EditorInputData[] data = getEditorInputs(assets);
				event.data = data;
			} else if (event.dataType.type == AssetIdentifierTransfer.TYPEID)  {
				event.data = assets;
			}
		} else {
			event.doit = false;
		}
	}
	
	private EditorInputData[] getEditorInputs(IAssetIdentifier[] assets) {
		// One editor input per asset, in selection order, each bound to the asset editor id.
		EditorInputData[] data = new EditorInputData[assets.length];
		for (int ac = 0; ac < assets.length; ac++) {
			AssetIdentifierInput aiInput = new AssetIdentifierInput(AssetFileUtilities.createAssetIdentification(assets[ac]));
			data[ac] = EditorInputTransfer.createEditorInputData("com.ibm.ram.rich.ui.editor.AssetEditor", aiInput);
		}
		return data;
	}

	@SuppressWarnings("unused")
	private String getAssetFileName(IAssetIdentifier[] assets, int ac) {
		return assets[ac].getName();
	}
	
	/**
	 * dragStart is called when the drag is about to start.
	 * @param event the DnD event with the data and status
	 */
	public void dragStart(DragSourceEvent event) {
		IAssetIdentifier[] assets = convertSelection();
		if (EditorInputTransfer.getInstance().isSupportedType(event.dataType)) {
			event.data = getEditorInputs(assets);
		}
		// The drag starts only if at least one selected element resolved to an asset.
		event.doit =  assets != null &&  assets.length > 0;
	}
	
	/**
	 * Returns null when the selection is not structured. Otherwise it returns an array that may be
	 * empty. Each element is resolved in this order: it is already an IAssetIdentifier, then its
	 * own getAdapter, then the platform adapter manager. Elements that resolve to nothing are
	 * dropped without notice.
	 */
	private IAssetIdentifier[] convertSelection() {
		IAssetIdentifier[] assets = (IAssetIdentifier[]) null;
		ISelection s = viewer.getSelection();
		if (s instanceof IStructuredSelection) {
			IStructuredSelection selection = (IStructuredSelection) s;
			List result = new ArrayList(selection.size());
			for (Iterator iter = selection.iterator(); iter.hasNext();) {
				Object element = iter.next();
				if (element instanceof IAssetIdentifier) {
					IAssetIdentifier asset = (IAssetIdentifier) element;
					result.add(asset);
					continue;
				}
				IAssetIdentifier asset = null;
				if (element instanceof IAdaptable) {
					IAdaptable adaptable = (IAdaptable) element;
					Object adapted = adaptable.getAdapter(IAssetIdentifier.class);
					if (adapted instanceof IAssetIdentifier)
						asset = (IAssetIdentifier) adapted;
				}
				if (asset == null) {
					Object adapted = Platform.getAdapterManager().getAdapter(element, IAssetIdentifier.class);
					if (adapted instanceof IAssetIdentifier)
						asset = (IAssetIdentifier) adapted;
				}
				if (asset != null) {
					result.add(asset);
				}
			}
			assets = (IAssetIdentifier[]) result.toArray(new IAssetIdentifier[result.size()]);
			return assets;
		}
		return assets;
	}
	
}
