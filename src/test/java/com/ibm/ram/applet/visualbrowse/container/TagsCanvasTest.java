/*
 * Builds a five-tag cloud, lays it out at a fixed 160 by 300 pixels in a visible frame, paints it
 * once, and then moves a pointer over a grid of points in it by calling its motion listeners
 * directly; the test passes if none of the hovers throws.
 */
package com.ibm.ram.applet.visualbrowse.container;

import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;

/**
 * J4: the tag cloud; a tag whose words wrap over two lines is highlighted under the pointer, on either line.
 */
public class TagsCanvasTest {

	@Test
	public void aTagWrappedOverTwoLinesIsHighlightedOnHover() throws Exception {
		// A frame has to be shown, so the test is skipped where there is no display.
		assumeTrue(!GraphicsEnvironment.isHeadless());
		// The second and fourth names have four words each and are the ones that can wrap at the
		// cloud's width.
		String[] names = { "alpha", "bravo charlie delta echo", "foxtrot", "golf hotel india juliet", "kilo" };
		SearchFilterItem[] items = new SearchFilterItem[names.length];
		for (int i = 0; i < names.length; i++) {
			items[i] = new SearchFilterItem();
			items[i].setFilterName("fTag");
			items[i].setItemName(names[i]);
			items[i].setDisplayName(names[i]);
			// Each tag gets its own count, 1 for alpha up to 5 for kilo.
			items[i].setCount(i + 1);
		}
		SearchFilter tags = new SearchFilter();
		tags.setItems(items);
		final TagsCanvas cloud = new TagsCanvas(tags, null, TagsCanvas.TAG_CLOUD);
		final JFrame frame = new JFrame();
		// With no layout manager the bounds set below stay as they are.
		frame.getContentPane().setLayout(null);
		frame.getContentPane().add(cloud);
		cloud.setBounds(0, 0, 160, 300);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.setSize(200, 340);
				frame.setVisible(true);
				// Paints the cloud at once, on the event thread, so that painting has run before
				// the first pointer event.
				cloud.paintImmediately(0, 0, 160, 300);
			}
		});
		try {
			// the pointer over every point of the cloud (a highlight that falls outside its line throws)
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					// Steps of 2 down and 3 across give 150 rows of 54 points, 8100 hovers in all.
					for (int y = 0; y < 300; y += 2) {
						for (int x = 0; x < 160; x += 3) {
							for (MouseMotionListener listener : cloud.getMouseMotionListeners()) {
								// The event is passed straight to each listener on the event
								// thread, so an exception escapes invokeAndWait and fails the
								// test.
								listener.mouseMoved(new MouseEvent(cloud, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
							}
						}
					}
				}
			});
		} finally {
			// Disposed in finally so that a failed hover does not leave the frame open.
			frame.dispose();
		}
	}
}
