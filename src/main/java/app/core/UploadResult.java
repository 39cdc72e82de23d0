package app.core;

public class UploadResult {
}
