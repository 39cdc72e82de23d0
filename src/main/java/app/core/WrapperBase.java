package app.core;

public class WrapperBase {
}
