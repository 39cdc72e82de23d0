package app.core;

public class SmbTree {
}
