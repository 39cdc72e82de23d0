package app.core;

public class SmbConnectionCache {
}
