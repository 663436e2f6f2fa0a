/*
 * A bus event that carries a resume flag, which setResume can change; getTag always returns the
 * fixed value 100.
 */
package com.vb.nongjia.model;

import com.vb.appmvp.event.IBus;

public class ResumeFlagEvent implements IBus.IEvent
{
    private boolean isResume;

    public ResumeFlagEvent(boolean isResume){
        this.isResume = isResume;
    }

    public boolean isResume() {
        return isResume;
    }

    public void setResume(boolean resume) {
        isResume = resume;
    }

    @Override
    public int getTag() {
        return 100;
    }
}
