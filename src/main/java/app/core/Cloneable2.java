package app.core;

/** A message builder that names its default instance and copies itself. */
public interface Cloneable2 extends Cloneable {
    GeneratedMessage3 getDefaultInstance();

    Object clone();
}
