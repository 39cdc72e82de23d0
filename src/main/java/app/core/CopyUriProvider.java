package app.core;

public class CopyUriProvider {
}
