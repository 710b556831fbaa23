// Stands in for Sentry Android's options.
package io.sentry.android.core

class SentryAndroidOptions : io.sentry.v3_2()
