/*
 * Merges the filelists data of several assets into one Filelists tree and writes it as
 * filelists.xml. Each addPackageInformation call downloads the asset's stored filelists.xml and
 * unmarshals it. It then appends that file's package elements to the shared tree and resets the
 * package count. generate marshals the merged tree through the base class, so all assets must be
 * added before it is called. One instance keeps its state across every asset it is given.
 */
package com.ibm.ram.repository.web.ws.yum.generator;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.yum.filelists.jaxb.Filelists;
import com.ibm.ram.yum.filelists.jaxb.ObjectFactory;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class FilelistsGenerator extends BaseGenerator {

	/**
	 * JAXB context path, used both to read each asset's file and to write the merged result.
	 */
	private static final String PACKAGE_NAME = "com.ibm.ram.yum.filelists.jaxb";

	public static final String FILE_NAME = "filelists.xml";
	
	public static final String TYPE = "filelists";
	
	/**
	 * RepomdGenerator uses this name to find the compressed copy when it builds the index.
	 */
	public static final String GZ_FILE_NAME = FILE_NAME + ".gz";
	
	/**
	 * Starts empty and grows with each asset that has a stored file.
	 */
	private Filelists filelists;

	public FilelistsGenerator() {
		ObjectFactory objectFactory = new ObjectFactory();

		filelists = objectFactory.createFilelists();
	}
	
	public void generate(OutputStream os) throws JAXBException, IOException { 

		generate(PACKAGE_NAME, os, filelists);
	}

	@Override
	public void addPackageInformation(IAsset asset, IUser user) throws Exception {
		// A null result means nothing was returned for this asset, and the block below then leaves
		// the tree unchanged.
		InputStreamInformation fileListInfo = AssetManager.getInstance().downloadArtifact(user, asset,
				".com.ibm.ram.data/.transient/rpm", FILE_NAME, RequestStatus.ALWAYS_RETURN_STATUS, false);

		// A new context and unmarshaller are built on every call, even when the download returned
		// null.
		JAXBContext jcFileList = JAXBContext.newInstance(PACKAGE_NAME, Filelists.class
				.getClassLoader());
		Unmarshaller fileListUnMarshaller = jcFileList.createUnmarshaller();

		Filelists filelistsObj;

		if (fileListInfo != null) {
			// Parse without DTDs or external entities
			XMLInputFactory xif = XMLInputFactory.newInstance();
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			try {
				XMLStreamReader reader = xif.createXMLStreamReader(fileListInfo.getIs());
				filelistsObj = (Filelists) fileListUnMarshaller.unmarshal(reader);
				// Packages are appended without any duplicate check, so adding the same asset
				// twice lists its packages twice.
				this.filelists.getPackage().addAll(filelistsObj.getPackage());
			} finally {
				// Runs even when parsing fails, so the downloaded stream is closed either way.
				close(fileListInfo);
			}
			// The count is recomputed from the whole merged list. For example, after assets with 3
			// and 2 packages it becomes "5".
			filelists.setPackages(Integer.toString(filelists.getPackage().size())); 
		}
	}
	@Override
	public String getFilename() {
		return FILE_NAME;
	}
}
