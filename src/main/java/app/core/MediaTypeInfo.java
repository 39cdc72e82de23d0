package app.core;

public class MediaTypeInfo {
}
