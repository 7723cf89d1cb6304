package com.ibm.ram.repository.setup.web.applet;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.text.DefaultFormatter;


/**
 * A JFormattedTextField.AbstractFormatter based on regular expression checkings.
 * <p>
 * This formatter is a subclass of javax.swing.text.DefaultFormatter and delegates
 * string-to-value and value-to-string conversions to its superclass. In addition,
 * it checks the formatted text (String) against <code>Pattern</code>s before the
 * value-conversion occurs:
 * <ul>
 * <li>After a string is typed in (or otherwise modified) into a JFormattedTextField
 * and <code>getValue</code> is called a String representation of the text is returned.
 * This String is then carried over to <code>stringToValue</code> AFTER flowing 
 * through the DocumentFilter-stack (if any). Overriding <code>AbstractFormatter.stringToValue</code>
 * is where we hook in the regular expression check.
 * <li> <code>setPattern</code> sets the regular expression defining valid
 * text in this formatter.
 * </ul>
 * <p>
 * This class throws exceptions in case of invalidity (ParseException) and
 * keeps the matcher from the parsing to support additional queries like
 * groupCount. All of those exceptions are transparently handled by
 * JFormattedTextField and should not be caught here.
 */
public class RegularExpressionFormatter extends DefaultFormatter {

    private static final long serialVersionUID = 4576926347577730261L;
    private Matcher matcher;

    private Pattern patt;

    public RegularExpressionFormatter() {
        // With invalid edits disallowed, every edit goes through stringToValue and is refused if
        // it fails. Partial input must then match the whole pattern too: with "\d{3}", typing a
        // single "1" is rejected.
        setAllowsInvalid(false);
    }

    /**
     * Instantiates the formatter with the given regular expression. 
     * 
     * @param pattern the regular expression defining the valid text
     * @throws PatternSyntaxException if the string isn't a proper regular expression
     */
    public RegularExpressionFormatter(String pattern) throws PatternSyntaxException {
        this();
        setPattern(Pattern.compile(pattern));
    }

    /**
     * Instantiates the formatter with the given Pattern. 
     * 
     * @param pattern the pattern defining the valid text.
     */
    public RegularExpressionFormatter(Pattern pattern) {
        this();
        setPattern(pattern);
    }


    /**
     * Returns an Object representing the text. If the textstring
     * matches the regular expression, calls the superclass method and returns
     * its result, throws a ParseException if not.
     * 
     * @param string the String to convert. 
     * 
     * @throws ParseException if string doesn't match the regular expression as 
     * defined in <code>setPattern</code>.
     */
    public Object stringToValue(String string) throws ParseException {
        Pattern patt = getPattern();
        if (patt != null) {
            Matcher matcher = patt.matcher(string);
            // matches() requires the entire text to match, not just a prefix.
            if (matcher.matches()) {
                // The matcher is stored only on success, so getMatcher returns the last matching
                // text's result, or null before any match.
                setMatcher(matcher);
                return super.stringToValue(string);
            }
            // The error offset is always 0; no position of the mismatch is reported.
            throw new ParseException("unmatched pattern", 0);
        }
        // With no pattern set, any text is accepted and returned as the String itself, without the
        // superclass conversion.
        return string;
    }

    protected void setMatcher(Matcher matcher) {
        this.matcher = matcher;
    }

    protected Matcher getMatcher() {
        return matcher;
    }

    /**
     * Sets the regular expression defining the valid text of this formatter.
     * 
     * @param pattern the compiled regular expression.  
     */
    public void setPattern(Pattern pattern) {
        patt = pattern;
    }

    /**
     * Returns the regular expression defining the valid text of this formatter.
     * 
     * @return the compiled regular expression.  
     */
    public Pattern getPattern() {
        return patt;
    }

}
