/*
 * Wraps one list row's view and caches its common child views by id, so later lookups can skip a
 * search of the view tree. It also keeps the row's starting background and title colours, plus two
 * public boolean flags that other code sets.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import ccc71.am.R;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public boolean selectable;
    /**
     * Keyed by view id and filled at construction with five ids. A view the layout lacks is stored
     * as null.
     */
    public final SparseArray viewCache;
    public final Drawable background;
    public ColorStateList titleColors;
    public boolean checkable;

    public ItemViewHolder(final View view) {
        super(view);
        TextView viewById = (TextView) view.findViewById(android.R.id.title);
        this.viewCache = new SparseArray(4);
        this.viewCache.put(android.R.id.title, viewById);
        this.viewCache.put(android.R.id.summary, view.findViewById(android.R.id.summary));
        this.viewCache.put(android.R.id.icon, view.findViewById(android.R.id.icon));
        this.viewCache.put(R.id.icon_frame, view.findViewById(R.id.icon_frame));
        this.viewCache.put(android.R.id.icon_frame, view.findViewById(android.R.id.icon_frame));
        // The background and the title text colours are read once here, from the freshly inflated
        // view.
        this.background = view.getBackground();
        if (viewById != null) {
            titleColors = viewById.getTextColors();
        }
    }

    /**
     * Returns the cached view for id n. A null entry, including an id that was stored as null at
     * construction, leads to a new findViewById on itemView. Only a non-null result is cached, so
     * a view that is absent is searched for again on every call.
     */
    public final View findCachedView(final int n) {
        View view2;
        final View view = view2 = (View) this.viewCache.get(n);
        if (view == null) {
            view2 = this.itemView.findViewById(n);
            if (view2 != null) {
                this.viewCache.put(n, view2);
            }
        }
        return view2;
    }
}
