package app.core;

/** The curve that a set of CurveParams belongs to. */
public interface CurveSpec {
}
