package app.core;

public class MatchGroupValue {
}
