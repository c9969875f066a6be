/*
 * Hosts the search screen and builds its MVP pieces. Callers get a launch intent from the static
 * factories, which carry two source tags plus an optional preset keyword and link. onCreate copies
 * the keyword and link out of the intent into fields. setupContent passes those fields to a new
 * SearchFragment and builds a SearchPresenter around that fragment. The presenter's model joins
 * the SearchApi service from ServiceFactory with a local source. The fragment is then added to the
 * fragment container.
 */
package com.meizu.flyme.mall.modules.search.mvp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.net.ServiceFactory;
import com.meizu.flyme.base.rx.scheduler.SchedulerProvider;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.search.helper.SearchHelper;
import com.meizu.flyme.mall.modules.search.module.data.local.SearchLocalSource;
import com.meizu.flyme.mall.modules.search.module.data.remote.SearchApi;
import com.meizu.flyme.mall.util.FragmentUtils;

public class SearchActivity extends BaseCheckActivity {

    private static final String TEXT_KEY = "search_text";
    private static final String LINK_KEY = "search_link";
    private String searchText;
    private String searchLink;

    /**
     * Plain launch with no preset: the keyword and link extras are both put as null.
     */
    public static Intent createIntent(Activity host, String appSource, String pageSource) {
        return createIntentWithLink(host, appSource, pageSource, null, null);
    }

    /**
     * The source tags use the literal keys "app_source" and "page_source", not this class's
     * constants. The text and link may be null and are read back with TEXT_KEY and LINK_KEY in
     * onCreate.
     */
    public static Intent createIntentWithLink(Activity host, String appSource, String pageSource, String text, String link) {
        Intent intent = new Intent(host, SearchActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        intent.putExtra(TEXT_KEY, text);
        intent.putExtra(LINK_KEY, link);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, because Android only accepts window features before any
        // content is added to the window.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        searchText = getIntent().getStringExtra(TEXT_KEY);
        searchLink = getIntent().getStringExtra(LINK_KEY);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        SearchFragment fragment = SearchFragment.newInstance(searchText, searchLink);
        // Builds the presenter from the fragment, a model, a helper, this activity and the shared
        // scheduler provider. The fragment is passed twice. The presenter is not kept in a field
        // here.
        new SearchPresenter(
                fragment,
                new SearchModel
                        (ServiceFactory.getInstance().create(SearchApi.class),
                                new SearchLocalSource()),
                new SearchHelper(),
                this,
                fragment,
                SchedulerProvider.getInstance()
        );
        FragmentUtils.addFragment(this, R.id.fragment_container, fragment, savedInstanceState);
    }

    @Override
    protected String getPageName() {
        return "search";
    }
}
