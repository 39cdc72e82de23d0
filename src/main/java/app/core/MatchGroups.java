package app.core;

public class MatchGroups {
}
