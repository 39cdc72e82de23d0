// Stand-in for an R8-shortened library interface that ProtocolHelper implements (members not yet written).
package app.core;

public interface a42 {
}
