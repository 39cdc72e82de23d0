/*
 * Mutable pair of a name and an item list, both initially null.
 */
package app.core;

import java.util.ArrayList;

public final class NamedList {
    public String name;
    public ArrayList items;
}
