/*
 * Shared base for generators that build one JAXB object tree and write it out as XML. Subclasses
 * fill their tree through addPackageInformation and then write it with generate, which marshals
 * through a context built from a package name. getFilename returns null unless a subclass
 * overrides it.
 */
package com.ibm.ram.repository.web.ws.yum.generator;

import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.web.ws.yum.YUMNameSpacePrefixMapper;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public abstract class BaseGenerator {

	public abstract void generate(OutputStream os) throws Exception;

	public abstract void addPackageInformation(IAsset asset, IUser user) throws Exception;
	

	protected void generate(String pkgName, OutputStream os, Object jaxbObj) throws JAXBException,
			IOException {

		JAXBContext jc = JAXBContext.newInstance(pkgName, BaseGenerator.class.getClassLoader());

		Marshaller marshaller = jc.createMarshaller();

		YUMNameSpacePrefixMapper mapper = new YUMNameSpacePrefixMapper();

		// The prefix mapper controls which namespace prefixes the JAXB reference implementation
		// writes in the output.
		marshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper", mapper);
		marshaller.marshal(jaxbObj, os);

		// The caller's stream is closed here, so nothing more can be written to it after generate
		// returns.
		os.close();

	}

	protected void close(InputStreamInformation info) {
		try {
			// A failed close is printed and then swallowed, so it never replaces an exception
			// already leaving the caller's try block.
			info.getIs().close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public String getFilename() {
		return null;
	}

}
