/*
 * Builds a "javascript:" URL that calls one JavaScript function, optionally on an object, and
 * loads it into a WebView. Callers create it, set a method name, add arguments, then call loadInto
 * or toString; rendering without a method name throws IllegalArgumentException.
 */
package flyme.components.hybrid;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * 构建 js 代码,拼接出一个方法调用
 * 可用于 webview 回调 js
 */
public class JsCallBuilder {

    private static final String javascriptPrefix = "javascript:";

    private String objectName;
    private String methodName;
    private ArrayList<String> args;

    private JsCallBuilder(String objectName) {
        this.objectName = objectName;
    }

    public static JsCallBuilder create(String objectName) {
        return new JsCallBuilder(objectName);
    }

    public JsCallBuilder setMethodName(String methodName) {
        this.methodName = methodName;
        return this;
    }

    public <T> JsCallBuilder addArg(T arg) {
        // 初始化
        if (args == null) {
            args = new ArrayList<>();
        }
        // Arguments are stored as their toString text without quoting, so a String "ok" is emitted
        // as ok, not "ok"; a null argument throws NullPointerException here.
        args.add(arg.toString());
        return this;
    }

    public JsCallBuilder clearArgs() {
        args = null;
        return this;
    }

    public static void evaluate(WebView webView, String script) {
        webView.loadUrl(javascriptPrefix + script);
    }

    public JsCallBuilder loadInto(WebView webView) throws IllegalArgumentException {
        webView.loadUrl(this.toString());
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(javascriptPrefix);
        // An empty object name, as JsMethodInvoker passes, gives a bare global call such as
        // javascript:cb(1,2).
        if (!TextUtils.isEmpty(objectName)) {
            builder.append(objectName + ".");
        }
        if (TextUtils.isEmpty(methodName)) {
            throw new IllegalArgumentException("js method required!");
        }
        builder.append(methodName + "(");
        if (args != null) {
            int size = args.size();
            for (int i = 0; i < size; i++) {
                builder.append(args.get(i));
                // 非最后一个,需要拼接上分割字符
                if (i < size - 1) {
                    builder.append(",");
                }
            }
        }
        builder.append(")");
        return builder.toString();
    }
}
