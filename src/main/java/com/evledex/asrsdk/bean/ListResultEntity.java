/*
 * One page of results of type T and whether another page follows; list may be null.
 */
package com.evledex.asrsdk.bean;

import java.util.List;

/**
 * 分页列表结果
 */
public class ListResultEntity<T> {
    private List<T> list;
    private boolean hasNextPage;

    public List<T> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
