package app.core;

public class NatMath {
}
