/*
 * Wraps a single BufferedImage as a Transferable whose only flavor is DataFlavor.imageFlavor.
 */
package com.ibm.ram.applet.navigation.util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class ImageTransferable implements Transferable {

	  private BufferedImage image;

	  public static final DataFlavor[] IMAGE_FLAVORS = {DataFlavor.imageFlavor};


	  public ImageTransferable(BufferedImage image) {
	    this.image = image;
	  }


	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if(isDataFlavorSupported(flavor)){
			return image;
		}
		// An unsupported flavor yields null instead of an UnsupportedFlavorException.
		return null;
	}


	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return IMAGE_FLAVORS;
	}


	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		boolean retVal = false;
		// A null flavor is treated as unsupported.
		if(flavor != null){
			for(int i =0; i< IMAGE_FLAVORS.length; i++){
				if(flavor.equals(IMAGE_FLAVORS[i])){
					retVal = true;
					break;
				}
			}
		}
		return retVal;
	}
}
