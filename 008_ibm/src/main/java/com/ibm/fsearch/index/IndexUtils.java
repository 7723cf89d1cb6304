/*
 * Turns an IndexDoc into one Lucene document and adds it through the given IndexWriter. addDoc
 * walks the string fields, then the readers, then the runtime fields. It sends string and runtime
 * values through indexField, which uses the field's configuration and facet status to choose which
 * Lucene fields to emit and under which SearchUtil-derived names. Values are width-normalized with
 * FullWidthFilter before indexing, except the stored original of a searchable field and reader
 * contents.
 */
package com.ibm.fsearch.index;

import com.ibm.fsearch.config.FacetData;
import com.ibm.fsearch.config.IndexConfig;
import com.ibm.fsearch.config.IndexField;
import com.ibm.fsearch.config.RuntimeIndexField;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.fsearch.util.FullWidthFilter;

import java.io.IOException;
import java.io.Reader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;

public class IndexUtils {

	private IndexUtils() {
		// right now, there are only static members in this class and 
		// a private constructor is used to be sure that no one
		// creates this class
	}
	

    public static void addDoc(IndexWriter indexWriter, FacetData facetData, IndexConfig indexConfig, IndexDoc indexDoc) throws IOException {
        Document doc = new Document();
        // A name with no configured attribute yields a null IndexField, which indexField turns
        // into a plain analyzed, unstored field.
        Iterator it = indexDoc.getFields().iterator();
        while (it.hasNext()) {
           String name = (String)it.next();
           String value = indexDoc.getField(name);
           IndexField field = indexConfig.getAttribute(name);
           indexField(field, name, value, doc, facetData);
        }

        Iterator<String> readerNames = indexDoc.getReaders().iterator();
        while (readerNames.hasNext()) {
        	String readerName = readerNames.next(); 
        	if (readerName != null) {
        		Reader readerValue = indexDoc.getReader(readerName);
        		if (readerValue != null) {
        		    // The Reader-only Field constructor makes a tokenized field that is not
        		    // stored, so the stream's text is searchable but cannot be read back.
        		    Field readerSearchField = new Field(readerName, readerValue);
        		    doc.add(readerSearchField); 
        		}
        	}		
        }
        
        // A runtime field sharing a name with a string field adds a second value under that name
        // rather than replacing it.
        Iterator iter = indexDoc.getRuntimeIndexFields().keySet().iterator();
        while (iter.hasNext()) {
           RuntimeIndexField field = (RuntimeIndexField)indexDoc.getRuntimeIndexFields().get(iter.next());
           indexField(field, field.getName(), field.getValue(), doc, facetData);
        }
        
        // Nothing reaches the writer until every field is built, so an exception while building
        // fields leaves the index untouched.
        indexWriter.addDocument(doc);                        
     }

	/**
	 * A null value adds nothing, and with no configuration the value becomes one analyzed,
	 * unstored field under its own name. Otherwise up to three fields result: a stored original
	 * plus a searchable copy, then a facet or sortable field, then a plain field under the base
	 * name unless the searchable copy was added.
	 */
	private static void indexField(IndexField field, String name, String value, Document doc, FacetData facetData) {
		if (value == null) {
			return;
		}
		boolean fieldAdded = false;
		Field.Index indexField = null;
		if (field != null) {
			if (field.isSearchableText()) {
		        if (field.isStore()) {
					//	If it's searchable text, make the field so
					//	the string is unParsed (fast) but if the 
		            //  original value is anything but lowercase, we
		            //  will need a field to keep the original case too
		            Field current = new Field(name,value.toString(),Field.Store.YES, Field.Index.NOT_ANALYZED);
		            current.setBoost(field.getBoost());
		            doc.add(current);
		            // Later steps reuse this lowercased value, so for "Web Services" the original
		            // is stored as typed, but the searchable copy and any facet tokens see "web
		            // services".
		            value = value.toLowerCase();
		            indexField = Field.Index.NO;
		            if (field.isIndex()) {
		                if (field.isTokenize()) {
		                    indexField = Field.Index.ANALYZED;
		                } else {
		                    indexField = Field.Index.NOT_ANALYZED;
		                }
		            }
		            String tempValue = FullWidthFilter.toNormalWidth(value.toString(),false);
		            // With acronyms on, "web service registry" is indexed as "web service
		            // registry" followed by "ws" and "wsr" in set order.
		            if (field.isIndexPossibleAcronyms()) {
		                StringBuilder valueWithAcronymBuilder = new StringBuilder(tempValue);
		                String[] acronyms = getPossibleAcronyms(tempValue);
		                for (String acronym : acronyms) {
		                    if (acronym != null && acronym.length() > 0) {
		                        valueWithAcronymBuilder.append(" ");
		                        valueWithAcronymBuilder.append(acronym);
		                    }
		                }
		                tempValue = valueWithAcronymBuilder.toString();
		            }
		            Field next = new Field (SearchUtil.getSearchableField(name),tempValue,Field.Store.NO,indexField);
		            next.setBoost(field.getBoost());
		            doc.add(next);
		            // Skips the plain field at the end.
		            fieldAdded = true;		            
		        } else {
		            value = value.toLowerCase();
		        }
			}

			if (facetData.isFacet(name)) {
			    //	If it is a facet, we want to make the paths
			    //	tokenized (analyzed), but we don't need to keep
			    //	the original value

	              //	We re-parse each token in order to get the item paths before indexing
	              StringBuffer buf = new StringBuffer();
	              // Splits on single spaces and replaces each token with its item paths from
	              // facetData, joined by single spaces.
	              StringTokenizer st = new StringTokenizer(value," ");
	              while (st.hasMoreTokens()) {
	                 String token = st.nextToken();
	                 String v = facetData.getItemPaths(name, token);
	                 buf.append(v);
	                 if (st.hasMoreTokens()) {
	                   buf.append(" ");
	                 }
	              }                              
	              // Leading spaces appear when the first token yields an empty path or one
	              // starting with a space.
	              while (buf.length() > 0 && buf.charAt(0) == ' ') {
	                  buf.deleteCharAt(0);
	              }
	              // If every token yields nothing, no facet field is added.
	              if (buf.length() > 0) { 
	                  Field current = new Field(SearchUtil.getDenormalizedField(name),FullWidthFilter.toNormalWidth(buf.toString(),false),Field.Store.NO,Field.Index.ANALYZED);
	                  current.setBoost(field.getBoost());
	                  doc.add(current);
	              }
			} else {
				// A non-facet field gets a sort field only when it is stored and sortable; its
				// lowercased, width-normalized value makes ordering ignore case.
				if (field.isStore()) {
					if (field.isSortable()) {
						//	If this field is sortable then make a field that sorts 
						//	nicely (fast)
						Field sortedField = new Field(SearchUtil.getSortableField(name),FullWidthFilter.toNormalWidth(value.toString().toLowerCase(),false),Field.Store.NO, Field.Index.NOT_ANALYZED);
						sortedField.setBoost(field.getBoost());
						doc.add(sortedField);
					} 
				}
			}
			
            if (!fieldAdded) {

				Field.Store storeField = Field.Store.NO;
				if (field.isStore()) {
					storeField = Field.Store.YES;
				}
				indexField = Field.Index.NO;
				if (field.isIndex()) {
					if (field.isTokenize()) {
						indexField = Field.Index.ANALYZED;
					} else {
					    indexField = Field.Index.NOT_ANALYZED;
					}
				}
				Field current = new Field(name,FullWidthFilter.toNormalWidth(value.toString(),false),storeField,indexField);
	            current.setBoost(field.getBoost());
	            doc.add(current);
			}
            
		} else {
			Field searchableField = new Field(name,FullWidthFilter.toNormalWidth(value,false),Field.Store.NO,Field.Index.ANALYZED);
			doc.add(searchableField);						
		}
    }
	
	private static Field.Index getFieldIndexValue(IndexField field) {
        if (field.isIndex()) {
            if (field.isTokenize() && !field.isStore()) {
                return Field.Index.ANALYZED;
            } else {
                if (field.isOmitNorms()) {
                  return Field.Index.NOT_ANALYZED_NO_NORMS;
                }
                return Field.Index.NOT_ANALYZED;
            }
        } else {
            return Field.Index.NO;
        }
    }

    /**
     * Builds a prefix from the first letter of each non-empty space-separated token and keeps each
     * prefix of two or more letters: "a b c" gives "ab" and "abc", and one word gives none. The
     * set drops duplicates and has no fixed order.
     */
    private static String[] getPossibleAcronyms(String s) {
        Set<String> possibleAcronyms = new HashSet<String>();
        StringBuilder acronymBuilder = new StringBuilder();

        String tokens[] = s.split(" ");
        for (String token : tokens) {
            if (token != null && token.length() > 0) {
                acronymBuilder.append(token.charAt(0));
                if (acronymBuilder.length() >= 2) {
                    possibleAcronyms.add(acronymBuilder.toString());
                }
            }
        }
        return possibleAcronyms.toArray(new String[possibleAcronyms.size()]);
    } 

}
