package unnamed;

/**
 * 持有一个值
 */
public final class ValueHolder {
    /**
     * Set once in the constructor and may be null, since nothing checks it.
     */
    public final Object value;

    /**
     * 构造函数
     * @param source 未使用
     * @param value 持有的值
     */
    public ValueHolder(ValueSource source, Object value) {
        super();
        this.value = value;
    }

}
