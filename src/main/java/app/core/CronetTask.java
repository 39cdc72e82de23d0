package app.core;

/**
 * A Cronet call whose platform HTTP exceptions are translated to Cronet's.
 */
public interface CronetTask {
    Object execute() throws Exception;
}
