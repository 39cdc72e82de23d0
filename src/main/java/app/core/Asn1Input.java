package app.core;

public class Asn1Input {
}
