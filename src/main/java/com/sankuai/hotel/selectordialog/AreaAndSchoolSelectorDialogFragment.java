/*
 * Hosts a tabbed location picker in which a radio group chooses between area, nearby-range and
 * school lists, and the chosen list runs as a child fragment inside R.id.main. The first child is
 * picked from the "dialogTag" argument when the view is created. Later tab changes replace that
 * child, each time passing a copy of the dialog's arguments with the tab's keys added. The
 * selection callbacks onChildSelected, onGroupSelected and onItemSelected are forwarded to the
 * host listeners resolved in onAttach, and then the dialog closes.
 */
package com.sankuai.hotel.selectordialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.google.inject.Inject;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.widget.AbsoluteDialogFragment;
import com.sankuai.hotel.base.widget.ExpandableSelectorDialogFragment;
import com.sankuai.hotel.base.widget.ItemSelectedListener;
import com.sankuai.hotel.base.widget.NoOpItemSelectedListener;
import com.sankuai.hotel.controller.CityStore;

public class AreaAndSchoolSelectorDialogFragment extends AbsoluteDialogFragment implements
        RadioGroup.OnCheckedChangeListener, ItemSelectedListener, SelectionListener {

    @Inject
    private CityStore cityStore;

    /**
     * Starts as a no-op and is set back to one in onDetach, so callbacks that arrive while
     * detached do nothing instead of reaching a stale host.
     */
    private ItemSelectedListener itemSelectedListener = new NoOpItemSelectedListener();
    /**
     * Host for list selections. It is set only in onAttach, where a missing implementation throws.
     */
    private SelectionListener listItemSelectedListener;

    /**
     * Resolves each listener by checking the parent fragment first, then the target fragment, then
     * the activity, and the first match wins. Attaching fails with IllegalStateException when none
     * of them implements the interface. The two lookups are independent, so the two listeners can
     * come from different hosts.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getParentFragment() instanceof ItemSelectedListener) {
            this.itemSelectedListener = (ItemSelectedListener) getParentFragment();
        } else if (getTargetFragment() instanceof ItemSelectedListener) {
            this.itemSelectedListener = (ItemSelectedListener) getTargetFragment();
        } else if (activity instanceof ItemSelectedListener) {
            this.itemSelectedListener = (ItemSelectedListener) activity;
        } else {
            throw new IllegalStateException(
                    "Activity, parent fragment or target fragment must implement "
                            + "ItemSelectedListener.");
        }
        if (getParentFragment() instanceof SelectionListener) {
            this.listItemSelectedListener = (SelectionListener) getParentFragment();
        } else if (getTargetFragment() instanceof SelectionListener) {
            this.listItemSelectedListener = (SelectionListener) getTargetFragment();
        } else if (activity instanceof SelectionListener) {
            this.listItemSelectedListener = (SelectionListener) activity;
        } else {
            throw new IllegalStateException(
                    "Activity, parent fragment or target fragment must implement "
                            + "SelectionListener.");
        }
    }

    /**
     * Builds a fresh Bundle from the dialog's arguments, so the per-tab keys added here never
     * change the dialog's own arguments. The area tab gets "checkedGroup", defaulting to 0. The
     * range and school tabs get "selection" copied from their own key, or -1 when that key is
     * absent; for example, school_selection 3 gives selection 3. An id outside the three tabs
     * leaves the current child in place.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment targetFragment = null;
        Bundle args = new Bundle();
        if (getArguments() != null) {
            args.putAll(getArguments());
        }
        if (checkedId == R.id.area) {
            if (!args.containsKey("checkedGroup")) {
                args.putInt("checkedGroup", 0);
            }
            targetFragment = new AreaSelectorDialogFragment();
        } else if (checkedId == R.id.around) {
            if(args.containsKey("range_selection")){
                args.putInt("selection", args.getInt("range_selection"));
            }else{
                args.putInt("selection", -1);
            }
            targetFragment = new RangeSelectorDialogFragment();
        } else if (checkedId == R.id.school) {
            if(args.containsKey("school_selection")){
                args.putInt("selection", args.getInt("school_selection"));
            }else{
                args.putInt("selection", -1);
            }
            targetFragment = new SchoolSelectorDialogFragment();
        }
        // Replacing rather than adding keeps a single child in R.id.main.
        if (targetFragment != null) {
            targetFragment.setArguments(args);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.main, targetFragment, null).commit();
        }
    }

    @Override
    public void onChildSelected(ExpandableSelectorDialogFragment fragment, Object group, Object child) {
        // The host is told first, then the dialog closes.
        itemSelectedListener.onChildSelected(fragment, group, child);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog recreated from saved state dismisses itself instead of showing again.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_area_school_dialog, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        itemSelectedListener = new NoOpItemSelectedListener();
    }

    @Override
    public void onGroupSelected(ExpandableSelectorDialogFragment fragment, Object group) {
        // A null group is not forwarded, but the dialog still closes.
        if (group != null) {
            itemSelectedListener.onGroupSelected(fragment, group);
        }
        dismiss();
    }

    @Override
    public void onItemSelected(AbstractListSelectorDialogFragment fragment, Object object) {
        // List selections go to the SelectionListener host, which may be a different object from
        // itemSelectedListener.
        listItemSelectedListener.onItemSelected(fragment, object);
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        // The nearby-range tab is offered only when cityStore.isCitySame() holds; otherwise it is
        // removed from the layout.
        view.findViewById(R.id.around).setVisibility(
                cityStore.isCitySame() ? View.VISIBLE : View.GONE);
        // The initial child is added only on a fresh creation with nothing yet in R.id.main, so a
        // child that is already there is not duplicated.
        if (savedInstanceState == null
                && getChildFragmentManager().findFragmentById(R.id.main) == null) {
            String tag = getArguments() == null ? null : getArguments().getString("dialogTag");
            Fragment fragment = null;
            // The tag picks both the checked tab and the child, and an absent or unknown tag
            // checks no tab and adds nothing. Unlike onCheckedChanged, this path adds no default
            // "checkedGroup" for the area tab.
            if ("schoolTag".equals(tag)) {
                radioGroup.check(R.id.school);
                fragment = new SchoolSelectorDialogFragment();
            } else if ("areaTag".equals(tag)) {
                radioGroup.check(R.id.area);
                fragment = new AreaSelectorDialogFragment();
            } else if ("rangeTag".equals(tag)) {
                radioGroup.check(R.id.around);
                fragment = new RangeSelectorDialogFragment();
            }
            Bundle args = new Bundle();
            if(getArguments() != null){
                args.putAll(getArguments());
                // "range_selection" takes precedence when both keys exist, except on the school
                // tab. With neither key, "selection" stays unset rather than -1.
                if(!"schoolTag".equals(tag) && args.containsKey("range_selection")){
                    args.putInt("selection", args.getInt("range_selection"));
                }else if(args.containsKey("school_selection")){
                    args.putInt("selection", args.getInt("school_selection"));
                }
            }
            if (fragment != null) {
                fragment.setArguments(args);
                getChildFragmentManager().beginTransaction()
                        .add(R.id.main, fragment, null).commit();
            }
        }
        // Registered last, so the radioGroup.check calls above don't trigger onCheckedChanged and
        // replace the child that was just added.
        radioGroup.setOnCheckedChangeListener(this);
    }
}
