package app.core;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;

/**
 * What the restore dialog's install button acts on: the dialog, its view, the backups, their
 * folder and the first package still to install.
 */
public final class PendingAction {
    public AlertDialog dialog;
    public View view;
    public ArrayList entries;
    public FileEntry folder;
    public String packageName;
}
