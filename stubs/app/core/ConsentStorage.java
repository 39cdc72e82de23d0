// Stands in for the UMP consent SDK's stored consent values (ad consent host, not served): plain.
package app.core;

import java.util.Map;

public interface ConsentStorage {
    Map readAll();
}
