package app.core;

/** A message sent or received over a transport. */
public interface BaseMessage {
}
