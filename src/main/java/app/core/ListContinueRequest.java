package app.core;

/** Arguments of files/list_folder/continue: the cursor of the previous page. */
public final class ListContinueRequest {
    public final String cursor;

    public ListContinueRequest(String cursor) {
        this.cursor = cursor;
    }
}
