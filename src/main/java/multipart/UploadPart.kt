/*
 * Writes the parts of a multipart body: each part writes its headers, a blank line, then its
 * content. FieldPart writes a text value, and FilePart streams a file as video/mp4 under the form
 * field name file. Boundary lines between parts are not written here.
 */
package multipart

import java.io.File
import java.io.OutputStream

/** One part of a multipart body: its headers, a blank line, then its content. */
sealed class UploadPart(private val header: String) {
    fun writeTo(out: OutputStream) {
        // The first CRLF ends the last header line; the second adds the empty line that separates
        // headers from content.
        out.write("$header\r\n\r\n".toByteArray())
        writeContent(out)
    }

    protected abstract fun writeContent(out: OutputStream)
}

class FieldPart(name: String, private val value: String) :
    UploadPart("Content-Disposition: form-data; name=\"$name\"") {
    override fun writeContent(out: OutputStream) = out.write(value.toByteArray())
}

class FilePart(private val file: File) : UploadPart(
    "Content-Disposition: form-data; name=\"file\"; filename=\"${file.name}\"\r\nContent-Type: video/mp4"
) {
    override fun writeContent(out: OutputStream) {
        // use closes the file stream, and copyTo streams the file without loading it whole.
        file.inputStream().use { it.copyTo(out) }
    }
}
