package com.brivofen.core.rx;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Collects the subscriptions of one screen or presenter so they can be cancelled together.
 */
public class RxManager {
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void add(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    /**
     * Unsubscribes everything added so far; the manager stays usable.
     */
    public void clear() {
        mCompositeSubscription.clear();
    }
}
