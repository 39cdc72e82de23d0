// Stand-in for an R8-shortened library exception that wraps the cause of a failed operation.
package app.core;

public class ze2 extends Exception {
    public ze2(Throwable cause) {
        super(cause);
    }
}
