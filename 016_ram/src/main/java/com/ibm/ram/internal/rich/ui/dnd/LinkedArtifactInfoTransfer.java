/*
 * Encodes copied-artifact entries as bytes for drag and drop, and decodes them back. toByteArray
 * and fromByteArray hold the format: a count, then three strings per entry. The javaToNative and
 * nativeToJava overrides route through these two methods, and the drop adapter calls fromByteArray
 * directly on the bytes it receives. The private constructor leaves getInstance as the only way to
 * reach an instance.
 */
package com.ibm.ram.internal.rich.ui.dnd;

import com.ibm.ram.internal.rich.core.artifactcache.RAMCopyArtifactEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class LinkedArtifactInfoTransfer extends ByteArrayTransfer
{
	private static LinkedArtifactInfoTransfer instance = new LinkedArtifactInfoTransfer();
	/**
	 * Unlike the asset identifier transfers, this name is fixed, so the same type name is
	 * registered on every run.
	 */
	private static final String TYPE_NAME = "ramlinkedartifact-transfer-format" ;//$NON-NLS-1$
	public static final int TYPEID = registerType(TYPE_NAME);
		
	public static LinkedArtifactInfoTransfer getInstance()
	{
		return instance;
	}

	private LinkedArtifactInfoTransfer()
	{
	}

	protected RAMCopyArtifactEntry[] fromByteArray(byte[] bytes) {
 	    DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
 		RAMCopyArtifactEntry[] result;
 	    	    
 		try {
 	        
			// read the length then loop through the array of artifact urls
 			int length = in.readInt();
 			// Sized from the leading count; a count of zero gives an empty array.
 			result = new RAMCopyArtifactEntry[length];
						
 	        for (int i = 0; i < length; i++) {
 	            RAMCopyArtifactEntry entry = readCopyEntries(in);
 	            if (entry == null) {
 	                return null;
 	            }
 	            result[i] = entry;
 	        }
 	    } catch (IOException e) {
 	        // A truncated or malformed payload yields null, not a partial array.
 	        return null;
 	    }

 		return result;
 	}

	@Override
	protected int[] getTypeIds() {
		return new int[] { TYPEID };
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	@Override
	protected void javaToNative(Object object, TransferData transferData) {
		
 		// A null payload produces no native data, and neither does a failed encoding, for which
 		// toByteArray returns null.
 		if (object == null)
 			return;
 		byte[] bytes = toByteArray((RAMCopyArtifactEntry[]) object);
 		if (bytes != null)
 			super.javaToNative(bytes, transferData);
	}

	@Override
	protected Object nativeToJava(TransferData transferData) {
		byte[] bytes = (byte[])super.nativeToJava(transferData);
		if (bytes == null)
			return null;
		return fromByteArray(bytes);
	}
	
	private RAMCopyArtifactEntry readCopyEntries(DataInputStream dataIn) throws IOException {
		String entryKey = dataIn.readUTF();
		String connectionInfo = dataIn.readUTF();
		String assetName = dataIn.readUTF();		
		// Only the key, connection info and asset name are rebuilt; the second constructor
		// argument is passed as null.
		RAMCopyArtifactEntry entry = new RAMCopyArtifactEntry(entryKey, null);
		entry.setAssetName(assetName);
		entry.setConnectionInfo(connectionInfo);
 		return entry;

 	}

	public byte[] toByteArray(RAMCopyArtifactEntry[] entries) {

		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
 		DataOutputStream out = new DataOutputStream(byteOut);

 		byte[] bytes = null;
 		try {
 	
			// put how many items and then loop around writing out details
 			out.writeInt(entries.length);

 	        for (int i = 0; i < entries.length; i++) {
 	            writeCopyEntries(entries[i], out);
 	        }
 	        out.close();
 	        
 	        bytes = byteOut.toByteArray();
 	    } catch (IOException e) {
 	        // when in doubt send nothing
 	    }
 		return bytes;
 	}
 	
 	
 	/**
 	 * Order must match readCopyEntries: key, connection info, asset name.
 	 */
 	private void writeCopyEntries(RAMCopyArtifactEntry entry, DataOutputStream dataOut) throws IOException  {
 	
 		dataOut.writeUTF(entry.getEntryKey());
 		dataOut.writeUTF(entry.getConnectionInfo());
 		dataOut.writeUTF(entry.getAssetName());
 	}

	
}
