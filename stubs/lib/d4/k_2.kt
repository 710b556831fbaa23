// Stands in for the media player's load data, passed on to listeners as is.
package d4

class k_2
