/*
 * Declares a class with no fields or methods.
 */
package com.qualeren.android.impl.app;

public class AppAllCategoryInteract {
}
