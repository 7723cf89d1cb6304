package com.ibm.ram.repository.wsrr.publish;

import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.IUser;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class is responsible for storing information about artifacts published
 * to WSRR.  An artifact contains an id, name and type.  The type can be
 * any one of XML, WSDL, XSD, POLICY, OTHER, MODULE, EXPORT, IMPORT.  These types are described by the
 * final static attributes found in this class.  
 *
 */
public class PublishArtifact {
	
	/**
	 * Artifact id
	 */
	private String id;
	
	/**
	 * artifact name
	 */
	private String name;
	
	/**
	 * type as defined by the static final attributes of this class
	 */
	private String type;
	
	/**
	 * bytes of this artifact
	 */
	private byte[] artifact;
	
	/**
	 * XML type
	 */
	public static final String XML_TYPE = "xml";
	/**
	 * WSDL type
	 */
	public static final String WSDL_TYPE = "wsdl";
	/**
	 * XSD type
	 */
	public static final String XSD_TYPE = "xsd";
	/**
	 * POLICY type
	 */
	public static final String POLICY_TYPE = "policy";
	/**
	 * OTHER type
	 */
	public static final String OTHER_TYPE = "other";

	/**
	 * MODULE type
	 */
	public static final String MODULE_TYPE = "module";	
	
	/**
	 * EXPORT
	 */
	public static final String EXPORT_TYPE = "export";
	
	/**
	 * IMPORt
	 */
	public static final String IMPORT_TYPE = "import";		
	
	/**
	 * Create an instance
	 * @param id artifact id
	 * @param name artifact name
	 * @param type constant defined on this class
	 */
	public PublishArtifact(String id, String name, String type) {		
		// The type is stored as given and is not checked against the constants below.
		this.id = id;
		this.name = name;
		this.type = type;
	}
	
	/**
	 * get the artifact id
	 * @return id
	 */
	public String getId() {
		return this.id;
	}
	
	/**
	 * get the artifact name
	 * @return
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Download the artifact bytes preparing it for use by another process
	 * @param asset the asset being worked on
	 * @param user the user doing this work
	 * @throws IOException
	 * @throws AssetNotFoundException
	 */
	public void downloadArtifact(IAsset asset, IUser user) throws IOException, IRepositoryAccess.AssetNotFoundException {
		// Stays null if the download call throws, so the finally block closes only a stream that
		// was actually obtained.
		InputStream stream = null;
		try {
			// A missing file is stored as an empty array. Any other IOException propagates and
			// leaves artifact as it was.
			stream = AssetManager.getInstance().downloadArtifact(
					user, asset, getId(), getName(), false).getIs();	
		
			/*
			 * Read the input stream bytes
			 */
			artifact = getBytesFromStream(stream);			
		} catch(FileNotFoundException e) {
			/*
			 * File did not exist for this artifact, assume zero length
			 */
			artifact = new byte[0];
		}finally {
			if(stream != null) {
				stream.close();
			}			
		}		
	}
	
	/**
	 * Get the bytes for this artifact
	 * @return
	 */
	public byte[] getBytes() {
		// Null until downloadArtifact has either read the stream or caught FileNotFoundException.
		return this.artifact;
	}
	
	/**
	 * Helper method to get bytes from an input stream
	 * @param stream
	 * @return
	 * @throws IOException
	 */
	 private byte[] getBytesFromStream(InputStream stream) throws IOException{			
			byte[] bytes = (byte[])null;
			// Sets only the chunk size, not a limit. A 2500 byte stream is read as 1024, 1024 and
			// 452 bytes, then -1.
			byte[] buffer = new byte[1024];
		
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			/*
			 * Write the stream to a byte array output stream
			 */
			try{
				int length = stream.read(buffer);
				// read returns -1 only at end of stream. A zero-length read writes nothing and the
				// loop continues.
				while (length >= 0) {
					ostream.write(buffer, 0, length);
					length = stream.read(buffer);
				}
				/*
				 * Flush the output stream and convert it to a byte array
				 */
				ostream.flush();
				bytes = ostream.toByteArray();
				
				return bytes;
			} finally {
				ostream.close();				
			}
		}	
	 
	 /**
		 * get the artifact type
		 * @return type
		 */
		public String getType() {
			return this.type;
		}	
}
