/*
 * Tests the comment thread opened from a shop's notice. It covers the thread's details, replying
 * to the shop's last reply through the keyboard's send action, and the refusal of a second reply
 * before the shop answers. Opening the thread again shows the reply as the server saved it. A
 * reply the server cannot match to a comment only toasts.
 */
package midavo.car.ui.carer.homepage;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import midavo.car.R;

public class RespondConmentActivityTest extends HomepageTestCase {

    /** From the shop's notice that carries a comment id, taps "查看评论". */
    private static RespondConmentActivity openComment(NoticeDetailActivity detail) {
        // Row 1 of the first shop's detail is the notice that carries a comment id. The wait is
        // for the comment text, which fills in after the screen opens.
        row((ListView) detail.findViewById(R.id.lv_noticedetail_content), 2, 1).findViewById(R.id.tv_notice_comment).performClick();
        RespondConmentActivity respond = next(detail, RespondConmentActivity.class);
        waitFor("the comment", () -> text(respond, R.id.tv_content).length() > 0);
        return respond;
    }

    private static void send(RespondConmentActivity respond, String text) {
        EditText input = (EditText) respond.findViewById(R.id.et_respond);
        input.setText(text);
        // Sends through the editor action, as the keyboard's send key would, since there is no
        // send button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void repliesToTheShopsLastReply() {
        NoticeDetailActivity detail = openDetail(openNotices("13800000001", "123456"), 2, 0);
        RespondConmentActivity respond = openComment(detail);
        // The notice passed comment id 6.
        assertEquals(6, respond.getIntent().getIntExtra("commentid", 0));
        assertEquals("张先生", text(respond, R.id.tv_nick));
        assertEquals("2025-05-28", text(respond, R.id.tv_time));
        assertEquals("钣金做得不错,看不出修过。", text(respond, R.id.tv_content));
        // Of the appraise images, only the first shows for this comment.
        assertEquals(View.VISIBLE, respond.findViewById(R.id.iv_appraise_one).getVisibility());
        assertEquals(View.GONE, respond.findViewById(R.id.iv_appraise_two).getVisibility());
        // The shop's reply carries the reply prompt, and the third slot stays hidden because the
        // user has not answered yet.
        assertEquals("商家回复:谢谢您的认可!回复", text(respond, R.id.tv_responde_two));
        assertEquals(View.GONE, respond.findViewById(R.id.tv_responde_three).getVisibility());

        click(respond, R.id.tv_responde_two);
        // Tapping the shop's reply opens the input.
        assertEquals(View.VISIBLE, respond.findViewById(R.id.et_respond).getVisibility());
        // Whitespace alone counts as empty.
        send(respond, "  ");
        assertEquals("请填写内容后在评论", waitForToast());
        send(respond, "好的,下次再来");
        waitFor("the reply", () -> respond.findViewById(R.id.tv_toshowrespond).getVisibility() == View.VISIBLE);
        assertEquals("好的,下次再来", text(respond, R.id.tv_toshowrespond));
        // the thread's turns alternate: a second reply before the shop's is refused
        assertEquals("评论失败,请稍后再试", toastOf(() -> send(respond, "再补充一句")));

        // the server keeps it: the comment shows it as the user's reply, and offers no reply to it
        RespondConmentActivity again = openComment(detail);
        // Reopened, the thread shows the user's reply in the third slot, and the shop's reply
        // loses its prompt, so tapping it no longer opens the input.
        assertEquals("我:好的,下次再来", text(again, R.id.tv_responde_three));
        assertEquals("商家回复:谢谢您的认可!", text(again, R.id.tv_responde_two));
        click(again, R.id.tv_responde_two);
        assertEquals(View.GONE, again.findViewById(R.id.et_respond).getVisibility());
    }

    @Test
    public void aReplyTheServerRefusesToasts() throws Exception {
        RespondConmentActivity respond = openComment(openDetail(openNotices("13800000001", "123456"), 2, 0));
        click(respond, R.id.tv_responde_two);
        // comment 6 is gone from the server meanwhile
        reseed(data -> data.getAsJsonArray("comments").remove(5));
        // The comment vanished after the screen loaded, so the send is refused and nothing shows
        // as sent.
        send(respond, "还在吗");
        assertEquals("评论失败,请稍后再试", waitForToast());
        assertEquals(View.GONE, respond.findViewById(R.id.tv_toshowrespond).getVisibility());
    }
}
