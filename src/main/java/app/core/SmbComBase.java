package app.core;

public class SmbComBase {
}
