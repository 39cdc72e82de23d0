/*
 * Contract for a coded step run with a context, a parameter map and a continuation. By default a
 * step has no description, is not optional and unwraps to itself.
 */
package app.core;

import kotlin.coroutines.Continuation;

import java.util.Map;
import java.util.Objects;

public interface Step {
    default void validate(String value) {
        Objects.requireNonNull(value);
    }

    Object execute(ads_mobile_sdk.tx0 context, Map params, Continuation continuation) throws ads_mobile_sdk.iu0;

    int getCode();

    default String getDescription() {
        return null;
    }

    default boolean isOptional() {
        return false;
    }

    default Step unwrap() {
        return this;
    }
}
