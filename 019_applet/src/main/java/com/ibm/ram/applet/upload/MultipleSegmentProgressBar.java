/*
 * Lays out one row of progress bars, one per segment, so each part of a task can show its own
 * progress from 0 to 100 by default. The bars are created once in the constructor and are
 * addressed afterwards by a zero-based index from 0 to totalSegments - 1. With zero segments the
 * loop builds nothing, so no bar exists to address.
 */
package com.ibm.ram.applet.upload;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class MultipleSegmentProgressBar extends JPanel {
	private ArrayList<JProgressBar> progressBarList;
	private int totalSegments;

	public MultipleSegmentProgressBar(int totalSegments) {
		progressBarList = new ArrayList<JProgressBar>();
		this.totalSegments = totalSegments;
		initializePanelComponents();
	}

	public int getTotalSegments() {
		return totalSegments;
	}

	private void initializePanelComponents() {
		this.setLayout(new GridBagLayout());
		for (int i = 0; i < totalSegments; i++) {
			JProgressBar progressBar = new JProgressBar(0, 100);
			progressBar.setBorderPainted(false);
			progressBar.setStringPainted(false);
			progressBar.setBackground(this.getBackground());
			
			String version = java.lang.System.getProperty("java.version");
			boolean isDimensionSet = false;
			// On Windows with a version string like 1.5, where the third character is below '6',
			// the UI fixes each bar's inner width at 354 / totalSegments, e.g. 354 / 3 = 118
			// pixels; integer division drops any remainder.
			if (version != null && version.startsWith("1.") && version.length() > 2
					&& version.charAt(2) < '6') {
				String osname = java.lang.System.getProperty("os.name");
				if (osname != null
						&& osname.toLowerCase().indexOf("windows") != -1) {
					isDimensionSet = true;
					progressBar.setUI(new BasicProgressBarUI() {
						protected Dimension getPreferredInnerHorizontal() {
							return new Dimension(354 / totalSegments, 20);
						}
					});
					
					
				}
			}

			// Under Java 1.6, multi-segment progress bars render properly, so we
			// don't need
			// to use the user interface workaround for the sizes
			if (!isDimensionSet) {
				// Otherwise the fixed preferred size is only a starting width, because the weightx
				// and horizontal fill below let the layout stretch the bars to share any extra
				// space.
				progressBar.setPreferredSize(new Dimension(59, 20));
			}
			GridBagConstraints cs = new GridBagConstraints();
			// Each bar takes the next column of row 0, so bars run left to right in index order.
			cs.gridx = i;
			cs.gridy = 0;
			cs.weightx = 1.0;
			cs.fill = GridBagConstraints.HORIZONTAL;
			this.add(progressBar, cs);
			progressBarList.add(progressBar);
		}
	}

	/**
	 * An index outside the created bars makes ArrayList.get throw IndexOutOfBoundsException, here
	 * and in setValue.
	 */
	public void setMinMax(int segmentIndex, int min, int max) {
		progressBarList.get(segmentIndex).setMinimum(min);
		progressBarList.get(segmentIndex).setMaximum(max);

	}

	public void setValue(int segmentIndex, int value) {
		progressBarList.get(segmentIndex).setValue(value);
	}
}
