package com.smartlook.sdk.smartlook

/** Null (the default) tracks crashes unless another crash reporter is present. */
enum class CrashTrackingMode { FORCE, DISABLE }
