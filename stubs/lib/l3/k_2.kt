// Stands in for a server response handed to JSON callbacks.
package l3

class k_2
