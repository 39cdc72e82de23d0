package app.core;

import java.util.ArrayList;

/** Reads the tags of one piece of scheduled work. */
public interface WorkTagSource {
    ArrayList loadWorkTags(String workSpecId);
}
