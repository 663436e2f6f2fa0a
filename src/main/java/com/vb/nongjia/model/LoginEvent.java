/*
 * A payload-free bus event whose tag is always 0.
 */
package com.vb.nongjia.model;

import com.vb.appmvp.event.IBus;

public class LoginEvent implements IBus.IEvent {
    @Override
    public int getTag() {
        return 0;
    }
}
