package com.ibm.ram.internal.rich.ui.bidiTools.ce;

import com.ibm.bidiTools.bdlayout.BidiFlagSet;
import com.ibm.bidiTools.bdlayout.BidiText;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * Normalize a Bidi text.
 */

public class BidiCENormalization extends BidiComplexExpression
{       
	
	public Vector parse( String buf )
	{
		return super.parse( buf );
	}

	 /**
	  * Perform Bidi normalization on the buffer.
	  * Converts from the specified input Bidi format to the specified output Bidi format.
	  * @param String inBiDiformat the input Bidi format.
	  * @param String outBiDiformat the output Bidi format.
	  * @return String the Bidi text in the new format.
	  */
	   public String BidiNormalization(String inBiDiformat, String outBiDiformat ) {

		  
		   // Text with no Bidi characters is returned as-is, without being split into segments.
		   if ( BidiCEUtils.isBiDiString( buffer ) ) {
		      StringBuffer buf = new StringBuffer();
		      int i=0;
		      int j=0;
		      // Each entry in segmentsPointers is an index of a separator char in buffer. The text
		      // between separators is transformed and the separator is copied unchanged. Example:
		      // buffer "ab:cd" with pointer 2 transforms "ab", appends ':', then transforms "cd".
		      // Pointers must ascend and stay below buffer_length, or substring/charAt throw.
		      if ( segmentsPointers != null ) {
		         for (Enumeration e = segmentsPointers.elements(); e.hasMoreElements();) {
		               j = ((Integer)e.nextElement()).intValue();
		               buf.append(BiDiStringTransformation( buffer.substring(i,j),inBiDiformat, outBiDiformat));
		               buf.append( buffer.charAt(j));
		               i = j+1;
		         }
		      }
		      // The tail after the last separator is always transformed, even when empty. With no
		      // pointers, the tail is the whole buffer.
		      buf.append(BiDiStringTransformation (buffer.substring(i, buffer_length) ,inBiDiformat, outBiDiformat));
		      return buf.toString(); 
		   }
		   else {	
		      return buffer;	
			 }
	   }

	   public boolean isCharBeforeBiDiChar(char[] buffer, int i, int previous)
	   {
	      return false;
	   }

	   /**
	    * Transforms a BiDi string from the given input format
	    * to the specified output format.
	    * @param strIn - BiDi String to be transformed
	    * @param flagsIn - BiDi format of strIn
	    * @param flagsOut - Desired BiDi format of the transformed string.
	    * @return - String that is converted from the incoming format
	                to the specified BiDi format.
	    */
	   private static String BiDiStringTransformation(String strIn,
	      BidiFlagSet flagsIn, BidiFlagSet flagsOut)
	   {


	      // Create a BidiText using the incoming String
	      BidiText textIn = new BidiText(flagsIn, strIn);
	      // BidiText with the specified format
	      BidiText textOut = textIn.transform(flagsOut);
	      return textOut.toString();
	   }


	   /**
	    * Transforms a BiDi string from the specified input format
	    * to the specified output format.
	    * @param strIn - BiDi String to be transformed
	    * @param formatIn - BiDi format of strIn
	    * @param formatOut - Desired BiDi format of the transformed string.
	    * @return - String that is converted from the incoming format
	                to the specified BiDi format.
	    */
	   public static String BiDiStringTransformation(String strIn,
	      String formatIn, String formatOut)
	   {
	      // Null input passes through as null.
	      if (strIn == null)
	         return null;

	      strIn.toCharArray();
	      // See if the BiDi formats are different
	      BidiFlagSet flagsIn = null;
	      // A null format falls back to BidiFlagSet's default flags, on either side.
	      if (formatIn != null)
	         flagsIn = new BidiFlagSet(formatIn.toCharArray());
	      else
	         flagsIn = new BidiFlagSet();

	      BidiFlagSet flagsOut = null;
	      if (formatOut != null)
	         flagsOut = new BidiFlagSet(formatOut.toCharArray());
	      else
	         flagsOut = new BidiFlagSet();

	      // Equal flag sets skip the BidiText round trip and return the same string instance.
	      if (flagsIn.equals(flagsOut))
	         return strIn;

	      return BiDiStringTransformation(strIn, flagsIn, flagsOut);
	   }

	}
