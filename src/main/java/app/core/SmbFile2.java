package app.core;

public class SmbFile2 {
}
