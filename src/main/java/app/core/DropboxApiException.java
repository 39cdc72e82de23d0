package app.core;

public class DropboxApiException {
}
