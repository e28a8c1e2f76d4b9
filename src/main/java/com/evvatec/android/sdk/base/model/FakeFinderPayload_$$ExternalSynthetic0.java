/*
 * Declares an empty public class with no fields, methods or behavior of its own.
 */
package com.evvatec.android.sdk.base.model;

public class FakeFinderPayload_$$ExternalSynthetic0 {}
