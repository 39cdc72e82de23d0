package app.core;

import java.util.ArrayList;

/** The elements gathered for a constructed ASN.1 value. */
public class ElementVector {
    public final ArrayList<Encodable> items = new ArrayList<>();
}
