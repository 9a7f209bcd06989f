/*
 * Adds a callback receiving the built category list to IView's progress and message methods.
 */
package com.qualeren.android.impl;

import com.qualeren.android.model.bean.CategoryEntity;

import java.util.List;

/**
 * Category页面展示
 *
 */
public interface IStoreCategoryView extends IView {

    void refreshCategoryData(List<CategoryEntity> data);
}
