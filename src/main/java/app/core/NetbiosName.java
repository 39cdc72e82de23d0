package app.core;

public class NetbiosName {
}
