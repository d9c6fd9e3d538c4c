/*
 * Shared fragment base providing a progress dialog, child-fragment transactions, loader error
 * unwrapping and page tracking. On each resume, while the action flag is set, it sends a page
 * event. The event path puts parent fragments and the hosting BaseActivity in front of the
 * fragment's own class name.
 */
package com.sankuai.hotel.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.global.HotelGsonProvider;

import org.apache.http.client.HttpResponseException;

/**
 * 基本实现（showProgressDialog等）
 */
public class BaseRoboFragment extends RoboSherlockFragment {
    @Inject
    protected LayoutInflater inflater;

    /**
     * A single Gson shared by every fragment, taken once when the class loads.
     */
    protected static final Gson gson = HotelGsonProvider.getInstance().get();

    /**
     * Holds the last dialog from showProgressDialog; hideProgressDialog dismisses only that one.
     */
    protected ProgressDialog progressDialog;
    
    /**
     * Defaults to true; setAction(false) stops onResume from logging the page.
     */
    private boolean action = true;

    public void showProgressDialog(int message_id) {
        // Cancelable with back but not by touching outside. The title is empty and the message
        // comes from the string resource.
        progressDialog = ProgressDialog.show(this.getActivity(), "",
                this.getString(message_id));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected ActionBarActivity getActionBarActivity() {
        Activity activity = this.getActivity();
        // Checks the type first, so a wrong host fails with a readable ClassCastException message
        // rather than a bare cast error.
        if (!(activity instanceof ActionBarActivity)) {
            throw new ClassCastException("fragment's activity is not ActionBarActivity");
        }
        return (ActionBarActivity) this.getActivity();
    }

    protected ActionBar getActionBar() {
        ActionBar  actionBar = this.getSherlockActivity().getSupportActionBar();
        return actionBar;
    }
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment contribute items to the options menu.
        setHasOptionsMenu(true);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if(isAction()) {
            BaseActivity.logPageTrack(getPageTrack(), getPageContent());
        }
    }
    
    protected String getPageContent() {
    	return null;
    }
    
    public String getPageTrack(){
    	// Builds the path recursively, and a parent BaseRoboFragment takes priority over the
    	// activity. For ChildFrag inside ParentFrag in HotelActivity, the result is
    	// "/HotelActivity/ParentFrag/ChildFrag". Without such a parent or a BaseActivity host, it
    	// is just "/ChildFrag".
    	String path = "/" + this.getClass().getSimpleName();
    	if(this.getParentFragment() instanceof BaseRoboFragment){
    		path = ((BaseRoboFragment)this.getParentFragment()).getPageTrack() + path;
    	}else if(this.getActivity() instanceof BaseActivity){
    		path = ((BaseActivity)this.getActivity()).getPageTrack() + path;
    	}
    	return path;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    protected void addFragment(int resId, Fragment f) {
        // Every helper here uses the child fragment manager, so container ids must lie inside this
        // fragment's own view; each commits allowing state loss.
        FragmentManager fm = this.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(resId, f).commitAllowingStateLoss();
    }
    
    protected void addFragment(int resId, Fragment f, String tag) {
        FragmentManager fm = this.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(resId, f, tag).commitAllowingStateLoss();
    }
    
    protected FragmentTransaction getFragmentTransaction() {
        return this.getChildFragmentManager().beginTransaction();
    }
    
    protected void commitFragment(FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
    }
    
    protected void replaceFragment(int resId, Fragment f, String tag) {
        FragmentManager fm = this.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(resId, f, tag).commitAllowingStateLoss();
    }
    
    protected void replaceFragment(int resId, Fragment f) {
        FragmentManager fm = this.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(resId, f).commitAllowingStateLoss();
    }
    
    protected void replaceFragment(int resId, Fragment f, int enter, int exit) {
        FragmentManager fm = this.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The custom animations are set before replace so they apply to this transaction.
        ft.setCustomAnimations(enter, exit).replace(resId, f).commitAllowingStateLoss();
    }
    
    protected void replaceFragment(int resId, Fragment f, String tag, int enter, int exit) {
        FragmentManager fm = this.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(enter, exit).replace(resId, f, tag).commitAllowingStateLoss();
    }
    
    public boolean isUsable(){
        // False once the fragment is detached, so late callbacks can check it before touching the
        // activity.
        return getActivity() != null;
    }
    
    public Exception getException(Loader loader) {
        if (loader instanceof AbstractModelLoader) {
            // Statuses of 500 and above become a plain Exception with a fixed message. Lower
            // statuses and other exceptions pass through, and loaders that are not
            // AbstractModelLoader give null.
            Exception e = ((AbstractModelLoader) loader).clearException();
            if (e instanceof HttpResponseException && ((HttpResponseException) e).getStatusCode() >= 500)
                e = new Exception("错误");
            return e;
        } else {
            return null;
        }
    }

	public boolean isAction() {
		return action;
	}

	public void setAction(boolean action) {
		this.action = action;
	}
}
