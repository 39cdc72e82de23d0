package app.core;

public class DavRequestException {
}
