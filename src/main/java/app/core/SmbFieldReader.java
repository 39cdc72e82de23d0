package app.core;

public class SmbFieldReader {
}
