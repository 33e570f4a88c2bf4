/*
 * Extends LiveData so that each registered observer hears a value only once per setValue, unless
 * it asked to be notified always. observe wraps the callback in an ObserverWrapper kept in a
 * concurrent set. setValue marks every wrapper pending before delivery, and the wrapper clears the
 * flag when it forwards the value. When LiveData delivers the last value again, for example on a
 * lifecycle restart, observers without notifyAlways do not hear it.
 */
package com.melvarel.sdk;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

class LiveEvent<T> extends MutableLiveData<T> {

    CopyOnWriteArraySet<ObserverWrapper<T>> observers = new CopyOnWriteArraySet<>();

    public void observe(LifecycleOwner owner, Observer observer, boolean notifyAlways) {
        ObserverWrapper<T> wrapper = new ObserverWrapper<>(observer, notifyAlways);
        observers.add(wrapper);
        super.observe(owner, wrapper);
    }

    @Override
    public void removeObserver(Observer observer) {
        // Callers usually pass their own observer rather than the wrapper. When the set has no
        // direct match, the wrappers are scanned and each one wrapping that observer is removed
        // from both the set and LiveData.
        if (!observers.remove(observer)) {
            for (Iterator<ObserverWrapper<T>> it = observers.iterator(); it.hasNext(); ) {
                ObserverWrapper observerWrapper = it.next();
                if (observerWrapper.observer.equals(observer)) {
                    it.remove();
                    super.removeObserver(observerWrapper);
                }
            }
        } else
            super.removeObserver(observer);
    }

    @Override
    public void setValue(T value) {
        for (ObserverWrapper<T> wrapper : observers) {
            // Marking happens before super.setValue so that the dispatch triggered by it finds
            // every wrapper pending.
            wrapper.markPending();
        }

        SMLog.i("SM_SDK", (value != null) ? "Sending data to observers for " + value.getClass().toString() : "Triggering Void observers");

        super.setValue(value);
    }

    class ObserverWrapper<T> implements Observer<T> {

        Observer<T> observer;
        boolean notifyAlways;

        boolean pending = false;

        ObserverWrapper(Observer<T> observer, boolean notifyAlways) {
            this.observer = observer;
            this.notifyAlways = notifyAlways;
        }

        void markPending() {
            pending = true;
        }

        @Override
        public void onChanged(T t) {
            // The flag is cleared before forwarding, so a later redelivery of the same value is
            // dropped.
            if (pending || notifyAlways) {
                pending = false;
                observer.onChanged(t);
            }
        }
    }
}
