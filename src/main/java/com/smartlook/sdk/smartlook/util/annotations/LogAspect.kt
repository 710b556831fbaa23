/*
 * Names the aspects a log message can belong to.
 */
package com.smartlook.sdk.smartlook.util.annotations

enum class LogAspect { PUBLIC, PRIVATE, CONSISTENCY }
