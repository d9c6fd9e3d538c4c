/*
 * A five-step rating slider in which a button sits over one of five text labels, and the user
 * moves it by tapping a label or by dragging it. Both paths end in animateButtonTo, which slides
 * the button and then calls moveSlidingButtonTo when the animation ends. That call sets score from
 * the label's id and re-lays the button at slot score. Positions are computed as multiples of the
 * button's own width, so each of the five slots is taken to be one button wide. Every layout pass
 * re-applies the slot and notifies the listener.
 */
package com.sankuai.hotel.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.hotel.R;

public class SlidingButton extends LinearLayout implements View.OnClickListener {
    /**
     * Current slot, 1 to 5; it picks the label whose text is copied onto the button.
     */
    private int score;
    private FrameLayout mFrameLayout;
    private Button mSlidingButton;
    private TextView mTextViewTag;
    private TextView mTextView1;
    private TextView mTextView2;
    private TextView mTextView3;
    private TextView mTextView4;
    private TextView mTextView5;
    /**
     * Drag state set on ACTION_DOWN inside the button: x is the touch x at that moment and left is
     * the button's left edge, both used to compute the offset on each move.
     */
    private boolean dragging;
    private int x;
    private int left;
    private Context mContext;
    /**
     * May be null; when set, it is only asked not to intercept touches.
     */
    private ViewGroup parent;

    /**
     * Called from setSlidingButtonPosition, so it fires on every layout pass and after every snap,
     * even when the score has not changed.
     */
    private SlidingButtonChangeListener listener;

    public SlidingButton(Context context) {
        super(context);
        init(context, null, "TAG", 5);
    }

    public SlidingButton(Context context, ViewGroup parent, String tag, int score) {
        super(context);
        init(context, parent, tag, score);
    }

    public interface SlidingButtonChangeListener {
        public void onChange(SlidingButton button, int score);
    }

    public void setChangedListener(SlidingButtonChangeListener listener) {
        this.listener = listener;
    }

    public int getScore() {
        return score;
    }

    private void init(Context context, ViewGroup parent, String tag, int score) {
        mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.layout_sliding, this, true);
        mTextViewTag = (TextView) v.findViewById(R.id.text_tag);
        mSlidingButton = (Button) v.findViewById(R.id.sliding_button);

        mFrameLayout = (FrameLayout) v.findViewById(R.id.layout);

        mTextView1 = (TextView) v.findViewById(R.id.text1);
        mTextView2 = (TextView) v.findViewById(R.id.text2);
        mTextView3 = (TextView) v.findViewById(R.id.text3);
        mTextView4 = (TextView) v.findViewById(R.id.text4);
        mTextView5 = (TextView) v.findViewById(R.id.text5);

        mTextViewTag.setText(tag);

        mTextView1.setOnClickListener(this);
        mTextView2.setOnClickListener(this);
        mTextView3.setOnClickListener(this);
        mTextView4.setOnClickListener(this);
        mTextView5.setOnClickListener(this);

        this.parent = parent;
        // A score of 0 is stored as 1 so the button starts on the first slot.
        this.score = score == 0 ? 1 : score;
    }

    /**
     * Returns null for any score outside 1 to 5, so setSlidingButtonPosition needs score in that
     * range.
     */
    private TextView getTextViewByScore(int score) {
        TextView view = null;
        switch (score) {
            case 1:
                view = mTextView1;
                break;
            case 2:
                view = mTextView2;
                break;
            case 3:
                view = mTextView3;
                break;
            case 4:
                view = mTextView4;
                break;
            case 5:
                view = mTextView5;
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Views with an id other than the five labels leave score unchanged.
     */
    private void setScore(View view) {
        switch (view.getId()) {
            case R.id.text1:
                score = 1;
                break;
            case R.id.text2:
                score = 2;
                break;
            case R.id.text3:
                score = 3;
                break;
            case R.id.text4:
                score = 4;
                break;
            case R.id.text5:
                score = 5;
                break;
            default:
                break;
        }
    }

    private void setSlidingButtonPosition() {
        int width = mSlidingButton.getWidth();
        // For example, with a width of 100 and a score of 3, the button spans 200 to 300.
        int left = width * (score - 1);

        mSlidingButton.layout(left, mSlidingButton.getTop(), left + width, mSlidingButton.getBottom());
        String text = getTextViewByScore(score).getText().toString();
        mSlidingButton.setText(text);
        if (listener != null) {
            listener.onChange(this, score);
        }
    }

    private void moveSlidingButtonTo(View view) {
        setScore(view);
        setSlidingButtonPosition();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The button's slot is re-applied after the normal child layout, so the computed position
        // holds across layout passes.
        setSlidingButtonPosition();
    }

    private void animateButtonTo(final View view) {
        // For example, a label at 300 and the button at 100 give dx = 200.
        int dx = view.getLeft() - mSlidingButton.getLeft();
        TranslateAnimation anim = new TranslateAnimation(0, dx, 0, 0);
        // The duration is one millisecond per pixel, so longer slides take longer and a zero shift
        // ends at once.
        anim.setDuration(Math.abs(dx));
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // TranslateAnimation only moves what is drawn, so the real layout move and score
                // update happen here once it finishes.
                moveSlidingButtonTo(view);
            }
        });
        mSlidingButton.startAnimation(anim);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int width = mSlidingButton.getWidth();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The x is shifted by the frame's left so it can be compared with the button's
                // bounds. The y is used unshifted.
                int touchX = (int) event.getX() - mFrameLayout.getLeft();
                int touchY = (int) event.getY();
                if (touchInButton(touchX, touchY)) {
                    dragging = true;
                    left = mSlidingButton.getLeft();
                    x = (int) event.getX() - mFrameLayout.getLeft();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int temp = (int) event.getX() - mFrameLayout.getLeft();
                    // For example, with left 100, start x 150 and current x 420, the button goes
                    // to 370. It is then clamped between 0 and 4 widths, which is the fifth slot.
                    int tempLeft = left + temp - x;
                    if (tempLeft < 0) {
                        tempLeft = 0;
                    }
                    if (4 * width < tempLeft) {
                        tempLeft = 4 * width;
                    }
                    mSlidingButton.layout(tempLeft, mSlidingButton.getTop(), tempLeft + width,
                            mSlidingButton.getBottom());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Snaps to the slot holding the button's centre. For example, with a width of
                    // 100 and left at 180, the offset is 230 and num is 3.
                    int offset = mSlidingButton.getLeft() + width / 2;
                    int num = offset / width + 1;

                    if (num < 1) {
                        num = 1;
                    }
                    if (5 < num) {
                        num = 5;
                    }
                    TextView view = getTextViewByScore(num);
                    animateButtonTo(view);
                    dragging = false;
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so label clicks still reach onClick while dragging is
        // handled here.
        return super.dispatchTouchEvent(event);
    }

    private boolean touchInButton(int x, int y) {
        // The comparisons are strict, so touches exactly on the button's edge do not start a drag.
        return (mSlidingButton.getLeft() < x) && (x < mSlidingButton.getRight()) &&
                (mSlidingButton.getTop() < y) && (y < mSlidingButton.getBottom());

    }

    @Override
    public void onClick(View v) {
        // Tapping a label animates the button to it, and the score follows when the animation
        // ends.
        animateButtonTo(v);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs on every intercept check, keeping horizontal drags from being taken over by the
        // enclosing container.
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public View makeView() {
        // Inflates switcher_text with no parent and gives it match-parent frame layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.switcher_text, null, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        return view;
    }
}
