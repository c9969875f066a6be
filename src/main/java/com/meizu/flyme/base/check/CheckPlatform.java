/*
 * Runs ordered groups of start-up checks for an activity in two phases. The builder collects
 * pre-check and post-check groups, and build always appends one more post-check group with an
 * UpdateCheck and a PostLoginCheck. startCheck keeps only the checkers whose isPassed returns
 * true. It runs the pre-check groups one after another, with the members of each group zipped
 * together. When the pre-check chain completes it starts the post-check groups and reports success
 * or error to the callback on the main thread. The state field, guarded by lock, stops a second
 * startCheck from restarting a running or finished check, and destroy resets it so checking can
 * begin again.
 */
package com.meizu.flyme.base.check;

import android.app.Activity;
import android.util.Log;

import com.meizu.flyme.mall.check.PostLoginCheck;
import com.meizu.flyme.mall.util2.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;

/**
 * 应用启动检查<br>
 *
 */
public class CheckPlatform {
    final String TAG = "CheckPlatform";

    /**
     * CHECKING and CHECK_SUCCESSFUL block a new startCheck; CHECK_FAILED and the initial null
     * state allow one.
     */
    private enum CheckState {
        CHECKING, CHECK_SUCCESSFUL, CHECK_FAILED
    }

    /**
     * Each inner list is one group whose checkers run together, and the outer order is the order
     * the groups run in. The builder fills it and clearPreChecks empties it.
     */
    private List<List<Checker>> preCheckActions;
    private List<List<Checker>> postCheckActions;
    /**
     * Rebuilt by prepareChecks on every startCheck from the action lists. It holds only the result
     * streams of checkers that still need to run, and empty groups are left out.
     */
    private List<List<Observable<Boolean>>> preCheckList;
    private List<List<Observable<Boolean>>> postCheckList;
    private Activity activity;
    private CheckState state;
    /**
     * Guards state and the action lists across startCheck, the subscriber callbacks,
     * clearPreChecks and destroy. Java monitors are reentrant, so destroy can call clearPreChecks
     * while already holding it.
     */
    private Object lock = new Object();
    private Subscription checkSubscription;
    private Subscription postCheckSubscription;

    public static final class Builder {
        private List<List<Checker>> preChecks = new ArrayList<List<Checker>>();
        private List<List<Checker>> postChecks = new ArrayList<List<Checker>>();
        private Activity activity;
        private String tag;
        private Builder(Activity activity, String tag) {
            this.activity = activity;
            this.tag = tag;
        }

        /**
         * Each call adds one group, so addPreChecks(a, b).addPreChecks(c) gives two groups: a and
         * b run together, then c.
         */
        public Builder addPreChecks(Checker... checkers) {
            List<Checker> preChecks = new ArrayList<Checker>();
            Collections.addAll(preChecks, checkers);
            this.preChecks.add(preChecks);
            return this;
        }

        public Builder addPostChecks(Checker... checkers) {
            List<Checker> postChecks = new ArrayList<Checker>();
            Collections.addAll(postChecks, checkers);
            this.postChecks.add(postChecks);
            return this;
        }

        public CheckPlatform build() {
            // Runs on every build, so each platform ends with an update and post-login group after
            // any post checks the caller added.
            addPostChecks(new UpdateCheck(activity), new PostLoginCheck());
            return new CheckPlatform(this);
        }
    }

    private CheckPlatform(Builder builder) {
        activity = builder.activity;
        preCheckActions = builder.preChecks;
        postCheckActions = builder.postChecks;
    }

    public static Builder builder(Activity activity, String tag) {
        return new Builder(activity, tag);
    }

    private void prepareChecks() {
        preCheckList = new ArrayList<List<Observable<Boolean>>>();
        postCheckList = new ArrayList<List<Observable<Boolean>>>();

        Log.d(TAG, "check PreCheckActionList ");
        filterNeedCheck(preCheckActions, preCheckList);
        Log.d(TAG, "check PostCheckActionList ");
        filterNeedCheck(postCheckActions, postCheckList);
    }

    /**
     * A checker whose isPassed returns true is kept and its observeResult stream is added; a false
     * result releases the checker's hold on the activity at once. For example, a group [A, B]
     * where only A returns true becomes [A's stream], and a group whose checkers all return false
     * is dropped instead of becoming empty.
     */
    private void filterNeedCheck(List<List<Checker>> preActions, List<List<Observable<Boolean>>> checkList) {
        for (List<Checker> preAction : preActions) {
            List<Observable<Boolean>> needCheckList = new ArrayList<Observable<Boolean>>();
            for (Checker checker : preAction) {
                boolean needCheck = checker.isPassed();
                Log.d(TAG, "initNeedCheckList " + checker.getClass().getSimpleName() + " needCheck " + needCheck);
                if(needCheck) {
                    needCheckList.add(checker.observeResult());
                } else {
                    checker.releaseActivity(activity);
                }
            }
            if(needCheckList.size() > 0) checkList.add(needCheckList);
        }
    }

    private Observable<Boolean> zipChecks(List<Observable<Boolean>> needCheckList) {
        // Zip subscribes to every stream of the group at once and emits only when each has
        // produced a value. The values are ignored and true is returned, so a group succeeds by
        // finishing and fails only through an error from any member.
        return Observable.zip(needCheckList, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... args) {
                return combine(args);
            }

            public Boolean combine(Object... args) {
                return true;
            }
        });
    }

    /**
     * Does not change state, so after a running check is cancelled, startCheck stays a no-op until
     * destroy sets state back to null.
     */
    public void cancel() {
        if (checkSubscription != null && !checkSubscription.isUnsubscribed())
            checkSubscription.unsubscribe();
        if (postCheckSubscription != null && !postCheckSubscription.isUnsubscribed()) {
            postCheckSubscription.unsubscribe();
        }
    }

    /**
     * Releases the activity from every pre-check checker and empties the list, so a later
     * startCheck runs only post checks.
     */
    public void clearPreChecks(Activity activity) {
        synchronized (lock) {
            if (CollectionUtils.isNotEmpty(preCheckActions)) {
                for(List<Checker> checkers : preCheckActions) {
                    for(Checker checker : checkers) {
                        checker.releaseActivity(activity);
                    }
                }
                preCheckActions.clear();
            }
        }
    }

    public void destroy(Activity activity) {
        synchronized (lock) {
            clearPreChecks(activity);
            // Post-check checkers are released but, unlike pre checks, stay in their list.
            for(List<Checker> checkers : postCheckActions) {
                for(Checker checker : checkers) {
                    checker.releaseActivity(activity);
                }
            }
            // A null state lets a following startCheck run the checks again.
            state = null;
            this.activity = null;

        }
    }

    public interface ResultCallback {
        void onResult(boolean passed, Throwable e);
    }

    public void startCheck(final ResultCallback callback) {
        synchronized (lock) {
            Log.d(TAG, "startCheck mIsCheck " + state);
            // Returns without calling the callback, so a caller whose check is already running or
            // done gets no second result.
            if (state == CheckState.CHECKING || state == CheckState.CHECK_SUCCESSFUL) {
                return;
            }
            state = CheckState.CHECKING;
            // Calls isPassed on every checker again, so the set of checks run can differ from one
            // run to the next.
            prepareChecks();
            Observable<Boolean> subscription = null;
            // With no pre-check group left, a single true is emitted so the post checks and the
            // success callback still run.
            if (preCheckList == null || preCheckList.size() == 0) {
                Log.d(TAG, "mPreCheckList empty so call onCheckEnd(true, null)");
                subscription = Observable.just(true);
            } else {
                subscription = buildPreCheckChain();
            }

            // doOnCompleted sits before observeOn, so runPostChecks starts on the thread where the
            // pre-check chain completes, before the success callback is posted to the main thread.
            // An error skips the post checks entirely.
            checkSubscription = subscription.doOnCompleted(new Action0() {
                @Override
                public void call() {
                    runPostChecks();
                }
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Subscriber<Boolean>() {

                @Override
                public void onCompleted() {
                    // Set under lock, like every other write of state.
                    synchronized (lock) {
                        state = CheckState.CHECK_SUCCESSFUL;
                    }
                    if (callback != null) {
                        callback.onResult(true, null);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "Check error => " + e.toString());
                    synchronized (lock) {
                        state = CheckState.CHECK_FAILED;
                    }
                    if (callback != null) {
                        callback.onResult(false, e);
                    }
                }

                @Override
                public void onNext(Boolean result) {
                    handleResult(result);
                }

                public void handleResult(Boolean result){};

            });

        }
    }

    /**  PRE_CHECK
     *   SYNC1    [ACTION1, ACTION2, ACTION3]
     *   SYNC2    [ACTION4, ACTION5, ACTION6]
     */
    private Observable<Boolean> buildPreCheckChain() {
        // concatMap subscribes to the next group only after the previous group's zipped stream
        // completes. Groups therefore run strictly in order, and an error in one group stops all
        // later groups.
        return Observable.from(preCheckList)
        .concatMap(new Func1<List<Observable<Boolean>>, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(List<Observable<Boolean>> needCheckList) {
                return zipEach(needCheckList);
            }

            public Observable<Boolean> zipEach(List<Observable<Boolean>> needCheckList) {
                return zipChecks(needCheckList);
            }
        });
    }

    private void runPostChecks() {
        // With no post check, nothing is subscribed and postCheckSubscription keeps its earlier
        // value.
        if(postCheckList == null || postCheckList.size() == 0) return;
        // Post checks run in groups the same way as pre checks, but their results and errors are
        // only logged and never reach the callback or change state.
        postCheckSubscription = Observable.from(postCheckList)
                    .concatMap(new Func1<List<Observable<Boolean>>, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(List<Observable<Boolean>> needCheckList) {
                            return zipEach(needCheckList);
                        }

                        public Observable<Boolean> zipEach(List<Observable<Boolean>> needCheckList) {
                            return zipChecks(needCheckList);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            logResult(result);
                        }

                        public void logResult(Boolean result) {
                            Log.d(TAG, "doPostCheck callNextAction " + result);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            logError(throwable);
                        }

                        public void logError(Throwable throwable) {
                            Log.d(TAG, "doPostCheck Throwable " + throwable.toString());
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            Log.d(TAG, "doPostCheck onCompleted");
                        }
                    });
    }
}
