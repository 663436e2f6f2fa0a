/*
 * View contract supplying layout and menu ids, a presenter factory, an event-bus opt-in and setup
 * hooks.
 */
package com.vb.appmvp.mvp;

import android.os.Bundle;
import android.view.View;

public interface IView<P> {
    int getLayoutId();

    int getOptionsMenuId();

    P newP();

    boolean useEventBus();

    void bindUI(View rootView);

    void bindEvent();

    void initData(Bundle savedInstanceState);
}
