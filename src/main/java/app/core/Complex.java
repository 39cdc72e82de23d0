package app.core;

/** A complex factor: real and imaginary parts. */
public class Complex {
    public final double re;
    public final double im;

    public Complex(double re, double im) {
        this.re = re;
        this.im = im;
    }
}
