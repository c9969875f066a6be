package flyme.components.hybrid.method;

import android.webkit.JavascriptInterface;

import flyme.components.hybrid.JsResult;
import flyme.components.hybrid.error.HybridException;

import java.lang.reflect.Method;

/**
 * js 桥的 native 入口:按方法名找到 holder 中标注了 {@link JsMethod} 的方法,交给 {@link JsMethodInvoker} 执行
 */
public class JsToAndroidBridge {

    private JsBridgeHolder holder;

    public JsToAndroidBridge(JsBridgeHolder holder) {
        this.holder = holder;
    }

    /**
     * @param method   要调用的方法名
     * @param actionId js 端的请求 id,原样带回
     * @param arg      json 参数
     * @param callback js 回调方法名,可为空
     * @return 方法同步返回的 JsResult 的 json,无返回值时为 null
     */
    @JavascriptInterface
    public String invoke(String method, int actionId, String arg, String callback) {
        Method target = findMethod(method);
        if (target == null) {
            return JsResult.actionId(actionId)
                    .setResponseCode(JsResult.CODE_404)
                    .setResultMessage("no js method " + method)
                    .toJson();
        }
        try {
            JsResult result = new JsMethodInvoker(holder, target).invoke(actionId, arg, callback);
            return result != null ? result.toJson() : null;
        } catch (HybridException e) {
            return JsResult.actionId(actionId)
                    .setResponseCode(JsResult.CODE_NATIVE_ERROR)
                    .setResultMessage(String.valueOf(e.getMessage()))
                    .toJson();
        }
    }

    private Method findMethod(String name) {
        for (Method method : holder.getClass().getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JsMethod.class)) {
                return method;
            }
        }
        return null;
    }
}
