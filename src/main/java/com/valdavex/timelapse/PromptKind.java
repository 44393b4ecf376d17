/*
 * Names two prompt kinds, APP and RATE, with no extra data.
 */
package com.valdavex.timelapse;

public enum PromptKind {
	APP,
	RATE
}
