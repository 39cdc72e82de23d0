/*
 * Grows the array held in a reflected field by building a new array of the field's element type
 * and storing it back with setValue: a list goes at the end and a collection goes first. A null
 * field value counts as empty.
 */
package app.core;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class FieldArrayAppender extends FieldRef {
    public FieldArrayAppender(Object obj, Object obj2, Object obj3, int i, boolean z) {
        super(obj, obj2, obj3, i, z);
    }

    public final void appendList(List list) {
        int length;
        Object[] array = (Object[])this.getValue();
        if (array == null) {
            length = 0;
        }
        else {
            length = array.length;
        }
        // E.g. a String[] field of 2 with a 3-item list gives a new String[5], old items at 0 and
        // 1, new at 2 to 4.
        Object[] array2 = (Object[])Array.newInstance(((Field) this.field).getType().getComponentType(), list.size() + length);
        if (array != null) {
            System.arraycopy(array, 0, array2, 0, array.length);
        }
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            array2[length] = iterator.next();
            ++length;
        }
        this.setValue(array2);
    }

    // Puts the collection's items before the existing elements
    public final void appendCollection(final Collection collection) {
        final Object[] array = (Object[])this.getValue();
        int length;
        if (array == null) {
            length = 0;
        }
        else {
            length = array.length;
        }
        final Object[] array2 = (Object[])Array.newInstance(((Field) this.field).getType().getComponentType(), collection.size() + length);
        if (array != null) {
            // Existing items shift right by the collection size: [a, b] with [x] becomes [x, a,
            // b].
            System.arraycopy(array, 0, array2, collection.size(), array.length);
        }
        int n = 0;
        final Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            array2[n] = iterator.next();
            ++n;
        }
        this.setValue(array2);
    }
}
