// Stands in for play-services-basement's DynamiteModule.LoadingException (Play services host).
package app.core;

public class ModuleLoadException extends Exception {
    public ModuleLoadException(String message) {
        super(message);
    }
}
