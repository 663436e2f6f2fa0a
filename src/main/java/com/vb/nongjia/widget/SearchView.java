/*
 * A search bar view that inflates its own layout and forwards typing, search presses and back taps
 * to one ISearchCallback. The text watcher keeps the right icon in step with the input: a disabled
 * search image while Kits.Empty.check passes on the text, an enabled clear image otherwise.
 * Tapping the clear icon empties the field, which runs the watcher again. Every callback call is
 * guarded by a null check, so the view works before setSearchCallback is called but reports
 * nothing until then.
 */
package com.vb.nongjia.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vb.appmvp.kit.Kits;
import com.vb.nongjia.R;

/**
 * 搜索框
 */
public class SearchView extends LinearLayout {
    private EditText etSearch;
    private TextView tvBack;
    private ImageView ivIcon;
    private Context mContext;
    private ISearchCallback mSearchCallback;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attaches search_view to this LinearLayout; the listener fields used below are already
        // set because field initializers run before this constructor body.
        LayoutInflater.from(mContext).inflate(R.layout.search_view, this);
        ivIcon = findViewById(R.id.iv_right_icon);
        tvBack = findViewById(R.id.tv_search_back);
        etSearch = findViewById(R.id.et_seach);
        etSearch.addTextChangedListener(mTextWatcher);

        tvBack.setOnClickListener(mClickListener);
        ivIcon.setOnClickListener(mClickListener);
        ivIcon.setImageResource(R.drawable.ic_search);
        // Starts as a disabled search image to match the empty field; the watcher switches it once
        // text appears.
        ivIcon.setEnabled(false);

        etSearch.setOnEditorActionListener(mEditorActionListener);
    }

    TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // 当按了搜索之后关闭软键盘
            boolean res = false;
            // Only the keyboard search action is consumed (returns true), even with no callback;
            // other actions return false and keep default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (mSearchCallback != null) {
                    String text = v.getText().toString();
                    mSearchCallback.onSearch(text);

                    try {
                        //隐藏键盘显示
                        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Keyboard handling only runs when a callback exists, and any failure in
                        // it is printed rather than interrupting the search.
                        if (imm.isActive()) {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                res = true;
            }
            return res;
        }
    };



    OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_right_icon:
                    // Clearing re-enters onTextChanged, which restores the search icon and reports
                    // an empty string to the callback.
                    etSearch.setText("");
                    break;
                case R.id.tv_search_back:
                    if (mSearchCallback != null) {
                        mSearchCallback.onBackPressed();
                    }
                    break;
            }
        }
    };

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s; both hold the same text at this point.
            String text = etSearch.getText().toString();
            if (Kits.Empty.check(text)) {
                ivIcon.setImageResource(R.drawable.ic_search);
                ivIcon.setEnabled(false);
            } else {
                ivIcon.setImageResource(R.drawable.ic_clear);
                ivIcon.setEnabled(true);
            }

            if (mSearchCallback != null) {
                mSearchCallback.onTextChanged(text);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 设置搜索回调
     * @param callback
     */
    public void setSearchCallback(ISearchCallback callback) {
        mSearchCallback = callback;
    }


    /**
     * 搜索关键字
     * @param word 关键字
     */
    public void searchKeys(String word) {
        // setText fires the watcher first, so the callback sees onTextChanged(word) before
        // onSearch; word must be non-null for length().
        etSearch.setText(word);
        // Puts the cursor after the last character.
        etSearch.setSelection(word.length());
        if (mSearchCallback != null) {
            mSearchCallback.onSearch(etSearch.getText().toString());
        }
    }

    public void setText(String text) {
        // Unlike searchKeys, this fills the field without calling onSearch, though the watcher
        // still reports onTextChanged.
        etSearch.setText(text);

    }

    /**
     * 搜索的回调接口
     */
    public interface ISearchCallback {

        /**
         * 搜搜,如果用户点了键盘上的search
         * @param text
         */
        void onSearch(String text);

        /**
         * 返回
         */
        void onBackPressed();

        /**
         * 文本改变
         * @param text
         */
        void onTextChanged(String text);
    }
}
