// Stands in for the transport uploader, with its event store i.
package ma

class h_2(val i: na.d_2)
