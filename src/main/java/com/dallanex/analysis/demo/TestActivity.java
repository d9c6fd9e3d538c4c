/*
 * Demo screen that drives the Analytics API by hand. onCreate initialises and starts Analytics,
 * then looks up eight buttons and sends all their clicks to onClick, which maps each view id to
 * one Analytics call. onResume and onPause report the lifecycle step to Analytics, flush, and then
 * show a toast. The context field is filled in onCreate and is passed to every later Analytics
 * call.
 */
package com.dallanex.analysis.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sankuai.hotel.R;
import com.dallanex.creditcard.android.Analytics;

public class TestActivity extends Activity implements View.OnClickListener{
    
    /**
     * Holds this activity once onCreate runs and stays null before that, so no Analytics call in
     * this class may run earlier.
     */
    private Context context = null;
    
    Button openPageButton = null;
    Button navigateButton = null;
    Button eventButton  = null;
    Button labeledEventButton =null;
    Button errorMessageButton = null;
    Button errorTagButton = null;
    
    Button checkButton = null;
    Button resetButton = null;
    
    @Override
    public void onClick(View v) {
        // Each branch matches one of the ids looked up in onCreate; a click whose id matches none
        // of them does nothing.
        if(v.getId() == R.dimen.com_gardatec_form_side_padding){
            Analytics.onPageOpen(context, TestActivity.class);
        }else if(v.getId() == R.dimen.com_gardatec_form_edit_height){
            Analytics.onPageNavigate(context, TestActivity.class);
        }else if(v.getId() == R.dimen.com_gardatec_form_submit_btn_height)   {
            Analytics.onEvent(context, TestActivity.class, "eventId", false);
        }else if(v.getId() == R.dimen.abs__config_prefDialogWidth){
            Analytics.onLabeledEvent(context, TestActivity.class, "eventId", "lable", true);
        }else if(v.getId() == R.dimen.com_gardatec_form_submit_btn_margin){
            Analytics.onError(context, "错误信息");
        }else if(v.getId() == R.dimen.abs__action_bar_default_height){
            Analytics.onErrorWithTag(context, "错误信息", TestActivity.class.getSimpleName());
        }else if(v.getId() == R.dimen.abs__action_bar_icon_vertical_padding){
            Analytics.check(context);
        }else if(v.getId() == R.dimen.abs__action_bar_title_text_size){
            // The button kept in resetButton triggers flush; there is no separate reset call.
            Analytics.flush(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.dallanex_analysis_demo);
    
        // Must be set before the Analytics calls below and before any listener is registered,
        // since onClick and the lifecycle hooks pass this field on.
        context = this;
        
        // Runs on every onCreate, so a recreated activity (for example after a rotation) calls
        // init and start again.
        Analytics.init(context, "APP_ID_PLACEHOLDER", "TerminalId").start();
        Analytics.setVersion("9996");
        
        // findViewById returns null if the layout lacks the id, and the setOnClickListener calls
        // below would then throw NullPointerException.
        openPageButton = (Button) findViewById(R.dimen.com_gardatec_form_side_padding);
        navigateButton = (Button) findViewById(R.dimen.com_gardatec_form_edit_height);
        eventButton = (Button) findViewById(R.dimen.com_gardatec_form_submit_btn_height);
        labeledEventButton = (Button) findViewById(R.dimen.abs__config_prefDialogWidth);
        errorMessageButton = (Button) findViewById(R.dimen.com_gardatec_form_submit_btn_margin);
        errorTagButton = (Button) findViewById(R.dimen.abs__action_bar_default_height);
        
        checkButton = (Button) findViewById(R.dimen.abs__action_bar_icon_vertical_padding);
        resetButton = (Button) findViewById(R.dimen.abs__action_bar_title_text_size);
        
        // All eight buttons share this activity as their listener, so onClick tells them apart
        // only by view id.
        openPageButton.setOnClickListener(this);
        navigateButton.setOnClickListener(this);
        eventButton.setOnClickListener(this);
        labeledEventButton.setOnClickListener(this);
        errorMessageButton.setOnClickListener(this);
        errorTagButton.setOnClickListener(this);
        
        checkButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }
    

    @Override
    protected void onPause() {
        super.onPause();
        
        Analytics.onPause(context);
        // The pause is reported before flush, the same order onResume uses below.
        Analytics.flush(context);
        
        Toast.makeText(context, "Acivity退出", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Analytics.onResume(context);
        Analytics.flush(context);
        
        Toast.makeText(context, "Acivity进入", Toast.LENGTH_LONG).show();
    }
}
