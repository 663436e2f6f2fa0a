/*
 * A bus event that carries a public nickname string and always returns tag 3.
 */
package com.vb.nongjia.event;

import com.vb.appmvp.event.IBus;

public class NickNameEvent  implements IBus.IEvent {
    public String nickName;

    public NickNameEvent(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public int getTag() {
        return 3;
    }
}
