/*
 * Chooses the token stream by field name, testing in a fixed order. The stored "_guid_" and
 * "uniqueAssetId" fields pass through a tokenizer that treats every character as a token character
 * and a filter that returns each token unchanged. The searchable "_guid_" field, facet fields and
 * role fields get custom chains. Every other field uses the standard analysis.
 */
package com.ibm.ram.repository.fsearch.util;

import com.ibm.fsearch.config.FacetData;
import com.ibm.ram.internal.common.util.SearchUtil;

import java.io.IOException;
import java.io.Reader;

import org.apache.lucene.analysis.CharTokenizer;
import org.apache.lucene.analysis.LowerCaseFilter;
import org.apache.lucene.analysis.StopFilter;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.WhitespaceTokenizer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;

/**
 * {@link org.apache.lucene.analysis.Analyzer} that chooses the token stream
 * according to the field being analyzed.
 */
public class RAMAnalyzer extends StandardAnalyzer{

	/**
	 * Facet configuration. When it is null, no field is treated as a facet.
	 */
	private FacetData fData;

	public RAMAnalyzer(final FacetData _fData){
		// These stop words take effect only for fields that fall through to super.tokenStream.
		super(SearchUtil.ENGLISH_STOP_WORDS);
		fData = _fData;
	}

	/**
	 * Returns the token stream suited to the given field.
	 */
	@Override
	public TokenStream tokenStream(String fieldName, Reader reader)
	{
		if (fieldName.equals("_guid_")){
			return new StoredFieldFilter(new StoredFieldTokenizer(reader));
		} else if (fieldName.equals("uniqueAssetId")){
			return new StoredFieldFilter(new StoredFieldTokenizer(reader));
		}else if (fieldName.equals(SearchUtil.getSearchableField("_guid_"))){
			return new StopFilter(new LowerCaseFilter(new GUIDTokenizer(reader)), STOP_WORDS);
		}else if (fData != null && fData.isFacet(fieldName)){
			return new LowerCaseFilter(new WhitespaceTokenizer(reader));
		}else if (fieldName.equals("_roles_") || fieldName.equals(SearchUtil.getSearchableField("_downloadRoles_"))){
            return new StopFilter(new LowerCaseFilter(new WhitespaceTokenizer(reader)), STOP_WORDS);
        }
		
		return super.tokenStream(fieldName, reader);
	}


	private class StoredFieldTokenizer extends CharTokenizer{
		public StoredFieldTokenizer(Reader reader) {
			super(reader);
		}

		protected boolean isTokenChar(char c) {
			return true;
		}
	}
	
	
	private class GUIDTokenizer extends CharTokenizer{
		public GUIDTokenizer(Reader reader) {
			super(reader);
		}

		/**
		 * Any other character ends a token, so "ab-12" yields the tokens "ab" and "12".
		 */
		protected boolean isTokenChar(char c) {
			return Character.isLetterOrDigit(c);
		}
	}

	private class StoredFieldFilter extends TokenFilter{
		public StoredFieldFilter(TokenStream in) {
			super(in);
		}

		@Override
		public Token next() throws IOException {
			final Token t = input.next();

			if (t == null)
				return null;
			
			return t;
		}
	}
}
