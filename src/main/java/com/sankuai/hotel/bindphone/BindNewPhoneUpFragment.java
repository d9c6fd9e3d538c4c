/*
 * Hosts the new-number input step of the SMS-up verification flow. On first creation it adds a
 * nested input fragment to content_layout and hands it this fragment's arguments. The inherited
 * BPSmsUpVerifyUIFragment logic passes received codes to that child and finishes the activity on
 * success. The nested fragment puts a step header above its inherited input view and styles it as
 * step two.
 */
package com.sankuai.hotel.bindphone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.hotel.R;

import roboguice.inject.InjectView;

public class BindNewPhoneUpFragment extends BPSmsUpVerifyUIFragment
{

    @Override
    protected int getScene()
    {
        return 2;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // On restore the child fragment manager re-creates the child, so adding it again would
        // duplicate it.
        if (savedInstanceState == null)
        {
            Fragment fragment = new BindNewPhoneUIFragment();
            fragment.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(R.id.content_layout, fragment).commit();
        }
    }

    public static class BindNewPhoneUIFragment extends UpChangePhoneInputFragment
    {
        @InjectView(R.id.label_bind_step1)
        protected TextView mTextViewLableStepOne;

        @InjectView(R.id.label_bind_step2)
        protected TextView mTextViewLableStepTwo;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // A vertical container holds the step header, followed by the inherited input view.
            final LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // 先加载步骤标题布局，再追加输入内容布局
            inflater.inflate(R.layout.two_step_bind_phone_header_tab, linearLayout);
            final View contentView = super.onCreateView(inflater, linearLayout, savedInstanceState);
            linearLayout.addView(contentView);
            return linearLayout;
        }

        @Override
        public void onViewCreated(final View view, final Bundle savedInstanceState)
        {
            super.onViewCreated(view, savedInstanceState);
            // Step one is dimmed and step two highlighted, matching the second stage of binding.
            mTextViewLableStepOne.setTextColor(getResources().getColor(R.color.text_light_gray));
            mTextViewLableStepTwo.setTextColor(getResources().getColor(R.color.text_dark));
            mTextViewLableStepOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_process_step1_unable, 0, 0, 0);
            mTextViewLableStepTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_process_step2_current, 0, 0, 0);

            // The old-number label is hidden because this step asks only for the new number.
            View oldPhoneLabel = view.findViewById(R.id.old_mobile_phone_label);
            oldPhoneLabel.setVisibility(View.GONE);
        }

    }
}
