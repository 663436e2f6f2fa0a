/*
 * Covers the search screen opened from the home search bar: hot words and recommendations, typed
 * and tapped searches with a match-count header, history rules, opening a detail page, and back
 * handling. search runs an action, waits until the loading indicator is hidden, and returns the
 * header text; type and tap are the two ways of running it. Both tests start from a loaded main
 * screen because the search intent carries the stored zone.
 */
package com.vb.nongjia.browse;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vb.nongjia.R;
import com.vb.nongjia.ui.DetailActivity;
import com.vb.nongjia.ui.MainActivity;
import com.vb.nongjia.ui.SearchActivity;
import com.vb.nongjia.ui.adaptor.SearchListAdatper;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class SearchJobTest extends BrowseTest {

    static SearchActivity openSearch(MainActivity main) {
        HomeJobTest.home(main).findViewById(R.id.ll_search).performClick();
        Intent intent = opened(main);
        // The search bar passes the stored zone as an int extra; 110100 is the default zone the
        // other tests assume.
        assertEquals(110100, intent.getIntExtra("zoneId", 0));
        SearchActivity s = start(SearchActivity.class, intent);
        // The screen counts as ready once hot words are shown and the list has exactly one footer.
        waitFor("hot words and recommendations", () -> !texts(s.findViewById(R.id.fl_hotwords)).isEmpty()
                && ((ListView) s.findViewById(R.id.lv_searchlist)).getFooterViewsCount() == 1);
        return s;
    }

    /** Searches and returns the result header's text. */
    static String search(SearchActivity s, Runnable how) {
        how.run();
        // A result is in once the progress bar is no longer shown; the settle after that lets the
        // header update.
        waitFor("results", () -> !s.findViewById(R.id.pb_search_loading).isShown());
        settle();
        return ((TextView) s.findViewById(R.id.tv_header_title)).getText().toString();
    }

    static String type(SearchActivity s, String word) {
        EditText edit = s.findViewById(R.id.et_seach);
        return search(s, () -> {
            edit.setText(word);
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        });
    }

    static String tap(SearchActivity s, int flow, String word) {
        return search(s, () -> withText(s.findViewById(flow), word).performClick());
    }

    static List<String> history(SearchActivity s) {
        return texts(s.findViewById(R.id.fl_hostorywords));
    }

    static int results(ListView list) {
        // For example, a count of 6 with 1 header and 1 footer gives 4 results.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void searchListsMatchesWithCountJoinsHistoryOpensDetailAndBackClears() {
        MainActivity main = HomeJobTest.homeLoaded();
        SearchActivity s = openSearch(main);
        assertEquals(Arrays.asList("采摘", "垂钓", "烤全羊", "怀柔", "长城脚下", "亲子", "温泉", "密云水库"),
                texts(s.findViewById(R.id.fl_hotwords)));
        assertEquals("暂无搜索历史", ((TextView) s.findViewById(R.id.tv_history_title)).getText().toString());
        assertTrue(history(s).isEmpty());

        assertEquals("找到与\"蓟州\"相关的农家院共有4个", type(s, "蓟州"));
        ListView list = s.findViewById(R.id.lv_searchlist);
        assertEquals(4, results(list));
        assertEquals(Collections.singletonList("蓟州"), history(s));
        assertEquals("历史搜索", ((TextView) s.findViewById(R.id.tv_history_title)).getText().toString());

        // Position 0 is the result header, and clicking it must not open a detail page.
        list.performItemClick(list.getChildAt(0), 0, 0); // the header
        assertNotEquals(DetailActivity.class.getName(), openedClass(s));
        int first = list.getHeaderViewsCount();
        // The first result sits right after the headers, so its position equals the header count.
        list.performItemClick(list.getChildAt(first), first, 0);
        Intent detail = opened(s);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The four 蓟州 matches have ids 1040 to 1043, and any of them may come first.
        assertTrue(detail.getStringExtra("url").matches("104[0-3]"));

        // The first back returns from results to the word lists without finishing; the second back
        // finishes the screen.
        StartJobTest.back(s);
        assertFalse(s.findViewById(R.id.rl_searchresult).isShown());
        assertTrue(s.findViewById(R.id.ll_words).isShown());
        assertFalse(s.isFinishing());
        StartJobTest.back(s);
        assertTrue(s.isFinishing());
    }

    @Test
    public void onlyNewWordsWithMatchesJoinHistoryLastUsedLastAndClearEmptiesIt() {
        MainActivity main = HomeJobTest.homeLoaded();
        SearchActivity s = openSearch(main);
        // A tapped hot word is not added to history, and neither is a search with 0 matches, which
        // shows the empty image.
        assertEquals("找到与\"温泉\"相关的农家院共有3个", tap(s, R.id.fl_hotwords, "温泉"));
        assertTrue(history(s).isEmpty());
        assertEquals("找到与\"无此农家\"相关的农家院共有0个", type(s, "无此农家"));
        assertTrue(s.findViewById(R.id.iv_header_empty).isShown());
        assertTrue(history(s).isEmpty());
        // Typed searches with matches are added, here 蓟州 and then 延庆.
        type(s, "蓟州");
        type(s, "延庆");
        assertFalse(s.findViewById(R.id.iv_header_empty).isShown());
        ListView list = s.findViewById(R.id.lv_searchlist);
        SearchListAdatper rows = (SearchListAdatper) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int chestnut = 0;
        // Finds the adapter position of 延庆栗子园; the loop needs that farm to be among the results.
        while (!"延庆栗子园".equals(rows.getItem(chestnut).getApp_name())) {
            chestnut++;
        }
        // Binds that row into a view first built for another position, so tip text left over from
        // the other row must be cleared.
        View row = rows.getView(chestnut, rows.getView(chestnut == 0 ? 1 : 0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_card_tip)).getText().toString());
        assertEquals("找到与\"蓟州\"相关的农家院共有4个", tap(s, R.id.fl_hostorywords, "蓟州"));
        // Reusing 蓟州 moves it to the end, so the last-used word is always shown last.
        assertEquals(Arrays.asList("延庆", "蓟州"), history(s));

        s = openSearch(main);
        // A freshly opened search screen shows the same history, so it outlives the activity.
        assertEquals(Arrays.asList("延庆", "蓟州"), history(s));
        s.findViewById(R.id.tv_emptysearch).performClick();
        assertTrue(history(s).isEmpty());
        assertEquals("暂无搜索历史", ((TextView) s.findViewById(R.id.tv_history_title)).getText().toString());
        assertFalse(s.findViewById(R.id.tv_emptysearch).isShown());
    }
}
