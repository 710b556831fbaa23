// Stands in for Sentry's hub, which integrations are registered with.
package io.sentry

interface d0_2
