package com.qualeren.android.common.base;

/**
 * M和V的交互
 */
public abstract class BasePresent<AV> {

}
