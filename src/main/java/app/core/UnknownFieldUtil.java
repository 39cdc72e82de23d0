/*
 * Parses protobuf unknown fields by wire type and stores each value under its rebuilt tag in an
 * UnknownFields container. Group fields are handled by recursion into a nested container. Also
 * gives a message a writable container in place of the shared default before anything is stored
 * into it.
 */
package app.core;

import java.io.IOException;

public final class UnknownFieldUtil {
    public static UnknownFields getMutableUnknownFields(Object obj) {
        UnknownFields fields = ((GeneratedMessage3) obj).unknownFields;
        // A message still holding the shared DEFAULT gets a new mutable container with room for 8
        // entries. The container is installed on the message, so later calls reuse it and writes
        // never reach the shared instance.
        if (fields == UnknownFields.DEFAULT) {
            fields = new UnknownFields(0, new int[8], new Object[8], true);
            ((GeneratedMessage3) obj).unknownFields = fields;
        }
        return fields;
    }

    public static boolean parseUnknownField(Object obj, MessageReader reader) throws IOException {
        int tag = reader.tag;
        CodedInput input = (CodedInput) reader.input;
        // A tag packs the field number and wire type as (field << 3) | type; for example, tag 26
        // is field 3, type 2.
        int fieldNumber = tag >>> 3;
        int wireType = tag & 7;
        if (wireType != 0) {
            if (wireType != 1) {
                if (wireType != 2) {
                    if (wireType != 3) {
                        if (wireType != 4) {
                            // Type 5 is a fixed 32-bit value, stored boxed as an Integer.
                            if (wireType == 5) {
                                reader.requireWireType(5);
                                int fixed32 = input.readRawFixed32();
                                ((UnknownFields) obj).store((fieldNumber << 3) | 5, Integer.valueOf(fixed32));
                                return true;
                            }
                            // Wire types 6 and 7 are rejected.
                            throw InvalidMessageException.invalidWireType();
                        }
                        // Type 4 ends a group. Returning false stops the enclosing group loop and
                        // leaves the end tag in reader.tag for the check below.
                        return false;
                    }
                    // Type 3 starts a group. Fields are parsed recursively until input ends or a
                    // field returns false, and the end tag must be (field << 3) | 4, which is 28
                    // for field 3.
                    UnknownFields group = new UnknownFields(0, new int[8], new Object[8], true);
                    int endTag = (fieldNumber << 3) | 4;
                    while (true) {
                        int nextField = reader.nextFieldNumber();
                        if (nextField == Integer.MAX_VALUE || !parseUnknownField(group, reader)) {
                            break;
                        }
                    }
                    if (endTag != reader.tag) {
                        throw new InvalidMessageException("Protocol message end-group tag did not match expected tag.");
                    }
                    // The nested container is made immutable before it is stored.
                    group.isMutable = false;
                    ((UnknownFields) obj).store((fieldNumber << 3) | 3, group);
                    return true;
                }
                // Type 2 is length-delimited, and its bytes are stored as read.
                ByteSequence bytes = reader.readBytes();
                ((UnknownFields) obj).store((fieldNumber << 3) | 2, bytes);
                return true;
            }
            // Type 1 is a fixed 64-bit value, stored boxed as a Long.
            reader.requireWireType(1);
            long fixed64 = input.readRawFixed64();
            ((UnknownFields) obj).store((fieldNumber << 3) | 1, Long.valueOf(fixed64));
            return true;
        }
        reader.requireWireType(0);
        // Type 0 is a varint, stored under field << 3 because the type bits are zero.
        long varint = input.readRawVarint64();
        ((UnknownFields) obj).store(fieldNumber << 3, Long.valueOf(varint));
        return true;
    }
}
