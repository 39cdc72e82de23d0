package app.core;

public class FtpDataStream {
}
