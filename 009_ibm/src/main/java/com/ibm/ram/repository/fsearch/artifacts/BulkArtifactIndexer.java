package com.ibm.ram.repository.fsearch.artifacts;

import com.ibm.fsearch.index.DocIndexer;
import com.ibm.fsearch.index.IndexStatus;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.InputStreamInformation;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IStorageAccess;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.common.status.ErrorMessage;
import com.ibm.ram.repository.status.RepositoryStatus;
import com.ibm.ram.repository.storage.StorageAccess;
import com.stellent.scd.ExportStatusCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;

/**
 * Used to index the contents of a downloaded asset. The entire asset (zipped) is sent to Stellent
 * and the results of Stellent's searchML document are sent to the Lucene index.
 */
public class BulkArtifactIndexer {
  /* Default timeout of 7 hours */
  public static final int DEFAULT_TIMEOUT = 7 * 60 * 60 * 1000;
  
  private static final Logger logger = Logger.getLogger(BulkArtifactIndexer.class);
  
  private Reader contentReader;
 
  private boolean createNew;
  private IRepositoryAccess reposAccess;
  
  /* Set to true if there is ever an error communicating with Stellent.  It will not try
   * again during the lifetime of the Artifact name index. */
  private static boolean dontProcessStellent = false;
  /**
   * Defaults to true; only an os.name starting with "Windows" clears it, which decides whether the
   * leading slash is stripped from the export path.
   */
  private static boolean unix = true;
  /* Stellent work properties */
  public static Properties stellentProps = new Properties();
  /**
   * These fields are static, so all indexers share one exporter and one timeout.
   */
  private static ArtifactExporter exporter;
  private static int timeout;
  private static String timeoutProperty;

  static {
    String osName = System.getProperty("os.name");
    if (osName.startsWith("Windows"))
      unix = false;
    // If no export URL is configured, look for Stellent on the classpath.
    String exportPath = "";
    // A configured export URL is used exactly as given, so it must already end with a separator
    // for "exporter.exe" to be appended to it.
    if (ArtifactHandlerConfiguration.getInstance().getExportURL() == null) {
      URL exportURL = BulkArtifactIndexer.class.getResource("/oiexport");
      if (exportURL != null) {
        try {
          // Decodes percent escapes so that, for example, "%20" becomes a real space before the
          // quoting below. If decoding fails, the raw path is kept.
          exportPath = URLDecoder.decode(exportURL.getPath(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
          exportPath = exportURL.getPath();
        }
        // Drops the five-character "file:" prefix that a path taken from a nested resource URL can
        // carry.
        if (exportPath.startsWith("file:"))
          exportPath = exportPath.substring(5);
        // If Unix, the exportURL will have a leading forward slash. Windows does not like
        // a preceding forward slash.
        if (exportPath.startsWith("/") && !unix)
          exportPath = exportPath.substring(1);
        // This should resolve to a directory so it should always end in a forward slash.
        if (!exportPath.endsWith("/"))
          exportPath = exportPath.concat("/");
        // Quote every folder name that contains a space.
        if (exportPath.indexOf(" ") != -1) {
          // A leading "/" yields an empty first element, so the rebuilt path keeps its leading
          // slash. For example, "/opt/My Apps/oiexport/" becomes "/opt/\"My Apps\"/oiexport/".
          String[] folders = exportPath.split("/");
          exportPath = "";
          for (int i = 0; i < folders.length; i++)
            if (folders[i].indexOf(" ") != -1)
              exportPath = exportPath.concat("\"" + folders[i] +
                  "\"/");
            else
              exportPath = exportPath.concat(new StringBuilder(folders[i]).append("/").toString());
        }// if
      } else {
        // exportPath is still "" here, so the logged path is empty. Because the flag is static,
        // every later call skips conversion.
        dontProcessStellent = true;
        logger.error(
            "Can not find expoter.exe, Stellent has been turned off.  Using path: " +
            exportPath);
        RepositoryStatus.getInstance().addError(
            new ErrorMessage("status_artifact_index",
                MessageFormat.format(CoreMessages.getString("status_error_stellent_not_found"),
                    exportPath)));
      }// else
    } else
      exportPath = ArtifactHandlerConfiguration.getInstance().getExportURL();
    // Set the stellent properties based on the default install.
    stellentProps.setProperty("exepath", new StringBuilder(exportPath).append("exporter.exe")
        .toString());
    stellentProps.setProperty("charbyteorder", "template");
    stellentProps.setProperty("strictdtd", "no");
    stellentProps.setProperty("wellformed", "no");
    stellentProps.setProperty("fallbackfont", "Arial");
    stellentProps.setProperty("collapsewhitespace", "no");
    stellentProps.setProperty("flavor", "html40");
    stellentProps.setProperty("suppressfontsize", "no");
    stellentProps.setProperty("suppressfontcolor", "no");
    stellentProps.setProperty("suppressfontface", "no");
    stellentProps.setProperty("genbulletsandnums", "yes");
    stellentProps.setProperty("javascripttabs", "yes");
    stellentProps.setProperty("labelssdbcells", "no");
    stellentProps.setProperty("labelwpcells", "no");
    stellentProps.setProperty("nosourceformatting", "yes");
    stellentProps.setProperty("charset", "utf8");
    stellentProps.setProperty("pagesize", "0");
    stellentProps.setProperty("preventgraphicoverlap", "no");
    stellentProps.setProperty("graphicbuffersize", "0");
    stellentProps.setProperty("separategraphicsbuffer", "yes");
    stellentProps.setProperty("simplestylenames", "no");
    stellentProps.setProperty("textbuffersize", "0");
    stellentProps.setProperty("fallbackformat", "FI_UTF8");
    stellentProps.setProperty("fiflags", "fiflags_extendedtest");
    stellentProps.setProperty("jpegcompression", "enabled");
    stellentProps.setProperty("lzwcompression", "enabled");
    stellentProps.setProperty("gifinterlace", "yes");
    stellentProps.setProperty("graphicheightlimit", "1000");
    stellentProps.setProperty("graphicoutputdpi", "96");
    stellentProps.setProperty("graphicsizelimit", "0");
    stellentProps.setProperty("graphicsizemethod", "smooth");
    stellentProps.setProperty("graphictype", "jpg");
    stellentProps.setProperty("graphicwidthlimit", "1024");
    stellentProps.setProperty("jpegquality", "90");
    stellentProps.setProperty("unmappablechar", "0x002A");
    stellentProps.setProperty("xmldefmethod", "none");
    stellentProps.setProperty("pstylenamesflag", "no");
    stellentProps.setProperty("embeddingsflag", "yes");
    stellentProps.setProperty("noxmldeclarationflag", "no");
    stellentProps.setProperty("whattoexport", "all");
    // All exporter properties are set above this line, before the exporter is built from them.
    exporter = new ArtifactExporter(BulkArtifactIndexer.stellentProps);
    // timeoutProperty starts out null, so processTimeout may leave timeout unchanged when no
    // property is configured. It must already hold the default.
    timeout = DEFAULT_TIMEOUT;
    processTimeout();
    
    // This check runs only once, at class load. Each call re-reads the same property before
    // converting.
    if (!ConfigurationManager.getInstance().getBooleanProperty(
        "com.ibm.ram.stellent.status"))
      RepositoryStatus.getInstance().addError(
          new ErrorMessage("status_artifact_index",
              CoreMessages.getString("status_error_stellent_off_admin")));
  }// static
  
  /**
   * Called before each conversion so that a changed timeout property takes effect without a
   * restart. The value feeds the same parameter as DEFAULT_TIMEOUT, so it is in milliseconds. For
   * example, "3600000" is one hour. Zero or negative values are accepted as given.
   */
  private static void processTimeout()
  {
    String currentTimeoutProperty = ConfigurationManager.getInstance().getProperty(
    "com.ibm.ram.stellent.timeout");
    // Only attempt to parse the property if it has changed. This is just a tiny performance
  // improvement as it does not need to parse the
    // int everytime
    if (Utilities.objectsEqual(timeoutProperty, currentTimeoutProperty) == false)
    {
      timeoutProperty = currentTimeoutProperty;
      if (timeoutProperty == null)
      {
        timeout = DEFAULT_TIMEOUT;
      }
      else
      {
        try
        {
          timeout = Integer.parseInt(timeoutProperty);
        }
        catch (NumberFormatException nfe)
        {
          // timeoutProperty keeps the bad string, so this error is logged only once, until the
          // property changes again.
          timeout = DEFAULT_TIMEOUT;
          logger.error("Stellent timeout in database is not a number", nfe);
        }
      }
    }

  }
  

  public BulkArtifactIndexer(IRepositoryAccess reposAccess, boolean createNew) {
    this.reposAccess = reposAccess;
    this.createNew = createNew;
  }// constructor
  
  /**
   * Passing null remote files makes the other overload index the asset's own stored content.
   */
  public void proccessBulkDocuments(IAsset asset, Map artifactMap,
      DocIndexer docIndexer, IndexStatus indexStatus) {
    proccessBulkDocuments(asset, null, artifactMap, docIndexer, indexStatus);
  }// processBulkDocuments
  
  /**
   * Sends off the zipped contents of the asset to Stellent. Once Stellent is finished, the searchML file that it
   * created is parsed and its documents are indexed against the artifactMap.
   * 
   * @param asset
   *          Asset containing information regarding the asset and asset id
   * @param remoteFiles
   *          The remote files attached to the asset
   * @param artifactMap
   *          Set of artifacts (in the Repository) that should be in the searchML file.
   */
  public void proccessBulkDocuments(IAsset asset, File[] remoteFiles, Map artifactMap,
      DocIndexer docIndexer, IndexStatus indexStatus) {
    // Indexes either the asset's stored content or a zip of remoteFiles, never both. Returns
    // without indexing when either Stellent switch is off, the URI is missing, or the content
    // exceeds the size limit.
    URI assetURI = null;
    File assetContent = null; // Has to be out here in order to get deleted
    // True when assetContent is a temporary download that must be deleted afterwards
    boolean deleteAssetContent = false;
    File remoteZipFile = null;

    if (!dontProcessStellent
            && ConfigurationManager.getInstance()
                    .getBooleanProperty("com.ibm.ram.stellent.status")) {
      // Without remote files, index the asset's own content
      if (remoteFiles == null) {
        // Requires an IInternalAsset. Any other IAsset fails this cast.
        Asset_sdo assetSDO = ((IInternalAsset) asset).getAssetSDO();
        try {
          String uriString = assetSDO.getStorageURI();
          if (uriString == null) {
            logger.error(
                    "Null URI found attempting to index artifact content: " +
                    ((IInternalAsset) asset).getDbId() + '/' + asset.getId()
                    + '/' + asset.getVersion());
            return;
          }
          assetURI = new URI(uriString);
        } catch (URISyntaxException urie) {
          logger.error(
                  "Error while downloading asset to index: " +
                  ((IInternalAsset) asset).getDbId() + '/' + asset.getId() +
                  '/' + asset.getVersion(), urie);
          return;
        }// catch
        IStorageAccess storageAccess = new StorageAccess();
        try {
          // First check to see if the file is present in the cache.
          assetContent = storageAccess.getAssetContents(assetURI, null);
        } catch (IOException e1) {
          // A cache read failure is treated the same as a cache miss, so the asset is downloaded
          // instead.
          logger.warn("IOException while getting asset file", e1);
          assetContent = null;
        }// catch

        if (assetContent == null) {
          // If it is not in the cache, download it
          File originalFile = null;
          InputStream is = null;
          try {
            // The reported size is checked before any bytes are copied. The MB division truncates,
            // so a 10.9 MB asset passes a limit of 10.
            InputStreamInformation isInfo = reposAccess.downloadAsset(assetSDO);
            is = isInfo.getIs();

            // Do not process files larger than the configured limit
            if (isInfo.getSize() / (1024 * 1024) > Integer.valueOf(
                    ConfigurationManager.getInstance().getProperty(
                            "com.ibm.ram.stellent.max.file.size.mb")).intValue()) {
              isInfo = null;
              logger
                      .info(
                              "Will not index artifact content in asset " + asset.getId()
                              +
                                      " because the file size exceeds the specified file size limit");
              return;
            }
            // This temporary copy is owned by this call. Setting deleteAssetContent below makes
            // the finally block remove it.
            originalFile = StorageAccess.createTempFile("temp", ".ras", true);
            is = isInfo.getIs();
              Utilities.copyStreams(is, new FileOutputStream(originalFile), null, true, true);
              
            // So that the finally statement does not try closing the stream again
            is = null;
          } catch (Exception e) {
            logger.error(
                    "Error while downloading asset to index: " +
                    ((IInternalAsset) asset).getDbId() + '/' + asset.getId() +
                    '/' + asset.getVersion(), e);
            if (originalFile != null)
              originalFile.delete();
            return;
          } finally {
            // In case things went wrong earlier, make sure the stream is closed
            if (is != null)
              try {
                is.close();
              } catch (IOException e) {
                logger.error("IOException while closing input stream", e);
              }// catch
          }// finally
          assetContent = originalFile;
          // A cached file is never deleted; only a downloaded copy is.
          deleteAssetContent = true;
        } else {
          // Ensure that the file in the cache is within the configured size limit
          if (assetContent.length() / (1024 * 1024) > Integer.valueOf(
                  ConfigurationManager.getInstance().getProperty(
                          "com.ibm.ram.stellent.max.file.size.mb")).intValue()) {
            logger
                    .info(
                            "Will not index artifact content in asset " + asset.getId()
                            +
                                    " because the file size exceeds the specified file size limit");
            return;
          }// if
            
          // We do not want to delete it if it is in the cache
          deleteAssetContent = false;
        }// else
      } else {
        ZipOutputStream out = null;
        FileInputStream in = null;
        try {
          // First, zip up the remote files
          remoteZipFile = StorageAccess.createTempFile("stellentFiles", ".zip", true);
          // Oversized files are skipped one by one rather than failing the whole batch.
          out = new ZipOutputStream(new FileOutputStream(remoteZipFile));
          byte[] buf = new byte[1024];
          // Write the files
          for (int i = 0; i < remoteFiles.length; i++) {
            // Skip files larger than the configured limit
            if (remoteFiles[i].length() / (1024 * 1024) > Integer.valueOf(
                    ConfigurationManager.getInstance().getProperty(
                            "com.ibm.ram.stellent.max.file.size.mb")).intValue()) {
              logger.info("Will not index remote artifact " +
                      remoteFiles[i].getPath() + " in asset " + asset.getId() +
                      " because the file size exceeds the specified file size limit");
              continue;
            }// if
              
            in = new FileInputStream(remoteFiles[i]);
            // Entries are named by file name alone, so two remote files with the same name raise a
            // ZipException, which is an IOException handled below.
            out.putNextEntry(new ZipEntry(remoteFiles[i].getName()));
            // Transfer bytes from the file to the ZIP file
            int len;
            // read returns -1 at end of file. The buffer is never empty, so 0 does not end the
            // loop early.
            while ((len = in.read(buf)) > 0)
              out.write(buf, 0, len);
            
            // Complete the entry
            out.closeEntry();
            in.close();
            in = null;
          }// for
          // Closing writes the zip directory, so the archive is complete only after this call.
          out.close();
          out = null;
        } catch (IOException e) {
          logger.error("Unable to index remote files associated with asset "
                  + asset.getId(), e);
          if (in != null)
            try {
              in.close();
            } catch (IOException e2) {
              logger.error("IOException while closing input stream", e2);
            }// catch
          if (out != null)
            try {
              out.close();
            } catch (IOException e2) {
              logger.error("IOException while closing zip stream", e2);
            }// catch
          if (remoteZipFile != null)
            remoteZipFile.delete();
          return;
        }
      }// else

      File searchML = null;

      try {
        searchML = StorageAccess.createTempFile("temp", ".xml", true);

        // NOITEM remains when there is no input, which falls through to the generic error log.
        ExportStatusCode status = ExportStatusCode.SCCERR_NOITEM;
        processTimeout();
        if (assetContent != null)
          status =
                  exporter.convertLowPriority(assetContent.getAbsolutePath(), searchML
                          .getAbsolutePath(), "fi_searchml", timeout);
        else if (remoteZipFile != null)
          status =
                  exporter.convertLowPriority(remoteZipFile.getAbsolutePath(), searchML
                          .getAbsolutePath(), "fi_searchml", timeout);
        // Compares numeric codes rather than the status objects themselves.
        if (status.getCode() == ExportStatusCode.SCCERR_OK.getCode()) {
          // Parse the searchML output and index its documents
          ExtractSearchML handler = new ExtractSearchML(artifactMap, docIndexer, indexStatus,
                  createNew);
          SAXParserFactory fac = SAXParserFactory.newInstance();
          // Validating mode checks searchML against the DTD that the document declares.
          fac.setValidating(true);
          SAXParser parser = fac.newSAXParser();
          parser.parse(searchML, handler);
        }       // if
        else if (status.getCode() == ExportStatusCode.SCCERR_JAVA_IO_ERROR.getCode()
                || status.getCode() == ExportStatusCode.SCCERR_INVALIDID.getCode()
                || status.getCode() == 127 || status.getCode() == 126) {
          // Stellent itself cannot run, so turn it off
          dontProcessStellent = true;
          // The flag is static and nothing here resets it, so conversion stays off for every later
          // asset.
          RepositoryStatus.getInstance().addError(
                new ErrorMessage("status_artifact_index",
                     MessageFormat.format(CoreMessages
                       .getString("status_error_stellent_off"), Integer.toString(status
                          .getCode()))));
          logger.error(
                  "Error during Stellent conversion, Stellent code: " +
                  status.getCode());
        }       // else if
        else {
           // Other failure codes affect only this asset; the next call still tries Stellent.
           logger.error(
                  "Error during Stellent conversion: " +
                  status.getCode());
        }       // else 
      } catch (UnrecoverableSAXException usex) {
         // Write failures propagate to the caller, unlike conversion errors. This catch must stay
         // ahead of the Exception catch, which would otherwise absorb it.
         throw new RAMRuntimeException("Error while writing to artifact index", usex);
      } catch (Exception ex) {
         logger.error(
               "Error during Stellent conversion for asset " +
               ((IInternalAsset) asset).getDbId() + '/' + asset.getId() +
               '/' + asset.getVersion(), ex);
        return;
      }// catch
      finally {
        // Runs on every exit after the searchML file exists, including the rethrow above, so no
        // temporary output is left behind.
        if (searchML != null)
          searchML.delete();
        if (deleteAssetContent && assetContent != null)
          assetContent.delete();
        if (remoteZipFile != null)
          remoteZipFile.delete();
      }// finally
    }
  }// proccessBulkDocuments
  
  /**
   * A failure while closing is logged, not thrown.
   */
  public void close() {
    if (contentReader != null)
      try {
        contentReader.close();
      } catch (IOException e) {
        logger.error("IOException while closing reader", e);
      }// catch
  }// close
  
}
