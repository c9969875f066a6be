/*
 * Marks a bridge method parameter to be filled from the JSON argument's field named by key().
 */
package flyme.components.hybrid.method;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识该参数从 js 传来的 json 中按 key 取值
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsParam {

    String key();
}
