/*
 * Encodes an array of ASN.1 elements as a SEQUENCE (tag 48), and kind selects one of two encoding
 * paths. Kind 0 converts each element with asSizeBase and writes through the wrapper's
 * EncodingWriter. Any other kind converts with asSizeAlt and writes through an EncodingStream. The
 * summed content length is cached in cachedSize the first time it is computed, and computeSize and
 * writeTo reuse it afterwards; this class never resets it. toMessageA, toMessageB and toListType
 * wrap the same contents in other representations.
 */
package app.core;

import java.io.IOException;

public final class RepeatedMessageField extends AbstractRepeated {
    /**
     * Summed content length of the converted elements, where -1 means not yet computed.
     * computeSizeA and computeSizeB share it, so the value cached by whichever runs first is
     * returned by both.
     */
    public int cachedSize = -1;

    /**
     * Encoding selector: 0 picks the asSizeBase/EncodingWriter path, and every other value picks
     * the asSizeAlt path.
     */
    public final int kind;

    public RepeatedMessageField(int val) {
        super();
        kind = val;
    }

    public RepeatedMessageField(Encodable inner, int val) {
        super(inner);
        kind = val;
    }

    public RepeatedMessageField(ElementVector items, int val) {
        super(items);
        kind = val;
    }

    /**
     * Stores the caller's array itself as elements. Later changes to that array therefore show
     * through and can disagree with a size already in cachedSize.
     */
    public RepeatedMessageField(Encodable[] objects, int val) {
        super(0);
        kind = val;
        elements = objects;
    }

    @Override
    public final Asn1Converted toMessageA() {
        switch (kind) {
            case 0:
                return new ConvertedElement(ContentJoiner.join(contentParts()), 0, (byte) 0);
            default:
                return new ConvertedElement(ContentJoiner.join(contentParts()), 1, (byte) 0);
        }
    }

    @Override
    public final TaggedOctets toMessageB() {
        switch (kind) {
            case 0:
                return new TaggedOctets(OctetsJoiner.join(octetParts()), 0);
            default:
                return new TaggedOctets(OctetsJoiner.join(octetParts()), 0);
        }
    }

    @Override
    public final TaggedElementList toListType() {
        switch (kind) {
            case 0:
                return new TaggedElementList(elements);
            default:
                return new TaggedElementList(elements);
        }
    }

    /**
     * Sums computeSize(true) over each element's asSizeBase form and caches the total. For
     * example, elements of encoded sizes 3, 5 and 2 give 10, and later calls return 10 without
     * visiting the elements.
     */
    public int computeSizeA() {
        int size = 0;
        if (cachedSize >= 0) {
            return cachedSize;
        }

        int length = elements.length;
        for(int i = 0; i<length; ++i) {
            Asn1Input obj = elements[i].toPrimitive().asSizeBase();
            size += obj.computeSize(true);
        }

        cachedSize = size;
        return size;
    }

    /**
     * Works like computeSizeA but measures each element's asSizeAlt form. Because the cache is
     * shared, a value stored by either method is returned here.
     */
    public int computeSizeB() {
        int size = 0;
        if (cachedSize >= 0) {
            return cachedSize;
        }

        int length = elements.length;
        for(int i = 0; i<length; ++i) {
            Asn1Input obj = elements[i].toPrimitive().asSizeAlt();
            size += obj.computeSize(true);
        }

        cachedSize = size;
        return size;
    }

    @Override
    public final void writeTo(ObjectWrapper wrapper, boolean flag) throws IOException {
        switch (kind) {
            case 0: {
                // Tag 48 is the ASN.1 constructed SEQUENCE identifier; flag is passed through to
                // writeTag.
                wrapper.writeTag(48, flag);
                EncodingWriter asn1OutputStream = wrapper.getOutputWriter();
                int length = elements.length;

                // small sequences are converted once and their size cached before writing
                if(cachedSize < 0 && length <= 16) {
                    // Holds each converted element so that the second loop writes exactly the
                    // objects whose sizes were summed.
                    Asn1Input[] lengths = new Asn1Input[length];

                    int size = 0;
                    for (int i = 0; i < length; i++) {
                        Asn1Input obj = elements[i].toPrimitive().asSizeBase();
                        lengths[i] = obj;
                        size += obj.computeSize(true);
                    }

                    cachedSize = size;
                    // The length must come before the contents, so every size is summed before any
                    // element is written.
                    wrapper.writeLength(size);
                    for (int i = 0; i < length; i++) {
                        Asn1Input obj = lengths[i];
                        obj.writeTo(asn1OutputStream, true);
                    }

                } else {
                    // Larger or already measured sequences skip the array. computeSizeA converts
                    // the elements for sizing (or returns the cache), and the loop converts them
                    // again for writing.
                    wrapper.writeLength(computeSizeA());
                    for(int i=0; i<length; ++i) {
                        Asn1Input obj = elements[i].toPrimitive().asSizeBase();
                        obj.writeTo(asn1OutputStream, true);
                    }
                }
                break;
            }
            default: {
                wrapper.writeTag(48, flag);
                // Non-zero kinds write through an EncodingStream from createOutputStream instead
                // of the EncodingWriter used for kind 0.
                EncodingStream asn1OutputStream = wrapper.createOutputStream();
                int length = elements.length;

                if(cachedSize < 0 && length <= 16) {
                    Asn1Input[] lengths = new Asn1Input[length];

                    int size = 0;
                    for (int i = 0; i < length; i++) {
                        Asn1Input obj = elements[i].toPrimitive().asSizeAlt();
                        lengths[i] = obj;
                        size += obj.computeSize(true);
                    }

                    cachedSize = size;
                    wrapper.writeLength(size);
                    for (int i = 0; i < length; i++) {
                        Asn1Input obj = lengths[i];
                        asn1OutputStream.writeElement(obj);
                    }

                } else {
                    wrapper.writeLength(computeSizeB());
                    for(int i=0; i<length; ++i) {
                        Asn1Input obj = elements[i].toPrimitive();
                        asn1OutputStream.writeElement(obj);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final int computeSize(boolean flag) {
        switch (kind) {
            case 0:
                return ObjectWrapper.sizeWithFlag(computeSizeA(), flag);
            default:
                return ObjectWrapper.sizeWithFlag(computeSizeB(), flag);
        }
    }

    @Override
    public Asn1Input asSizeBase() {
        switch (kind) {
            case 0:
                return this;
        }

        return super.asSizeBase();
    }

    @Override
    public final Asn1Input asSizeAlt() {
        switch (kind) {
            case 0:
                return this;
        }

        return this;
    }
}
