package com.sankuai.hotel.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;
import com.sankuai.hotel.controller.CityStore;
import com.sankuai.hotel.global.IntentBuilder;
import com.sankuai.meituan.model.dao.City;
import com.sankuai.meituan.model.datarequest.comment.CommentItemViewParams;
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

import roboguice.RoboGuice;

/** Job: the comments of a deal or a hotel, filtered by rating or by label. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    private static CommentListActivity open(long id, int pos, int total) {
        City beijing = new City();
        beijing.setId(1L);
        beijing.setName("北京");
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(CityStore.class).setCity(beijing);
        CommentItemViewParams params = new CommentItemViewParams();
        params.id = id;
        params.pos = pos;
        params.totalCommentCount = total;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("params", params);
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        Ui.settle();
        return activity;
    }

    /** The user names of the comment rows, in order. */
    private static List<String> users(CommentListActivity activity) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> users = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            users.add(((TextView) row.findViewById(R.id.user_name)).getText().toString());
        }
        return users;
    }

    private static void check(CommentListActivity activity, CommentFilter filter) {
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.group);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getTag() == filter) {
                ((RadioButton) group.getChildAt(i)).setChecked(true);
            }
        }
        Ui.settle();
    }

    @Test
    public void dealCommentsWithTextFilteredByRatingAndByLabel() {
        CommentListActivity activity = open(9101, 0, 3);
        assertEquals(Arrays.asList("小王", "小李"), users(activity));
        assertEquals(activity.getString(R.string.comment_footer_tips, 1),
                ((TextView) activity.findViewById(R.id.comment_footer_text)).getText().toString());

        check(activity, CommentFilter.BAD);
        assertTrue(users(activity).isEmpty());
        check(activity, CommentFilter.GOOD);
        assertEquals(Collections.singletonList("小王"), users(activity));

        label(activity.findViewById(R.id.comment_label_container), "隔音").performClick();
        Ui.settle();
        assertEquals(Collections.singletonList("小李"), users(activity));
    }

    private static View label(View view, String name) {
        if (view.getTag() instanceof CommentLable && name.equals(((CommentLable) view.getTag()).getLabel())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = label(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void hotelCommentsFromTheHotelScreen() {
        CommentListActivity activity = open(501, CommentItemView.COMMENT_LIST, 4);
        assertEquals(Arrays.asList("小王", "小李"), users(activity).subList(0, 2));
    }

    @Test
    public void aCommentsPhotosOpenInTheCommentAlbum() {
        CommentListActivity activity = open(9101, 0, 3);
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        Ui.settle();
        ViewGroup grid = (ViewGroup) ((ViewGroup) row.findViewById(R.id.grid_layout)).getChildAt(0);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentAlbumActivity.class.getName(),
                activity.getPackageManager().resolveActivity(album, 0).activityInfo.name);

        CommentAlbumActivity photos = Robolectric.buildActivity(CommentAlbumActivity.class, album).setup().get();
        Ui.settle();
        assertEquals("1 / 1", ((TextView) photos.findViewById(R.id.album_counter)).getText().toString());
        assertEquals("小王 上传于 2014-01-02", ((TextView) photos.findViewById(R.id.album_title)).getText().toString());
    }

    @Test
    public void aHotelsCommentsInTabsByRating() {
        Intent intent = new IntentBuilder("hotel/comments").addIdParam(501).toIntent();
        assertEquals(CommentsActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        Ui.settle();
        assertEquals(4, activity.getSupportActionBar().getTabCount());
        assertEquals(activity.getString(R.string.comment_tab_good),
                ((TextView) activity.getSupportActionBar().getTabAt(1).getCustomView().findViewById(R.id.text)).getText().toString());
    }
}
