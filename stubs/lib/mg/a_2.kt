// Stands in for a deferred component's handler.
package mg

interface a_2
