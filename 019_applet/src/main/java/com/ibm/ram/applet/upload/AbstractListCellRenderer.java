/*
 * Renders each list entry as one reusable panel: a file-type icon on the left, a middle column
 * with a name label, a progress bar and a details label stacked in rows, and a status label on the
 * right. The constructor builds the components once. Each getListCellRendererComponent call
 * recolours them for the selection state, passes the value to the subclass's
 * updateRendererComponents, and returns the same panel. Subclasses supply the segment count and
 * fill in the labels and bar, and can call updateFileTypeIcon to choose an icon from a file name's
 * extension.
 */
package com.ibm.ram.applet.upload;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.ListCellRenderer;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicProgressBarUI;

@SuppressWarnings("serial")
public abstract class AbstractListCellRenderer extends JPanel implements
		ListCellRenderer {

	/**
	 * Background for a selected cell. An unselected cell uses TXT_HIGHLIGHT_COLOR as its
	 * background instead.
	 */
	private static final Color CONTROL_HIGHLIGHT_COLOR = SystemColor.textHighlight;

	private static final long serialVersionUID = -2002374113358949051L;

	private static final Color TXT_COLOR = SystemColor.textText;

	private static final Color TXT_HIGHLIGHT_COLOR = SystemColor.textHighlightText;

	protected JLabel fileDetailsLabel;

	private JPanel fileDetailsPanel;

	protected JLabel fileNameIconLabel;

	private JLabel fileTypeIconLabel;

	/**
	 * Read only while the components are built, so changing it later through setMultipleSegments
	 * does not swap the progress bar already in the layout.
	 */
	private boolean isMultipleSegments;

	/**
	 * Only one of multipleProgressBar and progressBar is created, chosen by isMultipleSegments;
	 * the other stays null.
	 */
	protected MultipleSegmentProgressBar multipleProgressBar;

	protected JProgressBar progressBar;

	protected JLabel statusFillerLabel;

	public AbstractListCellRenderer(boolean isMultipleSegments) {
		this.isMultipleSegments = isMultipleSegments;
		initComponents();
	}

	/**
	 * A single panel is shared by every cell, so all recoloured components are reset on every
	 * call; otherwise colours from the previously painted cell would carry over. The file-type
	 * icon label and the progress bar are not recoloured.
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		if (isSelected) {
			setBackground(CONTROL_HIGHLIGHT_COLOR);
			setForeground(TXT_HIGHLIGHT_COLOR);
			fileDetailsPanel.setBackground(CONTROL_HIGHLIGHT_COLOR);
			fileDetailsPanel.setForeground(TXT_HIGHLIGHT_COLOR);
			fileNameIconLabel.setBackground(CONTROL_HIGHLIGHT_COLOR);
			fileNameIconLabel.setForeground(TXT_HIGHLIGHT_COLOR);
			fileDetailsLabel.setBackground(CONTROL_HIGHLIGHT_COLOR);
			fileDetailsLabel.setForeground(TXT_HIGHLIGHT_COLOR);
			statusFillerLabel.setBackground(CONTROL_HIGHLIGHT_COLOR);
			statusFillerLabel.setForeground(TXT_HIGHLIGHT_COLOR);
		} else {
			setBackground(TXT_HIGHLIGHT_COLOR);
			setForeground(TXT_COLOR);
			fileDetailsPanel.setBackground(TXT_HIGHLIGHT_COLOR);
			fileDetailsPanel.setForeground(TXT_COLOR);
			fileNameIconLabel.setBackground(TXT_HIGHLIGHT_COLOR);
			fileNameIconLabel.setForeground(TXT_COLOR);
			fileDetailsLabel.setBackground(TXT_HIGHLIGHT_COLOR);
			fileDetailsLabel.setForeground(TXT_COLOR);
			statusFillerLabel.setBackground(TXT_HIGHLIGHT_COLOR);
			statusFillerLabel.setForeground(TXT_COLOR);
		}

		// Content is filled after the colours are set, so a subclass can still override colours
		// for a particular value.
		updateRendererComponents(value);
		return (this);
	}

	protected void initComponents() {

		// getClass() is the runtime subclass, so "artifact.gif" is looked up relative to the
		// subclass's package, not this one.
		URL imageURL = getClass().getResource("artifact.gif");
		Icon icon = new ImageIcon(imageURL);

		fileTypeIconLabel = new JLabel(icon);

		fileNameIconLabel = new JLabel();

		initProgressBar();

		fileDetailsLabel = new JLabel();
		statusFillerLabel = new JLabel();

		GridBagLayout gdLayout = new GridBagLayout();
		GridBagConstraints gridBagConstraints;

		setMinimumSize(new Dimension(450, 50));
		// Only column 1, the details panel, takes extra width. The icon in column 0 and the status
		// label in column 2 keep their preferred widths.
		gdLayout.columnWeights = new double[] { 0, 1 };
		setLayout(gdLayout);

		gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.ipady = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;

		add(fileTypeIconLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipady = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 1;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;

		fileDetailsPanel = new JPanel();
		add(fileDetailsPanel, gridBagConstraints);

		fileDetailsPanel.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		fileDetailsPanel.add(fileNameIconLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// The bar sits in row 1, between the name label in row 0 and the details label in row 2.
		if (!isMultipleSegments) {
			fileDetailsPanel.add(progressBar, gridBagConstraints);
		} else {
			fileDetailsPanel.add(multipleProgressBar, gridBagConstraints);
		}

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		fileDetailsPanel.add(fileDetailsLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();

		gridBagConstraints.ipady = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;

		add(statusFillerLabel, gridBagConstraints);
	}

	private void initProgressBar() {
		if (!isMultipleSegments) {
			progressBar = new JProgressBar(0, 100);
			progressBar.setBorder(new LineBorder(new Color(155, 176, 185)));
			progressBar.setStringPainted(true);

			/*
			 * Java versions before 1.6 on Windows get a fixed preferred
			 * progress bar size
			 */
			String version = System.getProperty("java.version");
			String osNameProperty = System.getProperty("os.name");
			// For a java.version starting "1.", compares its third character with '6': "1.5.0_22"
			// gives '5' and takes the fixed size, "1.6.0" and "11" do not. Any other OS keeps the
			// default UI sizing.
			if (version != null && version.startsWith("1.") && version.length() > 2
					&& version.charAt(2) < '6'
					&& osNameProperty != null
					&& osNameProperty.toLowerCase().indexOf("windows") != -1) {
				// Gives the bar a fixed inner preferred size of 354 by 20 instead of letting the
				// UI compute one.
				progressBar.setUI(new BasicProgressBarUI() {
					protected Dimension getPreferredInnerHorizontal() {
						return new Dimension(354, 20);
					}
				});
			}

		} else {
			// getNumberOfSegments is called while the superclass constructor is still running, so
			// its result must not depend on subclass instance fields.
			multipleProgressBar = new MultipleSegmentProgressBar(
					getNumberOfSegments());
		}
	}

	protected abstract int getNumberOfSegments();

	public boolean isMultipleSegments() {
		return isMultipleSegments;
	}

	public void setMultipleSegments(boolean isMultipleSegments) {
		this.isMultipleSegments = isMultipleSegments;
	}

	protected abstract void updateRendererComponents(Object value);

	/**
	 * A null name leaves the icon from the previously rendered cell in place, because the label is
	 * shared across cells.
	 */
	protected void updateFileTypeIcon(String fileName) {
		if (fileName != null) {

			// The paths from getFileImagePath start with "/", so they resolve from the classpath
			// root whatever package the subclass is in.
			fileTypeIconLabel.setIcon(new ImageIcon(getClass().getResource(
					getIconPath(fileName))));
		}
	}

	/**
	 * Takes the text after the last dot. For "report.tar.gz" that is "gz", which gives the zip
	 * icon. A name with no dot is passed whole, so "Makefile" gives the generic icon.
	 */
	private String getIconPath(String name) {
		int lastDot = name.lastIndexOf('.');
		if (lastDot != -1) {
			name = name.substring(lastDot + 1);
		}
		return getFileImagePath(name);
	}

	/**
	 * Categories are tested in order and the first match wins. All comparisons ignore case, so
	 * "PNG" gives the image icon. Any unlisted extension falls through to the generic icon.
	 */
	private String getFileImagePath(String ext) {
		if (ext != null) {
			if (isImage(ext))
				return "/com/ibm/ram/applet/filetransfer/image.gif";
			else if (isXml(ext))
				return "/com/ibm/ram/applet/filetransfer/xml.gif";
			else if (isJavascript(ext))
				return "/com/ibm/ram/applet/filetransfer/javascript.gif";
			else if (isHtml(ext))
				return "/com/ibm/ram/applet/filetransfer/html.gif";
			else if (isZip(ext))
				return "/com/ibm/ram/applet/filetransfer/zip_file.gif";
			else if (isXhtml(ext))
				return "/com/ibm/ram/applet/filetransfer/xhtml.gif";
		}
		return "/com/ibm/ram/applet/filetransfer/genericFile.gif";
	}

	private boolean isImage(String ext) {
		if ("gif".equalsIgnoreCase(ext) || "jpg".equalsIgnoreCase(ext)
				|| "png".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext)
				|| "tiff".equalsIgnoreCase(ext))
			return true;
		else
			return false;
	}

	private boolean isXml(String ext) {
		if ("xml".equalsIgnoreCase(ext) || "wsdl".equalsIgnoreCase(ext)
				|| "xmi".equalsIgnoreCase(ext))
			return true;
		else
			return false;
	}

	private boolean isJavascript(String ext) {
		return "js".equalsIgnoreCase(ext);
	}

	private boolean isHtml(String ext) {
		if ("html".equalsIgnoreCase(ext) || "htm".equalsIgnoreCase(ext))
			return true;
		else
			return false;
	}

	private boolean isZip(String ext) {
		if ("zip".equalsIgnoreCase(ext) || "jar".equalsIgnoreCase(ext)
				|| "gz".equalsIgnoreCase(ext) || "tar".equalsIgnoreCase(ext)
				|| "tgz".equalsIgnoreCase(ext))
			return true;
		else
			return false;
	}

	private boolean isXhtml(String ext) {
		return "xhtml".equalsIgnoreCase(ext);
	}
}
