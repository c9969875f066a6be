package flyme.components.hybrid.method;

/**
 * 当需要在 js 和 native 之间建立通道的就需要实现这个接口
 */
public interface JsBridgeHolder {

    /**
     * 返回一个 JsToAndroidBridge,作为 js 桥的 native 实现
     *
     * @return JsToAndroidBridge
     */
    JsToAndroidBridge getJsToAndroidBridge();
}
