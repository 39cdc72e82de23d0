/*
 * A Supplier that always returns the one object it was built with, comparing, hashing and printing
 * through that object.
 */
package app.core;

import java.io.Serializable;
import java.util.Arrays;

public final class InstanceSupplier implements Supplier, Serializable {
    public final Object instance;

    public InstanceSupplier(Object obj) {
        this.instance = obj;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof InstanceSupplier)) {
            return false;
        }
        Object obj2 = ((InstanceSupplier) obj).instance;
        Object obj3 = this.instance;
        // Equal for the same reference or when instance.equals agrees. A null instance equals only
        // another null instance.
        return obj3 == obj2 || (obj3 != null && obj3.equals(obj2));
    }

    @Override
    public final Object get() {
        return this.instance;
    }

    public final int hashCode() {
        // Arrays.hashCode over one element yields 31 + instance.hashCode(), or 31 for a null
        // instance. This keeps hashCode consistent with equals.
        Object[] objArr = {this.instance};
        return Arrays.hashCode(objArr);
    }

    public final String toString() {
        return StringUtils2.concat("Suppliers.ofInstance(", String.valueOf(this.instance), ")");
    }
}
