package app.core;

import lib3c.app.app_manager.services.app_restored_service;

/**
 * Work that must not block the main thread, started at once on its own thread. Kind 0 with a
 * connector: binds it and runs the callback with the service. Kind 0 with the restore service:
 * finishes the restore left by recovery, then stops the service.
 */
public final class ServiceTask extends Thread {
    public final int kind;
    public final Object target;
    public final ServiceCallback callback;

    public ServiceTask(int kind, ServiceConnector connector, ServiceCallback callback) {
        this.kind = kind;
        this.target = connector;
        this.callback = callback;
        start();
    }

    public ServiceTask(int kind, app_restored_service service) {
        this.kind = kind;
        this.target = service;
        this.callback = null;
        start();
    }

    @Override
    public final void run() {
        if (target instanceof ServiceConnector) {
            // Off the main thread the connector binds synchronously.
            ((ServiceConnector) target).runWithService(callback);
        } else {
            app_restored_service service = (app_restored_service) target;
            app_restored_service.restoreApps(service, null);
            service.stopSelf();
        }
    }
}
