// Stands in for ExoPlayer's load data, passed on to listeners as is.
package tb

class h_2
