package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.rich.ui.RichClientUI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * <p>Contains quick utility functions that relate to the workbench.</p>
 */
public class WorkbenchUtilities {

	private static final Logger logger = Logger.getLogger(WorkbenchUtilities.class.getName());
	
	/** Label provider instance that may be shared by various widgets */
	public static ILabelProvider labelProvider = RichClientUI.getInstance().getRAMLabelProvider();
	
	/**
	 * Show standalone view for passed view ID
	 * 
	 * @param viewID The view ID
	 * @return The view part instance showing the view
	 */
	public static IViewPart showView(String viewID) {
		// getActiveWorkbenchWindow returns null when there is no active window, for example off
		// the UI thread.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			return null;
		}
		IWorkbenchPage page = window.getActivePage();
		try {
			return page.showView(viewID);
		} catch (PartInitException e) {
			logger.warn("Unable to show view", e); //$NON-NLS-1$
		}
		// Callers get null when the view could not be initialised.
		return null;
	}
	
	/**
	 * <p>Returns the contents of the file as a String.</p>
	 * <p>Passed input stream will be closed by routine.</p>
	 * 
	 * @param is
	 */
	public static String loadFileAsString(InputStream is) {
		
		String fileContent = null;
		// A null stream gives a null result, not an empty string.
		if (is != null) {
			try {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				byte[] data = new byte[2048];
				int read = is.read(data);
				while (read > -1) {
					// The whole content is decoded once, with the platform default charset.
					b.write(data, 0, read);
					read = is.read(data);
				}
				// After an IOException this stays null, and any partly read content is dropped.
				fileContent = b.toString();
			} catch (IOException e) {
				logger.warn("Unable to load file contents from stream", e); //$NON-NLS-1$
			} finally {
				try {
					// The stream is closed whether reading succeeded or failed.
					is.close();
				} catch (IOException e) {
					logger.warn("Unable to load file contents from stream", e); //$NON-NLS-1$
				}
			}
		}
		return fileContent;
	}
	
	/**
	 * Returns the height of a character in pixels of this control's font
	 * 
	 * @param control The control who's font height is desired
	 * @return The height in pixels of 1 character
	 */
	public static int getFontHeight(Control control) {
		
		GC gc = new GC(control);
		gc.setFont(control.getFont());
		FontMetrics fontMetrics = gc.getFontMetrics();
		// The metrics are read before the GC is disposed. The GC must always be disposed because
		// it holds a native resource.
		gc.dispose();
		return Dialog.convertHeightInCharsToPixels(fontMetrics, 1);
	}
	
	/**
	 * Helper method that generates a decorated image.
	 * 
	 * @param baseImage The image to use as the base image
	 * @param scmDecor When not null, the SCM decoration to apply
	 * @param errorDecor When not null, the error decoration to apply
	 * @param dynamicDecor When not null, an additional decoration to apply
	 * @return The resulting decorated image
	 */
	public static Image decorate(Image baseImage, ImageDescriptor scmDecor, ImageDescriptor errorDecor, ImageDescriptor dynamicDecor) {
		DecoratorCompositeImageDescriptor decor;
		// overlay slots by position index
		ImageDescriptor[] ovs = new ImageDescriptor[5];
		// Slots 0 and 4 are never filled, and a null argument leaves its own slot null.
		ovs[1] = dynamicDecor;
		ovs[2] = errorDecor;
		ovs[3] = scmDecor;
		decor = new DecoratorCompositeImageDescriptor(baseImage, ovs, new Point(16,16));
		// createImage returns a new Image, which the caller must dispose.
		return decor.createImage();
	}
	
	/**
	 * Returns the active shell in the workbench.
	 * 
	 * @return The currently active Shell.
	 */
	public static Shell getShell() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow(); 
		// With no active workbench window, this falls back to the current display's active shell.
		// It returns null when called off the UI thread, where Display.getCurrent() is null.
		if (window == null) {
			return Display.getCurrent() != null ? Display.getCurrent().getActiveShell() : null;
		}
		else {
			return window.getShell();
		}
	}

}
