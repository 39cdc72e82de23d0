package app.core;

/**
 * Gives the online help page of a screen.
 */
public interface HelpUrlProvider {
    String getHelpUrl();
}
