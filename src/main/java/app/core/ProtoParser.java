package app.core;

/** Parser of a lite message, as its dynamicMethod(7) hands it out. */
public interface ProtoParser {
}
