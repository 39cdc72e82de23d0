package app.core;

public class ContentInfoWrapper {
}
