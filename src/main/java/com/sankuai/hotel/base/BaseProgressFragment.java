/*
 * Base fragment that switches among four panels of layout_base (progress, content, empty and
 * error), keeping one visible at a time. Once the view exists, initView fills the progress panel
 * with an animated loading image and text, adds the subclass's content view, and sets the error
 * and empty messages. Tapping the error image shows progress and calls the subclass's
 * forceRefresh.
 */
package com.sankuai.hotel.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.hotel.R;

import roboguice.inject.InjectView;

/**
 * 内容加载div，包含进度条
 * 
 */
public abstract class BaseProgressFragment extends BaseRoboFragment {
    
    /**
     * Filled by RoboGuice view injection during super.onViewCreated, which is why initView runs
     * only after that call.
     */
    @InjectView(R.id.progress_layout)
    private FrameLayout progressContainer;
    @InjectView(R.id.content_layout)
    private FrameLayout contentContainer;
    @InjectView(R.id.empty_layout)
    private LinearLayout emptyContainer;
    @InjectView(R.id.error_layout)
    private LinearLayout errorContainer;
    
    /**
     * Captured on the first layout pass. From then on it is non-null, so the listener starts the
     * animation once.
     */
    AnimationDrawable animationDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the frame only; panels are filled in onViewCreated once the injected views
        // exist.
        View root = inflater.inflate(R.layout.layout_base, container, false);
        return root;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    protected View createProgressContainer() {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);

        final View loadingView = new ImageView(getActivity());
        loadingView.setBackgroundResource(R.anim.loading);
        // Started from a layout pass rather than at creation, once the view is laid out. stop
        // before start keeps start from being skipped as already running.
        loadingView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (animationDrawable == null) {
                            animationDrawable = (AnimationDrawable) loadingView.getBackground();
                            animationDrawable.stop();
                            animationDrawable.start();
                        }
                    }
                });
        layout.addView(loadingView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        
        TextView textView = new TextView(getActivity());
        textView.setText(getProgressText());
        layout.addView(textView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * Default texts; subclasses can override these to change the progress, error and empty
     * messages.
     */
    protected String getProgressText() {
        return "正在加载...";
    }

    protected String getErrorText() {
        return "加载数据错误";
    }

    protected String getEmptyText() {
        return "没有数据";
    }
    
    private void initView() {
        // Needs the injected containers and getView(), so it is called from onViewCreated after
        // super.
        progressContainer.addView(createProgressContainer());
        contentContainer.addView(createContentView(contentContainer));

        getView().findViewById(R.id.error_img).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A retry tap shows the spinner first, so progress is visible while forceRefresh
                // reloads.
                setProgressVisible();
                forceRefresh();
            }
        });
        ((TextView) getView().findViewById(R.id.error_text)).setText(getErrorText());
        ((TextView) getView().findViewById(R.id.empty_text)).setText(getEmptyText());
    }
    
    protected void setProgressVisible() {
        // Each set*Visible method shows one panel and hides the other three, keeping exactly one
        // visible.
        progressContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }
    
    protected void setContentVisible() {
        contentContainer.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }
    
    protected void setEmptyVisible() {
        emptyContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
    }
    
    protected void setErrorVisible() {
        errorContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    protected abstract View createContentView(ViewGroup container);
    
    protected abstract void forceRefresh();
}
