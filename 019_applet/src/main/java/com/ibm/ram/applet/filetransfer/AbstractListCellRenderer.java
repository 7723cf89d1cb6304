/*
 * Renders each file-list row with one reused Swing panel: a file-type icon on the left, then a
 * stacked name label, progress bar and details label, then a status label on the right. The
 * constructor records whether a single bar or a multi-segment bar is wanted and builds this layout
 * once. For each row, getListCellRendererComponent recolors for selection, passes the row value to
 * the subclass's updateRendererComponents and returns the panel itself. updateFileTypeIcon maps a
 * file name's extension to a bundled icon.
 */
package com.ibm.ram.applet.filetransfer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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

public abstract class AbstractListCellRenderer extends JPanel implements ListCellRenderer {

	private static final long serialVersionUID = -2002374113358949051L;

	private static final Color CONTROL_HIGHLIGHT_COLOR = new Color(0xFF3399FF);
	private static final Color TXT_COLOR = new Color(0xFF000000);
	private static final Color TXT_HIGHLIGHT_COLOR = new Color(0xFFFFFFFF);
	
	private JLabel fileTypeIconLabel;
	
	protected JLabel  fileNameIconLabel;
	protected JLabel fileDetailsLabel;
	protected JLabel  statusFillerLabel;
	protected JProgressBar  progressBar;
	protected MultipleSegmentProgressBar multipleProgressBar;
	
	/**
	 * initComponents and initProgressBar branch on this flag during construction. Only one of
	 * progressBar and multipleProgressBar is created and added, and the other stays null.
	 */
	private boolean isMultipleSegments; 
		
	private JPanel fileDetailsPanel;
	
	/**
	 * The flag must be set before initComponents. Both init methods run inside this superclass
	 * constructor, before subclass field initializers have run.
	 */
	public AbstractListCellRenderer(boolean isMultipleSegments){
		super();
		this.isMultipleSegments = isMultipleSegments;
		initComponents();
	}
	
	/**
	 * Selected rows get the highlight background with white text, and other rows a white
	 * background with black text. The file-type icon label and the progress components are not
	 * recolored.
	 */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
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
		}
		else {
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
		updateRendererComponents(value);
		
		// The subclass fills in values after the colors are set, so colors it applies win. The
		// same panel is returned for every row, so anything updateRendererComponents does not
		// reset carries over from the previously rendered row.
		return this;
	}

	protected void initComponents() {
		
		// A relative name is resolved in the package of the runtime class from getClass(), which
		// may be a subclass's package.
		URL imageURL = getClass().getResource("artifact.gif");
		Icon icon = new ImageIcon(imageURL);
		fileTypeIconLabel = new JLabel(icon);
		
		fileNameIconLabel = new JLabel();
		
		initProgressBar();
		
		fileDetailsLabel = new JLabel();
		
		statusFillerLabel = new JLabel();
		
		GridBagLayout gdLayout = new GridBagLayout();
		
		// strict min width for cell content panels
		setMinimumSize(new Dimension(700, 50));
		
		// Column 0 (type icon) keeps its preferred width and column 1 (details panel) takes all
		// extra width. Column 2 is not listed here, so it takes weight 0 from its constraints.
		gdLayout.columnWeights = new double[] {0.0, 1.0};
		setLayout(gdLayout); 
		
		GridBagConstraints gridBagConstraints; 
				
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
		
		// This branch must match initProgressBar's, because only the component chosen there
		// exists.
		if(!isMultipleSegments)
		{
			fileDetailsPanel.add(progressBar, gridBagConstraints);
		}
		else
		{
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
	
	private void initProgressBar()
	{
		if(!isMultipleSegments)
		{
			progressBar = new JProgressBar(0, 100);
			progressBar.setBorder(new LineBorder(new Color(155, 176, 185)));
			// fixed progress bar size on Windows with older JREs
		
			String version      = System.getProperty("java.version");
			String osNameProperty = System.getProperty("os.name"); 
		
			// This applies only to "1.x" versions with x below 6 on a Windows OS name. For
			// example, "1.5.0" has charAt(2)='5' and qualifies, while "1.6.0" and "11.0.2" do not.
			if ( version != null && version.startsWith("1.") && version.length() > 2 && version.charAt(2) < '6' && osNameProperty != null && osNameProperty.toLowerCase().indexOf("windows") != -1 ) {
				progressBar.setUI(new BasicProgressBarUI()
				{
					@Override
					protected Dimension getPreferredInnerHorizontal() {
						return new Dimension(354, 20);   // Use hardcoded default size here
					}
				});
			}
		}
		else
		{
			// This runs while the superclass constructor is still executing, so the subclass's
			// getNumberOfSegments must not rely on its own instance fields.
			multipleProgressBar= new MultipleSegmentProgressBar(getNumberOfSegments());
		}
	}
	
	/**
	 * Returns the number of segments to display in the progress bar if multiple
	 * segment progress bars are being used. 
	 */
	abstract protected int getNumberOfSegments();
	
	public boolean isMultipleSegments() {
		return isMultipleSegments;
	}

	/**
	 * Only the flag changes; the progress component built during construction stays in the layout.
	 */
	public void setMultipleSegments(boolean isMultipleSegments) {
		this.isMultipleSegments = isMultipleSegments;
	}

	abstract protected void updateRendererComponents(Object value);
	
	/**
	 * A null name leaves the previous row's icon on this reused panel. The leading '/' in the
	 * paths makes them resolve from the classpath root.
	 */
	protected void updateFileTypeIcon(String fileName) { 
		if (fileName != null) {
			fileTypeIconLabel.setIcon(new ImageIcon(getClass().getResource(getIconPath(fileName))));
		} 
	} 
		
	private String getIconPath(String name) {
		// Everything after the last dot is the extension, and a name with no dot is used whole. So
		// "report.PDF" yields "PDF", which matches the PDF icon case-insensitively, and a file
		// named "zip" gets the archive icon.
		int lastDot = name.lastIndexOf('.');
		if(lastDot != -1) {
			name = name.substring(lastDot+1);
		}
		return getFileImagePath(name);
	}
	
	/**
	 * Each category is tried in turn, with the generic icon as the fallback. An empty extension,
	 * as from "notes.", also gets the generic icon.
	 */
	private String getFileImagePath(String ext) {
		
		if(ext != null) {
			if(isImage(ext)) return "/com/ibm/ram/applet/filetransfer/image.gif";
			else
				if(isXml(ext)) return "/com/ibm/ram/applet/filetransfer/xml.gif";
				else 
					if(isJavascript(ext)) return "/com/ibm/ram/applet/filetransfer/javascript.gif";
					else
						if(isHtml(ext)) return "/com/ibm/ram/applet/filetransfer/html.gif";
						else
							if(isZip(ext)) return "/com/ibm/ram/applet/filetransfer/zip_file.gif";
							else
								if(isXhtml(ext)) return "/com/ibm/ram/applet/filetransfer/xhtml.gif";
								else
									if(isPdf(ext)) return "/com/ibm/ram/applet/filetransfer/pdf.gif";
					
		}
		return "/com/ibm/ram/applet/filetransfer/genericFile.gif";
		
	}
	
	private boolean isImage(String ext) {
		if("gif".equalsIgnoreCase(ext) || "jpg".equalsIgnoreCase(ext) || "png".equalsIgnoreCase(ext) ||
		   "jpeg".equalsIgnoreCase(ext) || "tiff".equalsIgnoreCase(ext)){
			return true;
		}
		return false;
	}
	
	private boolean isXml(String ext) {
		if("xml".equalsIgnoreCase(ext) || "wsdl".equalsIgnoreCase(ext) || "xmi".equalsIgnoreCase(ext)) {
			return true;
		}
		return false;
	}
	
	private boolean isJavascript(String ext) {
		return "js".equalsIgnoreCase(ext);
	}
	
	private boolean isHtml(String ext) {
		if("html".equalsIgnoreCase(ext) || "htm".equalsIgnoreCase(ext)) {
			return true;
		}
		return false;
	}
	
	private boolean isZip(String ext) {
		if("zip".equalsIgnoreCase(ext) || "jar".equalsIgnoreCase(ext) || "gz".equalsIgnoreCase(ext) 
				|| "tar".equalsIgnoreCase(ext) || "tgz".equalsIgnoreCase(ext)){
			return true;
		}
		return false;
	}
	
	private boolean isXhtml(String ext) {
		return "xhtml".equalsIgnoreCase(ext);
	}
	
	private boolean isPdf(String ext) {
		return "pdf".equalsIgnoreCase(ext);
	}
}
