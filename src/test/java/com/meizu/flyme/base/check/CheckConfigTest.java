/*
 * Checks on a fresh app that CheckConfig first reports isPassed() true and its result emits true,
 * that this leaves three topic configs in Realm and the goods introduce page under the hybrid
 * URL's directory, and that a new CheckConfig then reports isPassed() false.
 */
package com.meizu.flyme.base.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meizu.flyme.base.hybrid.HybridManager;
import com.meizu.flyme.mall.modules.home.model.bean.TopicConfigBean;
import com.meizu.flyme.mall.realm.MallRealmManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import io.realm.Realm;
import io.realm.Sort;

@RunWith(RobolectricTestRunner.class)
public class CheckConfigTest {

    @Test
    public void deploysTheBundledConfigOnceAndThenIsNotNeeded() {
        Context context = RuntimeEnvironment.getApplication();
        CheckConfig check = new CheckConfig(context);
        assertTrue(check.isPassed());

        // toBlocking().single() waits for the one value the result emits, and fails the test if it
        // emits none or more than one.
        assertTrue(check.observeResult().toBlocking().single());

        Realm realm = MallRealmManager.create(context).getRealm();
        assertEquals(3, realm.where(TopicConfigBean.class).findAllSorted("sort", Sort.DESCENDING).size());
        String h5 = HybridManager.getInstance().getUrl(context);
        assertTrue(new File(h5.replace("file://", "") + "/goods/introduce.html").exists());
        // A new instance shows that the state left on disk by the run decides the answer, not
        // fields of the first object.
        assertFalse(new CheckConfig(context).isPassed());
    }
}
