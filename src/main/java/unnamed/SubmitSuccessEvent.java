package unnamed;

/**
 * 校对结果提交成功
 */
public final class SubmitSuccessEvent {
}
