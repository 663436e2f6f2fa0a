package com.vb.appmvp.event;

/**
 * The app's single event bus.
 */
public class BusProvider {

    private static final RxBusImpl bus = new RxBusImpl();

    public static RxBusImpl getBus() {
        return bus;
    }
}
