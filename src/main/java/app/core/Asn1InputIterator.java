/*
 * Adapts two sources to one untyped Iterator: the names of a NameList, or an ASN.1 stream read one
 * object per next(). Each constructor sets kind together with source, and every method switches on
 * kind, so the two must always agree. Kinds 0 and 1 share the same iterator path. Removal is
 * rejected for every kind.
 */
package app.core;

import com.hierynomus.asn1.ASN1InputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

// Kinds 0 and 1 iterate over strings, kind 2 reads objects from an ASN.1 stream.
public final class Asn1InputIterator implements Iterator {
    /**
     * Fixed at construction. Kinds 0 and 1 cast source to an Iterator, and any other value casts
     * it to an ASN1InputStream.
     */
    public final int kind;
    public Object source;

    public Asn1InputIterator() {
        kind = 0;
    }

    public Asn1InputIterator(NameList target) {
        kind = 1;
        source = target.names.iterator();
    }

    public Asn1InputIterator(ASN1InputStream input) {
        kind = 2;
        source = input;
    }

    @Override
    public boolean hasNext() {
        switch (kind) {
            case 0:
                return ((Iterator) source).hasNext();
            case 1:
                return ((Iterator) source).hasNext();
            default:
                try {
                    ASN1InputStream stream = (ASN1InputStream) source;
                    // available() is the end test, so the stream counts as exhausted once no bytes
                    // can be read without blocking. An IOException also ends iteration.
                    if (stream.available() > 0) {
                        return true;
                    }
                    return false;
                } catch (IOException e) {
                    return false;
                }
        }
    }

    @Override
    public Object next() {
        switch (kind) {
            case 0:
                return (String) ((Iterator) source).next();
            case 1:
                return (String) ((Iterator) source).next();
            default:
                try {
                    return ((ASN1InputStream) source).readObject();
                } catch (Exception e) {
                    // Any read failure, including a malformed object, surfaces as
                    // NoSuchElementException carrying the original message.
                    throw new NoSuchElementException(e.getMessage());
                }
        }
    }

    @Override
    public void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException();
            case 1:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException("Remove not supported on ASN.1 InputStream iterator");
        }
    }
}
