package app.core;

/**
 * Reads and replaces the MenuItem2 attached to an object.
 */
public interface ItemDataHolder {
    MenuItem2 getItemData();
    void setItemData(MenuItem2 data);
}
