/*
 * Segment middleware options with integer codes; only one option is defined.
 */
package com.smartlook.sdk.smartlook.integrations.segment

enum class SegmentMiddlewareOption(val code: Int) { ENABLE_DEFAULT(0) }
