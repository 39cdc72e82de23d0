/*
 * Dialog-style activity around a tag grid for the apps passed in the tags, apps and names extras.
 * The names are shown comma-joined as the target, and ProcessActionTask starts on every resume. OK
 * starts a MultiTypeAsyncTask and Cancel finishes. The new-tag icon opens a text prompt and is
 * hidden when no app packages were passed.
 */
package lib3c.app.app_manager.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.BaseActivity;
import app.core.DialogBuilder;
import app.core.DialogClickListener;
import c.ProcessActionTask;
import app.core.MultiTypeAsyncTask;
import app.core.Prefs;
import app.core.ThemeUtils;

import ccc71.am.R;

import lib3c.ui.widgets.lib3c_edit_text;
import lib3c.ui.widgets.lib3c_full_size_grid_view;

public class manage_tags_dialog extends BaseActivity {
    public static final int defaultValue = 0;
    /**
     * From the apps extra; when null, the new-tag icon is hidden.
     */
    public String[] appPackages;
    /**
     * Raw tags extra as received; it may be null.
     */
    public String tags;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This activity handles both buttons, and onClick routes them by view id.
        setPositiveButton(android.R.string.ok, this);
        setNegativeButton(android.R.string.cancel, this);
        setContentView(R.layout.manage_tags);
        setTitleView(R.layout.manage_tags_title);

        findViewById(R.id.iv_new).setOnClickListener(this);
        if (Prefs.useThemedIcons()) {
            ((ImageView) findViewById(R.id.iv_tags)).setImageResource(Prefs.isLightTheme() ? R.drawable.ic_tags_light : R.drawable.ic_tags);
        }

        Intent intent = getIntent();
        if (intent != null) {
            this.tags = intent.getStringExtra("tags");
            this.appPackages = intent.getStringArrayExtra("apps");
            String[] names = intent.getStringArrayExtra("names");
            if (names != null) {
                // get target names
                StringBuilder sb = new StringBuilder();
                // Example: names {"A", "B", "C"} give "A, B, C", since the separator goes before
                // every name except the first.
                for (String name : names) {
                    if (sb.length() != 0) {
                        sb.append(", ");
                    }
                    sb.append(name);
                }
                ((TextView)findViewById(R.id.tv_name)).setText(sb.toString());
            }
        }

        if (this.appPackages == null) {
            findViewById(R.id.iv_new).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Starts a new task on every resume, including the first one after onCreate.
        new ProcessActionTask(this).execute(new Void[0]);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // more tag columns in landscape
        lib3c_full_size_grid_view tagsView = findViewById(R.id.gv_data);
        // Any other orientation, including an undefined one, gets 2 columns.
        tagsView.setNumColumns(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_ok) {
            new MultiTypeAsyncTask(9, this).execute(new Void[0]);
            return;
        }
        if (id == R.id.button_cancel) {
            finish();
            return;
        }
        if (id == R.id.iv_new) {

            final lib3c_edit_text editText = new lib3c_edit_text(this);
            editText.setText(R.string.text_new_tag);
            // The visible-password variation together with the no-suggestions flag keeps the
            // keyboard from suggesting or correcting the tag name.
            editText.setInputType(InputType.TYPE_CLASS_TEXT                        |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            );

            DialogBuilder builder = new DialogBuilder(this);
            builder.setTitle(R.string.text_enter_tag_name);
            builder.setView(editText);
            // Yes hands the edit text to DialogClickListener; No has no listener.
            builder.setPositiveButton(R.string.text_yes, new DialogClickListener(6, this, editText));
            builder.setNegativeButton(R.string.text_no, null);
            builder.show(true, null);
            // Focus and the keyboard are requested for the edit text right after the dialog is
            // shown.
            ThemeUtils.focusAndShowKeyboard(getApplicationContext(), editText);
            return;
        }
        // Other view ids fall through to the base class handler.
        super.onClick(v);
    }
}
