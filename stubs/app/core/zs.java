// Stand-in for an R8-shortened library exception caught by SmbStreamHandler (members not yet written).
package app.core;

public class zs {
}
