package app.core;

public class OctetsJoiner {
}
