/*
 * Parses a multi-valued RDN string into AttributeValueAssertion parts, split at '+' signs that are
 * neither escaped nor inside quotes. RDNs are compared by a canonical string that sorts the parts
 * with AttributeOrdering and joins their canonical forms with '+'. As a result, the same parts in
 * any order give equal objects with equal hashes. The canonical string is built lazily and cached,
 * while toString keeps the parsed order.
 */
package app.core;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class RelativeDistinguishedName {
    public final AttributeValueAssertion[] avas;
    /**
     * Null until canonicalString first runs; volatile so a string cached by one thread is visible
     * to others, and a race only builds the same string twice.
     */
    public volatile String canonicalCache;

    public RelativeDistinguishedName(String s) {
        Map emptyMap = Collections.EMPTY_MAP;
        ArrayList avaList = new ArrayList(3);
        // 43 is '+', the separator between AVAs; a '+' that is escaped or inside quotes does not split
        int plus = s.indexOf(43);
        int start = 0;
        int quote_count = 0;
        int begin = 0;
        // begin is the position just after the last '+' examined, so quotes are counted only in
        // the new stretch. quote_count carries over across '+' signs that did not split and is
        // reset after each split. Tracing cn="a+b"+o=x: the '+' at 5 sees one quote and does not
        // split, then the '+' at 8 brings the count to 2 and splits off cn="a+b", leaving o=x.
        for(; plus >= 0; plus = s.indexOf(43, begin)) {
            int quotes = 0;
            for(int pos = begin; pos < plus; ++pos) {
                // A quote at begin is counted without looking back, so charAt(pos - 1) is read
                // only when pos > begin, which avoids index -1 when begin is 0.
                if(s.charAt(pos) == '\"' && pos == begin || s.charAt(pos) == '\"' && s.charAt(pos - 1) != '\\') {
                    ++quotes;
                }
            }
            quote_count += quotes;
            // A '+' at index 0 or preceded by a backslash never splits, and neither does one that
            // follows a single open quote; such a '+' stays in the current part.
            if(plus > 0 && s.charAt(plus - 1) != '\\' && quote_count != 1) {
                String s1 = s.substring(start, plus);
                if(s1.length() == 0) {
                    // An empty part, such as the one between the two '+' signs in a=1++b=2, goes
                    // to XChaCha20Poly1305Handler.throwIoException with the whole input in the
                    // message.
                    XChaCha20Poly1305Handler.throwIoException(StringUtils2.concat("empty AVA in RDN \"", s, "\""));
                    throw null;
                }
                avaList.add(new AttributeValueAssertion(new StringReader(s1)));
                start = plus + 1;
                quote_count = 0;
            }
            begin = plus + 1;
        }
        // The text after the last split must also be non-empty, so a trailing '+', as in cn=a+,
        // fails here.
        String s2 = s.substring(start);
        if(s2.length() == 0) {
            XChaCha20Poly1305Handler.throwIoException(StringUtils2.concat("empty AVA in RDN \"", s, "\""));
            throw null;
        }
        avaList.add(new AttributeValueAssertion(new StringReader(s2)));
        // The parts keep the order in which they appear in the input.
        this.avas = (AttributeValueAssertion[])avaList.toArray(new AttributeValueAssertion[avaList.size()]);
    }

    /**
     * A single part skips sorting and uses its own canonical form.
     */
    public final String canonicalString() {
        String s2;
        String s = this.canonicalCache;
        if(s == null) {
            Map map0 = Collections.EMPTY_MAP;
            Map map1 = Collections.EMPTY_MAP;
            AttributeValueAssertion[] avaArray = this.avas;
            if(avaArray.length == 1) {
                s2 = avaArray[0].canonicalForm();
            }
            else {
                StringBuilder builder = new StringBuilder();
                ArrayList sorted = new ArrayList(avaArray.length);
                for(int index = 0; index < avaArray.length; ++index) {
                    sorted.add(avaArray[index]);
                }
                // Sorting before joining is what makes the canonical string independent of the
                // order of the parts.
                Collections.sort(sorted, AttributeOrdering.INSTANCE);
                for(int index = 0; index < sorted.size(); ++index) {
                    if(index > 0) {
                        builder.append('+');
                    }
                    builder.append(((AttributeValueAssertion)sorted.get(index)).canonicalForm());
                }
                s2 = builder.toString();
            }
            this.canonicalCache = s2;
            return s2;
        }
        return s;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        // Differing part counts are rejected before either canonical string is built; hashCode
        // also uses canonicalString, so it stays consistent with equals.
        if((other instanceof RelativeDistinguishedName) && this.avas.length == ((RelativeDistinguishedName)other).avas.length) {
            return this.canonicalString().equals(((RelativeDistinguishedName)other).canonicalString());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.canonicalString().hashCode();
    }

    /**
     * Uses parsed order and " + " separators, so two equal RDNs can print differently.
     */
    @Override
    public final String toString() {
        AttributeValueAssertion[] avaArray = this.avas;
        if(avaArray.length == 1) {
            return avaArray[0].toString();
        }
        StringBuilder builder = new StringBuilder();
        for(int index = 0; index < avaArray.length; ++index) {
            if(index != 0) {
                builder.append(" + ");
            }
            builder.append(avaArray[index].toString());
        }
        return builder.toString();
    }
}
