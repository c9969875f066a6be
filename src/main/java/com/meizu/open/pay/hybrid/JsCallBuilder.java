/*
 * Builds a javascript: URL that calls a method in the page shown in a WebView, and loads it.
 * Callers set the method, append arguments in order, then call loadInto. toString renders the call
 * and throws if no method was set. evaluateScript skips the builder and loads any script text
 * under the same prefix.
 */
package com.meizu.open.pay.hybrid;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.ArrayList;

import org.json.JSONObject;

public class JsCallBuilder {
    private static final String JS_PREFIX = "javascript:";
    private String objectName;
    private String methodName;
    /**
     * Argument texts already rendered as JavaScript literals. Null until the first append and
     * again after clearArgs.
     */
    private ArrayList<String> args;

    public static JsCallBuilder create(String objName) {
        return new JsCallBuilder(objName);
    }

    private JsCallBuilder(String objName) {
        this.objectName = objName;
    }

    public JsCallBuilder setMethodName(String method) {
        this.methodName = method;
        return this;
    }

    public JsCallBuilder appendBoolean(boolean value) {
        return appendRaw(Boolean.toString(value));
    }

    public JsCallBuilder appendInt(int value) {
        return appendRaw(Integer.toString(value));
    }

    public JsCallBuilder appendLong(long value) {
        return appendRaw(Long.toString(value));
    }

    public JsCallBuilder appendString(String value) {
        // JSONObject.quote escapes quotes and control characters. A null value becomes the quoted
        // text "null", not a JavaScript null.
        return appendRaw(JSONObject.quote(String.valueOf(value)));
    }

    public JsCallBuilder appendJson(JSONObject jsonObj) {
        return appendRaw(jsonObj.toString());
    }

    /**
     * Appends the text as it is, so it must already be a valid JavaScript expression.
     */
    public JsCallBuilder appendRaw(String value) {
        if (args == null) {
            args = new ArrayList<>();
        }

        args.add(value);
        return this;
    }

    public JsCallBuilder clearArgs() {
        // Lets one builder be reused for another call with the same object and method.
        args = null;
        return this;
    }

    public static void evaluateScript(WebView webView, String script) {
        if (webView != null) {
            webView.loadUrl(JS_PREFIX + script);
        }
    }

    public void loadInto(WebView webView) throws IllegalArgumentException {
        // A null WebView is ignored, but a missing method name still throws from toString.
        if (webView != null) {
            webView.loadUrl(this.toString());
        }
    }

    // convert to javascript:Obj.method(...)
    // e.g.
    // javascript:call.method(1,true,"hello")
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(JS_PREFIX);
        // With an empty object name the method is called as a global function. For example, method
        // f with no arguments gives javascript:f().
        if (!TextUtils.isEmpty(objectName)) {
            builder.append(objectName + ".");
        }
        if (TextUtils.isEmpty(methodName)) {
            throw new IllegalArgumentException("js method required!");
        }

        builder.append(methodName + "(");

        if (args != null) {
            final int size = args.size();
            for (int i = 0; i < size; i++) {
                builder.append(args.get(i));
                if (i < size - 1) {
                    builder.append(",");
                }
            }
        }

        return builder.append(")").toString();
    }
}
