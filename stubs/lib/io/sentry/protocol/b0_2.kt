// Stands in for Sentry's user.
package io.sentry.protocol

class b0_2(val segment: String?)
