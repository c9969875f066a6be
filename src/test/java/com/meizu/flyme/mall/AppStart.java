package com.meizu.flyme.mall;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import shopserver.ShopServer;

/**
 * The start command (see README): starts the shop server stand-in, boots the app from its
 * manifest, on the launcher activity or on the activity the deep link in -Dstart.uri resolves to,
 * lets it load, prints the texts the screen shows and writes target/start.png. -Dstart.signin=true
 * signs the test account in first; -Dstart.cart adds goods to its cart. Not a test: surefire runs it
 * only when asked with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start();
        try {
            if (Boolean.getBoolean("start.signin")) {
                TestShop.signIn();
                // -Dstart.cart=1001,1002: what an earlier visit left, the shop's token and these goods in the cart.
                String cart = System.getProperty("start.cart", "");
                if (!cart.isEmpty()) {
                    MallAuthRequest.create().execute(false);
                    for (String goodsId : cart.split(",")) {
                        server.store().userByUid(Long.parseLong(TestShop.UID)).list("cart").add(JSON.parseObject(
                                "{\"goods_id\": \"" + goodsId + "\", \"num\": 1, \"selected\": true}"));
                    }
                }
            }
            Intent intent = startIntent(System.getProperty("start.uri", ""));
            Class<? extends Activity> activityClass = resolve(intent);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
            View decor = controller.get().getWindow().getDecorView();
            long settleMillis = Long.getLong("start.settle", 3000);
            long end = System.currentTimeMillis() + settleMillis;
            TestShop.waitFor(() -> System.currentTimeMillis() > end);

            System.out.println("== " + activityClass.getName());
            for (String text : TestShop.texts(decor)) {
                System.out.println(text);
            }
            writePng(decor, new File("target/start.png"));
            System.out.println("== screen written to target/start.png");
        } finally {
            server.stop();
        }
    }

    private static Intent startIntent(String uri) {
        Intent intent;
        if (uri.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalArgumentException("no activity of the manifest handles " + intent);
        }
        return (Class<? extends Activity>) Class.forName(info.activityInfo.name);
    }

    private static void writePng(View view, File file) throws Exception {
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
