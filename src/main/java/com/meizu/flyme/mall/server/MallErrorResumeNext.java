/*
 * Rx onErrorResumeNext function that turns a server error carrying a MallResponse into either a
 * typed error or a normal emission of that response, while showing its message on the main thread.
 * UI work is posted to the application's main handler under the shared TAG token. Each handler run
 * ends by clearing every pending task with that token, so a burst of errors shows one message. The
 * activity is held through a SoftReference and checked for liveness both before posting and when
 * the task runs.
 */
package com.meizu.flyme.mall.server;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.meizu.flyme.base.error.ResultException;
import com.meizu.flyme.base.result.Result;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.util.DialogUtil;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.update.UpdateInfo;
import com.meizu.update.component.UpdateCallback;
import com.meizu.update.component.UpdateManager;

import java.lang.ref.SoftReference;

import rx.Observable;
import rx.functions.Func1;

public class MallErrorResumeNext <T> implements Func1<Throwable,Observable<MallResponse<T>>>{

    private static final String TAG = "MallRespErrorResumeNext";
    /**
     * A SoftReference lets the activity be reclaimed, after which get returns null.
     */
    private SoftReference<Activity> activityRef;

    @Override
    public Observable<MallResponse<T>> call(Throwable throwable) {
        return resumeNext(throwable);
    }

    public MallErrorResumeNext(Activity activity) {
        this.activityRef = new SoftReference<Activity>(activity);
    }

    public Observable<MallResponse<T>> resumeNext(Throwable throwable){
        if(throwable instanceof ResultException){
            Result result = ((ResultException)throwable).getResult();
            if(result instanceof MallResponse){
                final MallResponse response = (MallResponse) result;
                final String message = response.getMessage();
                // An empty message leaves nothing to show, so the original throwable is passed on
                // unchanged.
                if (TextUtils.isEmpty(message)) return Observable.error(throwable);
                final int viewType = response.getViewType();
                // View type 0 is not displayed; the message travels downstream inside a
                // MallRespException instead.
                if (viewType == 0) {
                    return Observable.error(new MallRespException(message));
                }
                final Activity activity = activityRef.get();
                if (ActivityUtils.isActivityAlive(activity)){
                    // postAtTime with the current uptime runs the task as soon as the main queue
                    // reaches it, and the TAG token lets removePendingCallbacks cancel it before
                    // then.
                    MallApplication.getMainHandler().postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            if(!ActivityUtils.isActivityAlive(activity)){
                                removePendingCallbacks();
                                return;
                            }
                            switch (viewType) {
                                case 1:
                                    DialogUtil.showMessageDialog(activity, message);
                                    removePendingCallbacks();
                                    break;
                                case 2:
                                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                                    removePendingCallbacks();
                                    break;
                                // The update case does not clear pending tasks here;
                                // checkUpdateAndResume does that once the update check answers.
                                case 3:
                                    checkUpdateAndResume(activity);
                                    break;
                                default:
                                    removePendingCallbacks();
                                    break;
                            }
                        }
                    }, TAG, SystemClock.uptimeMillis());
                }else {
                    removePendingCallbacks();
                }
                // For every view type except 0 the response is emitted as a normal item, whether
                // or not the activity was alive to show it.
                return Observable.just(response);
            }

        }
        return Observable.error(throwable);
    }

    public void checkUpdateAndResume(final Activity activity) {
        UpdateManager.checkUpdate(activity, new UpdateCallback() {
            @Override
            public void onResult(int state, final UpdateInfo updateInfo) {
                // Every outcome ends in removePendingCallbacks: a dead activity, no update or a
                // failed check clear at once, and an available update clears right after its
                // dialog is shown.
                switch (state) {
                    case 0:// 升级信息回调正常
                        if(!ActivityUtils.isActivityAlive(activity)){
                            removePendingCallbacks();
                            return;
                        }
                        if(updateInfo.mExistsUpdate){
                            MallApplication.getMainHandler().postAtTime(new Runnable() {
                                @Override
                                public void run() {
                                    UpdateManager.showUpdateDialog(activity, updateInfo);
                                    //在更新的展示框展示之后消除其余同进程中的任务
                                    removePendingCallbacks();
                                }
                            }, TAG, SystemClock.uptimeMillis());
                        }else {
                            removePendingCallbacks();
                        }
                        break;
                    default:
                        removePendingCallbacks();
                        // 获取升级信息失败的处理
                        break;
                }
            }
        });
    }

    private synchronized void removePendingCallbacks(){
        if(MallApplication.getMainHandler()!=null){
            // TAG is a single static string, so this removes tasks posted with that token by every
            // instance of this class, not only this one.
            MallApplication.getMainHandler().removeCallbacksAndMessages(TAG);
        }
    }
}
