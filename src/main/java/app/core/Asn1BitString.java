package app.core;

public class Asn1BitString {
}
