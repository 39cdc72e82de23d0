package app.core;

public class JsonWriterImpl {
}
