/*
 * Drives the search keyword page by answering the fragment's events with data from three sources:
 * hot words from the server, history from a history repository, and suggestions fetched for the
 * typed text. Each request runs on an IO thread and is delivered on the main thread. Each is also
 * tied to the fragment lifecycle through the provider given to the constructor, and it reaches the
 * view only while the activity is alive. Hot word, history and suggestion clicks become a keyword
 * string for the KeywordClickListener set by the owner, and without a listener they do nothing.
 * History is loaded on the first refresh and on each resume, and it is saved on pause.
 */
package com.meizu.flyme.mall.modules.search.keyword.fragment;

import android.support.annotation.NonNull;
import android.util.Log;

import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.modules.search.keyword.data.history.repository.HistoryWordsRepositoryImpl;
import com.meizu.flyme.mall.modules.search.keyword.data.hot.HotKeyword;
import com.meizu.flyme.mall.modules.search.keyword.data.hot.repository.HotWordsRepositoryImpl;
import com.meizu.flyme.mall.modules.search.keyword.data.suggest.SuggestBean;
import com.meizu.flyme.mall.modules.search.keyword.data.suggest.remote.SuggestService;
import com.meizu.flyme.mall.server.MallDataExtractor;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.util2.CollectionUtils;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchKeywordPresenter extends LifecyclePresenter implements SearchKeywordContract.Presenter {

    private static final String TAG = "SearchKeywordPresenter";

    private SearchKeywordContract.View2 view;

    private HotWordsRepositoryImpl hotKeywordRepository;
    private HistoryWordsRepositoryImpl searchHistoryRepository;
    private SuggestService suggestRepository;
    /**
     * The suggestion request in flight, kept so that a newer keyword can cancel it before its
     * result replaces the list.
     */
    private Subscription suggestSubscription;

    /**
     * Both listeners are optional and are set after construction. While a listener is null, clicks
     * and load-more touches are dropped, and hot word and history clicks also send no statistics
     * event.
     */
    private KeywordClickListener clickListener;
    private LoadMoreListener loadMoreListener;

    /**
     * Registers itself with the view at once. view is cast to SearchKeywordFragment in several
     * places to reach getActivity, so no other View2 can be passed.
     */
    public SearchKeywordPresenter(
            @NonNull LifecycleProvider<FragmentEvent> lifecycle
            , SearchKeywordContract.View2 view
            , HotWordsRepositoryImpl hotKeywordRemoteSource
            , HistoryWordsRepositoryImpl historyRepository
            , SuggestService suggestRepository
            , @NonNull PageInfo pageInfo) {
        super(pageInfo, lifecycle);
        this.view = view;
        // Registering before the fields are assigned causes no problem, because the fragment's
        // setPresenter only stores the reference.
        view.setPresenter(this);
        this.hotKeywordRepository = hotKeywordRemoteSource;
        this.searchHistoryRepository = historyRepository;
        this.suggestRepository = suggestRepository;
    }

    @Override
    public void stop() {

    }

    @Override
    public void onRefreshDone() {
        // Hot words are loaded only here, while the history is loaded again on every onResume.
        loadHotKeywords();
        onResume();
    }



    @Override
    public void onHotKeywordClick(int position, HotKeyword keyword) {
        if (clickListener != null) {
            clickListener.onClick(keyword.getName());
            // The event is sent after the listener is called and only when a listener is set; the
            // page source comes from the PageInfo passed to the constructor.
            new StatisticsManager.EventBuilder()
                    .setEventName("click_search_hot")
                    .setPageName("search")
                    .addParam("app_source", pageInfo.getPageSource())
                    .addParam("keyword", keyword.getName())
                    .send();
        }
    }

    @Override
    public void onHistoryClick(String keyword) {
        if (clickListener != null) {
            clickListener.onClick(keyword);
            new StatisticsManager.EventBuilder()
                    .setEventName("click_search_history")
                    .setPageName("search")
                    .addParam("app_source", pageInfo.getPageSource())
                    .addParam("keyword", keyword)
                    .send();
        }
    }

    @Override
    public void clearHistory() {
        // The view is emptied directly rather than by reloading the history.
        searchHistoryRepository.clearHistory();
        view.showEmptyHistory();
    }

    @Override
    public void removeHistoryItem(int index, String keyword){
        // The repository removes by keyword text while the view removes by position, so index must
        // be the keyword's current position in the shown list.
        searchHistoryRepository.deleteHistory(keyword);
        view.removeHistoryItem(index, keyword);
    }

    @Override
    public void onSuggestionClick(String keyword) {
        // Suggestion clicks are forwarded like hot word and history clicks, but they send no
        // statistics event.
        if (clickListener != null) {
            clickListener.onClick(keyword);
        }
    }

    @Override
    public void onLoadMore() {
        if(loadMoreListener != null){
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void searchSuggestions(final String keyword) {
        fetchSuggestions(keyword);
    }

    private void fetchSuggestions(final String keyword) {
        // The previous request is cancelled before the blank check, so a late answer for older
        // text cannot show the list again after it has been hidden.
        if (suggestSubscription != null) {
            suggestSubscription.unsubscribe();
        }
        // Null, empty or whitespace-only text such as "  " hides the list and fetches nothing; any
        // other text is sent as typed, without trimming.
        if (keyword == null || keyword.trim().length() == 0) {
            view.hideSuggestions();
            return;
        }
        // The response passes through MallErrorResumeNext, then MallDataExtractor pulls out the
        // string list, and buildSuggestions turns that list into beans. The work runs on IO and
        // the result arrives on the main thread, bound to the fragment lifecycle.
        suggestSubscription = suggestRepository.fetchSuggestions(keyword)
                .onErrorResumeNext(new MallErrorResumeNext(((SearchKeywordFragment) view).getActivity()))
                .map(new MallDataExtractor<List<String>>())
                .map(new Func1<List<String>, List<SuggestBean>>() {
                    @Override
                    public List<SuggestBean> call(List<String> strings) {
                        return toSuggestions(strings);
                    }

                    public List<SuggestBean> toSuggestions(List<String> strings) {
                        return buildSuggestions(strings, keyword);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<SuggestBean>>getSubject().bindToLifecycle())
                .subscribe(new Action1<List<SuggestBean>>() {
                    @Override
                    public void call(List<SuggestBean> bean) {
                        handleSuggestions(bean);
                    }

                    public void handleSuggestions(List<SuggestBean> bean) {
                        // If the activity is gone by the time the answer arrives, the result is
                        // dropped.
                        if (ActivityUtils.isActivityAlive(((SearchKeywordFragment) view).getActivity())) {
                            view.showSuggestions(bean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Failures are only logged, and the view is not touched.
                        Log.d(TAG, String.valueOf(throwable.getMessage()));
                    }
                });
    }

    /**
     * For keyword "phon" and names ["phone", "phone case"] this returns two beans that carry names
     * only. For null or an empty list it returns one bean named "phon" with status 1, so the list
     * still offers the typed text.
     */
    private List<SuggestBean> buildSuggestions(List<String> names, String keyword) {
        List<SuggestBean> beans = new ArrayList<>();
        if (names == null || names.size() == 0) {
            // 无联想结果时显示输入的关键词
            SuggestBean bean = new SuggestBean();
            // Status 1 is set only on this fallback entry; beans built from server names keep
            // SuggestBean's default status.
            bean.setStatus(1);
            bean.setName(keyword);
            beans.add(bean);
        } else {
            for (String name:names) {
                SuggestBean bean = new SuggestBean();
                bean.setName(name);
                beans.add(bean);
            }
        }
        return beans;

    }

    @Override
    public void onResume() {
        // The result is adapted with forSingle, so loadHistory yields a Single that delivers one
        // list. It stays bound until the fragment is destroyed, unlike the other requests, which
        // use bindToLifecycle. subscribeOn still applies to the source even though it is written
        // after observeOn.
        searchHistoryRepository.loadHistory()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(getSubject().<List<String>>bindUntilEvent(FragmentEvent.DESTROY).<List<String>>forSingle())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> historyList) {
                        handleHistory(historyList);
                    }

                    public void handleHistory(List<String> historyList) {
                        if (ActivityUtils.isActivityAlive(((SearchKeywordFragment) view).getActivity())) {
                            view.showHistory(historyList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Load errors are ignored, and the history area is left as it was.
                    public void handleError(Throwable throwable) {
                    }
                });
    }

    @Override
    public void onPause() {
        // The fragment calls this on hide and on stop, so the save can run more than once per
        // visit.
        searchHistoryRepository.saveHistory();
    }

    private void loadHotKeywords() {
        // Unlike the suggestion request, this one passes the whole MallResponse to the subscriber,
        // and getData is read there.
        hotKeywordRepository.getHotWords()
                .onErrorResumeNext(new MallErrorResumeNext(((SearchKeywordFragment) view).getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<MallResponse<List<HotKeyword>>>getSubject().bindToLifecycle())
                .subscribe(new Action1<MallResponse<List<HotKeyword>>>() {
                    @Override
                    public void call(MallResponse<List<HotKeyword>> o) {
                        handleHotKeywords(o);
                    }

                    public void handleHotKeywords(MallResponse<List<HotKeyword>> listMallResponse) {
                        // Empty data leaves the hot keyword area unchanged rather than clearing
                        // it.
                        if (ActivityUtils.isActivityAlive(((SearchKeywordFragment) view).getActivity())
                                && CollectionUtils.isNotEmpty(listMallResponse.getData())) {
                            view.showHotKeywords(listMallResponse.getData());
                        }
                    }
                } , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        Log.d(TAG, String.valueOf(throwable.getMessage()));
                    }
                });
    }

    /**
     * The listener receives the final keyword for every kind of click: hot word, history or
     * suggestion.
     */
    public void setKeywordClickListener(KeywordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener){
        this.loadMoreListener = loadMoreListener;
    }

    public interface KeywordClickListener {
        void onClick(String keyword);
    }

    /**
     * Notified when a touch goes down on the suggestion list.
     */
    public interface LoadMoreListener{
        void onLoadMore();
    }
}
