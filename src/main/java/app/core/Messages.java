/*
 * Runtime-retained annotation carrying an array of message classes, readable through reflection.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Messages {
    Class[] messages();
}
