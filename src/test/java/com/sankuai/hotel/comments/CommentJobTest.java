/*
 * Checks the comment lists of a hotel and of a deal. dealComments reaches the deal's comments, and
 * the hotel test reaches the hotel's comments by tapping its score. users reads the user names of
 * the comment rows, check switches the rating filter, and label finds a label chip to press.
 * Filter results are awaited with Ui.waitFor because they reload after each change. A further test
 * opens a comment's photo in the album. The tabbed comments screen, which nothing links to, is
 * opened by its address, and tab reads each page's contents with the count in its header.
 */
package com.sankuai.hotel.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.groupon.DealDetailActivity;
import com.sankuai.hotel.hotel.HotelDetailActivity;
import com.sankuai.hotel.hotel.HotelDetailJobTest;
import com.sankuai.hotel.hotel.Hotels;
import com.sankuai.hotel.hotel.MainFlipperActivity;
import com.sankuai.hotel.global.IntentBuilder;
import com.sankuai.meituan.model.datarequest.comment.CommentLable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job: the comments of a hotel (from its score on the hotel screen) or a deal, filtered by rating or by label. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    /** The comments of 三里屯快捷酒店's deal (9101), from the deal's comment row. */
    private static CommentListActivity dealComments() {
        DealDetailActivity deal = HotelDetailJobTest.firstDeal(HotelDetailJobTest.firstHotel(Ui.start("北京")));
        CommentListActivity activity = Ui.click(deal, R.id.layout_comment_info);
        Ui.waitFor(() -> !users(activity).isEmpty());
        return activity;
    }

    /** A tap on the view where the user sees it: the touch goes to whatever there takes it. */
    private static void tap(View view) {
        // The view's top-left corner in window coordinates, so the event can be sent from the root
        // view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, a 40×20 view at (100, 200) is tapped at (120, 210).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event is stamped 50 ms after the down event and lands at the same point, so the
        // two read as a single tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The user names of the comment rows, in order. */
    private static List<String> users(CommentListActivity activity) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> users = new ArrayList<String>();
        // Before the list has an adapter there are no rows, so an empty list is returned; callers
        // can poll this inside waitFor.
        if (adapter == null) {
            return users;
        }
        // Header and footer rows are skipped, so only comment rows are read.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            // Each row view is built fresh from the adapter, so rows that are off screen are read
            // too.
            View row = adapter.getView(i, null, list);
            users.add(((TextView) row.findViewById(R.id.user_name)).getText().toString());
        }
        return users;
    }

    private static void check(CommentListActivity activity, CommentFilter filter) {
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.group);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Tags are compared by identity with the CommentFilter constant, so a button without a
            // tag never matches.
            if (group.getChildAt(i).getTag() == filter) {
                ((RadioButton) group.getChildAt(i)).setChecked(true);
            }
        }
    }

    @Test
    public void dealCommentsWithTextFilteredByRatingAndByLabel() {
        CommentListActivity activity = dealComments();
        assertEquals(Arrays.asList("小王", "小李"), users(activity));
        // The footer text is the comment_footer_tips string formatted with 1.
        assertEquals(activity.getString(R.string.comment_footer_tips, 1),
                ((TextView) activity.findViewById(R.id.comment_footer_text)).getText().toString());

        check(activity, CommentFilter.BAD);
        // With the BAD filter the list is empty and the no-comments text shows in its place.
        Ui.waitFor(() -> Ui.texts(activity.getWindow().getDecorView()).contains("暂无不满意的评价"));
        assertTrue(users(activity).isEmpty());
        check(activity, CommentFilter.GOOD);
        // The GOOD filter leaves only the first of the two commenters.
        Ui.waitFor(() -> users(activity).equals(Collections.singletonList("小王")));

        // The label chips load on their own, so the chip is awaited before it is clicked.
        Ui.waitFor(() -> label(activity.findViewById(R.id.comment_label_container), "隔音") != null);
        label(activity.findViewById(R.id.comment_label_container), "隔音").performClick();
        Ui.waitFor(() -> users(activity).equals(Collections.singletonList("小李")));
    }

    /**
     * A depth-first search for the first view tagged with a CommentLable of that name. It returns
     * null when nothing matches.
     */
    private static View label(View view, String name) {
        if (view.getTag() instanceof CommentLable && name.equals(((CommentLable) view.getTag()).getLabel())) {
            return view;
        }
        // The instanceof test in the loop condition means a plain view ends the loop at once
        // without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = label(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aHotelsCommentsOpenFromItsScoreOnTheHotelScreen() {
        MainFlipperActivity list = Hotels.list(Ui.start("北京"));
        HotelDetailActivity hotel = Hotels.open(list, "三里屯快捷酒店");
        TextView count = (TextView) hotel.findViewById(R.id.hotel_detail_header_comment_count);
        // The score header counts all three reviews, while the list shows only the two that have
        // text.
        assertEquals("3人评价", count.getText().toString());
        // A tap at the point on screen, rather than performClick, so whichever view lies on top of
        // the count there receives it.
        tap(count);
        CommentListActivity activity = Ui.next(hotel);
        // those with text
        Ui.waitFor(() -> users(activity).equals(Arrays.asList("小王", "小李")));

        Ui.waitFor(() -> label(activity.findViewById(R.id.comment_label_container), "干净") != null);
        label(activity.findViewById(R.id.comment_label_container), "干净").performClick();
        Ui.waitFor(() -> users(activity).equals(Collections.singletonList("小王")));
    }

    @Test
    public void aCommentsPhotosOpenInTheCommentAlbum() {
        CommentListActivity activity = dealComments();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The photo grid fills after the row is built, so the row is polled until it has children.
        Ui.waitFor(() -> ((ViewGroup) row.findViewById(R.id.grid_layout)).getChildCount() > 0);
        ViewGroup grid = (ViewGroup) ((ViewGroup) row.findViewById(R.id.grid_layout)).getChildAt(0);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        CommentAlbumActivity photos = Ui.next(activity);
        Ui.waitFor(() -> ((TextView) photos.findViewById(R.id.album_counter)).getText().length() > 0);
        assertEquals("1 / 1", ((TextView) photos.findViewById(R.id.album_counter)).getText().toString());
        // The album title names the uploader and the upload date.
        assertEquals("小王 上传于 2014-01-02", ((TextView) photos.findViewById(R.id.album_title)).getText().toString());
    }

    /** What the tab of that level lists, and the count in its header. */
    private static String tab(CommentsActivity activity, int level) {
        // The count comes from the tab's custom header view, separate from the fragment that lists
        // the comments.
        String count = ((TextView) activity.getSupportActionBar().getTabAt(level).getCustomView().findViewById(R.id.count)).getText().toString();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            // The pages are matched by the level argument they were created with. A page that is
            // null or has no view yet is skipped.
            if (page != null && page.getArguments().getInt("level") == level && page.getView() != null) {
                return count + ": " + Ui.texts(page.getView().findViewById(android.R.id.list));
            }
        }
        // When no page of that level has a view yet, only the count is returned, followed by the
        // colon.
        return count + ":";
    }

    @Test
    public void aHotelsCommentsInTabsByRating() {
        Ui.start("北京");
        // no screen links to the tabbed comments; they are opened by their address
        Intent intent = new IntentBuilder("hotel/comments").addIdParam(501).toIntent();
        // This checks that the address resolves to CommentsActivity through the package manager
        // before that activity is built directly.
        assertEquals(CommentsActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        Ui.waitFor(() -> activity.getSupportActionBar().getTabCount() == 4);
        assertEquals(4, activity.getSupportActionBar().getTabCount());
        assertEquals(activity.getString(R.string.comment_tab_good),
                ((TextView) activity.getSupportActionBar().getTabAt(1).getCustomView().findViewById(R.id.text)).getText().toString());
        // each tab those of its rating that have text, dated, and the counts of those in the headers
        Ui.waitFor(() -> tab(activity, 0).contains("小李") && tab(activity, 1).contains("小王") && tab(activity, 2).contains("小李"));
        // Ui.texts joins the list's texts with " | ", so each comment reads as user, date and
        // text, and the string ends with the separator.
        assertEquals("2: 小王 | 2014-01-01 | 干净，离地铁近 | 小李 | 2014-01-02 | 隔音差 | ", tab(activity, 0));
        assertEquals("1: 小王 | 2014-01-01 | 干净，离地铁近 | ", tab(activity, 1));
        assertEquals("1: 小李 | 2014-01-02 | 隔音差 | ", tab(activity, 2));
    }
}
