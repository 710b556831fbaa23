package util

import android.os.ConditionVariable

/** Opened once; threads blocked on it go on. */
class Signal : ConditionVariable()
