package app.core;

public class UploadCall {
}
