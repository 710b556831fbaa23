// Stands in for the player's Extractor.
package l4

interface n_2
