package com.ibm.ram.applet.navigation.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Puts text and images on the system clipboard and reads text from it.
 */
public class ClipboardUtilities {

	private static final ClipboardUtilities instance = new ClipboardUtilities();

	public static ClipboardUtilities getInstance() {
		return instance;
	}

	private Clipboard getClipboard() {
		return Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	public void putStringOnClipboard(String text) {
		StringSelection selection = new StringSelection(text);
		getClipboard().setContents(selection, selection);
	}

	public void putImageOnClipboard(BufferedImage image) {
		getClipboard().setContents(new ImageTransferable(image), null);
	}

	/** The text on the clipboard, or null when it holds no text. */
	public String getStringOnClipboard() {
		try {
			return (String) getClipboard().getData(DataFlavor.stringFlavor);
		} catch (UnsupportedFlavorException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}
}
