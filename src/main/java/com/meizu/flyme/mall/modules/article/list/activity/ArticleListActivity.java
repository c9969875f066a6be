/*
 * Hosts the article list screen for one search keyword. start() packs the keyword and two source
 * labels into the launch intent. onCreate reads the keyword back, adds an ArticleListFragment
 * built with this activity as its page info, and sets the action bar title.
 */
package com.meizu.flyme.mall.modules.article.list.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.base.rx.support.RxAppCompatActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.article.list.fragment.ArticleListFragment;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.FragmentUtil;

public class ArticleListActivity extends RxAppCompatActivity {

    public static final String TAG = "ArticleListActivity";

    /**
     * Extra key for the keyword. start() writes it only for a non-empty keyword, so otherwise
     * readIntent leaves keyWord null and the presenter skips every load.
     */
    private static final String KEY_WORD = "key_word";

    private String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before addFragment, which hands keyWord to the fragment's presenter.
        readIntent();
        addFragment();
        ActionBarHelper.createBuilder(this)
                .setTitleRes(R.string.all_information)
                .build();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_list;
    }

    private void readIntent() {
        Intent intent = getIntent();
        keyWord = intent.getStringExtra(KEY_WORD);
    }

    private void addFragment() {
        ArticleListFragment articleListFragment = ArticleListFragment.newInstance(keyWord, this);
        FragmentUtil.addFragment(getSupportFragmentManager(), articleListFragment, R.id.after_sales_progress_fragment_container);
    }

    public static void start(Context context, String keyWord, String fromPageName , String pageSource) {
        Intent starter = new Intent(context, ArticleListActivity.class);
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(keyWord)) {
            bundle.putString(KEY_WORD, keyWord);
        }
        starter.putExtras(bundle);
        starter.putExtra("app_source", fromPageName);
        starter.putExtra("page_source", pageSource);
        context.startActivity(starter);
    }

    @Override
    protected String getPageName() {
        return "article-list";
    }
}
