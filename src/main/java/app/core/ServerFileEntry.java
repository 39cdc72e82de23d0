package app.core;

/** A name listed by a server enumeration, with its kind and optional detail. */
public class ServerFileEntry {
    public String name;
    public int kind;
    public String detail;
}
