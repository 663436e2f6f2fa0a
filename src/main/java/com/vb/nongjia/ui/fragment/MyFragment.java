/*
 * Shows the account page in one of two panels: a logged-in panel with avatar, name and shortcut
 * cards, or a logged-out panel with a login button and help and about cards. On each resume it
 * picks the logged-out panel when there is no stored account or no cookies. Otherwise it asks the
 * presenter to fetch user info. fetchDataSuccess and fetchDataFail take a fetched result or error
 * and switch the panels. A single click listener, attached in initData, routes every card and
 * button to its activity, and the fetched user record is kept for the settings screen.
 */
package com.vb.nongjia.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.vb.appmvp.cache.SharedPref;
import com.vb.appmvp.cookie.CookieManager;
import com.vb.appmvp.event.BusProvider;
import com.vb.appmvp.net.NetError;
import com.vb.appmvp.router.Router;
import com.vb.nongjia.R;
import com.vb.nongjia.app.App;
import com.vb.nongjia.event.NickNameEvent;
import com.vb.nongjia.model.UserInfoModel;
import com.vb.nongjia.net.API;
import com.vb.nongjia.presenter.MyInfoPresenter;
import com.vb.nongjia.ui.LoginActivity;
import com.vb.nongjia.ui.WebActivity;
import com.vb.nongjia.ui.base.AppBaseFragment;
import com.vb.nongjia.ui.my.CompanyInfoActivity;
import com.vb.nongjia.ui.my.MessageActivity;
import com.vb.nongjia.ui.my.MyFocusActivity;
import com.vb.nongjia.ui.my.SettingActivity;
import com.vb.nongjia.utils.GlideUtils;
import com.vb.nongjia.utils.StringUtils;
import com.vb.nongjia.widget.ZoomScrollView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import okhttp3.Cookie;

public class MyFragment extends AppBaseFragment<MyInfoPresenter> {

    private static final String TAG = "MyFragment";
    private boolean cookieExist = true;
    @BindView(R.id.layout_login)
    ZoomScrollView layout_login;
    @BindView(R.id.layout_logout)
    ZoomScrollView layout_logout;
    @BindView(R.id.iv_header)
    ImageView mIvHeader;
    @BindView(R.id.rl_header)
    RelativeLayout mRlHeader;

    @BindView(R.id.cv_help)
    CardView mCvHelp;
    @BindView(R.id.cv_about)
    CardView mCvAbout;
    @BindView(R.id.login_ib_setting)
    ImageButton mLoginIbSetting;
    @BindView(R.id.login_iv_header)
    ImageView mLoginIvHeader;
    @BindView(R.id.login_rl_header)
    RelativeLayout mLoginRlHeader;
    @BindView(R.id.login_cv_focus)
    CardView mLoginCvFocus;
    @BindView(R.id.login_cv_msg)
    CardView mLoginCvMsg;
    @BindView(R.id.login_cv_help)
    CardView mLoginCvHelp;
    @BindView(R.id.login_cv_about)
    CardView mLoginCvAbout;
    @BindView(R.id.login_tv_name)
    TextView mLoginTvName;
    Unbinder unbinder;
    @BindView(R.id.bt_login)
    Button bt_login;
    /**
     * Last user record set by fetchDataSuccess. It is null until then, and also when a response
     * held no data; the settings button passes whatever is here.
     */
    private UserInfoModel.DataBean userInfo;
    private Disposable mNickNameDisposable;

    /**
     * Dispatches by view id, so one instance serves buttons and cards on both panels. A view whose
     * id has no case does nothing.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.login_ib_setting:
                    Router router = Router.newIntent(getActivity()).to(SettingActivity.class);
                    // Passes userInfo as a Serializable under the "userInfo" key; it may still be
                    // null if no fetch has succeeded yet.
                    router.putSerializable("userInfo", userInfo);
                    router.launch();
                    break;
                case R.id.login_cv_focus:
                    Router.newIntent(getActivity()).to(MyFocusActivity.class).launch();
                    break;
                case R.id.login_cv_msg:
                    Router.newIntent(getActivity()).to(MessageActivity.class).launch();
                    break;
                case R.id.login_cv_help:
                    // The help cards on both panels open the same web page, passed under the "url"
                    // key.
                    Router.newIntent(getActivity()).to(WebActivity.class).putString("url", API.HELP_URL).launch();
                    break;
                case R.id.login_cv_about:
                    Router.newIntent(getActivity()).to(CompanyInfoActivity.class).launch();
                    break;
                case R.id.bt_login:
                    Router.newIntent(getActivity()).to(LoginActivity.class).launch();
                    break;
                case R.id.cv_help:
                    Router.newIntent(getActivity()).to(WebActivity.class).putString("url", API.HELP_URL).launch();
                    break;
                case R.id.cv_about:
                    Router.newIntent(getActivity()).to(CompanyInfoActivity.class).launch();
                    break;
            }
        }
    };


    @Override
    public void initData(Bundle savedInstanceState) {
        // Listeners are attached once per initData call, so every bound view must already be set
        // here or this throws NullPointerException.
        registerListener();
    }

    private void registerListener() {
        mLoginIbSetting.setOnClickListener(mOnClickListener);
        mLoginCvAbout.setOnClickListener(mOnClickListener);
        mLoginCvFocus.setOnClickListener(mOnClickListener);
        mLoginCvMsg.setOnClickListener(mOnClickListener);
        bt_login.setOnClickListener(mOnClickListener);
        mCvAbout.setOnClickListener(mOnClickListener);
        mCvHelp.setOnClickListener(mOnClickListener);
        mLoginCvHelp.setOnClickListener(mOnClickListener);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public MyInfoPresenter newP() {
        return new MyInfoPresenter();
    }

    /**
     * Only non-null data switches to the logged-in panel; a response with null data leaves both
     * panels as they were.
     */
    public void fetchDataSuccess(UserInfoModel userInfoModel) {
        userInfo = userInfoModel.getData();
        if (userInfo != null ) {
            layout_login.setVisibility(View.VISIBLE);
            layout_logout.setVisibility(View.GONE);
            //处理用户头像,如果没有就失败默认的
            String headerUrl = userInfo.getHead_img();
            GlideUtils.loadCircle(headerUrl, mLoginIvHeader, R.mipmap.header_default);
            //处理用户名字
            String name;
            // Name precedence is nick_name, then name, then an empty string. For example, an empty
            // nick_name with name "abc" shows "abc".
            String nickName = userInfo.getNick_name();
            if (StringUtils.isNullOrEmpty(nickName)) {
                if (StringUtils.isNullOrEmpty(userInfo.getName())) {
                    name = "";
                } else {
                    name = userInfo.getName();
                }
            } else {
                name = nickName;
            }
            mLoginTvName.setText(name);


            // Later nickname changes posted on the bus overwrite the displayed name directly,
            // without refetching user info. Each fetch replaces the subscription, and it ends
            // with the view.
            if (mNickNameDisposable != null) {
                mNickNameDisposable.dispose();
            }
            mNickNameDisposable = BusProvider.getBus().toFlowable(NickNameEvent.class)
                    .compose(this.<NickNameEvent>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new Consumer<NickNameEvent>() {
                @Override
                public void accept(NickNameEvent nickNameEvent) throws Exception {
                    mLoginTvName.setText(nickNameEvent.nickName);
                }
            });
        }

    }

    /**
     * Any fetch error, whatever its kind, shows the logged-out panel; the error itself is not
     * displayed.
     */
    public void fetchDataFail(NetError error) {

        layout_login.setVisibility(View.GONE);
        layout_logout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on every resume, so returning from login or settings re-checks the state. An empty
     * "account" preference or an empty cookie list each lead straight to the logged-out panel
     * without a network call.
     */
    @Override
    public void onResume() {
        super.onResume();
        String account = SharedPref.getInstance(context).getString("account", "");
        if (StringUtils.isNullOrEmpty(account)) {
            layout_logout.setVisibility(View.VISIBLE);
            layout_login.setVisibility(View.GONE);
        } else {
            //验证cookie
            CookieManager cookieManager = new CookieManager(App.getSelf());
            List<Cookie> cookies = cookieManager.getCookies();
            if (cookies.size() == 0) {
                layout_logout.setVisibility(View.VISIBLE);
                layout_login.setVisibility(View.GONE);
            } else {
                // Both checks passed, so user info is requested; the panels stay as they were
                // until fetchDataSuccess or fetchDataFail runs.
                getP().fetchUserInfo();
            }
        }
    }

}
