package app.core;

public class UploadArgument {
}
