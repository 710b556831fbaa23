/*
 * Reads the frame index and presentation time only when invoked, so it reports whatever these
 * shared, mutable objects hold at that moment.
 */
package app.video

import android.media.MediaCodec
import kotlin.jvm.internal.Ref

internal class RenderFrameLog(val frameIndex: Ref.IntRef, val bufferInfo: MediaCodec.BufferInfo) :
    () -> Any {
    override fun invoke(): Any =
        "startEncoding rendering frame: ${frameIndex.element}, presentationTimeUs ${bufferInfo.presentationTimeUs}"
}
