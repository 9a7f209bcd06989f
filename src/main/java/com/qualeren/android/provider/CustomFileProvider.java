/*
 * Extends the AndroidX FileProvider without changes and inherits all of its file-sharing
 * behaviour.
 */
package com.qualeren.android.provider;

import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {
}
