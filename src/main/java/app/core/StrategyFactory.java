package app.core;

/**
 * Names the strategy the event bus uses to build subscriptions (17) or their store (18).
 */
public final class StrategyFactory {
    public final int kind;

    public StrategyFactory(int kind) {
        this.kind = kind;
    }
}
