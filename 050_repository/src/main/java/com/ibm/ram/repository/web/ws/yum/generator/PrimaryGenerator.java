/*
 * Merges the primary metadata of several assets into one Metadata tree and writes the result as
 * primary.xml. For each asset, addPackageInformation downloads the stored primary.xml and
 * unmarshals it. It then appends its packages to the shared tree and refreshes the package count.
 * generate marshals whatever has been collected, so assets must be added before generating.
 * RepomdGenerator uses the name and type constants here to build its index entry.
 */
package com.ibm.ram.repository.web.ws.yum.generator;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.yum.primary.jaxb.Metadata;
import com.ibm.ram.yum.primary.jaxb.ObjectFactory;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class PrimaryGenerator extends BaseGenerator {
	
	public static final String FILE_NAME = "primary.xml";
	public static final String TYPE = "primary";
	public static final String GZ_FILE_NAME = FILE_NAME + ".gz";
	/**
	 * JAXB context path shared by the read in addPackageInformation and the write in generate.
	 */
	public static final String PACKAGE_NAME = "com.ibm.ram.yum.primary.jaxb";
	/**
	 * Accumulated result; it stays empty if no added asset has a stored primary.xml.
	 */
	private Metadata metadata;
	
	public PrimaryGenerator(){
		super();
		ObjectFactory objectFactory = new ObjectFactory();
		metadata = objectFactory.createMetadata();
	}

	@Override
	public void generate(OutputStream os) throws JAXBException, IOException {
		generate(PACKAGE_NAME, os, metadata);
	}

	@Override
	public void addPackageInformation(IAsset asset, IUser user) throws Exception {
		// A null download leaves the metadata unchanged for this asset.
		InputStreamInformation info = AssetManager.getInstance().downloadArtifact(user, asset, ".com.ibm.ram.data/.transient/rpm",FILE_NAME,RequestStatus.ALWAYS_RETURN_STATUS, false);
		
    	JAXBContext jcFileList = JAXBContext.newInstance(PACKAGE_NAME, Metadata.class.getClassLoader());
    	// Although named marshaller, this object only reads XML into objects.
    	Unmarshaller marshaller =  jcFileList.createUnmarshaller();
    	
    	Metadata metadataObj;
    	
    	if(info != null){
    		// Parse without DTDs or external entities
    		XMLInputFactory xif = XMLInputFactory.newInstance();
    		xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
    		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    		try {
    			XMLStreamReader reader = xif.createXMLStreamReader(info.getIs());
    			metadataObj = (Metadata) marshaller.unmarshal(reader);
    			// Appends all packages from this asset, keeping earlier ones and allowing repeats.
    			this.metadata.getPackage().addAll(metadataObj.getPackage());
    		} finally {
    			// The finally block closes the stream even when parsing throws.
    			close(info);
    		}
    		// The count is set from the merged list size. For example, 10 earlier packages plus 2
    		// new ones gives "12".
    		metadata.setPackages(Integer.toString(metadata.getPackage().size())); 
    	}
	}
	
	public String getFilename() {
		return FILE_NAME;
	}

}
