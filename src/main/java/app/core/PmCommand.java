package app.core;

public class PmCommand {
}
