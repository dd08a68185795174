/*
 * UI tests for messages, product comments and pre-order confirmations, run as the clerk against
 * the seed data named in the class comment. openMessages and openProduct bring the app to the
 * screen under test, send types into the bottom sheet and submits it, and shown checks the whole
 * screen text. Results are confirmed on screen and, where the server must change, by reading the
 * messages or confirms rows.
 */
package com.brivofen.zhaohuo;

import android.widget.TextView;

import com.brivofen.host.AppTest;
import com.brivofen.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * I1–I3: messages, product comments and pre-order confirmations (seed: product 2401 "Tea cup set" with
 * boss's comment "Glaze chips easily", pre-order 2401 with boss's confirmation "Handle too thin", the
 * two messages 2401 / 2402 to the clerk; product 2402 "Linen napkins" without comments).
 */
public class MessagesTest extends AppTest {

    private static boolean shown(String text) {
        // A substring check, so "clerk" also matches inside longer text.
        return Host.screen().contains(text);
    }

    /** Logs in as the clerk and opens ME → messages. */
    private void openMessages() {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.click(R.id.fl_me);
        Host.await(MeActivity.class);
        Host.click(R.id.iv_right);
        Host.await(MsgActivity.class);
        // Waiting for the confirmation message ensures the list has loaded before the test goes
        // on.
        Host.await(() -> shown("Handle too thin"));
    }

    /** Logs in as the clerk and opens the product's detail from the Product store tab. */
    private void openProduct(String word, String title) {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.clickText(Host.app().getString(R.string.product_store));
        Host.await(() -> Host.texts().stream().anyMatch(t -> t.matches("[A-Z]{2}-\\d+")));   // the first page is in
        Host.type(R.id.et_search, word);
        // The search runs on the enter key, not as the user types.
        Host.enter(R.id.et_search);
        Host.await(() -> Host.texts().contains(title));
        Host.clickText(title);
        Host.await(ProductDetailActivity.class);
    }

    private static String text(int id) {
        // String.valueOf gives "null" instead of throwing when the text is null.
        return String.valueOf(((TextView) Host.find(id)).getText());
    }

    /** Types into the bottom sheet's field and sends it. */
    private static void send(String text) {
        Host.type(R.id.et, text);
        Host.click(R.id.btn);
    }

    @Test
    public void i1ReadFilterAndMarkRead() throws Exception {
        openMessages();
        assertTrue(shown("Glaze chips easily"));
        Host.clickText(Host.app().getString(R.string.unread));
        // Before it is opened, the comment message appears under the unread filter.
        Host.await(() -> shown("Glaze chips easily"));
        Host.clickText("Glaze chips easily");
        Host.await(CommentsActivity.class);
        Host.await(() -> shown("Glaze chips easily"));
        Host.click(R.id.iv_left);
        Host.await(MsgActivity.class);
        // Opening the comment marks message 2401 as read on the server.
        assertTrue(serverRow(SITE, "messages", "id", 2401).contains("\"read\":true"));
        Host.clickText(Host.app().getString(R.string.read));
        Host.await(() -> shown("Glaze chips easily"));
        Host.clickText(Host.app().getString(R.string.unread));
        // Once read, the message leaves the unread filter.
        Host.await(() -> !shown("Glaze chips easily"));
    }

    @Test
    public void i2QuickCommentThenReply() {
        openProduct("napkins", "Linen napkins");
        Host.await(() -> shown("BT-2402"));
        Host.click(R.id.tv_add);                                        // the quick comment
        // vote1 is counted under tv_cha, so it shows "1人" afterwards; vote0 in i3 counts under
        // tv_zan.
        Host.click(R.id.vote1);
        send("Stitching comes loose");
        Host.await(() -> shown("Stitching comes loose") && shown("clerk"));

        Host.click(R.id.tv_look);
        Host.await(CommentsActivity.class);
        Host.await(() -> shown("Stitching comes loose") && text(R.id.tv_cha).equals("1人"));
        Host.clickInRow("Stitching comes loose", R.id.iv_reply);
        send("Supplier will double-stitch");
        // A reply stays collapsed behind the "展开1条回复" link until that link is clicked.
        Host.await(() -> shown("展开1条回复"));
        Host.clickText("展开1条回复");
        Host.await(() -> shown("Supplier will double-stitch"));
    }

    @Test
    public void i2EmptyCommentIsRefused() {
        openProduct("Tea cup", "Tea cup set");
        Host.await(() -> shown("AC-2401"));
        Host.click(R.id.tv_look);
        Host.await(CommentsActivity.class);
        Host.await(() -> shown("Glaze chips easily"));
        Host.clickInRow("Glaze chips easily", R.id.iv_reply);
        // Sending an empty reply gives the toast at once, with no request.
        Host.click(R.id.btn);
        assertEquals("请输入回复", Host.toast());
    }

    @Test
    public void i3ConfirmAndReply() throws Exception {
        openMessages();
        Host.clickText("Handle too thin");
        Host.await(ConfirmsActivity.class);
        Host.await(() -> shown("Handle too thin") && shown("Tea cup set"));
        // btn_submit opens the bottom sheet where the vote and the text are entered.
        Host.click(R.id.btn_submit);
        Host.click(R.id.vote0);
        send("Thicker handle approved");
        Host.await(() -> shown("Thicker handle approved") && text(R.id.tv_zan).equals("1人"));
        Host.clickInRow("Handle too thin", R.id.iv_reply);
        send("New sample sent");
        Host.await(() -> shown("展开1条回复"));
        Host.clickText("展开1条回复");
        Host.await(() -> shown("New sample sent"));
        String top = serverRow(SITE, "confirms", "memo", "Thicker handle approved");
        // The stored confirmation must be marked confirmed and be linked to pre-order 2401.
        assertTrue(top, top.contains("\"confirmed\":true") && top.contains("\"prePurchaseOrderId\":2401"));
    }
}
