/*
 * Wraps one lazily opened Realm built from a configuration that a subclass supplies. close()
 * releases it, and asObservable() hands it to RxJava subscribers. All three paths share the cached
 * instance, so closing through any of them makes the next getRealm() open a new one.
 */
package com.meizu.flyme.base.db;

import android.content.Context;

import io.realm.RealmConfiguration;
import io.realm.Realm;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public abstract class RealmProvider {

    private RealmConfiguration configuration;

    private Realm realm;

    protected RealmProvider(Context context) {
        // This runs before the subclass constructor, so createConfiguration must not read subclass
        // fields. Passing the application context avoids keeping an activity alive.
        this.configuration = createConfiguration(context.getApplicationContext());
    }

    public Realm getRealm() {
        if (this.realm == null) {
            this.realm = Realm.getInstance(this.configuration);
        }
        return this.realm;
    }

    public void close() {
        if (this.realm != null) {
            // The open transaction is cancelled first, so uncommitted writes are discarded rather
            // than kept.
            if (this.realm.isInTransaction()) {
                this.realm.cancelTransaction();
            }
            this.realm.close();
            this.realm = null;
        }
    }

    public Observable<Realm> asObservable() {
        return Observable.create(new Observable.OnSubscribe<Realm>() {
            @Override
            public void call(Subscriber<? super Realm> subscriber) {
                Realm realm = RealmProvider.this.getRealm();
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        // Unsubscribing closes the provider's shared instance, not a private copy.
                        RealmProvider.this.close();
                    }
                }));
                subscriber.onNext(realm);
                subscriber.onCompleted();
            }
        });
    }

    protected abstract RealmConfiguration createConfiguration(Context context);

}
