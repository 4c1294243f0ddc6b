/*
 * Covers sending feedback and how stored feedback is listed. The first test submits through the
 * activity and then checks the toast, the cleared input, the backend's stored array and the masked
 * phone in the new row. The second test puts entries straight into the backend's feedback array
 * before launch, so the list renders fixed data.
 */
package com.wellano.dog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.wellano.dog.activity.FeedBackActivity;
import com.wellano.dog.activity.SetActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 14: FeedBackActivity, opened from SetActivity's rate-or-feedback row, and its list's rules. */
public class FeedbackTest extends MyTestBase {

    @Test
    public void anEmptyOpinionIsRefusedAndASentOneIsListed() {
        SetActivity set = launch(SetActivity.class, null);
        set.findViewById(R.id.comment_container).performClick(); // the ad switch is off: no rating dialog
        FeedBackActivity feedback = launch(FeedBackActivity.class, started(set, FeedBackActivity.class));
        EditText opinion = feedback.findViewById(R.id.et_opinion);
        RecyclerView list = feedback.findViewById(R.id.feedback_rec_view);
        // Input of spaces only is refused just like empty input.
        opinion.setText("   ");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());

        opinion.setText("狗狗翻译很有趣");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13812345678");
        feedback.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> rows(list) == 1 && list.getChildCount() == 1);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", opinion.getText().toString());
        assertEquals(1, backend.state().getAsJsonArray("feedback").size());
        // 13812345678 is shown as 138******78: the first three and last two digits with six stars
        // between. The time comes from the submission itself, so only its pattern is checked.
        assertTrue(row(list, 0).matches("138\\*{6}78\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n狗狗翻译很有趣\n"));
    }

    /**
     * Appends an entry with the backend's field names to the shared state; it is called before the
     * activity launches, so its first fetch already returns the entry.
     */
    private static void stored(String phone, String opinion, String reply) {
        JsonObject entry = new JsonObject();
        for (String[] kv : new String[][]{{"token", ""}, {"appId", "sound_dog"}, {"phone", phone},
                {"createTime", "2024-05-01 10:00:00"}, {"opinion", opinion}, {"reply", reply}}) {
            entry.addProperty(kv[0], kv[1]);
        }
        backend.state().getAsJsonArray("feedback").add(entry);
    }

    @Test
    public void theListMasksPhonesAndShowsAReplyOnlyWhereThereIsOne() {
        stored("", "无电话", "");
        stored("12345", "短号码", "");
        stored("123456", "六位", "");
        stored("13900001111", "有回复", "感谢反馈");
        FeedBackActivity feedback = launch(FeedBackActivity.class, null);
        RecyclerView list = feedback.findViewById(R.id.feedback_rec_view);
        waitFor(() -> rows(list) == 4);
        // Rows come back in reverse order of storing. 13900001111 becomes 139******11, and
        // six-digit 123456 also gets six stars, as 123******56. Five-digit 12345 is shown
        // unmasked. An empty phone drops the phone line entirely, and the reply lines appear only
        // where the reply is non-empty.
        assertEquals("139******11\n2024-05-01 10:00:00\n有回复\n回复：\n感谢反馈\n", row(list, 0));
        assertEquals("123******56\n2024-05-01 10:00:00\n六位\n", row(list, 1));
        assertEquals("12345\n2024-05-01 10:00:00\n短号码\n", row(list, 2));
        assertEquals("2024-05-01 10:00:00\n无电话\n", row(list, 3));
    }
}
