package app.core;

public class MoveResult {
}
