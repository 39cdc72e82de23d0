// Stands in for the Google Mobile Ads SDK's field-name annotation (a gson SerializedName under another name).
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ParamKey {
    String value();
}
