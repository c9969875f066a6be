/*
 * Native side of the article detail screen: a hybrid web fragment with a bottom bar for
 * collecting, jumping to comments and sending a comment. The bar stays hidden until the page
 * reports its counts through the bridge and the presenter calls showBottomBar. Clicks go through
 * Rx click streams to the presenter, which answers through showCollectResult and showCommentCount.
 * A soft-keyboard observer swaps the collect and comment buttons for the send button while the
 * keyboard is up, and a touch on the input with no signed-in account starts a login instead of
 * focusing it.
 */
package com.meizu.flyme.mall.modules.article.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.common.widget.CompleteToast;
import com.meizu.flyme.base.hybrid.bridge.NativeInterface;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.observers.account.AccountInfoHelper;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.auth.AccountTokenRequest;
import com.meizu.flyme.mall.modules.article.detail.click.ViewClickOnSubscribe;
import com.meizu.flyme.mall.modules.hybrid.MallHybridFragment;
import com.meizu.flyme.mall.modules.userAddress.SimpleTextWatcher;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.view.KeyboardUtils;
import com.meizu.flyme.mall.view.SoftKeyboardObserver;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ArticleDetailFragment extends MallHybridFragment implements SoftKeyboardObserver.OnKeyboardChangeListener, ArticleContract.View2 {

    /**
     * Throttle window for collect and send taps; a further tap within 500 ms of the first is
     * dropped.
     */
    private static final int DEBOUNCE_MS = 500;

    private View rootView;

    private RelativeLayout bottomBar;
    private EditText commentInput;//文章详情底栏中的输入框
    private View collectContainer; //底栏收藏按钮的容器
    private View commentContainer; //底栏评论按钮的容器
    private View sendContainer; //底栏发送按钮的容器
    private View collectAndSendContainer; //底栏收藏评论发送按钮的容器

    private ImageView collectIcon;
    private TextView collectText;
    private ImageView commentIcon;
    private TextView commentText;
    private ImageView sendIcon;

    /**
     * 控制 CommentBar 在软键盘作用下的监听器
     */
    private SoftKeyboardObserver commentBarController;


    /**
     * Set by ArticlePresenter's constructor through setPresenter before the fragment is added;
     * readUriArgument and createNativeInterface use it without a null check.
     */
    private ArticleContract.Presenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        return rootView;
    }

    @Override
    protected void readUriArgument() {
        super.readUriArgument();
        // Passes the page URI so the presenter can read its own copy of the article id.
        presenter.parseUri(uri);
    }

    @Override
    protected NativeInterface createNativeInterface() {
        // The presenter must be set through setPresenter before this runs, because it binds the bridge
        // here.
        ArticleDetailInterface detailInterface = new ArticleDetailInterface(getActivity(), webView, this, appSource);
        // Binding here gives the presenter the bridge both to receive the page's bottom-bar state
        // and to send replies to it.
        presenter.bindInterface(detailInterface);
        return detailInterface;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.article_detail_hybrid_layout;
    }

    private void initViews() {
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.article_bottom_bar);
        // Hidden until showBottomBar runs, so no counts show before the page reports them.
        bottomBar.setVisibility(View.GONE);
        commentInput = (EditText) bottomBar.findViewById(R.id.input_edit);
        // Caps a comment at 360 characters, whether typed or pasted.
        commentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(360)});

        updateCommentHint();

        collectIcon = (ImageView) bottomBar.findViewById(R.id.article_collects_icon);
        collectText = (TextView) bottomBar.findViewById(R.id.article_collects_text);

        commentIcon = (ImageView) bottomBar.findViewById(R.id.article_comments_icon);
        commentText = (TextView) bottomBar.findViewById(R.id.article_comments_text);

        sendIcon = (ImageView) bottomBar.findViewById(R.id.article_send_comment);

        collectContainer = bottomBar.findViewById(R.id.article_collects_container);
        commentContainer = bottomBar.findViewById(R.id.article_comments_cotainer);
        sendContainer = bottomBar.findViewById(R.id.article_send_container);

        collectAndSendContainer = bottomBar.findViewById(R.id.article_collection_and_send_container);
        // Send starts disabled; the text watcher enables it once the input is non-empty.
        setSendEnabled(false);

        bindListeners();
    }

    @Override
    protected void configureWebSettings() {
        super.configureWebSettings();
        // Touching the article hides the keyboard; returning false lets the web view still scroll
        // and handle the touch.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(commentInput);
                return false;
            }
        });
    }

    @Override
    protected boolean shouldAttachObserver() {
        return false;
    }

    private void bindListeners() {
        // Observer on the root view that reports keyboard show and hide to this fragment; the
        // listener is removed in onDestroyView.
        commentBarController = new SoftKeyboardObserver(rootView);
        commentBarController.addListener(this);

        commentInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace counts as text here, so send can be enabled for input the presenter
                // later rejects as blank.
                int count = s.length();
                setSendEnabled(count > 0);
            }
        });
        //触发登录事件
        commentInput.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without an account the input swallows every touch by returning true, so it never
                // gains focus; a tap is a down and up that moved less than the touch slop on both
                // axes.
                if (!AccountInfoHelper.hasAccount(getActivity())) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getX();
                        downY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (Math.abs(event.getX() - downX) < ViewConfiguration.getTouchSlop() &&
                                Math.abs(event.getY() - downY) < ViewConfiguration.getTouchSlop()) {
                            // A tap starts the login/token request; on success the hint changes
                            // and the keyboard opens, while failures are only logged. The request
                            // is cut off when the fragment is destroyed.
                            AccountTokenRequest.newInstance().asObservable(false, getActivity())
                                    .retry(new InvalidTokenFilter())
                                    .compose(ArticleDetailFragment.this.<String>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            new Action1<String>() {
                                                @Override
                                                public void call(String token) {
                                                    // The activity may have gone while the login was in
                                                    // progress.
                                                    if (ActivityUtils.isAlive(getActivity())) {
                                                        updateCommentHint();
                                                        KeyboardUtils.showKeyboard(commentInput);
                                                    }
                                                }
                                            }
                                            , new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    Log.d("OwnHybridFragment","throwable");
                                                }
                                            });
                        }

                    }
                    return true;
                }
                // Signed in: the EditText handles the touch normally.
                return false;
            }
        });
        // Collect and send are throttled so quick repeated taps do not fire repeat requests; the
        // comment button is not throttled.
        bindThrottledClick(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.toggleCollect();
            }
        }, true, collectContainer);
        bindThrottledClick(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                presenter.scrollToComment();
            }
        }, false, commentContainer);
        bindThrottledClick(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The keyboard is hidden first, which brings the collect and comment buttons back
                // through onKeyboardHidden; the input is cleared only after the server accepts the
                // comment.
                KeyboardUtils.hideKeyboard(commentInput);
                presenter.addComment(commentInput.getText());
            }
        }, true, sendContainer);
    }

    private void bindThrottledClick(Action1<Void> action, boolean throttle, View... views) {
        // throttleFirst passes the first click and drops the rest until the window ends; a 0 ms
        // window lets every click through. Errors go to an empty handler and are ignored.
        final long dur = throttle ? DEBOUNCE_MS : 0;
        Observable.create(new ViewClickOnSubscribe(views))
                .throttleFirst(dur, TimeUnit.MILLISECONDS)
                .subscribe(action, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    @Override
    public void showBottomBar(boolean isCollected, Integer collects, Integer comments) {
        bottomBar.setVisibility(View.VISIBLE);
        updateCommentCount(comments);
        updateCollectState(collects, isCollected);
    }

    /**
     * 分别切换收藏和评论按钮和发送按钮
     *
     * @param showSend true显示发送按钮，false显示收藏和评论按钮
     */
    private void switchBottomBar(boolean showSend) {
        if (showSend) {
            sendContainer.setVisibility(View.VISIBLE);
            collectAndSendContainer.setVisibility(View.GONE);
        } else {
            sendContainer.setVisibility(View.GONE);
            collectAndSendContainer.setVisibility(View.VISIBLE);
        }
    }

    private void updateCommentHint() {
        // Re-read whenever the account may have changed: after login, after a collect result and
        // on account change.
        commentInput.setHint(AccountInfoHelper.hasAccount(getActivity()) ? "添加评论" : "登录添加评论");
    }

    private void updateCommentCount(int comments) {
        commentText.setText(formatCountText(R.string.article_comment_text, comments));
    }

    private void updateCollectState(int collects, boolean isCollected) {
        collectIcon.setImageResource(isCollected ? R.drawable.article_collect : R.drawable.article_not_collect);
        collectText.setText(formatCountText(R.string.article_collect_text, collects));
    }

    /**
     * @param enable true表示可以发送
     */
    private void setSendEnabled(boolean enable) {
        // Dimmed to 20% opacity while disabled.
        sendIcon.setAlpha(enable ? 1f : 0.2f);
        sendIcon.setEnabled(enable);
    }

    private void clearInput() {
        commentInput.setText("");
    }

    @Override
    public void showCommentCount(int comments) {
        // Toast only while resumed, but the count and input are updated either way so the bar is
        // right when the user returns.
        if (isResumed()) {
            CompleteToast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
        }
        updateCommentCount(comments);
        // Clearing fires the text watcher, which disables send again.
        clearInput();
    }

    @Override
    public void showCollectResult(int collects, boolean isCollected, String tip) {
        if (isResumed()) {
            CompleteToast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();
        }
        // The hint is refreshed too, in case the account state changed while the collect request
        // ran.
        updateCommentHint();
        updateCollectState(collects, isCollected);
    }

    @Override
    public void setPresenter(ArticleContract.Presenter value) {
        presenter = value;
    }


    /**
     * Appends the count to the label: 0 or less shows the bare label, 7 gives "label 7", and 100
     * or more gives "label 99+".
     */
    private String formatCountText(int resId, int count) {
        String raw = getString(resId);
        if (count > 0) {
            StringBuilder builder = new StringBuilder(raw).append(" ");
            if (count < 100) {
                builder.append(count);
            } else {
                builder.append("99+");
            }
            raw = builder.toString();
        }
        return raw;
    }

    @Override
    public void onKeyboardShown(int height) {
        // While the keyboard is up the send button replaces the collect and comment buttons;
        // onKeyboardHidden restores them.
        switchBottomBar(true);
    }

    @Override
    public void onKeyboardHidden() {
        switchBottomBar(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener so the observer no longer calls back into a destroyed view.
        if (commentBarController != null) {
            commentBarController.removeListener(this);
            commentBarController = null;
        }
    }

    @Override
    public void onAccountChanged(String newAccount) {
        super.onAccountChanged(newAccount);
        // Keeps the hint in step with sign-in or sign-out.
        updateCommentHint();
    }
}
