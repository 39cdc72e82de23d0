package app.core;

import java.util.Comparator;

/** Orders attribute-value assertions by their canonical form. */
public final class AttributeOrdering implements Comparator<AttributeValueAssertion> {
    public static final AttributeOrdering INSTANCE = new AttributeOrdering();

    @Override
    public int compare(AttributeValueAssertion a, AttributeValueAssertion b) {
        return a.canonicalForm().compareTo(b.canonicalForm());
    }
}
