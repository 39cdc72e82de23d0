// Stands in for Play Core split-install's installed module description (Google Maven only): plain.
package app.core;

public final class ModuleInfo {
}
