package com.meizu.flyme.base.config.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.meizu.flyme.base.check.CheckConfig;
import com.meizu.flyme.base.hybrid.HybridManager;
import com.meizu.flyme.mall.TestShop;
import com.meizu.flyme.mall.modules.home.model.bean.TopicConfigBean;
import com.meizu.flyme.mall.realm.MallRealmManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import io.realm.Sort;

@RunWith(RobolectricTestRunner.class)
public class ConfigDownloadServiceTest {

    /**
     * The rule starts the server before each test and stops it afterwards.
     */
    @Rule
    public final TestShop.Server server = new TestShop.Server();

    @Test
    public void downloadsTheNewerConfigWhichTheNextCheckDeploysWithEveryPage() {
        Context context = RuntimeEnvironment.getApplication();
        // The bundled config is deployed first, so the download runs against an already deployed
        // state.
        assertTrue(new CheckConfig(context).observeResult().toBlocking().single());

        // Calling onHandleIntent directly on the created service runs the download on the test
        // thread, so it has finished before the next check starts.
        Robolectric.buildService(ConfigDownloadService.class).create().get().onHandleIntent(new Intent());

        CheckConfig check = new CheckConfig(context);
        assertTrue(check.isPassed());
        assertTrue(check.observeResult().toBlocking().single());
        assertEquals(4, MallRealmManager.create(context).getRealm()
                .where(TopicConfigBean.class).findAllSorted("sort", Sort.DESCENDING).size());
        String h5 = HybridManager.getInstance().getUrl(context).replace("file://", "");
        for (String page : new String[]{"goods/introduce.html", "activity/index.html", "article/detail.html"}) {
            // The page name is the failure message, so a missing file is named in the report.
            assertTrue(page, new File(h5, page).exists());
        }
    }
}
