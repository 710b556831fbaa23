// Stands in for Firebase Analytics: a is the measurement core it logs through.
package com.google.firebase.analytics

import com.google.android.gms.internal.measurement.x1_2

class FirebaseAnalytics(@JvmField val a: x1_2)
