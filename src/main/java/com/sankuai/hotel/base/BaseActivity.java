/*
 * Base screen that gives subclasses page analytics, an optional swipe-to-close gesture, fragment
 * helpers and a task-stack-aware close. onCreate reads the launching intent's extras. A serialized
 * task stack becomes a parser kept in taskStack, and a push-origin key sends a tracking event.
 * finish later pops the next intent from that stack and starts it; otherwise it plays the theme's
 * close animations, which overrideExitAnimation resolved during onCreate. When a subclass returns
 * true from enableSwipeBack, the swipe layout is built in onCreate, attached in onPostCreate, and
 * searched by findViewById as a fallback.
 */
package com.sankuai.hotel.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.meituan.android.common.analyse.MtAnalyzer;
import com.sankuai.hotel.R;
import com.sankuai.hotel.base.task.AbstractModelLoader;
import com.sankuai.hotel.base.widget.SwipeBackLayout;
import com.sankuai.hotel.common.utils.ActivityAnimUtils;
import com.sankuai.hotel.common.utils.ViewDepthUtils;
import com.sankuai.hotel.controller.AnimEnum;
import com.sankuai.hotel.global.AppConfig;
import com.sankuai.hotel.global.HotelGsonProvider;
import com.sankuai.hotel.global.TaskStack;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Named;

import org.apache.http.client.HttpResponseException;

public class BaseActivity extends RoboSherlockFragmentActivity {
    @Inject
    protected LayoutInflater inflater;
    public static final String ARG_FROM_PUSH = "from_push";
    public static final String ARG_TASK_STACK = "task_stack";
    /**
     * Each activity instance holds the Gson returned by HotelGsonProvider, so subclasses parse
     * JSON with that configuration.
     */
    public final Gson gson = HotelGsonProvider.getInstance().get();
    /**
     * Resource ids of the theme's close animations. overrideExitAnimation fills them during
     * onCreate and finish() plays them; each is 0 when the theme defines none.
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;
    /**
     * Developer preferences, read only in onResume to pick the view-depth toast setting.
     */
    @Inject
    @Named("devmode")
    private SharedPreferences devPreference;
    /**
     * Created only when enableSwipeBack() returns true and null otherwise, so setSwipeBackEnable
     * needs that override to return true.
     */
    private SwipeBackLayout swipeBackLayout;

    /**
     * Parsed from the ARG_TASK_STACK extra. It is null when the extra is missing or empty, and
     * finish() then just closes with the theme animations.
     */
    private TaskStack.Parser taskStack;

    /**
     * Sends an "MPT" event with type "page" and the token as name. The content entry is added only
     * when sc is non-empty, so both null and "" leave it out.
     */
    public static void logPageTrack(String token, String sc) {
        Map<String, Object> valMap = new HashMap<String, Object>();
        valMap.put("type", "page");
        valMap.put("name", token);
        if (!TextUtils.isEmpty(sc)) {
            valMap.put("content", sc);
        }
        MtAnalyzer.getInstance().logEvent("MPT", valMap);
    }

    /**
     * Commits with commitAllowingStateLoss, so the swap still goes through after
     * onSaveInstanceState, though the change is not kept in saved state.
     */
    protected void replaceFragment(int i, Fragment f) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(i, f);
        ft.commitAllowingStateLoss();
    }

    protected void replaceFragment(int i, Fragment f, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(i, f, tag);
        ft.commitAllowingStateLoss();
    }

    protected Fragment findFragmentById(int i) {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentById(i);
    }

    protected Fragment findFragmentByTag(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentByTag(tag);
    }

    protected FragmentTransaction getFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the page on every resume, not only on creation.
        logPageTrack(getPageTrack(), getPageContent());
        // The view-depth overlay runs only when both the channel check and the debuggable flag
        // pass; it is given the enable_view_depth_toast preference, default false.
        if ("undefined-jd".equals(AppConfig.sChannel)
                && AppConfig.sDebuggable) {
            ViewDepthUtils.showViewDepth(this, devPreference.getBoolean(
                    "enable_view_depth_toast", false));
        }
    }

    /**
     * The default page path is a slash plus the simple class name, e.g. "/HotelListActivity";
     * BaseRoboFragment prefixes its own paths with this value.
     */
    public String getPageTrack() {
        return "/" + this.getClass().getSimpleName();
    }

    /**
     * Extra content for the page event. It is null here, so logPageTrack omits the content entry
     * unless a subclass overrides this.
     */
    protected String getPageContent() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts three analytics sessions; onStop ends the same three, so the two methods must
        // stay paired.
        EasyTracker.getInstance().activityStart(this);
        MtAnalyzer.getInstance().onStart(this);
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
        MtAnalyzer.getInstance().onStop(this);
        FlurryAgent.onEndSession(this);
    }

    private void initSwipeBackLayout() {
        // Clears the window and decor backgrounds to transparent so that, with swipe back, what
        // lies beneath can show through.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = new SwipeBackLayout(this);
        // track the left edge
        swipeBackLayout.setEdgeTrackingEnabled(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before onPostCreate attaches it; both steps test the same
        // enableSwipeBack(), which keeps them in step.
        if (enableSwipeBack()) {
            initSwipeBackLayout();
            swipeBackLayout.setEnableGesture(true);
        }
        // Resolved here, before any finish() call can happen, so finish always has the close
        // animation ids.
        overrideExitAnimation();
        Bundle buddle;
        if (getIntent() == null) {
            buddle = null;
        } else {
            buddle = getIntent().getExtras();
        }

        // With no intent or no extras, taskStack stays null and no push event is sent.
        if (buddle != null) {
            taskStack = getTaskStack(buddle);

            // Only the presence of the push key counts, whatever its value.
            boolean isFromPush = buddle.containsKey(ARG_FROM_PUSH);
            if (isFromPush) {
                EasyTracker.getTracker().sendEvent(getString(R.string.ct_push), getString(R.string.act_click), "", 1L);
            }
        }
    }

    private void overrideExitAnimation() {
        // Two-step lookup: first the theme's windowAnimationStyle resource id, then the close
        // enter and exit animations inside that style. getResourceId falls back to 0 when an
        // attribute is missing, and each TypedArray is recycled before the next is obtained.
        TypedArray styledAttr = getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowAnimationStyle});
        int resId = styledAttr.getResourceId(0, 0);
        styledAttr.recycle();
        styledAttr = getTheme()
                .obtainStyledAttributes(
                        resId,
                        new int[] {android.R.attr.activityCloseEnterAnimation,
                                android.R.attr.activityCloseExitAnimation});
        activityCloseEnterAnimation = styledAttr.getResourceId(0, 0);
        activityCloseExitAnimation = styledAttr.getResourceId(1, 0);
        styledAttr.recycle();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (enableSwipeBack()) {
            // Runs after the subclass's onCreate has finished, so a content view set there already
            // exists when the layout attaches.
            swipeBackLayout.attachToActivity(this);
        }
    }

    @Override
    public View findViewById(int id) {
        View v;
        // With swipe back on, ids missing from the window's own tree are also searched in the
        // swipe layout; the window's match wins when both have one.
        if (enableSwipeBack()) {
            v = super.findViewById(id);
            if (v == null) {
                v = swipeBackLayout.findViewById(id);
            }
        } else {
            v = super.findViewById(id);
        }
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    protected boolean enableSwipeBack() {
        return false;
    }

    protected void setSwipeBackEnable(boolean enable) {
        swipeBackLayout.setEnableGesture(enable);
    }

    private TaskStack.Parser getTaskStack(Bundle bundle) {
        String taskStackStr;
        // A missing key and an empty string both give null, so a parser is built only from
        // non-empty text.
        if (bundle.containsKey(ARG_TASK_STACK)) {
            taskStackStr = bundle.getString(ARG_TASK_STACK);
        } else {
            taskStackStr = "";
        }
        return TextUtils.isEmpty(taskStackStr) ? null : new TaskStack.Parser(
                taskStackStr);
    }

    @Override
    public void finish() {
        // super.finish runs first. If the task stack still has entries, the popped intent is
        // started with a push-left transition. A null pop, or an empty or absent stack, falls back
        // to the theme close animations.
        super.finish();
        if (taskStack != null && !taskStack.isEmpty()) {
            Intent intent = taskStack.popIntent();
            if (intent != null) {
                startActivity(intent);
                ActivityAnimUtils.overridePendingTransition(this, AnimEnum.PUSH_LEFT_ENTER_FADEOUT);
            } else {
                overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
            }
        } else {
            overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
        }
    }

    protected Exception getException(Loader loader) {
        if (loader instanceof AbstractModelLoader) {
            // Takes the loader's stored exception through clearException. Statuses of 500 and
            // above become a plain Exception with a fixed message, so a 503 loses its status code
            // while a 404 is returned unchanged; other loader types give null.
            Exception e = ((AbstractModelLoader) loader).clearException();
            if (e instanceof HttpResponseException && ((HttpResponseException) e).getStatusCode() >= 500)
                e = new Exception("错误");
            return e;
        } else {
            return null;
        }
    }

    /**
     * Set once the screen closes with its own animation instead of the theme's.
     */
    protected boolean isCustomAnim;

    /**
     * Closes with the given animation in place of the theme's close animations.
     */
    public void finish(AnimEnum anim) {
        // Calls super.finish directly, skipping this class's finish() override: no task-stack
        // intent is started and the theme animations are not applied, only the given one.
        isCustomAnim = true;
        super.finish();
        ActivityAnimUtils.overridePendingTransition(this, anim);
    }
}
