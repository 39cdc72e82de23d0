package app.core;

/**
 * The item picked in a single-choice dialog (selected), and the item still shown checked, -1 once
 * the pick is taken.
 */
public final class ChoiceState {
    public int selected;
    public int checked;
}
