package app.core;

public class SmbShare {
}
