/*
 * Value pair of a name and an optional list of option strings: the constructor rejects lists
 * holding null items, equals and hashCode compare both fields by value with nulls allowed, and
 * toString is delegated to an external formatter.
 */
package app.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ExportOptions {
    public final String name;
    public final List exportOptions;

    public ExportOptions(String name, List exportOptions) {
        this.name = name;
        // A null list is accepted as is; any null element raises illegalArgument, and the cast
        // also fails on a non-String item.
        if (exportOptions != null) {
            Iterator it = exportOptions.iterator();
            while (it.hasNext()) {
                if (((String) it.next()) == null) {
                    Errors.illegalArgument("An item in list 'exportOptions' is null");
                    throw null;
                }
            }
        }
        this.exportOptions = exportOptions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj.getClass().equals(ExportOptions.class)) {
            ExportOptions other = (ExportOptions) obj;
            String ownName = this.name;
            String otherName = other.name;
            if (ownName != otherName && (ownName == null || !ownName.equals(otherName))) {
                return false;
            }
            List ownOptions = this.exportOptions;
            List otherOptions = other.exportOptions;
            // Two null lists count as equal; otherwise List.equals compares elements in order.
            return ownOptions == otherOptions || (ownOptions != null && ownOptions.equals(otherOptions));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.name, this.exportOptions});
    }

    @Override
    public final String toString() {
        return com.dropbox.core.v2.files.a.j.g(this, false);
    }
}
