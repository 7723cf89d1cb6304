/*
 * Shows a horizontal row of JProgressBars in one panel, one bar per segment, so each segment's
 * progress can be set separately by index. The constructor stores the segment count and builds
 * every bar at once. setMinMax, setValue and setIndeterminate then reach a bar by its position in
 * progressBarList, which matches its grid column. main is a demo that shows two segments with
 * range 100 to 200 and steps them from a background thread once a second.
 */
package com.ibm.ram.applet.filetransfer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class MultipleSegmentProgressBar extends JPanel {

    
    /**
     * Main test code
     * @param args
     */
    public static void main(String[] args) {
        
        try {
            // The system look and feel is applied before any component exists; if it fails, the
            // exception is ignored and the default look and feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e1) {
        }
        
        JFrame f = new JFrame("JProgressBar Sample");
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Container content = f.getContentPane();
        
        content.setLayout(new GridBagLayout());
        
        final MultipleSegmentProgressBar mbar = new MultipleSegmentProgressBar(2);
        for (int i = 0; i < 2; i++) {
            // setMinimum raises each bar's value from 0 to 100, so the 100 one-step increments
            // below end exactly at the maximum of 200.
            mbar.setMinMax(i, 100, 200);
        }
        GridBagConstraints cs = new GridBagConstraints();
        cs.gridx = 0;
        cs.gridy = 0;
        cs.weightx = 2;
        cs.fill = GridBagConstraints.HORIZONTAL;
        
        
        content.add(mbar, cs);
        f.setSize(600, 50);
        
        f.pack();
        f.setVisible(true);
        
        // Steps every bar by 1 each second, 100 times, reading the private list directly.
        Thread t = new Thread(new Runnable()
        {
            public void run() {
                for (int i = 0; i < 100; i++)
                {
                  for (JProgressBar bar : mbar.progressBarList) {
                      bar.setValue(bar.getValue() + 1);
                  }
                  try {
                      Thread.sleep(1000);
                  } catch (InterruptedException e) {
                      e.printStackTrace();
                  }
                }
            }
        });
        t.start();
        
    }
    
    /**
     * Bars in segment order; index i is both the list position and the gridx column of the bar.
     */
    private ArrayList<JProgressBar> progressBarList = new ArrayList<JProgressBar>();
    /**
     * Fixed at construction; the number of bars never changes afterwards.
     */
    private int totalSegments;
    
    public MultipleSegmentProgressBar(int totalSegments) {
        this.totalSegments = totalSegments;
        initializePanelComponents();
    }
    
    public int getTotalSegments() {
        return totalSegments;
    }

    private void initializePanelComponents() {
        
        // Every bar gets equal weightx and horizontal fill, so extra panel width is shared evenly
        // among the segments.
        setLayout(new GridBagLayout());
        
        for (int i = 0; i < totalSegments; i++) {
            JProgressBar progressBar = new JProgressBar(0, 100);
            progressBar.setBorderPainted( false );
            progressBar.setStringPainted( false );
            progressBar.setBackground( getBackground() );
            String version = System.getProperty("java.version");
            boolean isDimensionSet = false;
            // On Windows with a Java version reported as "1.x" where x is below 6, a UI override
            // splits 354 pixels among the segments, e.g. 177 each for two; everywhere else each
            // bar asks for 44 by 20 pixels.
            if (version != null && version.startsWith("1.") && version.charAt(2) < '6') {
                String osname = System.getProperty("os.name");
                if (osname != null && osname.toLowerCase().indexOf("windows") != -1) {
                    isDimensionSet = true;
                    progressBar.setUI(new BasicProgressBarUI() {
                      @Override
                    protected Dimension getPreferredInnerHorizontal()
                      {
                        return (new Dimension(354 / totalSegments, 20));
                      }
                    });
                }
            }
            
            if (!isDimensionSet) {
                progressBar.setPreferredSize(new Dimension(44, 20));
            }
            
            GridBagConstraints cs = new GridBagConstraints();
            // Column i on row 0 keeps the segments on one line in index order.
            cs.gridx = i;
            cs.gridy = 0;
            cs.weightx = 1;
            cs.fill = GridBagConstraints.HORIZONTAL;
            
            add(progressBar, cs);
            
            progressBarList.add(progressBar);
        }
        
    }

    public void setMinMax(int segmentIndex, int min, int max) {
        // The minimum is set before the maximum; if the new minimum is above the old maximum,
        // setMinimum raises the maximum too, and the following setMaximum still sets the final
        // value. An index outside the list throws from get.
        progressBarList.get(segmentIndex).setMinimum(min);
        progressBarList.get(segmentIndex).setMaximum(max);
    }
    
    public void setValue(int segmentIndex, int value) {
        progressBarList.get(segmentIndex).setValue(value);

    }
    
    public void setIndeterminate(int segmentIndex, boolean indeterminate) {
        JProgressBar pb = progressBarList.get(segmentIndex);
        // Only calls setIndeterminate when the state actually differs, so repeated calls with the
        // same flag leave the bar untouched.
        if (pb.isIndeterminate() != indeterminate) {
            pb.setIndeterminate(indeterminate);
        }
    }
}
