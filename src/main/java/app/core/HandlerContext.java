package app.core;

/** The publication that a handler is called for. */
public interface HandlerContext {
}
