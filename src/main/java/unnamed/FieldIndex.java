package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段注解
 * unique 是否唯一
 * indexNames 索引
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldIndex {
    // 唯一
    boolean unique() default false;

    // 唯一限制的名称列表
    IndexName[] uniqueNames() default {};

    // 索引名称
    IndexName[] indexNames() default {};
}
