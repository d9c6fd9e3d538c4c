/*
 * Lets the user pick a star rating and shows a word for it as the bar moves. On submit it builds
 * an OrderComment and posts it with OrderCommentPostAsyncTask. On success the score and text go
 * back to the caller as a small JSON string and the screen closes. On failure a warning toast
 * appears and the screen stays open so the user can try again. convertScore and getScoreDesc are
 * static, so other screens can also turn server scores into stars and words.
 */
package com.sankuai.hotel.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sankuai.hotel.R;
import com.sankuai.hotel.base.ActionBarActivity;
import com.sankuai.hotel.common.asynctask.OrderCommentPostAsyncTask;
import com.sankuai.hotel.common.utils.ToastUtils;
import com.sankuai.meituan.model.dao.OrderComment;

import org.json.JSONObject;

import roboguice.inject.InjectView;

/**
 * Rates an order (1 to 5 stars) with an optional text, posts it and returns the new feedback as
 * JSON in the "comment" extra. Started with the "orderId" extra and, when the order was rated
 * before, "commentScore".
 */
public class OrderCommentActivity extends ActionBarActivity {

    /**
     * One label per star count, read at index stars minus one: index 0 is the one-star label and
     * index 4 the five-star label.
     */
    private static final String[] SCORE_DESC = {"很差", "较差", "一般", "满意", "非常满意"};

    @InjectView(R.id.evaluate_rating)
    private RatingBar ratingBar;
    @InjectView(R.id.rating_text)
    private TextView ratingText;
    @InjectView(R.id.evaluate_comment)
    private EditText commentText;
    @InjectView(R.id.check_anonymous)
    private CheckBox anonymous;

    private long orderId;

    /**
     * Server scores come in stars, tenths or hundredths (4, 40 or 400); this gives stars. A
     * missing score (-1) stays -1.
     */
    public static int convertScore(float score) {
        // Example: 450 gives round(4.5) = 5 and 40 gives 4. Values under 10, including -1, skip
        // rounding and are truncated by the cast, so 3.7 gives 3.
        if (score >= 100) {
            return Math.round(score / 100);
        } else if (score >= 10) {
            return Math.round(score / 10);
        }
        return (int) score;
    }

    public static String getScoreDesc(int stars) {
        // A count outside 1..5, such as 0 or -1, gives an empty string instead of reading past the
        // array.
        return stars >= 1 && stars <= SCORE_DESC.length ? SCORE_DESC[stars - 1] : "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        setTitle(R.string.title_order_comment);
        setHomeAsUpEnable(true);
        // The order id is 0 when the extra is missing.
        orderId = getIntent().getLongExtra("orderId", 0);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // The rating is truncated, so a half star such as 3.5 shows the label for 3.
                ratingText.setText(getScoreDesc((int) rating));
            }
        });
        // -1 means there is no earlier score, and only a positive score pre-fills the bar. The
        // listener is registered above so that this pre-fill also sets the label.
        int score = getIntent().getIntExtra("commentScore", -1);
        if (score > 0) {
            ratingBar.setRating(score);
        }
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Partial stars are dropped. A result of zero means the user has not rated, so a warning
        // is shown and nothing is sent.
        final int stars = (int) ratingBar.getRating();
        if (stars <= 0) {
            ToastUtils.showWarning(this, "请先评分");
            return;
        }
        final OrderComment comment = new OrderComment(orderId);
        comment.setScore(stars);
        comment.setComment(commentText.getText().toString());
        // These are fixed values: the want-more flag is 0 and subfeed is an empty byte array, not
        // null.
        comment.setWantMore(0);
        comment.setSubfeed(new byte[0]);
        comment.setAnonymous(anonymous.isChecked());
        new OrderCommentPostAsyncTask(this, comment) {
            @Override
            protected void onSuccess(OrderComment result) throws Exception {
                // stars and comment are the finals captured in submit, so the result reports what
                // was sent, not anything returned by the server in result.
                JSONObject feedback = new JSONObject();
                feedback.put("score", stars);
                feedback.put("comment", comment.getComment());
                // The caller reads the "comment" extra as a JSON string with the keys score and
                // comment.
                setResult(RESULT_OK, new Intent().putExtra("comment", feedback.toString()));
                finish();
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                ToastUtils.showWarning(OrderCommentActivity.this, "评价提交失败，请稍候再试");
            }
        }.execute();
    }
}
