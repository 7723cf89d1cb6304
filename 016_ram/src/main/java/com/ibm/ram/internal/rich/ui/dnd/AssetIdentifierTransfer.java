/*
 * Serialises arrays of asset identifiers into a byte payload for SWT drag and drop, and decodes
 * them again. For each asset the format holds a count, then name, GUID, version, repository URL
 * and login; writeAsset writes them and readAsset reads them back in the same order. The public
 * TYPEID lets a drag source recognise requests for this format, and getIAssetIdentifiers exposes
 * the decoding to other callers.
 */
package com.ibm.ram.internal.rich.ui.dnd;

import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.IRepositoryIdentifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Display;

/**
 * @internal do not use
 */
public class AssetIdentifierTransfer extends ByteArrayTransfer {
    Logger logger = Logger.getLogger(AssetIdentifierTransfer.class.getName());
    /**
     * Declared before TYPE_NAME so that the instance already exists when its hashCode() is folded
     * into the name during static initialisation.
     */
    private static final AssetIdentifierTransfer instance = new AssetIdentifierTransfer();
    private static final String TYPE_NAME = "ram-asset-identifier-transfer-format" + ":" +  System.currentTimeMillis() + ":" + instance.hashCode();
    /**
     * RAMDragSource.dragSetData compares this against event.dataType.type to choose this format.
     */
    public static final int TYPEID = registerType(TYPE_NAME);

    public static AssetIdentifierTransfer getInstance () {
        return instance;
    }

    protected int[] getTypeIds () {
        return new int[]{
            TYPEID
        };
    }

    protected String[] getTypeNames () {
        return new String[]{
            TYPE_NAME
        };
    }

    protected void javaToNative (Object data, TransferData transferData) 
    {
    	
    	// Other payload types, and null, are ignored and leave the transfer data untouched.
    	if (!(data instanceof IAssetIdentifier[])) return;
    	IAssetIdentifier[] assets = (IAssetIdentifier[]) data;
    	
    	try { 		
    	
             // write number of asset identifiers
            ByteArrayOutputStream out = new ByteArrayOutputStream();
	            DataOutputStream dataOut = new DataOutputStream(out);
	            // The count comes first so the reader can size its array before reading any asset;
	            // an empty array encodes as just these 4 bytes.
	            dataOut.writeInt(assets.length);
	            for (int i = 0; i < assets.length; i++) {
	                writeAsset(dataOut, assets[i]);
	            }
            dataOut.close();
            out.close();

            
            byte[] bytes = out.toByteArray();
            super.javaToNative(bytes, transferData);
        } catch (IOException e) {
        }

    }

    /**
     * Writes five length-prefixed strings, and their order is the contract with readAsset. A null
     * value makes writeUTF throw NullPointerException, which javaToNative does not catch.
     */
    private void writeAsset (DataOutputStream dataOut, IAssetIdentifier assetIdentifier) throws IOException {
        dataOut.writeUTF(assetIdentifier.getName());
        dataOut.writeUTF(assetIdentifier.getGUID());
        dataOut.writeUTF(assetIdentifier.getVersion());
        dataOut.writeUTF(assetIdentifier.getRepository().getURL());
        dataOut.writeUTF(assetIdentifier.getRepository().getLoginID());      	
    }

    protected Object nativeToJava (TransferData transferData) {
        byte[] bytes = (byte[]) super.nativeToJava(transferData);
        if (bytes == null)
            return null;
        IAssetIdentifier[] results = null;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        try {

            // read number of items
            int count = in.readInt();
            // A count of zero gives an empty array, not null.
            results = new IAssetIdentifier[count];
            
            for (int i = 0; i < count; i++) {
                results[i] = readAsset(in);
                
            }
            in.close();
        } catch (IOException e) {

            // Any read failure, such as a payload shorter than its count promises, discards the
            // partial results, reports the error and returns null.
            logger.error(e.getMessage());
            ErrorReporter.openErrorDialog(Display.getCurrent(), e);
            return null;
        }

        return results;
    }

    /**
     * Public entry to the protected decoder; the result is null when the data is not of this type
     * or cannot be read.
     */
    public IAssetIdentifier[] getIAssetIdentifiers(TransferData data) {
        return (IAssetIdentifier[]) nativeToJava(data);
    }
    
    private IAssetIdentifier readAsset (DataInputStream in) throws IOException {
        final String name = in.readUTF();
        final String GUID = in.readUTF();
        final String version = in.readUTF();
        final String repositoryURL = in.readUTF();
        final String repositoryLogin = in.readUTF();
        
        // Each call returns a new value object over the decoded strings. getStateName is always
        // null because the format has no state field.
        return new IAssetIdentifier() {
            public String getGUID () {
                return GUID;
            }
            public String getName () {
                return name;
            }
            public IRepositoryIdentifier getRepository () {
                return new IRepositoryIdentifier() {
                    public String getLoginID () {
                        return repositoryLogin;
                    }
                    public String getURL () {
                        return repositoryURL;
                    }
                };
            }
            public String getVersion () {
                return version;
            }
			public String getStateName() {
				return null;
			}
        };
    }

    

   
}
