package app.core;

public class PolyVecParams {
}
