package app.core;

public class InstanceProvider {
}
