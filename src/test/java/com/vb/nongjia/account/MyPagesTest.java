/*
 * Robolectric tests for the account's own pages: the followed-items list that loads in pages, the
 * message list, the company info screen's mail and hint buttons, and the web page. Most tests sign
 * in or sign up through helpers shared with MyAccountTest, start the activity, wait with waitFor
 * for its asynchronous load, then check the views and the intent handed to the next activity.
 */
package com.vb.nongjia.account;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.vb.nongjia.AppTestBase;
import com.vb.nongjia.R;
import com.vb.nongjia.net.API;
import com.vb.nongjia.ui.DetailActivity;
import com.vb.nongjia.ui.WebActivity;
import com.vb.nongjia.ui.my.CompanyInfoActivity;
import com.vb.nongjia.ui.my.MessageActivity;
import com.vb.nongjia.ui.my.MyFocusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.vb.nongjia.account.MyAccountTest.NEW;
import static com.vb.nongjia.account.MyAccountTest.shown;
import static com.vb.nongjia.account.MyAccountTest.signIn;
import static com.vb.nongjia.account.MyAccountTest.signUp;
import static com.vb.nongjia.account.MyAccountTest.text;
import static com.vb.nongjia.account.MyAccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyPagesTest extends AppTestBase {

    /**
     * Counts adapter items rather than laid-out children, so rows not yet on screen count too.
     */
    private static int rows(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void focusPagesTenAtATimeUntilTheLastAndOpensDetail() {
        signIn();
        MyFocusActivity a = start(MyFocusActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.rv_list);
        // The first load holds ten rows; scrolling far past the end loads the next page, and the
        // count reaching twelve means that page held two.
        waitFor("first page", () -> rows(rv) == 10);
        // Settles before reading a view holder, since findViewHolderForAdapterPosition returns
        // null for a row that has not been laid out.
        settle();
        assertEquals("怀柔山里人家", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        rv.scrollBy(0, 100000);
        waitFor("last page", () -> rows(rv) == 12);
        settle();
        // A further scroll after the last page must add nothing: the count stays at twelve.
        rv.scrollBy(0, 100000);
        settle();
        assertEquals(12, rows(rv));
        // The empty-state view stays hidden while rows exist.
        assertFalse(shown(a.getWindow().getDecorView(), R.id.rl_no_data));
        // Position 11 is the twelfth row, the last from the second page; its click must open
        // DetailActivity with the item id in the url extra.
        rv.findViewHolderForAdapterPosition(11).itemView.performClick();
        Intent detail = nextStarted(a);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1012", detail.getStringExtra("url"));
    }

    @Test
    public void focusWithNoneShowsTheEmptyViewUntilOneIsCollected() {
        // Signs up the NEW account, which this test expects to have no followed items, so the
        // first load shows the empty view.
        signUp(server, NEW);
        ActivityController<MyFocusActivity> c = Robolectric.buildActivity(MyFocusActivity.class).setup();
        View v = c.get().getWindow().getDecorView();
        waitFor("empty view", () -> shown(v, R.id.rl_no_data));
        assertFalse(shown(v, R.id.rv_list));
        // Collects item 1001 directly through the API service; code "0" is the success code the
        // test expects.
        assertEquals("0", API.getService().collect("1001", true).blockingFirst().getCode());
        // The pause and resume cycle is expected to reload the list, which must then replace the
        // empty view with exactly one row.
        c.pause().resume();
        waitFor("the list", () -> shown(v, R.id.rv_list));
        assertFalse(shown(v, R.id.rl_no_data));
        assertEquals(1, rows(c.get().findViewById(R.id.rv_list)));
    }

    @Test
    public void messagesListAndAType1MessageOpensItsPage() {
        signIn();
        MessageActivity a = start(MessageActivity.class, null);
        ListView lv = a.findViewById(R.id.lv_message_list);
        // The adapter can still be null before the load completes, hence the null check before
        // counting the three messages.
        waitFor("messages", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        // Builds row 0 straight from the adapter with no convert view instead of reading a
        // laid-out child.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("春季踏青季：北京郊区农家院八折起", text(row, R.id.tv_message_text));
        // Clicking the second message must start no activity; only the first one opens a page.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        lv.performItemClick(row, 0, 0);
        Intent page = nextStarted(a);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://nongjia.company.example/activity/spring.html", page.getStringExtra("url"));
    }

    @Test
    public void companyMailIntentToastWithoutMailAppAndHint() {
        CompanyInfoActivity a = start(CompanyInfoActivity.class, null);
        // With checkActivities on, Robolectric fails startActivity for intents no activity
        // resolves, so this first click, with no mail app registered, ends in the failure toast.
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.btn_email).performClick();
        assertEquals("发送邮件失败", toast());
        // Registers an activity handling ACTION_SENDTO on the mailto scheme in the default
        // category, so the second click resolves and the send intent is started.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(mail, filter);
        a.findViewById(R.id.btn_email).performClick();
        Intent send = nextStarted(a);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("mailto:contact@mail.example", send.getDataString());
        // The watch button answers with a hint toast.
        a.findViewById(R.id.bt_watch).performClick();
        assertEquals("请打开微信，搜索示例公众号", toast());
    }

    @Test
    public void webPageShowsItsUrl() {
        // The url extra is loaded into the WebView, which its shadow reports as the last loaded
        // url.
        WebActivity w = start(WebActivity.class, new Intent().putExtra("url", API.HELP_URL));
        assertEquals(API.HELP_URL, shadowOf((WebView) w.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }
}
