/*
 * Backs an expandable list in which each group is an app record and each child is one of its
 * permissions, drawn as a row with a switch. A switch is on when its permission is absent from the
 * app's values array, which onCheckedChanged refreshes from the blocked-apps store after each
 * change. Turning a switch off blocks the permission and turning it on unblocks it, while INTERNET
 * goes through firewall tasks instead. The hosting fragment is held weakly, so every entry point
 * checks it and does nothing, or returns a placeholder, once it is gone.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import lib3c.controls.xposed.lib3c_controls_xposed;
import lib3c.controls.xposed.lib3c_controls_xposed_utils;
import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_manage_overflow;
import lib3c.ui.widgets.lib3c_switch_button;

public final class PermissionListAdapter
    extends BaseExpandableAdapter
    implements OnCheckedChangeListener
{
    /**
     * Weak, so the adapter does not keep a destroyed fragment alive; get() may return null at any
     * call.
     */
    public final WeakReference fragmentRef;
    public final ArrayList groups;
    public final ArrayList allApps;
    public ArrayList shownApps;
    public Typeface regularTypeface;
    public Typeface boldTypeface;

    public PermissionListAdapter(AppFilter activity, ArrayList apps, ArrayList groups) {
        super(activity.getActivity(), true);
        fragmentRef = new WeakReference(activity);
        this.groups = groups;
        // A copy, so later changes to the caller's list do not alter the adapter. shownApps starts
        // as this same list and drives every count and lookup.
        allApps = new ArrayList(apps);
        shownApps = allApps;
        AppFilter lib3c_activity = (AppFilter)fragmentRef.get();
        if (lib3c_activity == null) return;
        // Loading runs as a task registered with the fragment. If the fragment is already gone,
        // nothing is loaded.
        lib3c_activity.registerTask(new LoadTask(this).executeUI(new Void[0]));
    }

    @Override
    public View createChildView(int group, int child, View convertView, ViewGroup parent) {
        AppFilter activity = (AppFilter)fragmentRef.get();
        if (activity == null) {
            // Without a fragment no row can be filled, so a recycled view is reused as is, or a
            // bare placeholder is returned.
            if (convertView == null) return new View(parent.getContext());
            return convertView;
        }
        FragmentActivity fragmentActivity = activity.getActivity();
        StringListHolder aInfo = (StringListHolder)shownApps.get(group);
        SwitchTag perm = (SwitchTag)aInfo.items.get(child);
        boolean deny = true;
        // INTERNET always starts as on here. Other permissions are on unless listed in values, and
        // a null values array counts as nothing listed.
        if (!perm.permission.equals("INTERNET")) {
            deny = aInfo.values == null || !Arrays.asList(aInfo.values).contains(perm.permission);
        }
        View row_view = convertView;
        if (row_view == null) {
            row_view = LayoutInflater.from(fragmentActivity).inflate(R.layout.at_app_perm_item, parent, false);
            ThemeUtils.applyTextScale(fragmentActivity, (ViewGroup)row_view);
            AppCompatImageView btn = (AppCompatImageView)row_view.findViewById(R.id.img);
            if (Prefs.isLightTheme()) {
                btn.setImageResource(R.drawable.ic_action_about_light);
            } else {
                btn.setImageResource(R.drawable.ic_action_about);
            }
        }
        lib3c_switch_button cbox_perm = (lib3c_switch_button)row_view.findViewById(R.id.perm_switch);
        TextView txt_permGroup = (TextView)row_view.findViewById(R.id.perm_name);
        txt_permGroup.setText(perm.label);
        txt_permGroup.setHint(perm.description);
        // By operator precedence, the switch is hidden when root is not ready, or when Xposed is
        // hidden and the permission is not INTERNET.
        if (!lib3c_root.rootReady || lib3c_controls_xposed_utils.getXposedHidden() && !perm.permission.equals("INTERNET")) {
            cbox_perm.setVisibility(View.GONE);
        } else {
            cbox_perm.setVisibility(View.VISIBLE);
            // onCheckedChanged reads this pair back as data[0] and data[1]; only visible switches
            // get it.
            cbox_perm.setTag(new Object[]{perm, aInfo});
            // The listener is removed first, so setting the checked state of a recycled row does
            // not fire onCheckedChanged for the wrong permission.
            cbox_perm.setOnCheckedChangeListener(null);
            if (aInfo.packageName.startsWith("")) {
                cbox_perm.setEnabled(false);
                cbox_perm.setChecked(deny);
            } else if (perm.permission.equals("INTERNET")) {
                cbox_perm.setEnabled(false);
                FirewallStateTask asyncTask = new FirewallStateTask(this, activity, aInfo, cbox_perm, perm, 0);
                asyncTask.execute(new Void[0]);
            } else {
                cbox_perm.setEnabled(true);
                cbox_perm.setChecked(deny);
                cbox_perm.setOnCheckedChangeListener(this);
            }
        }
        // The permission is stored as the row tag, so onClick can show its title and description.
        row_view.setTag(perm);
        // Odd child indexes get the alternate color and even ones get 0, so the rows stripe: child
        // 3 is tinted and child 4 is not.
        if (child % 2 != 0) {
            row_view.setBackgroundColor(Prefs.getAlternateRowColor());
        } else {
            row_view.setBackgroundColor(0);
        }
        return row_view;
    }

    @Override
    public void onCheckedChanged(View cbox, boolean value) {
        Object[] data = (Object[])cbox.getTag();
        SwitchTag perm = (SwitchTag)data[0];
        StringListHolder aInfo = (StringListHolder)data[1];
        // Records without package info are ignored, so no change reaches the store.
        if (aInfo == null || aInfo.packageInfo == null) return;
        AppFilter activity = (AppFilter)fragmentRef.get();
        if (activity == null) return;
        // The internet permission is handled by the firewall instead of the permission blocker.
        boolean isFirewall = perm.permission.equals("INTERNET");
        if (isFirewall) {
            ServiceConnector firewall = activity.refreshTask;
            // Turning internet off needs the firewall service. Without it, the user is offered an
            // install of the feature and nothing else changes.
            if (firewall.service == null && !value) {
                FragmentActivity fragmentActivity = activity.getActivity();
                if (fragmentActivity == null) return;
                Context context = fragmentActivity.getApplicationContext();
                new ConfirmDialog(fragmentActivity, context.getString(R.string.text_install_feature, new Object[]{"3C Network Manager"}), new InstallFeatureAction(fragmentActivity, context), true, false);
                return;
            }
        }
        if (isFirewall) {
            new FirewallUpdateTask(activity, aInfo, value, 0);
            // Turning internet off also shows a dialog with the internet-firewall message.
            if (!value) {
                FragmentActivity fragmentActivity = activity.getActivity();
                if (fragmentActivity != null) {
                    new ConfirmDialog((Context)fragmentActivity, 55, fragmentActivity.getString(R.string.yes_no_permission_internet_firewall), null, false, false, false);
                }
            }
        } else {
            // For other permissions, on means unblock and off means block. Switching off also runs
            // checkXposedOK when the activity is present, before the block is stored.
            if (value) {
                activity.blockedApps.unblockApp(aInfo.packageName, perm.permission);
            } else {
                int mode = AppFilter.DEFAULT_MODE;
                FragmentActivity fragmentActivity = activity.getActivity();
                if (fragmentActivity != null) {
                    lib3c_controls_xposed x = new lib3c_controls_xposed(activity.getSafeContext(), "at_permission_apps");
                    x.checkXposedOK(fragmentActivity, new XposedCheckCallback(x, fragmentActivity, 0));
                }
                activity.blockedApps.blockApp(aInfo.packageName, perm.permission);
            }
            // Flags the fragment for a reload; the firewall path does not set this.
            activity.pendingReload = true;
        }
        // Re-reads the blocked list so the next bind of these rows shows the stored state.
        aInfo.values = activity.blockedApps.getBlocked(aInfo.packageName);
    }

    @Override
    public View createGroupView(int group, View convertView, ViewGroup parent) {
        AppFilter activity = (AppFilter)fragmentRef.get();
        if (activity == null) {
            if (convertView == null) return new View(parent.getContext());
            return convertView;
        }
        FragmentActivity fragmentActivity = activity.getActivity();
        StringListHolder aInfo = (StringListHolder)shownApps.get(group);
        View row_view = convertView;
        if (convertView == null) {
            row_view = LayoutInflater.from(fragmentActivity).inflate(R.layout.at_app_item, parent, false);
            ThemeUtils.applyTextScale(fragmentActivity, (ViewGroup)row_view);
        }
        if (aInfo == null) return row_view;
        lib3c_manage_overflow view_ops = (lib3c_manage_overflow)row_view.findViewById(R.id.iv_manage);
        view_ops.setAppData(activity, new ProcessEntry(aInfo.name, aInfo.packageName).toString());
        TextView tv_name = (TextView)row_view.findViewById(R.id.name);
        tv_name.setText(aInfo.name);
        if (aInfo.system) {
            // The color comes from sortOrder for system apps and from groupMode for others.
            // Masking with 0xa0ffffff cuts an opaque alpha of 0xff to 0xa0, the same 160 used for
            // the icon below, so highlighted rows look dimmed.
            tv_name.setTextColor(aInfo.highlighted ? (activity.sortOrder & 0xa0ffffff) : activity.sortOrder);
        } else {
            tv_name.setTextColor(aInfo.highlighted ? (activity.groupMode & 0xa0ffffff) : activity.groupMode);
        }
        ImageView img = (ImageView)row_view.findViewById(R.id.img);
        // The typefaces are built once from the first name view: style 0 is normal and style 2 is
        // italic. Both are reused for every later row.
        if (regularTypeface == null) {
            regularTypeface = Typeface.create(tv_name.getTypeface(), 0);
            boldTypeface = Typeface.create(regularTypeface, 2);
        }
        if (aInfo.icon != null) {
            aInfo.icon.setAlpha(aInfo.highlighted ? 160 : 255);
            img.setImageDrawable(aInfo.icon);
        }
        tv_name.setTypeface(aInfo.highlighted ? boldTypeface : regularTypeface);
        row_view.setTag(aInfo);
        return row_view;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((StringListHolder)shownApps.get(groupPosition)).items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they change whenever shownApps changes.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int group) {
        ArrayList children = ((StringListHolder)shownApps.get(group)).items;
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int position) {
        return shownApps.get(position);
    }

    @Override
    public int getGroupCount() {
        return shownApps.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public void onClick(View view) {
        Object dataObj = view.getTag();
        // Only permission rows carry a SwitchTag; other clicks go to the base adapter.
        if (dataObj instanceof SwitchTag) {
            SwitchTag grp = (SwitchTag)dataObj;
            AppFilter activity = (AppFilter)fragmentRef.get();
            if (activity != null && !activity.isNotAttached()) {
                FragmentActivity fragmentActivity = activity.getActivity();
                if (fragmentActivity != null) {
                    // Shows the details in a dialog, or in a toast when the fragment has no
                    // activity.
                    new ConfirmDialog((Context)fragmentActivity, grp.title + "\n\n" + grp.description, null, false, false);
                    return;
                }
                String text = grp.title + "\n\n" + grp.description;
                Context context = view.getContext();
                if (context != null) {
                    ToastUtils.show(context, text);
                }
            }
            return;
        }
        super.onClick(view);
    }
}
