/*
 * Carries arrays of SearchNode through SWT drag-and-drop or clipboard as bytes. javaToNative
 * writes an int count, then each node's toString text as a modified-UTF string. nativeToJava reads
 * the count and rebuilds each node by passing that text to the SearchNode constructor, so a round
 * trip needs the constructor to accept toString's output. One shared instance supplies the single
 * type name and id.
 */
package com.ibm.ram.internal.rich.ui.dnd;

import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Display;

/**
 * Defines the ability to transfer search node information
 * using a byte array
 */
public class SearchNodeTransfer extends ByteArrayTransfer {

	Logger logger = Logger.getLogger(SearchNodeTransfer.class.getName());
	
	private static final SearchNodeTransfer instance = new SearchNodeTransfer();
	/**
	 * Static fields initialize in textual order, so instance must already exist here for its
	 * hashCode to go into the name.
	 */
	private static final String TYPE_NAME = "ram-searchnode-transfer-format:" + System.currentTimeMillis() + ":" + instance.hashCode();//$NON-NLS-1$ //$NON-NLS-2$
	public static final int TYPEID = registerType(TYPE_NAME);

	/**
	 * Returns the singleton instance of the SearchNodeTransfer class.
	 *
	 * @return the singleton instance of the SearchNodeTransfer class
	 */
	public static SearchNodeTransfer getInstance() {
		return instance;
	}
	
	/* (non-Javadoc)
	 * Method declared on Transfer.
	 */
	protected int[] getTypeIds() {
		
		return new int[] {TYPEID};
	}
	
	/* (non-Javadoc)
	 * Method declared on Transfer.
	 */
	protected String[] getTypeNames() {
		return new String[] {TYPE_NAME};
	}

	protected void javaToNative(Object object, TransferData transferData) {
		// Any other object, including null, is ignored and transferData is left unset.
		if (!(object instanceof SearchNode[])){
			return;
		}

		SearchNode[] nodes = (SearchNode[]) object;
		try {
			//write the node count followed by each serialized node
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(out);
			dataOut.writeInt(nodes.length);
			for (int i = 0; i < nodes.length; i++) {
				writeAsset (dataOut, nodes[i]);
			}
			// Closing flushes dataOut into out before toByteArray reads it.
			dataOut.close();
			out.close();

			byte[] buffer = out.toByteArray();
			super.javaToNative(buffer, transferData);

		} catch (IOException e) {}
	}

	private void writeAsset(DataOutputStream dataOut, SearchNode node) throws IOException 
	{
		// writeUTF throws if the encoded text exceeds 65535 bytes; that exception is caught in
		// javaToNative, so nothing is transferred.
		dataOut.writeUTF(node.toString());			
	}

	protected Object nativeToJava(TransferData transferData){

		byte[] bytes = (byte[])super.nativeToJava(transferData);
		// Null when no data of this type is available.
		if(bytes == null) return null;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
		try {
			int nodeCount = in.readInt();
			SearchNode[] data = new SearchNode[nodeCount];
			for(int i = 0; i < nodeCount; i++){
				data[i] = readAsset(in);
			}

			in.close();
			return data;
		} catch (IOException ex) {
			// On a truncated or malformed buffer, the error is logged and shown, and null is
			// returned.
			logger.log(Level.SEVERE, ex.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), ex);
		}
		return null;
	}
	

	private SearchNode readAsset (DataInputStream in) throws IOException {
		String nodeString = in.readUTF();
		return new SearchNode(nodeString);
	}
}
