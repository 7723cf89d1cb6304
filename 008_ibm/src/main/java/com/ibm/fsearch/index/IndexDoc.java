/*
 * Holds the named string values, character streams and runtime field definitions for one document
 * until IndexUtils.addDoc turns them into a Lucene document. Strings and readers sit in separate
 * maps, each with a lazily built list of its names; the matching add method throws that list away
 * so the next getter rebuilds it. The Lucene-document and grouped-version accessors always throw,
 * since no Lucene document is held.
 */
package com.ibm.fsearch.index;

import com.ibm.fsearch.Doc;
import com.ibm.fsearch.config.RuntimeIndexField;
import com.ibm.ram.repository.fsearch.util.FullWidthFilterReader;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.document.Document;

public class IndexDoc implements Doc
{
   private Map<String,String> fields = new HashMap<String, String>();
   private Map<String,Reader> readers = new HashMap<String,Reader>();
   private List<String> fieldNames;
   private List<String> readerNames;
   private int score;
	
   private Map<String,RuntimeIndexField> runtimeIndexFields = new HashMap<String, RuntimeIndexField>();
   
   /**
    * Built once from the map keys and reused until addField drops it; its order follows the
    * HashMap, so it is unspecified.
    */
   public List<String> getFields() {
      if (fieldNames == null) {
        fieldNames = new ArrayList<String>(fields.keySet());
      }
      return fieldNames;
   }
   
   public List<String> getReaders() {
      if (readerNames == null) {
         readerNames = new ArrayList<String>(readers.keySet());
      }
      return readerNames;
   }

   public String getField(final String fieldName) {
      return fields.get(fieldName);
   }

   public Reader getReader(final String fieldName) {
      return readers.get(fieldName);
   }

   /**
    * An existing name gets its value replaced. Clearing before nulling also empties any list a
    * caller already took from getFields.
    */
   public void addField(final String fieldName, final String fieldValue) {
      fields.put(fieldName, fieldValue);
      if (fieldNames != null) {
         fieldNames.clear();
         fieldNames = null;
      }
   }

   public void appendToField(String fieldName, String fieldValue) {
      appendToField(fieldName,fieldValue," ");
   }
   
   /**
    * An empty or absent value is simply replaced; otherwise the delimiter goes before and after
    * the new text, so appending "b" to "a" gives "a b ".
    */
   public void appendToField(String fieldName, String fieldValue, String delim) {
      String existingFieldValue = fields.get(fieldName);
      if (existingFieldValue == null || existingFieldValue.length() == 0) {
         addField(fieldName,fieldValue);
      } else {
         StringBuffer sb = new StringBuffer(existingFieldValue);
         sb.append(delim);
         sb.append(fieldValue);
         sb.append(delim);
         fields.put(fieldName,sb.toString());
      }
   }
   
   public void addReader(final String fieldName, final Reader fieldReader) {
	   // getReader will return this wrapper, not the reader passed in.
	   readers.put(fieldName, new FullWidthFilterReader(fieldReader));
      if (readerNames != null) {
         readerNames.clear();
         readerNames = null;
      }
   }
   
   public int getScore() {
      return score;
   }

   public void setScore(int score) {
      this.score = score;
   }

   public Map getRuntimeIndexFields() {
      return runtimeIndexFields;
   }

   public RuntimeIndexField getRuntimeIndexField(String fieldName) {
      return runtimeIndexFields.get(fieldName);
   }
   
   /**
    * A second runtime field with the same name replaces the first.
    */
   public void addRuntimeIndexField(RuntimeIndexField field) {
      runtimeIndexFields.put(field.getName(),field);
   }

   public Document getDocuement() {
      throw new UnsupportedOperationException("An index document does not contain an actual lucene document");
   }

   public Doc[] getGroupedVersions() {
      throw new UnsupportedOperationException("An index document does not contain grouped versions");
   }
}
