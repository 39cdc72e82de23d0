package app.core;

/** Domain parameters of a crypto algorithm. */
public interface CryptoParams {
}
