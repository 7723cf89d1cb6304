package com.ibm.ram.repository.dla;

import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes a discovery library book (IdML) of assets: the repository as the management software
 * system that reports them, its definitive software library, and each asset stored on that
 * library, with its name, description and the URL of its details page. The book is a refresh
 * book, named as such books are: application code, host, time, "refresh.xml".
 */
public class RAMDiscoveryLibraryAdapter {

	private static final String IDML_NS = "http://www.ibm.com/xmlns/swg/idml"; //$NON-NLS-1$

	private static final String CDM_NS = "http://www.ibm.com/xmlns/swg/cdm"; //$NON-NLS-1$

	/**
	 * A book written to a file: the file and the name it is to be sent under.
	 */
	public static class FileInfo {

		private final String fileName;

		private final File file;

		FileInfo(String fileName, File file) {
			this.fileName = fileName;
			this.file = file;
		}

		public String getFileName() {
			return fileName;
		}

		public File getFile() {
			return file;
		}
	}

	public FileInfo generateDLAOutput(IAssetInformation[] assets) throws RAMDiscoveryLibraryException {
		String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath"); //$NON-NLS-1$
		String host = serverPath == null ? null : URI.create(serverPath).getHost();
		if (host == null) {
			host = RAMConstants.DEFAULT_RAM_HOST_ADDRESS;
		}
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH.mm.ss'Z'"); //$NON-NLS-1$
		time.setTimeZone(TimeZone.getTimeZone("UTC")); //$NON-NLS-1$
		String fileName = RAMConstants.DLA_APP_CODE + '.' + host + '.' + time.format(new Date()) + ".refresh.xml"; //$NON-NLS-1$
		OutputStream out = null;
		try {
			File file = File.createTempFile("dla", ".xml"); //$NON-NLS-1$ //$NON-NLS-2$
			out = new FileOutputStream(file);
			write(XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8"), host, serverPath, assets); //$NON-NLS-1$
			return new FileInfo(fileName, file);
		} catch (IOException e) {
			throw failure(e);
		} catch (XMLStreamException e) {
			throw failure(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// the book is complete once written
				}
			}
		}
	}

	private void write(XMLStreamWriter xml, String host, String serverPath, IAssetInformation[] assets) throws XMLStreamException {
		String mssId = MessageFormat.format(RAMConstants.IDML_MSS_ID, host, RAMConstants.DLA_APP_CODE);
		String dslId = MessageFormat.format(RAMConstants.IDML_DSL_ID, mssId);
		xml.writeStartDocument("UTF-8", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
		xml.writeStartElement("idml", "IdML", IDML_NS); //$NON-NLS-1$ //$NON-NLS-2$
		xml.writeNamespace("idml", IDML_NS); //$NON-NLS-1$
		xml.writeNamespace("cdm", CDM_NS); //$NON-NLS-1$
		xml.writeAttribute("idml", IDML_NS, "version", RAMConstants.IDML_SCHEMA_VERSION); //$NON-NLS-1$ //$NON-NLS-2$

		xml.writeStartElement("idml", "source", IDML_NS); //$NON-NLS-1$ //$NON-NLS-2$
		xml.writeStartElement("cdm", "process.ManagementSoftwareSystem", CDM_NS); //$NON-NLS-1$ //$NON-NLS-2$
		xml.writeAttribute("id", mssId); //$NON-NLS-1$
		element(xml, RAMConstants.IDML_MSS_NAME, MessageFormat.format(RAMConstants.IDML_MSS_NAME_VALUE, host,
				RAMConstants.MANUFACTURER_NAME, RAMConstants.RAM_PRODUCT_NAME));
		element(xml, RAMConstants.IDML_MSS_HOST_NAME, host);
		element(xml, RAMConstants.IDML_MSS_MANUFACTURER_NAME, RAMConstants.MANUFACTURER_NAME);
		element(xml, RAMConstants.IDML_MSS_PRODUCT_NAME, RAMConstants.RAM_PRODUCT_NAME);
		element(xml, RAMConstants.IDML_MSS_PRODUCT_VERSION, RAMConstants.RAM_PRODUCT_VERSION);
		xml.writeEndElement();
		xml.writeEndElement();

		xml.writeStartElement("idml", "refresh", IDML_NS); //$NON-NLS-1$ //$NON-NLS-2$
		xml.writeStartElement("cdm", "sys.DefinitiveSoftwareLibrary", CDM_NS); //$NON-NLS-1$ //$NON-NLS-2$
		xml.writeAttribute("id", dslId); //$NON-NLS-1$
		element(xml, RAMConstants.IDML_DSL_DSLNAME, MessageFormat.format(RAMConstants.IDML_DSL_NAME, host));
		xml.writeEndElement();
		for (IAssetInformation asset : assets) {
			String assetId = MessageFormat.format(RAMConstants.IDML_ASSET_ID, dslId, asset.getId() + '/' + asset.getVersion());
			xml.writeStartElement("cdm", "sys.SoftwareAsset", CDM_NS); //$NON-NLS-1$ //$NON-NLS-2$
			xml.writeAttribute("id", assetId); //$NON-NLS-1$
			element(xml, RAMConstants.IDML_LABEL, MessageFormat.format(RAMConstants.IDML_ASSET_LABEL, asset.getName(), asset.getVersion()));
			element(xml, RAMConstants.IDML_NAME, asset.getName());
			element(xml, RAMConstants.IDML_DESCRIPTION, asset.getShortDescription());
			StringBuffer url = new StringBuffer(serverPath == null ? "" : serverPath); //$NON-NLS-1$
			CoreUtilities.createAssetDetailsLink(asset, url);
			element(xml, RAMConstants.IDML_URI, url.toString());
			xml.writeEndElement();
			xml.writeStartElement("cdm", RAMConstants.STORED_ON, CDM_NS); //$NON-NLS-1$
			xml.writeAttribute("source", assetId); //$NON-NLS-1$
			xml.writeAttribute("target", dslId); //$NON-NLS-1$
			xml.writeEndElement();
		}
		xml.writeEndElement();
		xml.writeEndElement();
		xml.writeEndDocument();
		xml.close();
	}

	private static void element(XMLStreamWriter xml, String qualifiedName, String text) throws XMLStreamException {
		if (text == null) {
			return;
		}
		xml.writeStartElement("cdm", qualifiedName.substring(RAMConstants.CDM_PREFIX.length()), CDM_NS); //$NON-NLS-1$
		xml.writeCharacters(text);
		xml.writeEndElement();
	}

	private static RAMDiscoveryLibraryException failure(Exception e) {
		RAMDiscoveryLibraryException ex = new RAMDiscoveryLibraryException(e.getMessage());
		ex.initCause(e);
		return ex;
	}
}
