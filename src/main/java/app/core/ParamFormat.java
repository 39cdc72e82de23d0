package app.core;

public class ParamFormat {
}
