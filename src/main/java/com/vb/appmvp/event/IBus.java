/*
 * Event bus contract: objects register to receive posted events, each carrying an integer tag.
 */
package com.vb.appmvp.event;

public interface IBus {

    void register(Object object);

    void unregister(Object object);

    void post(IEvent event);

    void postSticky(IEvent event);

    interface IEvent {
        int getTag();
    }

}
