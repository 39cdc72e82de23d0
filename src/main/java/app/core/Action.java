package app.core;

/** What a form request's response is read as; kind 5 is the access token of a refresh. */
public final class Action {
    public final int kind;

    public Action(int kind) {
        this.kind = kind;
    }
}
