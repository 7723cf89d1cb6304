package com.ibm.ram.repository.fsearch.util;

import java.io.IOException;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenFilter;
import org.apache.lucene.analysis.TokenStream;

/**
 * Filter to convert full width Latin letters and symbols to normal width.
 */
public class FullWidthFilter extends TokenFilter 
{

    /**
     * The wrapped stream supplies the tokens that next() rewrites.
     */
    public FullWidthFilter(TokenStream in) 
    {
        super(in);
    }

    /**
     * 
     * @see org.apache.lucene.analysis.TokenStream#next()
     */
    @Override
    public final Token next() throws IOException 
    {
        final Token t = input.next();

        // A null token marks the end of the stream and is passed straight through.
        if (t == null)
        {
            return null;
        }

        // Full width upper case letters are always lowered here. Normal width upper case letters
        // are left unchanged.
        t.setTermText( toNormalWidth(t.termText(), true) );

        return t;
    }


    /**
     * Convert all the double width Latin and double width symbols to normal width.
     * 
     * @param doubleWidthString the string to convert
     * @param caseToLower whether full width upper case letters are converted to lower case
     * @return String in normal width
     */
    public static String toNormalWidth(String doubleWidthString, boolean caseToLower)
    {
        // Null input gives null output, so callers need no check of their own.
        if (doubleWidthString == null)
        {
            return null;
        }
        
        // Each UTF-16 unit is mapped on its own. Anything outside FF01-FF5E, including surrogate
        // halves, is copied unchanged.
        char[] doubleWidthcharacters = doubleWidthString.toCharArray();
        for (int i=0; i<doubleWidthcharacters.length; i++)
        {
            doubleWidthcharacters[i] = toNormalWidth( doubleWidthcharacters[i], caseToLower);
        }
        
        return new String( doubleWidthcharacters );
    }

    
    /**
     * Convert a double width Latin or double width symbol character to normal width.
     * 
     * @param doubleWidthCharacter the character to convert
     * @param caseToLower whether a full width upper case letter is converted to lower case
     * @return character in normal width
     */
    public static char toNormalWidth(char doubleWidthCharacter, boolean caseToLower)
    {
        // Only characters in the full width range FF01-FF5E are converted
        if ((int) doubleWidthCharacter >= 0xFF01 && (int) doubleWidthCharacter <= 0xFF5E) {
            // full width upper case Latin letters become normal width lower case
            if (caseToLower && (int) doubleWidthCharacter > 0xFF20 && (int) doubleWidthCharacter <= 0xFF3A) {
                // FF21-FF3A are full width 'A'-'Z'. Subtracting 0xFEC0 lands on 0x61-0x7A, so
                // U+FF21 becomes 'a'.
                return (char) (doubleWidthCharacter - 0xFEC0);
            } else {
                // Shifts FF01-FF5E onto ASCII 0x21-0x7E. For example, U+FF10 - 0xFEE0 = 0x30,
                // which is '0'.
                return (char) (doubleWidthCharacter - 0xFEE0);				
            }
        } else {
            return doubleWidthCharacter;
        }	
    }

}
