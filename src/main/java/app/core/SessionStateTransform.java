package app.core;

/** Turns the state a split install session reported into the state handed on to listeners. */
public interface SessionStateTransform {
    InstallSessionState handleTunnelResult(InstallSessionState result);
}
