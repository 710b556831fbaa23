/*
 * One URL query name and value; data class equality compares both.
 */
package query

data class QueryParam(val name: String, val value: String)
