package com.vb.appmvp.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Bus on an RxJava processor: subscribers take events by type through toFlowable, on the thread
 * that posts them. A sticky event is also handed to later subscribers of its exact type.
 */
public class RxBusImpl implements IBus {

    private final FlowableProcessor<Object> processor = PublishProcessor.create().toSerialized();
    private final Map<Class<?>, IEvent> stickyEvents = new ConcurrentHashMap<>();

    /**
     * Nothing to do: receivers subscribe with toFlowable and dispose their own subscriptions.
     */
    @Override
    public void register(Object object) {
    }

    @Override
    public void unregister(Object object) {
    }

    @Override
    public void post(IEvent event) {
        processor.onNext(event);
    }

    @Override
    public void postSticky(IEvent event) {
        stickyEvents.put(event.getClass(), event);
        processor.onNext(event);
    }

    public <T extends IEvent> Flowable<T> toFlowable(Class<T> eventType) {
        return Flowable.defer(() -> {
            Flowable<T> events = processor.ofType(eventType);
            IEvent sticky = stickyEvents.get(eventType);
            return sticky == null ? events : events.startWith(eventType.cast(sticky));
        });
    }
}
