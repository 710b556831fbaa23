// Stands in for Sentry's JSON reader: reads the numbers of a JSON array in turn, refusing inexact ones.
package io.sentry

import java.io.IOException
import java.math.BigDecimal

class y0_2(private val json: String) {
    private var pos = 0

    private fun <T> next(parse: (String) -> T): T {
        val match = Regex("""\s*[\[,]?\s*(-?[0-9.eE+-]+)""").matchAt(json, pos) ?: throw IOException("No number at $pos")
        return parse(match.groupValues[1]).also { pos = match.range.last + 1 }
    }

    fun nextInt() = next { it.toInt() }

    fun nextLong() = next { it.toLong() }

    fun nextDouble() = next {
        it.toDouble().also { d -> if (BigDecimal(d.toString()).compareTo(BigDecimal(it)) != 0) throw NumberFormatException(it) }
    }
}
