package lib3c.controls.xposed;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
