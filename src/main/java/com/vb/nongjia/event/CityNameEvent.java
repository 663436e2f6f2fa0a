/*
 * A bus event that carries city-name text, which setText can change; getTag always returns the
 * fixed value 4.
 */
package com.vb.nongjia.event;

import com.vb.appmvp.event.IBus;

public class CityNameEvent implements IBus.IEvent {
    private String text;

    public CityNameEvent(String text) {
        this.text = text ;
    }

    @Override
    public int getTag() {
        return 4;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
