/*
 * Declares an empty final class with no fields or methods.
 */
package com.ralnoto.v380.activities;

public final class BaseActivity$$ExternalSyntheticBackport1 {
}
