/*
 * Checked exception that carries only a message, with no cause and no extra fields.
 */
package com.qualeren.android.network.error;

public class ConverterException extends Exception {
    public ConverterException(String message) {
        super(message);
    }
}
