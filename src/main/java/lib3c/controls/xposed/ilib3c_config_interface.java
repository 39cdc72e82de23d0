/*
 * Callback contract for code that is told when a named config file changes.
 */
package lib3c.controls.xposed;

public interface ilib3c_config_interface {
	public void onConfigChanges(String configFileName);
}
