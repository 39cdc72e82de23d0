package app.core;

public class ResultState {
}
