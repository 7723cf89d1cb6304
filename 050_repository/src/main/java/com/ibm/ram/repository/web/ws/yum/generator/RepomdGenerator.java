/*
 * Builds the repomd.xml index for the other, filelists and primary files already stored under
 * repodata/<identifier> in a draft asset. For each of the three, createData reads the plain and
 * gzipped files through pdad and hashes both with checkSum. It then records their location,
 * timestamp and type. addPackageInformation does nothing, so the index depends only on files that
 * were written before generate is called.
 */
package com.ibm.ram.repository.web.ws.yum.generator;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.storage.PersistDraftAssetDescriptor;
import com.ibm.ram.yum.repomd.jaxb.Checksum;
import com.ibm.ram.yum.repomd.jaxb.Data;
import com.ibm.ram.yum.repomd.jaxb.Location;
import com.ibm.ram.yum.repomd.jaxb.ObjectFactory;
import com.ibm.ram.yum.repomd.jaxb.OpenChecksum;
import com.ibm.ram.yum.repomd.jaxb.Repomd;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class RepomdGenerator extends BaseGenerator {
	public static final String FILE_NAME = "repomd.xml";
	
	/**
	 * Source of the stored files. The path given by getPath selects the folder inside it.
	 */
	PersistDraftAssetDescriptor pdad = null;
	private String category;
	private String identifier;
	
	public RepomdGenerator(PersistDraftAssetDescriptor pdad, String category, String identifier){
		this.pdad = pdad;
		this.category = category;
		this.identifier = identifier;
	}
	
	@Override
	public void generate(OutputStream os) throws Exception {
		ObjectFactory factory = new ObjectFactory();
		Repomd repomd = factory.createRepomd();
		
		// Entries are added in a fixed order: other, filelists, primary.
		repomd.getData().add(createData(factory, OtherGenerator.FILE_NAME, OtherGenerator.GZ_FILE_NAME, OtherGenerator.TYPE));
		repomd.getData().add(createData(factory, FilelistsGenerator.FILE_NAME, FilelistsGenerator.GZ_FILE_NAME, FilelistsGenerator.TYPE));
		repomd.getData().add(createData(factory, PrimaryGenerator.FILE_NAME, PrimaryGenerator.GZ_FILE_NAME, PrimaryGenerator.TYPE));
		
		// The context path is taken from the Data class's package rather than from a constant.
		generate(com.ibm.ram.yum.repomd.jaxb.Data.class.getPackage().getName(), os, repomd);
	}

	private Data createData(ObjectFactory factory, String filename, String filenameGZ,String type) throws FileNotFoundException, Exception {
		// Both the plain and the gzipped copy are opened. The checksum covers the compressed bytes
		// and the open checksum covers the plain bytes.
		InputStreamInformation fileInformation = pdad.getDraftAssetFile(getPath(), filename, false);
		InputStreamInformation filegzInformation = pdad.getDraftAssetFile(getPath(), filenameGZ, false);
		
		Data data = factory.createData();
		
		Checksum checksum = factory.createChecksum();
		checksum.setContent(checkSum(filegzInformation.getIs()));
		checksum.setType("sha");
		
		data.setChecksum(checksum);
		
		OpenChecksum openchecksum = factory.createOpenChecksum();
		openchecksum.setContent(checkSum(fileInformation.getIs()));
		openchecksum.setType("sha");
		
		data.setOpenChecksum(openchecksum);
		
		Location location = factory.createLocation();
		// For example, identifier abc with the primary file gives "repodata/abc/primary.xml.gz",
		// matching the folder from getPath.
		location.setHref("repodata/" + identifier + "/" + filenameGZ);
		data.setLocation(location);
		
		// The gzipped file's last-modified value is divided by 1000 with truncation. For example,
		// 1500000000999 becomes "1500000000".
		data.setTimestamp(String.valueOf(filegzInformation.getLastmodified()/1000));
		data.setType(type);
		
		return data;
	}

	private String checkSum(InputStream is) throws Exception {
		// "SHA" is the JDK's name for SHA-1, which gives a 20-byte digest and therefore 40 hex
		// characters.
		MessageDigest md = MessageDigest.getInstance("SHA");
		
		StringBuilder builder = new StringBuilder();
		
		try {
			byte[] bytes = new byte[1024];
			int read = 0;
			
			while((read = is.read(bytes)) != -1) {
				// Only the bytes actually read are hashed, so a short final block is not padded
				// with stale data.
				md.update(bytes, 0, read);
			}

			byte[] data = md.digest();
			
			// Two lowercase hex digits per byte, keeping leading zeros
			for(byte b: data) {
				// Adding 0x100 forces three hex digits before the first is dropped. For example,
				// byte 0x0a gives 266, then "10a", then "0a", and byte -1 gives 511, then "1ff",
				// then "ff".
				builder.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));				
			}
			
		} finally {
			// Each stream passed in is closed here, even if reading or hashing fails.
			is.close();
		}
		
		return builder.toString();
	}

	@Override
	public void addPackageInformation(IAsset asset, IUser user) throws Exception {
		
		
	}
	
	public String getFilename() {
		return FILE_NAME;
	}

	
	/**
	 * Must match the href prefix built in createData, so the index points at the files it hashed.
	 */
	protected String getPath() {
		return "repodata/"+identifier;
	}
}
