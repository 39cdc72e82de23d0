// Stand-in for slf4j's Logger under its R8-shortened name (members not yet written).
package app.core;

public class rh1 {
}
