/*
 * Maps the localized titles of the insert-marker submenu to the characters they insert. Each title
 * is a message string looked up once when the class loads and is paired with a char constant of
 * the same name. getMarker resolves a label back to its character, and the popup menu uses these
 * same titles as action labels so the lookup can match them.
 */
package com.ibm.ram.internal.rich.ui.bidiTools.ce;

public class BidiCEUnicodeMarkers {
    
    /**
     * A shared instance; every member shown is static, so it carries no state of its own.
     */
    public static BidiCEUnicodeMarkers INSTANCE = new BidiCEUnicodeMarkers();
    
	// titles for unicode marker menu items
	public static final String titleLRM = BidiCEMessages.getMsgString("menu.unicode.lrm"); //$NON-NLS-1$
	public static final String titleRLM = BidiCEMessages.getMsgString("menu.unicode.rlm"); //$NON-NLS-1$
	public static final String titleZWJ = BidiCEMessages.getMsgString("menu.unicode.zwj"); //$NON-NLS-1$
	public static final String titleZWNJ = BidiCEMessages.getMsgString("menu.unicode.zwnj"); //$NON-NLS-1$         
	public static final String titleLRE = BidiCEMessages.getMsgString("menu.unicode.lre"); //$NON-NLS-1$
	public static final String titleRLE = BidiCEMessages.getMsgString("menu.unicode.rle"); //$NON-NLS-1$
	public static final String titleLRO = BidiCEMessages.getMsgString("menu.unicode.lro"); //$NON-NLS-1$
	public static final String titleRLO = BidiCEMessages.getMsgString("menu.unicode.rlo"); //$NON-NLS-1$
	public static final String titlePDF = BidiCEMessages.getMsgString("menu.unicode.pdf"); //$NON-NLS-1$
	public static final String titleNADS = BidiCEMessages.getMsgString("menu.unicode.nads"); //$NON-NLS-1$
	public static final String titleNODS = BidiCEMessages.getMsgString("menu.unicode.nods"); //$NON-NLS-1$
	public static final String titleASS = BidiCEMessages.getMsgString("menu.unicode.ass"); //$NON-NLS-1$
	public static final String titleISS = BidiCEMessages.getMsgString("menu.unicode.iss"); //$NON-NLS-1$
	public static final String titleAAFS = BidiCEMessages.getMsgString("menu.unicode.aafs"); //$NON-NLS-1$
	public static final String titleIAFS = BidiCEMessages.getMsgString("menu.unicode.iafs"); //$NON-NLS-1$
	public static final String titleRS = BidiCEMessages.getMsgString("menu.unicode.rs"); //$NON-NLS-1$
	public static final String titleUS = BidiCEMessages.getMsgString("menu.unicode.us"); //$NON-NLS-1$

	// Unicode equivalents

	public static final char LRM = (char) (0x200e);
	public static final char RLM = (char) (0x200f);
	public static final char ZWJ = (char) (0x200d);
	public static final char ZWNJ = (char) (0x200c);
	public static final char LRE = (char) (0x202a);
	public static final char RLE = (char) (0x202b);
	public static final char LRO = (char) (0x202d);
	public static final char RLO = (char) (0x202e);
	public static final char PDF = (char) (0x202c);
	public static final char NADS = (char) (0x206e);
	public static final char NODS = (char) (0x206f);
	public static final char ASS = (char) (0x206b);
	public static final char ISS = (char) (0x206a);
	public static final char AAFS = (char) (0x206d);
	public static final char IAFS = (char) (0x206c);
	/**
	 * RS and US are the only ASCII control characters in the table; the rest lie between 0x200c
	 * and 0x206f.
	 */
	public static final char RS = (char) (0x001e);
	public static final char US = (char) (0x001f);

	/**
	 * Compares the title against each constant in turn and returns the character of the first one
	 * that is equal, so if two message lookups yielded the same text the earlier entry would win.
	 * Example: the label equal to titleRLO yields 0x202e. A null title matches nothing, because
	 * equals is called on the constants.
	 */
	public static char getMarker(String title) {
		// get value for unicode menu item
        if (titleLRM.equals(title)) {
	        return LRM;
        } else if (titleRLM.equals(title)) {
	        return RLM;
        } else if (titleZWJ.equals(title)) {
	        return ZWJ;
        } else if (titleZWNJ.equals(title)) {
	        return ZWNJ;
        } else if (titleLRE.equals(title)) {
	        return LRE;
        } else if (titleRLE.equals(title)) {
	        return RLE;
        } else if (titleLRO.equals(title)) {
	        return LRO;
        } else if (titleRLO.equals(title)) {
	       	return RLO;
        } else if (titlePDF.equals(title)) {
	       	return PDF;
        } else if (titleNADS.equals(title)) {
          	return NADS;
        } else if (titleNODS.equals(title)) {
	       	return NODS;
        } else if (titleASS.equals(title)) {
	       	return ASS;
        } else if (titleISS.equals(title)) {
	       	return ISS;
        } else if (titleAAFS.equals(title)) {
	       	return AAFS;
        } else if (titleIAFS.equals(title)) {
	       	return IAFS;
        } else if (titleRS.equals(title)) {
	       	return RS;
        } else if (titleUS.equals(title)) {
	       	return US;
        }

		// A space is the not-found result. The popup menu checks for it and then inserts nothing,
		// so no title may map to a space.
		return ' ';
	}
}
