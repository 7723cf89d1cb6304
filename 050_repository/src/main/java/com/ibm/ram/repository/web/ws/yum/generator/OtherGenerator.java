/*
 * Merges the other.xml data of several assets into one Otherdata tree and writes the result as
 * other.xml. addPackageInformation downloads each asset's stored other.xml and unmarshals it. It
 * then appends the file's packages to the shared tree and updates the packages attribute. generate
 * marshals the accumulated tree, so every asset must be added first. RepomdGenerator reads
 * FILE_NAME, GZ_FILE_NAME and TYPE to describe this file in the index.
 */
package com.ibm.ram.repository.web.ws.yum.generator;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.yum.other.jaxb.ObjectFactory;
import com.ibm.ram.yum.other.jaxb.Otherdata;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class OtherGenerator extends BaseGenerator {

	public static final String FILE_NAME = "other.xml";
	public static final String GZ_FILE_NAME = FILE_NAME + ".gz";
	public static final String TYPE = "other";
	
	/**
	 * JAXB context path for both reading the per-asset files and writing the merged one.
	 */
	public static final String PACKAGE_NAME = "com.ibm.ram.yum.other.jaxb";
	/**
	 * Shared accumulator; it holds the packages of every asset added so far.
	 */
	private Otherdata otherdata;
	
	public OtherGenerator(){
		super();
		ObjectFactory objectFactory = new ObjectFactory();
		otherdata = objectFactory.createOtherdata();
	}
	
	@Override
	public void generate(OutputStream os) throws JAXBException, IOException {
		generate(PACKAGE_NAME, os, otherdata);

	}

	@Override
	public void addPackageInformation(IAsset asset, IUser user) throws Exception {
		// The stored copy is read from the same transient folder that the other generators use. A
		// null result skips this asset.
		InputStreamInformation info = AssetManager.getInstance().downloadArtifact(user, asset, ".com.ibm.ram.data/.transient/rpm", FILE_NAME,RequestStatus.ALWAYS_RETURN_STATUS, false);
		
    	JAXBContext jcFileList = JAXBContext.newInstance(PACKAGE_NAME, Otherdata.class.getClassLoader());
    	// Despite its name, this object is an unmarshaller used only for reading.
    	Unmarshaller marshaller =  jcFileList.createUnmarshaller();
    	
    	Otherdata obj;
    	
    	if(info != null){
    		// Parse without DTDs or external entities
    		XMLInputFactory xif = XMLInputFactory.newInstance();
    		xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
    		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    		try {
    			XMLStreamReader reader = xif.createXMLStreamReader(info.getIs());
    			obj = (Otherdata) marshaller.unmarshal(reader);
    			// Entries are appended in the order assets are added, with no duplicate filtering.
    			this.otherdata.getPackage().addAll(obj.getPackage());
    		} finally {
    			// Closes the download whether or not unmarshalling succeeded.
    			close(info);
    		}
    		// Recounted from the full list each time. For example, 4 existing packages plus 1 new
    		// one gives "5".
    		otherdata.setPackages(Integer.toString(otherdata.getPackage().size())); 
    	}
	}
	
	@Override
	public String getFilename() {
		return FILE_NAME;
	}

}
