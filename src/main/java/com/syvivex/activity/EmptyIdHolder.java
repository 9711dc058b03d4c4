/*
 * Declares an empty final class with no fields or methods.
 */
package com.syvivex.activity;

public final class EmptyIdHolder {
}
