package app.core;

public class SmbFile {
}
