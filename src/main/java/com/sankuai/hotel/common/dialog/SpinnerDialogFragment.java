/*
 * Shows a dropdown-style dialog of strings from a host, placed at the top and left offsets given
 * in the arguments, with a fixed width and one fixed-height row per string. The host is resolved
 * in onAttach from the target fragment or activity implementing Callbacks. onCreateView sizes the
 * window from the host's list and inflates it, and onActivityCreated binds the strings. Tapping a
 * row dismisses the dialog and then reports the row's position to the host.
 */
package com.sankuai.hotel.common.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.global.AppConfig;

import java.util.List;

public class SpinnerDialogFragment extends DialogFragment implements
        AdapterView.OnItemClickListener {
    public static final String ARG_TOP = "top";
    public static final String ARG_LEFT = "left";
    public static final String ARG_WIDTH = "width";

    /**
     * Density-scaled at class load; at density 3.0 each row is 144 px and the window 300 px wide.
     */
    private static final int ITEM_HEIGHT = (int) (48 * AppConfig.sDensity);
    private static final int ITEM_WIDTH = (int) (100 * AppConfig.sDensity);

    private int mTop;
    private int mLeft;

    private ListView listview;

    private Callbacks callbacks;

    public interface Callbacks {
        public List<String> getGroups();

        public void onItemClick(int index);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments the window sits at offset 0, 0.
        if (args != null) {
            this.mTop = args.getInt(ARG_TOP);
            this.mLeft = args.getInt(ARG_LEFT);
        }
        setStyle(STYLE_NO_FRAME, R.style.Dialog_NoTitle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The target fragment wins over the activity when both implement Callbacks; with no host
        // found, attaching throws.
        if (getTargetFragment() instanceof Callbacks) {
            callbacks = (Callbacks) getTargetFragment();
        } else if (activity instanceof Callbacks) {
            callbacks = (Callbacks) activity;
        } else if (getTargetFragment() instanceof SimpleDialogFragment) {
            dismiss();
        } else {
            throw new IllegalStateException(
                    "Activity or target fragment must implement fragment's callbacks.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Reads the host's list to size the window, so onAttach must have set callbacks and
        // getGroups must return a list.
        measureDialogWindow();
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.fragment_spinner_dialog,
                container, false);

        listview = (ListView) view.findViewById(R.id.groupList);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (callbacks != null) {
            ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(
                    getActivity(),
                    R.layout.holo_spinner_dropdown_item,
                    callbacks.getGroups());
            listview.setAdapter(groupAdapter);
            listview.setOnItemClickListener(this);
        }
    }

    private void measureDialogWindow() {
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setBackgroundDrawableResource(R.drawable.bg_simpledialog);
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = .3f;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.x = mLeft;
        lp.y = mTop;
        lp.width = ITEM_WIDTH;
        // Five strings at density 3.0 give 720 px; the height is fixed when the view is created,
        // so later changes to the host's list do not resize the window.
        lp.height = ITEM_HEIGHT * callbacks.getGroups().size();

        win.setAttributes(lp);
        win.setWindowAnimations(android.R.style.Animation_Dialog);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (callbacks != null) {
            // The dialog is dismissed before the host hears about the click.
            dismiss();
            callbacks.onItemClick(position);
        }
    }

}
