// Stands in for a library internal of the inlined Google/androidx code, decompiled under this name. GENERATED
package app.core;

public class ActionMenu {
    public Object checkedItem;
    public Object items;
    public void getVisibleItems() { }
    public void refreshItems() { }
    public void shouldShowDividers() { }
}
