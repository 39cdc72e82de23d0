package app.core;

public class OsPlatform {
}
