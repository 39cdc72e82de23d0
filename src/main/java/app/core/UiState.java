package app.core;

public interface UiState {
}
