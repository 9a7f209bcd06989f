package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import nl.qbusict.cupboard.annotation.CompositeIndex;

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
    CompositeIndex[] uniqueNames() default {};

    // 索引名称
    CompositeIndex[] indexNames() default {};
}
