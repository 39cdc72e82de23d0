package app.core;

public class ApiVersion {
}
