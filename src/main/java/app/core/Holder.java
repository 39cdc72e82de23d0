package app.core;

import android.view.View;

/** Merged holder: one row of Dilithium polynomials (rootObj = FreezeContext[l]) or a view it acts on. */
public class Holder {
    public final int kind;
    public Object rootObj;

    public Holder(int kind, View view) {
        this.kind = kind;
        this.rootObj = view;
    }

    /** A row of engine.l zero polynomials. */
    public Holder(DilithiumEngine engine) {
        this.kind = 0;
        FreezeContext[] polys = new FreezeContext[engine.l];
        for (int i = 0; i < polys.length; i++) {
            polys[i] = newPoly(engine);
        }
        this.rootObj = polys;
    }

    /** A zero polynomial of 256 coefficients bound to the engine and its sampler. */
    public static FreezeContext newPoly(DilithiumEngine engine) {
        FreezeContext poly = new FreezeContext(0, false);
        poly.coeffs = new int[256];
        poly.params = engine;
        poly.group = engine.group;
        return poly;
    }
}
