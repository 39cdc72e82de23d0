// Stands in for the UMP consent SDK's base class of a consent form (ad consent SDK, not served): plain.
package app.core;

public class RangeOwner {
}
