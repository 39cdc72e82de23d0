package app.core;

public interface UpdateReceiver {
    void onUpdate(UpdateEvent event);
}
