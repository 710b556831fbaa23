// Stands in for Sentry Android's envelope cache.
package io.sentry.android.core.cache

import io.sentry.v3_2

class a_2(options: v3_2) : io.sentry.cache.a_2(options)
