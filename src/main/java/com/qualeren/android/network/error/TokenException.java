/*
 * Empty checked exception with no message and no fields of its own.
 */
package com.qualeren.android.network.error;

public class TokenException extends Exception {

}
