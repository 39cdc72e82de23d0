// Stands in for the UMP consent SDK's display cutout rectangle (ad consent host, not served): plain.
package app.core;

public class CutoutRect {
    public int maxWidth;
    public int minHeight;
    public int minWidth;
    public int maxHeight;
}
