package com.ibm.fsearch.index;

import com.ibm.fsearch.config.FacetData;
import com.ibm.fsearch.config.IndexConfig;
import com.ibm.fsearch.config.IndexField;
import com.ibm.fsearch.config.RuntimeIndexField;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.fsearch.util.FullWidthFilter;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;

public class IndexUtils {
	private IndexUtils() {

	}

	public static void addDoc(IndexWriter indexWriter, FacetData facetData,
			IndexConfig indexConfig, IndexDoc indexDoc) throws IOException {
		Document doc = new Document();
		Field field = null;
		for (Iterator it = indexDoc.getFields().iterator(); it.hasNext();) {
			final String name = (String) it.next();
			String value = indexDoc.getField(name);
			IndexField currentIndexField = indexConfig.getAttribute(name);
			boolean fieldAdded = false;
			if (value != null) {
				if (currentIndexField != null) {
					// if searchable text, create a special, lowercase, multiply 
					// tokenized field for fuzzy and wildcard search
					if (currentIndexField.isSearchableText()) {
						
						// Stored searchable text is added twice. The original value is stored and
						// untokenized, and a lower-cased, normal-width copy is indexed unstored
						// under the searchable name. Setting fieldAdded skips the generic add
						// below.
						if (currentIndexField.isStore()) {
							field = new Field(name, value.toString(),
									Field.Store.YES,
									Field.Index.UN_TOKENIZED);
							// The configured boost applies to this stored field only.
							field.setBoost(currentIndexField.getBoost());
							doc.add(field);

							value = value.toLowerCase();
							// create alternate field for wildcard/fuzzy
							// searches dependent on name of indexed field
							value = FullWidthFilter.toNormalWidth(value, false);
							Field.Index fieldIndex = Field.Index.NO;
							if (currentIndexField.isIndex()) {
								if (currentIndexField.isTokenize()) {
									fieldIndex = Field.Index.TOKENIZED;
								} else {
									fieldIndex = Field.Index.UN_TOKENIZED;
								}
							}
							field = new Field(
									SearchUtil.getSearchableField(name), value
											.toString(), Field.Store.NO,
									fieldIndex);
							field.setBoost(currentIndexField.getBoost());
							doc.add(field);
							fieldAdded = true;
						} else {
							// When not stored, this lower-cased, normal-width value is what the
							// facet, sort and plain fields below receive.
							value = value.toLowerCase();
							value = FullWidthFilter.toNormalWidth(value, false);
						}
					}

					// handle facet denormalization if necessary
					if (facetData.isFacet(name)) {

						StringBuffer buf = new StringBuffer();
						// Each space-separated token is mapped to its facet item paths. For
						// example, "a b" becomes the paths for a, a space, then the paths for b.
						StringTokenizer st = new StringTokenizer(value, " ");
						while (st.hasMoreTokens()) {
							String token = st.nextToken();
							String v = facetData.getItemPaths(name, token);
							buf.append(v);
							if (st.hasMoreTokens()) {
								buf.append(" ");
							}
						}
						// before adding, check if there starts with a space.
						// If
						// so, remove it.

						while (buf.length() > 0 && buf.charAt(0) == ' ') {
							buf.deleteCharAt(0);
						}

						// No denormalized field is added when every token mapped to nothing.
						if (buf.length() > 0) {
							field = new Field(SearchUtil
									.getDenormalizedField(name), buf.toString(),
									Field.Store.NO, Field.Index.TOKENIZED);
							doc.add(field);
						}
					} else if (currentIndexField.isStore()
							&& currentIndexField.isSortable()) {
						// if sortable, then add an unstored, untokenized
						// lowercase sort field
						field = new Field(SearchUtil.getSortableField(name),
								value.toString().toLowerCase(), Field.Store.NO,
								Field.Index.UN_TOKENIZED);
						field.setBoost(currentIndexField.getBoost());
						doc.add(field);
					}

					if (!fieldAdded) {
						Field.Store storeField = Field.Store.NO;
						if (currentIndexField.isStore()) {
							storeField = Field.Store.YES;
						}
						Field.Index indexField = Field.Index.NO;
						if (currentIndexField.isIndex()) {
							if (currentIndexField.isTokenize()) {
								indexField = Field.Index.TOKENIZED;
							} else {
								indexField = Field.Index.UN_TOKENIZED;
							}
						}

						field = new Field(name, value.toString(), storeField,
								indexField);
						field.setBoost(currentIndexField.getBoost());
						doc.add(field);

					}

				} else {
					// if no index field found, just add the field searchable
					// and tokenized
					field = new Field(name, value, Field.Store.NO,
							Field.Index.TOKENIZED);
					doc.add(field);
				}
			}
		}

		for (Iterator it = indexDoc.getReaders().iterator(); it.hasNext();) {
			final String name = (String) it.next();
			final Reader value = indexDoc.getReader(name);
			if (name != null && value != null) {
				// A Reader field is tokenized and not stored. The reader is consumed when the
				// document is added.
				field = new Field(name, value);
				doc.add(field);
			}
		}

		// add the runtime index fields with their index + store values
		for (Iterator iter = indexDoc.getRuntimeIndexFields().keySet()
				.iterator(); iter.hasNext();) {
			RuntimeIndexField currentField = (RuntimeIndexField) indexDoc
					.getRuntimeIndexFields().get(iter.next());
			// Only stored runtime fields end up in the document; see indexDocument.
			indexDocument(currentField, currentField.getValue(), doc);
		}

		indexWriter.addDocument(doc);
	}

	/**
	 * Adds a stored field to the document based on the given indexField model
	 * and value.
	 * 
	 * @param indexField
	 * @param value
	 * @param d
	 */
	private static void indexDocument(IndexField indexField, String value,
			Document d) {
		if (indexField != null && value != null && d != null
				&& indexField.isStore()) {
			Field field = new Field(indexField.getName(), value,
					Field.Store.YES, getFieldIndexValue(indexField));
			d.add(field);
		}
	}

	static private Field.Index getFieldIndexValue(IndexField field) {
		if (field.isIndex()) {
			// indexDocument calls this only when isStore is true, so that path never gets
			// TOKENIZED, only NO_NORMS or UN_TOKENIZED.
			if (field.isTokenize() && !field.isStore()) {
				return Field.Index.TOKENIZED;
			} else if (field.isOmitNorms()) {
				return Field.Index.NO_NORMS;
			} else {
				return Field.Index.UN_TOKENIZED;
			}
		} else {
			return Field.Index.NO;
		}
	}
}
