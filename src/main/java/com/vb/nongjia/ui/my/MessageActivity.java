/*
 * Shows the user's messages as a list of titles. initData wires the back button and title and asks
 * the presenter for messages. The presenter delivers them to showMessageList, which fills a
 * SimpleAdapter and sets a click handler. Tapping a message of type 1 that has a URL opens it in
 * the web screen.
 */
package com.vb.nongjia.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.vb.appmvp.kit.Kits;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.model.MessageModel;
import com.vb.nongjia.presenter.MessagePresenter;
import com.vb.nongjia.ui.WebActivity;
import com.vb.nongjia.ui.base.AppBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：消息列表页面
 */
public class MessageActivity extends AppBaseActivity<MessagePresenter> {
    @BindView(R.id.tb_back)
    ImageView mTbBack;
    @BindView(R.id.tb_title)
    TextView mTbTitle;
    @BindView(R.id.lv_message_list)
    ListView mLvMessageList;
    @BindView(R.id.ll_empty_layout)
    LinearLayout mLlEmptyLayout;

    @Override
    public void initData(Bundle savedInstanceState) {
        mTbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.back(MessageActivity.this);
            }
        });
        mTbTitle.setText("我的消息");

        // Requests the messages once, when the screen is created. The result arrives through
        // showMessageList.
        getP().getMessageList();
    }

    /**
     * The list is final because the click listener reads from it later to find the tapped message.
     */
    public void showMessageList(final List<MessageModel.DataBeanX> list) {
        try {
            // An empty list still hides the empty layout and shows the list view.
            mLlEmptyLayout.setVisibility(View.GONE);
            mLvMessageList.setVisibility(View.VISIBLE);
            // Each row is a one-entry map. SimpleAdapter copies its "title" value into
            // tv_message_text.
            List<Map<String, String>> dataList = new ArrayList<>();
            for (final MessageModel.DataBeanX dataBean : list) {
                HashMap<String, String> map = new HashMap<>();
                map.put("title", dataBean.getTitle());
                dataList.add(map);
            }
            SimpleAdapter adapter = new SimpleAdapter(this, dataList,
                    R.layout.message_item, new String[]{"title"},
                    new int[]{R.id.tv_message_text});
            mLvMessageList.setAdapter(adapter);
            mLvMessageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView adapterView, View view, int i, long l) {
                    // The position indexes the original list directly, because rows were built
                    // from it in the same order.
                    MessageModel.DataBeanX dataBeanX = list.get(i);
                    // Only type 1 messages open anything. Other types, or a URL that
                    // Kits.Empty.check reports empty, do nothing on tap.
                    if (dataBeanX.getType() == 1) {
                        String url = dataBeanX.getData().getUrl();
                        if (!Kits.Empty.check(url)) {
                            Router.newIntent(MessageActivity.this)
                                    .to(WebActivity.class)
                                    .putString("url", url)
                                    .launch();
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while building the list is printed. The views keep whatever state they
            // reached before it.
            e.printStackTrace();
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public MessagePresenter newP() {
        return new MessagePresenter();
    }
}
