package app.core;

public class GlobalCapability {
}
