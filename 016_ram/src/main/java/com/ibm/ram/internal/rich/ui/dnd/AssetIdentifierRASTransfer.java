/*
 * Converts arrays of asset identifiers to and from bytes for SWT drag and drop. javaToNative
 * writes a count and then five strings per asset, and passes the bytes to the base class.
 * nativeToJava takes the bytes back and rebuilds each asset in the same order through readAsset.
 * One shared instance is created at class load, ahead of the type name that is built from it.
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
public class AssetIdentifierRASTransfer extends ByteArrayTransfer {
    Logger logger = Logger.getLogger(AssetIdentifierRASTransfer.class.getName());
    /**
     * Must stay above TYPE_NAME: static fields initialise in textual order, and TYPE_NAME calls
     * instance.hashCode(), which would fail on null if this line came later.
     */
    private static final AssetIdentifierRASTransfer instance = new AssetIdentifierRASTransfer();
    /**
     * Appending the load time and the instance hash makes the registered name differ from one run
     * to the next.
     */
    private static final String TYPE_NAME = "ram-asset-identifier-ras-transfer-format" + ":" +  System.currentTimeMillis() + ":" + instance.hashCode();
    private static final int TYPEID = registerType(TYPE_NAME);

    public static AssetIdentifierRASTransfer getInstance () {
        return instance;
    }

    @Override
    protected int[] getTypeIds () {
        return new int[]{
            TYPEID
        };
    }

    @Override
    protected String[] getTypeNames () {
        return new String[]{
            TYPE_NAME
        };
    }

    @Override
    protected void javaToNative (Object data, TransferData transferData) {     
        // Anything but an IAssetIdentifier array, null included, produces no native data.
        if (!(data instanceof IAssetIdentifier[])) return;      
        IAssetIdentifier[] assets = (IAssetIdentifier[]) data;
        try {
            
             // write number of asset identifiers
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(out);
            // Layout is a 4-byte count, then five strings per asset, each a 2-byte length plus
            // modified UTF-8; one asset whose five values are single ASCII letters gives 4 + 5 × 3
            // = 19 bytes.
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
     * Field order must match readAsset exactly, and each value must be non-null, because writeUTF
     * throws NullPointerException on null.
     */
    private void writeAsset (DataOutputStream dataOut, IAssetIdentifier assetIdentifier) throws IOException {
        dataOut.writeUTF(assetIdentifier.getName());
        dataOut.writeUTF(assetIdentifier.getGUID());
        dataOut.writeUTF(assetIdentifier.getVersion());
        dataOut.writeUTF(assetIdentifier.getRepository().getURL());
        dataOut.writeUTF(assetIdentifier.getRepository().getLoginID());         
    }

    @Override
    protected Object nativeToJava (TransferData transferData) {
        byte[] bytes = (byte[]) super.nativeToJava(transferData);
        if (bytes == null)
            return null;
        IAssetIdentifier[] results = null;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        try {

            // read number of items
            int count = in.readInt();
            results = new IAssetIdentifier[count];
            
            for (int i = 0; i < count; i++) {
                results[i] = readAsset(in);
                
            }
            in.close();
        } catch (IOException e) {

            // A payload shorter than its count promises ends in EOFException; the error is logged
            // and shown in a dialog, and the drop yields null rather than a partial array.
            logger.error(e.getMessage());
            ErrorReporter.openErrorDialog(Display.getCurrent(), e);
            return null;
        }

        return results;
    }

    private IAssetIdentifier readAsset (DataInputStream in) throws IOException {
        final String name = in.readUTF();
        final String GUID = in.readUTF();
        final String version = in.readUTF();
        final String repositoryURL = in.readUTF();
        final String repositoryLogin = in.readUTF();
        
        // The result holds only the five decoded strings. getRepository builds a fresh repository
        // identifier on each call, and getStateName returns null because no state is written.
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
