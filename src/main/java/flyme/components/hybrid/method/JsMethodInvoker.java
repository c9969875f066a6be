/*
 * Calls one reflected method on a JsBridgeHolder for JavaScript, turning a single string argument
 * into the method's parameters. invoke records the callback name, binds arguments by each
 * parameter's annotations, reflects the call, and returns the result only if it is a JsResult. The
 * args and callback fields are overwritten by every invoke.
 */
package flyme.components.hybrid.method;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import flyme.components.hybrid.JsCallBuilder;
import flyme.components.hybrid.JsResult;
import flyme.components.hybrid.error.BridgeParameterException;
import flyme.components.hybrid.error.HybridException;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * js 方法调用器
 *
 * @see JsCallBuilder
 */
public class JsMethodInvoker {

    private JsBridgeHolder target;
    private Method method;
    private Object[] args;
    private JsCallBuilder callbackBuilder;

    // 被调用的方法是否有 callback 参数(最后一个参数)
    private boolean hasCallback = false;

    public JsMethodInvoker(JsBridgeHolder target, Method method) {
        this.target = target;
        this.method = method;
    }

    public JsResult invoke(int actionId, String arg, String callback) throws HybridException {
        // bindCallback must run first, because bindArguments reads the hasCallback and
        // callbackBuilder it sets.
        bindCallback(callback);
        bindArguments(actionId, arg);

        try {
            Object result;
            // bindArguments always allocates args, so this test only separates zero-parameter
            // methods.
            if (args != null && args.length != 0) {
                result = method.invoke(target, args);
            } else {
                result = method.invoke(target);
            }
            // void 返回值时 result == null
            return (result instanceof JsResult) ? (JsResult) result : null;
        } catch (IllegalAccessException e) {
            throw new HybridException(e);
        } catch (InvocationTargetException e) {
            // Exceptions thrown by the bridge method itself arrive wrapped here and are rewrapped
            // as HybridException with the cause kept.
            throw new HybridException(e);
        }
    }

    private void bindArguments(int actionId, String arg) throws HybridException {
        Class<?>[] parameterTypes = method.getParameterTypes();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();

        int length = parameterTypes.length;
        args = new Object[length];

        // 带 callback,执行后将结果回调给 js
        if (hasCallback && length > 0 && parameterTypes[length - 1].isAssignableFrom(JsCallBuilder.class)) {
            args[length - 1] = callbackBuilder;
            length -= 1;
        }

        if (length > 0) {
            for (int i = 0; i < length; i++) {
                // 参数类型
                Class<?> argType = parameterTypes[i];
                // 参数的注解
                Annotation[] argAnnotations = parameterAnnotations[i];

                // 有一个参数但无注解,直接传过去
                if (argAnnotations == null || argAnnotations.length == 0) {
                    // The raw string is passed as is to each unannotated parameter, whatever its
                    // declared type.
                    args[i] = arg;
                    continue;
                } else {
                    for (Annotation annotation : argAnnotations) {
                        if (annotation == null) {
                            throw new BridgeParameterException("The Annotation Type of the Parameter required!");
                        }
                        Class<? extends Annotation> annotationType = annotation.annotationType();
                        if (annotationType == JsParam.class) {
                            String key = ((JsParam) annotation).key();
                            try {
                                // Parsing repeats for each @JsParam parameter; a null parse result
                                // is replaced by an empty object, so every key then reads as
                                // missing.
                                JSONObject object = JSON.parseObject(arg);
                                if (object == null) {
                                    object = new JSONObject();
                                }
                                if (argType == String.class) {
                                    args[i] = object.getString(key);
                                } else if (argType == boolean.class) {
                                    // The primitive getters return defaults for missing keys, e.g.
                                    // getIntValue on {} gives 0, so absent primitives become false
                                    // or 0.
                                    args[i] = object.getBooleanValue(key);
                                } else if (argType == int.class) {
                                    args[i] = object.getIntValue(key);
                                } else if (argType == long.class) {
                                    args[i] = object.getLongValue(key);
                                } else if (argType == float.class) {
                                    args[i] = object.getFloatValue(key);
                                } else if (argType == double.class) {
                                    args[i] = object.getDoubleValue(key);
                                } else if (argType == JSONObject.class) {
                                    args[i] = object.getJSONObject(key);
                                } else if (argType == JSONArray.class) {
                                    // A parameter type outside this list leaves args[i] null.
                                    args[i] = object.getJSONArray(key);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A primitive parameter cannot take null, so malformed JSON fails
                                // binding for it and nulls the others.
                                if (argType.isPrimitive()) {
                                    throw new BridgeParameterException("Invalid argument for parameter " + key);
                                }
                                args[i] = null;
                            }
                        } else if (annotationType == ActionId.class) {
                            args[i] = actionId;
                        } else {
                            // Any other runtime-visible annotation, JsRequestContext included,
                            // stops binding.
                            throw new BridgeParameterException("The Annotation Type of the Parameter can't be "
                                    + annotationType.getSimpleName());
                        }
                    }
                }
            }
        }
    }

    private void bindCallback(String callback) {
        // The builder is created even for an invalid callback; it reaches the method only when
        // hasCallback is true.
        callbackBuilder = JsCallBuilder.create("").setMethodName(callback);
        hasCallback = isValidCallback(callback);
    }

    private boolean isValidCallback(String callback) {
        // The literal "undefined" is treated like an empty name, so no callback is bound.
        return !TextUtils.isEmpty(callback) && !"undefined".equals(callback);
    }
}
