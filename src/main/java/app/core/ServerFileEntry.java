package app.core;

public class ServerFileEntry {
}
