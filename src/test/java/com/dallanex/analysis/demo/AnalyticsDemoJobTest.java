/*
 * Opens TestActivity and clicks each listed view in turn. It then waits until every expected
 * fragment appears in some report that the backend stub recorded under card_pay_reports. A
 * fragment only needs to be contained in a report, and one report can satisfy several fragments.
 */
package com.dallanex.analysis.demo;

import com.sankuai.hotel.R;
import com.sankuai.hotel.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.backend.BackendStub;

/** Job: the card-pay analytics demo sends each of its events to the report service. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsDemoJobTest {
    /**
     * Started once, when the class loads, and shared by its tests.
     */
    static final BackendStub STUB = BackendStub.start();

    @Test
    public void eachButtonsEventReachesTheReportService() {
        TestActivity demo = Robolectric.buildActivity(TestActivity.class).setup().get();
        int[] buttons = {R.dimen.com_gardatec_form_side_padding, R.dimen.com_gardatec_form_edit_height,
                R.dimen.com_gardatec_form_submit_btn_height, R.dimen.abs__config_prefDialogWidth,
                R.dimen.com_gardatec_form_submit_btn_margin, R.dimen.abs__action_bar_default_height,
                R.dimen.abs__action_bar_icon_vertical_padding, R.dimen.abs__action_bar_title_text_size};
        for (int button : buttons) {
            demo.findViewById(button).performClick();
        }
        // Each fragment is matched by substring, so "|9996" passes for any report that contains
        // it.
        String[] expected = {"TestActivity|page_open", "TestActivity|page_navigate", "TestActivity|eventId|",
                "TestActivity|eventId|lable", "|error|错误信息", "TestActivity|error|错误信息", "|9996"};
        List<String> reports = STUB.list("card_pay_reports");
        // Polls the condition until it holds instead of asserting once, because reports may land
        // after the clicks return.
        Ui.waitFor(() -> all(reports, expected));
    }

    private static boolean all(List<String> reports, String[] expected) {
        // Scans under the list's own lock; a part fails only if no report at all contains it.
        synchronized (reports) {
            for (String part : expected) {
                boolean found = false;
                for (String report : reports) {
                    found |= report.contains(part);
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }
    }
}
