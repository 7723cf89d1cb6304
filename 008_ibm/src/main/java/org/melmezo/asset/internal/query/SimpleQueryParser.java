package org.melmezo.asset.internal.query;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.melmezo.asset.internal.query.ast.OperatorKind;
import org.melmezo.asset.internal.query.ast.Query;
import org.melmezo.asset.internal.query.ast.Term;

/**
 * Parses the simple asset query of the OSLC asset services: terms joined by "and", each a
 * property, an operator (=, !=, <, <=, >, >=) and a value, or a property, "in" and a list of
 * values in brackets; then, optionally, "/sort=" and a property, "-" before it for a descending
 * order. For example: <code>dc:title="Bank*" and artifact.size>1000 /sort=-modified</code>. A
 * value is a quoted string, which keeps its quotes, or a word.
 */
public class SimpleQueryParser {

	private static final String SORT = "/sort="; //$NON-NLS-1$

	private final String text;

	private int at;

	private SimpleQueryParser(String text) {
		this.text = text;
	}

	public static Query parse(String text) throws ParseException {
		Query query = new Query();
		int sort = text.indexOf(SORT);
		if (sort >= 0) {
			String property = text.substring(sort + SORT.length()).trim();
			Query.SortOrder order = Query.SortOrder.ASC;
			if (property.startsWith("-") || property.startsWith("+")) { //$NON-NLS-1$ //$NON-NLS-2$
				order = property.charAt(0) == '-' ? Query.SortOrder.DESC : Query.SortOrder.ASC;
				property = property.substring(1);
			}
			query.setSort(property, order);
			text = text.substring(0, sort);
		}
		SimpleQueryParser parser = new SimpleQueryParser(text);
		parser.skipSpaces();
		while (parser.at < text.length()) {
			if (!query.isEmpty())
				parser.expectWord("and"); //$NON-NLS-1$
			query.add(parser.parseTerm());
			parser.skipSpaces();
		}
		return query;
	}

	private Term parseTerm() throws ParseException {
		skipSpaces();
		int start = at;
		while (at < text.length() && "=!<> \t".indexOf(text.charAt(at)) < 0) //$NON-NLS-1$
			at++;
		String property = text.substring(start, at);
		if (property.length() == 0)
			throw new ParseException("A property is missing at " + at + " in " + text, at); //$NON-NLS-1$ //$NON-NLS-2$
		skipSpaces();
		List<String> values = new ArrayList<String>();
		if (text.startsWith("in", at) && (at + 2 == text.length() || "[ \t".indexOf(text.charAt(at + 2)) >= 0)) { //$NON-NLS-1$ //$NON-NLS-2$
			at += 2;
			skipSpaces();
			expect('[');
			values.add(parseValue());
			skipSpaces();
			while (at < text.length() && text.charAt(at) == ',') {
				at++;
				values.add(parseValue());
				skipSpaces();
			}
			expect(']');
			return new Term(property, OperatorKind.Equal, values);
		}
		start = at;
		while (at < text.length() && "=!<>".indexOf(text.charAt(at)) >= 0) //$NON-NLS-1$
			at++;
		OperatorKind operator = OperatorKind.fromSymbol(text.substring(start, at));
		if (operator == null)
			throw new ParseException("No operator at " + start + " in " + text, start); //$NON-NLS-1$ //$NON-NLS-2$
		values.add(parseValue());
		return new Term(property, operator, values);
	}

	private String parseValue() throws ParseException {
		skipSpaces();
		int start = at;
		if (at < text.length() && text.charAt(at) == '"') {
			int end = text.indexOf('"', at + 1);
			if (end < 0)
				throw new ParseException("Unterminated string at " + at + " in " + text, at); //$NON-NLS-1$ //$NON-NLS-2$
			at = end + 1;
		} else {
			while (at < text.length() && " \t,]".indexOf(text.charAt(at)) < 0) //$NON-NLS-1$
				at++;
		}
		if (start == at)
			throw new ParseException("A value is missing at " + at + " in " + text, at); //$NON-NLS-1$ //$NON-NLS-2$
		return text.substring(start, at);
	}

	private void expectWord(String word) throws ParseException {
		skipSpaces();
		if (!text.regionMatches(true, at, word, 0, word.length()))
			throw new ParseException("\"" + word + "\" expected at " + at + " in " + text, at); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		at += word.length();
	}

	private void expect(char c) throws ParseException {
		skipSpaces();
		if (at >= text.length() || text.charAt(at) != c)
			throw new ParseException("'" + c + "' expected at " + at + " in " + text, at); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		at++;
	}

	private void skipSpaces() {
		while (at < text.length() && Character.isWhitespace(text.charAt(at)))
			at++;
	}
}
