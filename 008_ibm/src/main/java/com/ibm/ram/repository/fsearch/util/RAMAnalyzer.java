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
 * An extension of the StandardAnalyzer with the following differences:
 * <OL>
 * <LI>For the stored system fields (for example <code>_guid_</code>), the whole value is kept as a single token,
 * with no case conversion and no stop word stripping.</LI>
 * <LI>For facet fields, the value is split on whitespace and lower cased, with no stop word stripping.</LI>
 * <LI>The searchable guid, role and version fields use their own tokenizers.</LI>
 * </OL>
 */
public class RAMAnalyzer extends StandardAnalyzer {
	/**
	 * May be null; then no field is treated as a facet and facet names fall to the later branches.
	 */
	private FacetData fData;

   /**
    * Builds an analyzer with the English stop words.
    * @param fData the facet data used to recognize facet fields, may be null
    */
   public RAMAnalyzer(FacetData fData) {
       // These stop words apply only to fields that fall through to the superclass branch of
       // getTokenStream.
       super(SearchUtil.ENGLISH_STOP_WORDS);
       this.fData=fData;
   }

    /**
    * Returns the token stream used for the given field.
    *
    * @param fieldName The name of the field for which the token stream will be processed.
    * @param reader The Reader with the input.
    * @return The token stream that is used for the given field.
    */
   public TokenStream tokenStream(String fieldName, final Reader reader) {
      return getTokenStream(fieldName, reader, false);
   }

    /**
	 * Performs the same function as the tokenStream(String fieldName, final Reader
	 * reader).
	 */
   public TokenStream reusableTokenStream(String fieldName, final Reader reader) throws IOException {
      return getTokenStream(fieldName, reader, true);
   }

   private TokenStream getTokenStream(String fieldName, final Reader reader, final boolean reusable) {
      TokenStream t = null;
      // Branches are tested in order and the first match wins, so these exact-match fields keep
      // their whole value as one case-preserved token even if also listed as facets.
      if (fieldName.equals("_guid_") || fieldName.equals("uniqueAssetId") || fieldName.equals("_typeURI_") || fieldName.equals("_version_") || fieldName.equals("_communityLifecycleId_")) {
         // Exact search.
         t = new StoredFieldFilter(new StoredFieldTokenizer(reader));
      } else if (fieldName.equals(SearchUtil.getSearchableField("_guid_"))) {
         // lower case the contents of the field and remove stop words
         t = new StopFilter(new LowerCaseFilter(new GUIDTokenizer(reader)), STOP_WORDS);
      } else if (fData != null && fData.isFacet(fieldName)){
    	  // Stop words are kept so every whitespace-separated facet word is indexed, differing
    	  // from the input only in case.
    	  t = new LowerCaseFilter(new WhitespaceTokenizer(reader));
      } else if (fieldName.equals("_roles_") || fieldName.equals(SearchUtil.getSearchableField("_downloadRoles_"))) {
          // tokenize on whitespace only, lower case and remove stop words
          t = new StopFilter(new LowerCaseFilter(new WhitespaceTokenizer(reader)), STOP_WORDS);
      } else if (fieldName.equals(SearchUtil.getSearchableField("_version_"))) {
          // No LowerCaseFilter is needed because tokenizeVersion lower cases; stop words are
          // compared against the normalized text, e.g. "V1.0" is checked as "10".
          t = new StopFilter(new VersionFilter(new WhitespaceTokenizer(reader)), STOP_WORDS);
      } else {
         // do what the default super-class method does.
         try {
            if (reusable)
               t = super.reusableTokenStream(fieldName, reader);
            else
               t = super.tokenStream(fieldName, reader);
         } catch (IOException e) {
            // Builds a fresh, non-reusable stream when obtaining the reusable one fails.
            t = super.tokenStream(fieldName, reader);
         }
      }
      return t;
   }

   /**
    * Performs the same function as the <code>CharTokenizer</code> class where the default {@link CharTokenizer#isTokenChar(char)} is used.
    * The only difference is that the <code>GUIDTokenizer</code> has an overridden {@link CharTokenizer#isTokenChar(char)} method that returns
    * the same value as the {@link Character#isLetterOrDigit(char)} method.
    */
   private static class GUIDTokenizer extends CharTokenizer {
      /**
       * Creates a <code>GUIDTokenizer</code>.
       * @param reader to read input from
       */
      public GUIDTokenizer(Reader reader) {
         super(reader);
      }

      /**
       * Collect only letters and digits.
       * @param c character to collect
       * @return True only if char is <code>Character.isLetterOrDigit(c)</code>, False otherwise
       */
      protected boolean isTokenChar(char c) {
         // Any other character ends a token, e.g. "abc-123_def" gives "abc", "123" and "def".
         return Character.isLetterOrDigit(c);
      }
   }

   /**
    * Normalizes each token with {@link RAMAnalyzer#tokenizeVersion(String)}.
    */
   private static class VersionFilter extends TokenFilter {

       /**
        * Create a filter that normalizes version tokens.
        * @param in The input token stream
       */
       public VersionFilter(TokenStream in) {
           super(in);
       }

      /* (non-Javadoc)
       * @see org.apache.lucene.analysis.TokenFilter#next(org.apache.lucene.analysis.Token)
       */
      public Token next(Token reusableToken) throws IOException {
         assert reusableToken != null;
         Token nextToken = input.next(reusableToken);
         if (nextToken != null)
         {
             // Each whitespace token is normalized on its own, e.g. "Version 1.0" gives "version"
             // and "10"; a token of only punctuation such as "-" becomes an empty term.
             String text = tokenizeVersion(nextToken.termText());
             nextToken.setTermBuffer(text);
         }
         return nextToken;
      }
   }
   
   /**
    * Performs the same function as the <code>CharTokenizer</code> class where the default {@link CharTokenizer#isTokenChar(char)} is used.
    * The only difference is that the <code>StoredFieldTokenizer</code> has an overridden {@link CharTokenizer#isTokenChar(char)} method that returns
    * True no matter what.
    */
   private static class StoredFieldTokenizer extends CharTokenizer {
      /**
       * Creates a <code>StoredFieldTokenizer</code>.
       * @param reader to read input from
       */
      public StoredFieldTokenizer(Reader reader) {
         super(reader);
      }

      /**
       * Collect all characters.
       * @param c character to collect
       * @return True no matter what is passed in
       */
      protected boolean isTokenChar(char c) {
         // Every character continues the token, so the whole input, spaces included, is read as a
         // single token.
         return true;
      }
   }

   /**
    * Passes the tokens of the input stream through unchanged.
    */
   private static class StoredFieldFilter extends TokenFilter {

      /**
       * Create a filter that passes the tokens of the input stream through unchanged.
       * @param in The input token stream
       */
      public StoredFieldFilter(TokenStream in) {
         super(in);
      }

      /* (non-Javadoc)
       * @see org.apache.lucene.analysis.TokenStream#next()
       */
      public Token next() throws IOException {
         // The token from the tokenizer is passed on as is; the reusable token offered to
         // next(Token) is ignored.
         Token t = input.next();
         if (t == null)
            return null;
         return t;
      }

      /* (non-Javadoc)
       * @see org.apache.lucene.analysis.TokenFilter#next(org.apache.lucene.analysis.Token)
       */
      public Token next(Token reusableToken) throws IOException {
         // Not currently interested in reusing the token.
         return this.next();
      }
   }
   
   /**
    * Removes non-word characters, lower cases the version and removes the v if it is followed by a digit.
    * Ex. v1.0.0 becomes 100, V2.3 becomes 23
    * @param version string containing the version
    * @return the normalized version
    */
   public static String tokenizeVersion(String version)
   {
       // Null and empty input are returned unchanged. Punctuation is removed before the
       // v-stripping, so "v.2" becomes "v2" and then "2"; lower casing first makes a capital V
       // match too. \W keeps underscores, so "v1_0" becomes "1_0".
       if (version != null && version.length() > 0)
       {
           // remove invalid characters
           version = version.replaceAll("\\W", ""); //$NON-NLS-1$ //$NON-NLS-2$
           // lowercase it
           version = version.toLowerCase();
           // remove 'v' if followed by number
           version = version.replaceAll("v(?=\\d)", ""); //$NON-NLS-1$ //$NON-NLS-2$
       }
       return version;
   }
}
