package app.core;

/** A vector of engine.k Dilithium polynomials (polys = FreezeContext[k]). */
public final class PolyVector {
    public final Object polys;

    public PolyVector(DilithiumEngine engine) {
        FreezeContext[] array = new FreezeContext[engine.k];
        for (int i = 0; i < array.length; i++) {
            array[i] = Holder.newPoly(engine);
        }
        this.polys = array;
    }
}
