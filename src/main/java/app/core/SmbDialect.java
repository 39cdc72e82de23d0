package app.core;

public class SmbDialect {
}
