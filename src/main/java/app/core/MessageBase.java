package app.core;

public class MessageBase {
}
