/*
 * Declares an empty class with no state or behavior.
 */
package decoder

class DecoderStats
