package app.core;

/**
 * What AppActionTask type 1 resets for the apps in holder: components, Xposed settings and blocked
 * permissions.
 */
public final class ResetRequest {
    public final ResetHolder holder;
    public final boolean resetComponents;
    public final boolean resetXposed;
    public final boolean resetPermissions;

    public ResetRequest(ResetHolder holder, boolean resetComponents, boolean resetXposed, boolean resetPermissions) {
        this.holder = holder;
        this.resetComponents = resetComponents;
        this.resetXposed = resetXposed;
        this.resetPermissions = resetPermissions;
    }
}
