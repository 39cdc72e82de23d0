/*
 * Builds a horizontal row with two buttons for adding a favourite: one opens the favourite edit
 * dialog, and the other launches the system document-tree picker. Both clicks go through onClick,
 * which reads the listener set by setOnNewListener and casts it to FavsManager to reach its
 * activity and adapter. Before the picker starts, a DocumentTreeRequest holding weak references to
 * the activity, adapter and manager is stored in the static DocumentTreeHelper.pendingRequest, to
 * be read back once a tree is picked.
 */
package lib3c.ui.browse.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.core.DocumentTreeHelper;
import app.core.DocumentTreeRequest;
import app.core.FavsAdapter;
import app.core.FavsManager;
import app.core.HueDrawableCache;
import app.core.NewFavCallback;
import app.core.NewFavListener;
import app.core.Prefs;

import ccc71.am.R;

import java.lang.ref.WeakReference;

import lib3c.ui.widgets.lib3c_button;

public class lib3c_browse_new_fav_item extends LinearLayout implements View.OnClickListener {
    
    /**
     * Only this button is restyled by setTextSize and setTextColor; providerButton keeps its
     * default text size and colour.
     */
    public final lib3c_button newButton;
    public final lib3c_button providerButton;
    public NewFavListener listener = null;
    
    public lib3c_browse_new_fav_item(Context context) {
        this(context, 0);
    }
    
    /**
     * A drawable of 0 sets no left icon, so slot 0 of getCompoundDrawables is null and the resize
     * step below is skipped.
     */
    public lib3c_browse_new_fav_item(Context context, int drawable) {
        super(context);
        
        float density = getResources().getDisplayMetrics().density;
        
        // Five density-independent pixels converted to pixels, used for the row padding and for
        // each button's margins; at density 2.0 this is 10 px.
        int padding = (int) (density * 5.0f);
        
        // Layout
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(padding, padding, padding, padding);

        // The button to create a new favourite
        newButton = new lib3c_button(context);
        newButton.setText(R.string.text_new);
        newButton.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);

        addView(newButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams)newButton.getLayoutParams()).setMargins(padding, padding, padding, padding);
        ((LinearLayout.LayoutParams)newButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        newButton.setOnClickListener(this);
        
        // Resize drawables
        Drawable[] compounds = newButton.getCompoundDrawables();
        if (compounds[0] != null) {
            Rect size = compounds[0].getBounds();
            
            // Shrinks the icon bounds evenly on each side to an 18dp square centred in its
            // intrinsic bounds. For a 48x48 icon at density 2.0 the target is 36, so pad is 6 and
            // the bounds become 6..42. Rect fields are ints, so odd differences are truncated, and
            // an icon smaller than 18dp gets a negative pad and grows.
            float pad = (size.width() - (18.0f * density)) / 2.0f;
            size.right -= pad;
            size.left += pad;
            pad = (size.height() - (18.0f * density)) / 2.0f;
            size.bottom -= pad;
            size.top += pad;
            compounds[0].setBounds(size);
            // The relative setter keeps the bounds just set, whereas re-applying the icon with
            // intrinsic bounds would undo the resize.
            newButton.setCompoundDrawablesRelative(compounds[0], null, null, null);
        }

        // The button to pick a folder from a document provider
        providerButton = new lib3c_button(context);
        providerButton.setText(R.string.from_provider);
        // Weight 1 lets this button take whatever width the wrap-content new button leaves.
        addView(providerButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ((LinearLayout.LayoutParams)providerButton.getLayoutParams()).setMargins(padding, padding, padding, padding);
        ((LinearLayout.LayoutParams)providerButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        providerButton.setOnClickListener(this);
    }

    public void setOnNewListener(NewFavListener l) {
        listener = l;
    }

    @Override
    public final void onClick(View v) {
        // The field is read once so the null check and the cast use the same listener; the
        // listener must be a FavsManager or the cast fails.
        NewFavListener listener = this.listener;
        if (listener != null) {
            if (v == newButton) {
                FavsManager manager = (FavsManager) listener;
                // The edit dialog starts with two empty strings and reports back through a
                // NewFavCallback bound to this manager.
                FavsManager.showEditDialog(manager.activity, "", "", new NewFavCallback(manager, 1));
                return;
            }
            if (v == providerButton) {
                FavsManager manager = (FavsManager) listener;
                Activity activity = manager.activity;
                try {
                    FavsAdapter adapter = manager.adapter;
                    // Remember who to notify once the document tree has been picked
                    DocumentTreeRequest request = new DocumentTreeRequest();
                    request.activityRef = new WeakReference<>(activity);
                    request.adapterRef = new WeakReference<>(adapter);
                    request.managerRef = new WeakReference<>(manager);
                    // Weak references let the pending request outlive the click without keeping
                    // the activity, adapter or manager in memory.
                    DocumentTreeHelper.pendingRequest = request;
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    intent.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Persistable and write grants are requested on the picked tree, and the
                    // result reaches this activity's onActivityResult under request code 10001.
                    // Any exception here, such as no app handling the tree action, is logged and
                    // the click does nothing more.
                    activity.startActivityForResult(intent, 10001);
                } catch (Exception e) {
                    Log.e("3c.ui.browse", "Failed to open document tree");
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void setIcon(int icon) {
        Context context = getContext();
        if (!Prefs.isHueEnabled()) {
            throw null;
        }
        HueDrawableCache.applyHueToView(icon, 0, context, null);
    }

    @SuppressWarnings("unused")
    public void setIcon(Bitmap bmp) {
        SparseArray drawableCache = HueDrawableCache.drawableCache;
        throw null;
    }
    
    @SuppressWarnings({"unused", "SameParameterValue"})
    public void setTextSize(float size) {
        newButton.setTextSize(size);
    }
    
    @SuppressWarnings({"unused", "SameParameterValue"})
    public void setTextColor(int color) {
        newButton.setTextColor(color);
    }
}
