package com.meizu.flyme.base.db;

import android.content.Context;

import io.realm.RealmConfiguration;
import io.realm.n;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Subclasses supply the configuration. It is built once, in the constructor, from the application
 * context.
 */
public abstract class RealmProvider {

    private RealmConfiguration configuration;

    private n realm;

    protected RealmProvider(Context context) {
        this.configuration = createConfiguration(context.getApplicationContext());
    }

    public n getRealm() {
        // Opened lazily and kept until close, so all callers share one instance.
        if (this.realm == null) {
            this.realm = n.c(this.configuration);
        }
        return this.realm;
    }

    public void close() {
        if (this.realm != null) {
            if (this.realm.b()) {
                this.realm.k();
            }
            this.realm.close();
            // Clearing the field lets the next getRealm open a fresh instance.
            this.realm = null;
        }
    }

    public Observable<n> asObservable() {
        return Observable.create(new Observable.OnSubscribe<n>() {
            @Override
            public void call(Subscriber<? super n> subscriber) {
                n realm = RealmProvider.this.getRealm();
                // Unsubscribing closes the shared instance, even for other holders of this
                // provider.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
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
