package app.core;

/**
 * Listens to the "new favourite" row of the favourites list; the FavsManager is the one that does.
 */
public interface NewFavListener {
}
