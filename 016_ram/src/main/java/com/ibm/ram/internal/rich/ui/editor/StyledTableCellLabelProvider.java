package com.ibm.ram.internal.rich.ui.editor;

import java.util.Arrays;

import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * StyledTableCellLabelProvider makes it possible to
 * show styled text on a table cell
 *
 */
public class StyledTableCellLabelProvider extends StyledCellLabelProvider {

	/**
	 * IStyledTableLabelProvider is extended from IBaseLabelProvider
	 */
	public interface IStyledTableLabelProvider extends IBaseLabelProvider {
		/**
		 * this method is used to get the styled text of an element
		 * @param element an object whose styled text is returned
		 * @param columnIndex index of the column in the table 
		 * @return the styled text for the column
		 */
		StyledString getStyledColumnText(Object element, int columnIndex);

		/**
		 * this method is used to display an image in the specific column 
		 * @param element an object that the image will be set on
		 * @param columnIndex index of the column in the table 
		 * @return image that will be set to the element
		 */
		Image getColumnImage(Object element, int columnIndex);
	}

	private IStyledTableLabelProvider styledLabelProvider;

	/**
	 * Constructor  
	 * @param labelProvider IStyledTableLabelProvider
	 */
	public StyledTableCellLabelProvider(IStyledTableLabelProvider labelProvider) {
		// Every method delegates to this provider, so it must not be null.
		styledLabelProvider = labelProvider;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.StyledCellLabelProvider#update(org.eclipse.jface.viewers.ViewerCell)
	 */
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		int columnIndex = cell.getColumnIndex();
		// The delegate must return a non-null StyledString for every cell.
		StyledString styledString = getStyledColumnText(element, columnIndex);

		String newText = styledString.toString();
		StyleRange[] oldStyleRanges = cell.getStyleRanges();
		// Style ranges apply only when owner draw is enabled; otherwise the cell shows plain text.
		StyleRange[] newStyleRanges = isOwnerDrawEnabled() ? styledString.getStyleRanges() : null;

		if (!Arrays.equals(oldStyleRanges, newStyleRanges)) {
			cell.setStyleRanges(newStyleRanges);
			// When only the styles change, setting the same text would not mark the cell as
			// changed. The text is blanked first to force a repaint with the new ranges.
			if (cell.getText().equals(newText)) {
				cell.setText(""); //$NON-NLS-1$
			}
		}
		cell.setText(newText);
		cell.setImage(getColumnImage(element, columnIndex));

		// These return null when the delegate is not a colour or font provider, which leaves the
		// viewer's defaults in place.
		cell.setFont(getFont(element));
		cell.setForeground(getForeground(element));
		cell.setBackground(getBackground(element));
	}

	public Color getForeground(Object element) {
		if (styledLabelProvider instanceof IColorProvider)
			return ((IColorProvider) styledLabelProvider).getForeground(element);
		return null;
	}

	public Color getBackground(Object element) {
		if (styledLabelProvider instanceof IColorProvider)
			return ((IColorProvider) styledLabelProvider).getBackground(element);
		return null;
	}

	public Font getFont(Object element) {
		if (styledLabelProvider instanceof IFontProvider)
			return ((IFontProvider) styledLabelProvider).getFont(element);
		return null;
	}

	/**
	 * this method is used to display an image in the specific column 
	 * @param element an object that the image will be set on
	 * @param columnIndex index of the column in the table 
	 * @return image that will be set to the element
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return styledLabelProvider.getColumnImage(element, columnIndex);
	}

	/**
	 * this method is used to get the styled text of an element
	 * @param element an object whose styled text is returned
	 * @param columnIndex index of the column in the table 
	 * @return the styled text for the column
	 */
	protected StyledString getStyledColumnText(Object element, int columnIndex) {
		return styledLabelProvider.getStyledColumnText(element, columnIndex);
	}
}
