package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import ccc71.am.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import lib3c.controls.xposed.lib3c_controls_xposed_utils;
import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_switch_button;

/**
 * The permissions tab by permission: each permission with the apps that request it, and a switch
 * per app to allow or block it. The INTERNET permission goes through the firewall service.
 */
public final class ListenerOff extends BaseExpandableAdapter implements OnCheckedChangeListener {
    public final WeakReference<AppFilter> activityRef;
    public final ArrayList<SwitchTag> groups;
    // The filtered groups shown, set by the filter task
    public ArrayList<SwitchTag> visibleGroups = new ArrayList<>();

    public ListenerOff(AppFilter fragment, ArrayList<SwitchTag> groups) {
        super(fragment.getActivity(), true);
        activityRef = new WeakReference<>(fragment);
        this.groups = groups;
        fragment.registerTask(new LoadTask(this).executeUI());
    }

    @Override
    public View createGroupView(int group, View convertView, ViewGroup parent) {
        AppFilter fragment = activityRef.get();
        if (fragment == null) {
            return convertView != null ? convertView : new View(parent.getContext());
        }
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.at_app_item, parent, false);
            row.findViewById(R.id.iv_manage).setVisibility(View.GONE);
        }
        SwitchTag perm = visibleGroups.get(group);
        ((TextView) row.findViewById(R.id.name)).setText(perm.label);
        ((ImageView) row.findViewById(R.id.img)).setImageResource(Prefs.isLightTheme() ? R.drawable.ic_action_about_light : R.drawable.ic_action_about);
        row.setTag(perm);
        return row;
    }

    @Override
    public View createChildView(int group, int child, View convertView, ViewGroup parent) {
        AppFilter fragment = activityRef.get();
        if (fragment == null) {
            return convertView != null ? convertView : new View(parent.getContext());
        }
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.at_app_perm_item, parent, false);
        }
        SwitchTag perm = visibleGroups.get(group);
        StringListHolder app = (StringListHolder) perm.apps.get(child);
        ((TextView) row.findViewById(R.id.perm_name)).setText(app.name);
        ImageView img = row.findViewById(R.id.img);
        if (app.icon != null) {
            img.setImageDrawable(app.icon);
        }
        lib3c_switch_button box = row.findViewById(R.id.perm_switch);
        box.setOnCheckedChangeListener(null);
        box.setTag(new Object[]{perm, app});
        if (!lib3c_root.rootReady || lib3c_controls_xposed_utils.getXposedHidden() && !perm.permission.equals("INTERNET")) {
            box.setVisibility(View.GONE);
        } else if (perm.permission.equals("INTERNET")) {
            box.setVisibility(View.VISIBLE);
            box.setEnabled(false);
            new FirewallStateTask(this, fragment, app, box, perm, 1).execute(new Void[0]);
        } else {
            box.setVisibility(View.VISIBLE);
            box.setEnabled(true);
            box.setChecked(app.values == null || !Arrays.asList(app.values).contains(perm.permission));
            box.setOnCheckedChangeListener(this);
        }
        row.setTag(app);
        return row;
    }

    @Override
    public void onCheckedChanged(View box, boolean value) {
        Object[] data = (Object[]) box.getTag();
        SwitchTag perm = (SwitchTag) data[0];
        StringListHolder app = (StringListHolder) data[1];
        AppFilter fragment = activityRef.get();
        if (fragment == null) return;
        if (perm.permission.equals("INTERNET")) {
            new FirewallUpdateTask(fragment, app, value, 1);
            return;
        }
        if (value) {
            fragment.blockedApps.unblockApp(app.packageName, perm.permission);
        } else {
            fragment.blockedApps.blockApp(app.packageName, perm.permission);
        }
        fragment.pendingReload = true;
        app.values = fragment.blockedApps.getBlocked(app.packageName);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return visibleGroups.get(groupPosition).apps.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int group) {
        return visibleGroups.get(group).apps.size();
    }

    @Override
    public Object getGroup(int position) {
        return visibleGroups.get(position);
    }

    @Override
    public int getGroupCount() {
        return visibleGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
}
