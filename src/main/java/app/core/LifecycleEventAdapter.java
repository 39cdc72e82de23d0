package app.core;

public final class LifecycleEventAdapter implements StateObserver {
    public final int kind;
    public final Object target;
    public final Object argument;

    public LifecycleEventAdapter(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onStateChanged(StateOwner source, StateEvent event) {
        switch (kind) {
            case 0: {
                androidx.activity.a dispatcher = (androidx.activity.a) target;
                ActivityHolder2 activity = (ActivityHolder2) argument;
                if (event == StateEvent.ON_CREATE) {
                    dispatcher.e = ActivityDispatchers.of(activity);
                    dispatcher.d(dispatcher.g);
                }
                break;
            }

            default: {
                MenuDispatcher host = (MenuDispatcher) target;
                am1 provider = (am1) argument;
                if (event == StateEvent.ON_DESTROY) {
                    host.removeProvider(provider);
                }
                break;
            }
        }
    }
}
