/*
 * Comparator with two modes. Mode 0 converts each element through a ChaCha20Poly1305Serializer and
 * compares the results as Comparable values. Any other mode casts both elements to String and
 * compares them ignoring case, so "apple" sorts before "Banana".
 */
package app.core;

import java.util.Comparator;

@SuppressWarnings("unchecked")
public final class MultiComparator implements Comparator
{
    public final int mode;
    public final Object keyExtractor;

    public MultiComparator(int i, Object extractor) {
        mode = i;
        keyExtractor = extractor;
    }

    @Override
    public final int compare(Object firstElement, Object secondElement) {
        switch (mode) {
            case 0:
                ChaCha20Poly1305Serializer extractor = (ChaCha20Poly1305Serializer) keyExtractor;
                Comparable firstKey = (Comparable) extractor.convertValue(firstElement);
                Comparable secondKey = (Comparable) extractor.convertValue(secondElement);
                return firstKey.compareTo(secondKey);
            default:
                return ((String) firstElement).compareToIgnoreCase((String) secondElement);
        }
    }
}
