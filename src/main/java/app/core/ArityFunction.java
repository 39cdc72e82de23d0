package app.core;

public interface ArityFunction extends FunctionMarker {
    int getArity();
}
