package app.core;

public class ShareFile {
}
