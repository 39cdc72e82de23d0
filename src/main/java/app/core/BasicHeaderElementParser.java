package app.core;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Takes a header value given as a sequence of characters, and produces
 * {@link HeaderGroup} instances representing header elements.
 * <p>
 * Instances of this class are completely stateless and thread-safe.
 * </p>
 */
public final class BasicHeaderElementParser {

    public static final BasicHeaderElementParser INSTANCE = new BasicHeaderElementParser();

    /**
     * A set of characters that separate tokens.
     */
    public static final BitSet TOKEN_DELIMITERS = ParserUtils.initBitSet('=', ';', ',');

    /**
     * A set of characters that separate values.
     */
    public static final BitSet VALUE_DELIMITERS = ParserUtils.initBitSet(';', ',');

    /**
     * Parses a header value.
     * Syntactically incorrect compounds may be returned with a partial parsing.
     * It returns an array of HeaderGroup items.
     *
     * @param buffer a buffer holding the value to parse
     * @param cursor the parser cursor containing the current position and
     *               the bounds within the buffer for the parsing operation
     * @return an array of header elements
     */
    public static HeaderGroup[] parseElements(final CharArrayBuffer buffer,
                                              final ParserCursor cursor) {
        Preconditions.notNull(buffer, "Char array buffer");
        final List<HeaderGroup> elements = new ArrayList<>();
        while (!cursor.atEnd()) {
            final HeaderGroup element = parseElement(buffer, cursor);
            // Entries with an empty name and no value are dropped, so stray separators add no
            // element.
            if (!element.name.isEmpty() || element.value != null) {
                elements.add(element);
            }
        }
        return elements.toArray(new HeaderGroup[elements.size()]);
    }


    /**
     * Parses a header value.
     * Syntactically incorrect compounds may be returned with a partial parsing.
     *
     * @param buffer a buffer holding the value to be parsed
     * @param cursor the parser cursor containing the current position and
     *               the bounds within the buffer for the parsing operation
     * @return a header element representing one <tt>name=value</tt> pair.
     */
    public static HeaderGroup parseElement(final CharArrayBuffer buffer,
                                           final ParserCursor cursor) {
        Preconditions.notNull(buffer, "Char array buffer");
        Preconditions.notNull(cursor, "Parser cursor");

        final NameValue nvp = parseNameValuePair(buffer, cursor);
        ElementOwner[] params = null;
        if (!cursor.atEnd()) {
            // parseNameValuePair leaves the cursor just past the delimiter it stopped at, so pos -
            // 1 holds that delimiter. A comma ends the element; anything else starts its parameter
            // list.
            final int ch = buffer.chars[cursor.pos - 1];
            if (ch != ',') {
                // skip whitespace before the parameters
                final int pos = cursor.pos;
                final int indexTo = cursor.upperBound;
                int i2 = pos;
                int i = pos;
                while (i < indexTo && ParserUtils.isWhitespace(buffer.chars[i])) {
                    i2++;
                    i++;
                }
                cursor.updatePos(i2);

                final List<ElementOwner> paramList = new ArrayList<>();
                // Parameters are read until one ends at a comma, which also ends this element. For
                // example, "a=1;p=2;q,b" gives element a with parameters p=2 and q, and the cursor
                // is left at "b".
                while (!cursor.atEnd()) {
                    final ElementOwner param = parseNameValuePair(buffer, cursor);
                    paramList.add(param);
                    final int ch2 = buffer.chars[cursor.pos - 1];
                    if (ch2 == ',') {
                        break;
                    }
                }
                params = paramList.toArray(new ElementOwner[paramList.size()]);
            }
        }
        return new HeaderGroup(nvp.name, nvp.value, params);
    }


    /**
     * Parses a name-value-pair.
     *
     * @param buffer a buffer holding the name-value-pair to be parsed
     * @param cursor the parser cursor containing the current position and
     *               the bounds within the buffer for the parsing operation
     */
    public static NameValue parseNameValuePair(final CharArrayBuffer buffer,
                                               final ParserCursor cursor) {
        Preconditions.notNull(buffer, "Char array buffer");
        Preconditions.notNull(cursor, "Parser cursor");
        final int indexTo = cursor.upperBound;

        final String name = ParserUtils.parseToken(buffer, cursor, TOKEN_DELIMITERS);
        // A name that ends the input, or is followed by ';' or ',', gets a null value. "a="
        // instead gets an empty string, so null means no '=' was seen.
        if (cursor.atEnd()) {
            return new NameValue(name, null);
        }

        int pos = cursor.pos;
        final char ch = buffer.chars[pos];
        // The char after the name is consumed whether it is '=' or a delimiter.
        cursor.updatePos(pos + 1);
        if (ch != '=') {
            return new NameValue(name, null);
        }

        // set when whitespace was skipped since the last copied content
        boolean whitespace = false;
        // Runs of whitespace between value pieces collapse to one space. Leading and trailing
        // whitespace is never copied, because a space is added only before later content and only
        // once dst is non-empty. For example, "a= x   y ;" gives "x y".
        final StringBuilder dst = new StringBuilder();
        loop: while (!cursor.atEnd()) {
            pos = cursor.pos;
            final char current = buffer.chars[pos];
            if (VALUE_DELIMITERS != null && VALUE_DELIMITERS.get(current)) {
                break loop;
            } else if (ParserUtils.isWhitespace(current)) {
                int pos2 = cursor.pos;
                int i2 = pos2;
                while (pos2 < indexTo && ParserUtils.isWhitespace(buffer.chars[pos2])) {
                    i2++;
                    pos2++;
                }
                cursor.updatePos(i2);
                whitespace = true;
            } else {
                switch (current) {
                case '"':
                    if (whitespace && dst.length() > 0) {
                        dst.append(' ');
                    }
                    // cursor.pos still points at the opening quote here, so this test holds and
                    // copying starts one char later.
                    if (!cursor.atEnd() && buffer.chars[cursor.pos] == '"') {
                        // copy up to the closing quote, resolving escapes
                        int pos2 = cursor.pos + 1;
                        int i2 = pos2;
                        boolean escaped = false;
                        // Inside quotes, ';' and ',' are ordinary chars. \" and \\ are unescaped,
                        // any other backslash is kept, and CR and LF are dropped, so "a\"b;c"
                        // yields a"b;c. An unterminated quote runs to the upper bound.
                        while (pos2 < indexTo) {
                            final char current2 = buffer.chars[pos2];
                            if (escaped) {
                                if (current2 != '"' && current2 != '\\') {
                                    // not a valid escape, keep the backslash
                                    dst.append('\\');
                                }
                                dst.append(current2);
                                escaped = false;
                            } else if (current2 == '"') {
                                // Counting the closing quote moves the cursor past it.
                                i2++;
                                break;
                            } else if (current2 == '\\') {
                                escaped = true;
                            } else if (current2 != '\r' && current2 != '\n') {
                                // regular char; CR and LF are dropped
                                dst.append(current2);
                            }
                            pos2++;
                            i2++;
                        }
                        cursor.updatePos(i2);
                    }
                    break;
                default:
                    if (whitespace && dst.length() > 0) {
                        dst.append(' ');
                    }
                    pos = cursor.pos;
                    int i3 = pos;
                    int pos3 = pos;
                loop2:
                    while (pos3 < indexTo) {
                        final char current2 = buffer.chars[pos3];
                        if ((VALUE_DELIMITERS != null && VALUE_DELIMITERS.get(current2)) || ParserUtils.isWhitespace(current2) || current2 == '\"') {
                            break loop2;
                        }
                        i3++;
                        dst.append(current2);
                        pos3++;
                    }
                    cursor.updatePos(i3);
                    break;
                }
                whitespace = false;
            }
        }

        String value = dst.toString();
        // Stepping over the ';' or ',' that ended the value makes the next parse start after it;
        // parseElement reads this delimiter back at pos - 1.
        if (! cursor.atEnd()) {
            // skip the delimiter
            cursor.updatePos(cursor.pos + 1);
        }

        return new NameValue(name, value);
    }

}
