package app.core;

public class OsVersion {
}
