package com.ibm.ram.applet.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
* <p>
* Parser to find WSDL, XSD and BPEL suggested files.
* </p>
*/
public class XmlParser
{
   /**
    * Extensions are matched exactly and case-sensitively against the text from the last dot
    * onward, including the dot, so "a.xsd" is parsed but "A.XSD" is not.
    */
   private static final String[] XML_EXTENSIONS = {".xml",".wsdl",".xsd",".bpel",".emx",".rdf",
      ".xsl",".xslt",".xul",".xhtml",".ent",".dtd",".atom",".owl",".vxml",".fo",".rng",
      ".sch",".svg",".rss",".plist",".xht",".mathml"};
   
   private static final String WSDL_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/";  //$NON-NLS-1$
   
   private static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";  //$NON-NLS-1$
   
   private static final String IMPORT_ELEMENT = "import";  //$NON-NLS-1$
   
   private static final String INCLUDE_ELEMENT = "include";  //$NON-NLS-1$
   
   private static final String LOCATION_ATTRIBUTE = "location";  //$NON-NLS-1$
   
   private static final String SCHEMA_LOCATION_ATTRIBUTE = "schemaLocation";  //$NON-NLS-1$
   
   /**
    * The file whose references are being recorded; suggest() files every reference under it.
    * parse() saves and restores it around each nested parse.
    */
   private File currentFile;
   
   /**
    * Maps from uploaded file to suggested files.
    */
   private Map<File, List<File>> uploadedFileToSuggestedFilesMap = new HashMap<>();
   
   /**
    * Maps from suggested file to uploaded files.
    */
   private Map<File, List<File>> suggestedFileToUploadedFilesMap = new HashMap<>();
   
   /**
    * Clears the mappings between the uploaded and suggested files.
    */
   public void clear()
   {
      uploadedFileToSuggestedFilesMap.clear();
      suggestedFileToUploadedFilesMap.clear();
   }
    
   /**
    * Method to close an input stream.
    * 
    * @param in  the input stream to be closed.
    */
   private void closeInputStream(InputStream in)
   {
      // Close failures are printed rather than thrown, so nothing escapes the finally block in
      // parse().
      if (in != null)
      {
         try
         {
            in.close();
         }
         catch (IOException exception)
         {
            exception.printStackTrace();
         }
       }
   }
      
   /**
    * Method to return the input stream for the file.
    * 
    * @param file  the file to be parsed for suggested files.
    * 
    * @return The input stream for the file.
    */
   private InputStream getInputStream(File file)
   {
      // Returns null for a null file or one that cannot be opened; parseXml() ignores a null
      // stream, so such a file yields no suggestions.
      if (file != null)
      {
         try
         {
            return new FileInputStream(file);
         }
         catch (IOException exception)
         {
            // print the stack trace, but do not throw the exception
            exception.printStackTrace();
         }
      }
      return null;
   }
     
   /**
    * @return the set/collection of suggested files
    */
   public Set getSuggestedFileSet()
   {
      // This is the live key view of the map, so it reflects later suggest(), remove() and clear()
      // calls.
      return suggestedFileToUploadedFilesMap.keySet();
   }
   
   private boolean isXml(String filename)
   {
      // Only the text after the last dot counts: "a.tar.xml" gives ".xml" and matches, while a
      // name with no dot is never XML.
      int dot = filename.lastIndexOf('.');
      if (dot > -1)
      {
         String ext = filename.substring(dot);
         for (int i = 0; i < XML_EXTENSIONS.length; i++)
         {
            if (XML_EXTENSIONS[i].equals(ext))
            {
               return true;
            }
         }
         return false;
      }
      else
      {
         return false;
      }
   }
   /**
    * Method to parse a file, or all files of a directory, for suggested files.
    * 
    * @param file  the file to be parsed.
    */
   public void parse(File file)
   {
      if (file != null)
      {
          // suggest() calls parse() recursively, which overwrites currentFile. Restoring it
          // afterwards keeps the caller's remaining references filed under the caller.
          File tmp = currentFile;
          currentFile = file;
          
          if (file.isDirectory())
          {
            // when we have a directory, attempt to parse all of the files in the directory
            File[] files = file.listFiles();
            for (int i=0; i<files.length; i++)
            {
                parse(files[i]);
            }
          }
          else if (isXml(file.getName()))
          {    
            InputStream in = null;
            try
            {
                in = getInputStream(file);
                // Only XML-like files are opened, and each stream is closed in the finally block
                // even when parsing fails.
                parseXml(in);
            }
            finally
            {
                closeInputStream(in);
            }
          }
          
          currentFile = tmp;
      }
   }
   
   private void parseImport(Node node)
   {
      NamedNodeMap attributes = node.getAttributes();
      String location = null;
      Attr locAttr = (Attr)attributes.getNamedItem(LOCATION_ATTRIBUTE);
      if (locAttr != null) {
          location = locAttr.getNodeValue();
      }
      // schemaLocation is read second, so it wins when an element carries both attributes.
      Attr schemaLocAttr = (Attr)attributes.getNamedItem(SCHEMA_LOCATION_ATTRIBUTE);
      if (schemaLocAttr != null) {
          location = schemaLocAttr.getNodeValue();
      }
      if (location != null) {
         // The location is resolved against the directory of the file being parsed. A location
         // that names no existing file, such as a URL, is ignored.
         File importedFile = new File(currentFile.getParentFile(), location);
         if (importedFile.exists()) {
             suggest(importedFile);
         }
      }
   }
   
   private void parseInclude(Node node)
   {
      NamedNodeMap attributes = node.getAttributes();
      String location = null;
      Attr schemaLocAttr = (Attr)attributes.getNamedItem(SCHEMA_LOCATION_ATTRIBUTE);
      if (schemaLocAttr != null) {
          location = schemaLocAttr.getNodeValue();
      }
      if (location != null) {
         File importedFile = new File(currentFile.getParentFile(), location);
         if (importedFile.exists()) {
             suggest(importedFile);
         }
      }
   }
   
   /**
    * Method to parse an XML/WSDL/BPEL file for suggested files.
    * 
    * @param in  the stream of the file to be parsed.
    */
   private void parseXml(InputStream in)
   {
      if (in != null)
      {
         try
         {
            // get a DOM representation of the xml file
            DocumentBuilder documentBuilder;
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Needed for getElementsByTagNameNS below. Without it, elements have no namespace and
            // every lookup returns an empty list.
            factory.setNamespaceAware(true);
            // do not resolve external entities or DTDs
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);  //$NON-NLS-1$
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);  //$NON-NLS-1$
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);  //$NON-NLS-1$
            // If the factory rejects any of these features, the ParserConfigurationException is
            // caught below and the file yields no suggestions.
            documentBuilder = factory.newDocumentBuilder();
            Document document = documentBuilder.parse(in);
                        
            // get the xsd imports
            NodeList xsdImports = document.getElementsByTagNameNS(XSD_NAMESPACE, IMPORT_ELEMENT);
            for (int i=0; i<xsdImports.getLength(); i++)
            {
                parseImport(xsdImports.item(i));
            }
            
            // get the xsd includes
            NodeList xsdIncludes = document.getElementsByTagNameNS(XSD_NAMESPACE, INCLUDE_ELEMENT);
            // XSD includes are read only through schemaLocation, unlike imports.
            for (int i=0; i<xsdIncludes.getLength(); i++)
            {
                parseInclude(xsdIncludes.item(i));
            }
            
            // get the wsdl imports
            NodeList wsdlImports = document.getElementsByTagNameNS(WSDL_NAMESPACE, IMPORT_ELEMENT);
            for (int i=0; i<wsdlImports.getLength(); i++)
            {
                parseImport(wsdlImports.item(i));
            }           
         }
         catch (ParserConfigurationException exception)
         {
            // print the stack trace, but do not throw the exception
            exception.printStackTrace();
         }
         catch (SAXException exception)
         {
            // print the stack trace, but do not throw the exception
            exception.printStackTrace();
         }
         catch (IOException exception)
         {
            // print the stack trace, but do not throw the exception
            exception.printStackTrace();
         }
      }
   }
   
   /**
    * Removes an uploaded file and drops the suggestions only it referred to.
    */
   public void remove(File file)
   {
       // Only the mapping is updated; suggested files that are still referred to by another
       // uploaded file stay in the suggested set.
       List<File> suggestedFiles = uploadedFileToSuggestedFilesMap.remove(file);
       if (suggestedFiles != null) {
           Iterator<File> iter = suggestedFiles.iterator();
           while (iter.hasNext()) {
               File suggestedFile = canonical(iter.next());
               List<File> uploadedFiles = suggestedFileToUploadedFilesMap.get(suggestedFile);
               if (uploadedFiles != null) {
                   uploadedFiles.remove(file);
                   if (uploadedFiles.isEmpty()) {
                       // there are no more uploaded files referring to this file
                       suggestedFileToUploadedFilesMap.remove(suggestedFile);
                   }
               }
           }
       }
   }
   
   /**
    * Mark a file as suggested by the current file
    */
   private void suggest(File suggestion)
   {
       // The suggestion is recorded before recursing so that cycles stop. If A imports B and B
       // imports A, parsing B suggests A again, but A's list already holds B, so parse(B) is not
       // repeated.
       List<File> suggestedFiles = uploadedFileToSuggestedFilesMap.get(currentFile);
       if (suggestedFiles == null) {
           suggestedFiles = new ArrayList<>();
           uploadedFileToSuggestedFilesMap.put(currentFile, suggestedFiles);
       }
       if (!suggestedFiles.contains(suggestion)) {
           /*
            * New suggestion; make sure we don't get caught in an infinite recursion
            */
           suggestedFiles.add(suggestion);
           parse(suggestion);
       }
       
       // Where possible, the key is the canonical file, so one file reached through different
       // relative paths forms a single entry. If resolution fails, the path as given is kept.
       suggestion = canonical(suggestion);
       List<File> uploadedFiles = suggestedFileToUploadedFilesMap.get(suggestion);
       if (uploadedFiles == null) {
           uploadedFiles = new ArrayList<>();
           suggestedFileToUploadedFilesMap.put(suggestion, uploadedFiles);
       }
       // Each uploaded file is listed at most once per suggestion.
       if (!uploadedFiles.contains(currentFile)) {
           uploadedFiles.add(currentFile);
       }
   }

   /**
    * Canonical form of a file, or the file as given if that fails.
    */
   private File canonical(File file)
   {
       try
       {
           return file.getCanonicalFile();
       }
       catch (IOException e)
       {
           return file;
       }
   }
}
