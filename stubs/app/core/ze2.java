// Stand-in for an R8-shortened library exception wrapper used by ProtocolHelper (members not yet written).
package app.core;

public class ze2 {
}
