/*
 * Labels AssetEditor elements as "name [idversion]" from the editor's asset manifest. The same
 * text is produced for plain and table use, whatever the column index. Table columns show the
 * editor's title image, and getImage always returns null. Any other element gets empty text and no
 * image. Listener methods do nothing, and isLabelProperty returns false.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * A Label Provider for AssetEditors
 * 
 */
public class EditorSelectionLabelProvider implements ITableLabelProvider,
		ILabelProvider {

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	/**
	 * Non-AssetEditor objects yield an empty string.
	 */
	public String getText(Object obj) {
		String retval = ""; //$NON-NLS-1$

		if (obj instanceof AssetEditor) {
			AssetEditor editor = (AssetEditor) obj;
			if (editor != null) {
				AssetFileObject afo = editor.getAssetFileObject();
				 StringBuilder sb = new StringBuilder();
				 sb.append(afo.getAssetManifest().getName());
				 sb.append(" ["); //$NON-NLS-1$
				 // Id and version are appended with no separator. Example: name "Foo", id "A1" and
				 // version "2.0" give "Foo [A12.0]".
				 sb.append(afo.getAssetManifest().getId());
				 sb.append(afo.getAssetManifest().getVersion());
				 sb.append("]"); //$NON-NLS-1$
			     retval = sb.toString();
			}
		}

        return retval;
	}

	public Image getImage(Object obj) {
		return null;
	}

	/**
	 * The column index is not used, so every column shows the editor's title image, or none if it
	 * has no image.
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		if (element instanceof AssetEditor) {
			AssetEditor editor = (AssetEditor)element;
			if (editor != null) {
				Image image = editor.getTitleImage();
				if (image != null)
					return image;
			}
		}
		return null;
	}

	/**
	 * Builds the same text as getText for every column, and an empty string for other elements.
	 */
	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof AssetEditor) {
			AssetEditor editor = (AssetEditor) element;
			if (editor != null) {
				AssetFileObject afo = editor.getAssetFileObject();
				StringBuilder sb = new StringBuilder();
				sb.append(afo.getAssetManifest().getName());
				sb.append(" ["); //$NON-NLS-1$
				sb.append(afo.getAssetManifest().getId());
				sb.append(afo.getAssetManifest().getVersion());
				sb.append("]"); //$NON-NLS-1$
				return sb.toString();
			}
		}
		return ""; //$NON-NLS-1$
	}

}
