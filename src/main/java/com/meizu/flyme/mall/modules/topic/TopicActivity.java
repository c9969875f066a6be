/*
 * Hosts a TopicFragment for the page named "topic", building a TopicPresenter for it before adding
 * it to the fragment container.
 */
package com.meizu.flyme.mall.modules.topic;

import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.utils.FragmentUtils;

public class TopicActivity extends BaseCheckActivity {

    @Override
    protected String getPageName() {
        return "topic";
    }

    @Override
    protected void setupFragment(Bundle savedInstanceState) {
        TopicFragment topicFragment = new TopicFragment();
        // The saved-state bundle is passed as the fragment's arguments, where TopicFragment looks
        // up its "uri".
        topicFragment.setArguments(savedInstanceState);
        new TopicPresenter(topicFragment, topicFragment, this, savedInstanceState);
        FragmentUtils.addFragment(this, R.id.fragment_container, topicFragment, savedInstanceState);
    }
}
