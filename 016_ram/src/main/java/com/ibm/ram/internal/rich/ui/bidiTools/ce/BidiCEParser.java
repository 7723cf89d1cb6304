package com.ibm.ram.internal.rich.ui.bidiTools.ce;

import java.util.Vector;

/**
 * Base class for all possible parser.
 * The parser job is to return a vector of pointers pointing inside the text
 * which value can be text reording point.
 *
 */
public abstract class BidiCEParser {

    /**
     * The only difference beetween the two modes (normalize and display), is when 
     * the first/last segment pointer is found.
     * in Normalize mode all segment pointer are returned. 
     * in Display  mode only first/last segment pointers that have strong directional
     * character (will cause text reordereing) is returned.
	 */
    protected final static boolean NORMALIZATION_MODE = true;
	protected final static boolean DISPLAY_MODE = false;

    /**
     * The one-argument form always uses display mode, so only pointers accepted by the bidi check
     * are returned; pass NORMALIZATION_MODE to get every pointer.
     */
    public final Vector parse(String text){
        return parse(text, DISPLAY_MODE);
    }

	public abstract Vector parse(String text, boolean normalizationMode);

}
