package app.core;

/** Works out what to do about an error. */
public interface Resolver {
    Resolution resolve(ErrorInfo errorInfo);
}
