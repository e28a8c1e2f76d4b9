/*
 * Stand-in for the fake-app detection SDK's FakeAppResultStatus (outside library, not available
 * here): the verdict on one installed app.
 */
package com.evvatec.android.sdk.base.model;

public enum FakeAppResultStatus
{
	DANGER,
	WARNING,
	INVALID,
	NOT_FOUND,
	WHITELIST,
	VALID,
	IN_PROGRESS
}
