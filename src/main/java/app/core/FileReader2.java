package app.core;

public class FileReader2 {
}
