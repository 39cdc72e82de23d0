package lib3c.ui.progress;

/**
 * The progress service of tasks started from the UI; the progress screen binds to it when started
 * with "ccc71.progress.ui", and restarts and stops target this class.
 */
public class lib3c_ui_progress_service extends lib3c_progress_service {
    @Override
    public Class<?> getServiceClass() {
        return lib3c_ui_progress_service.class;
    }
}
