package app.core;

public class NetbiosAddress {
}
