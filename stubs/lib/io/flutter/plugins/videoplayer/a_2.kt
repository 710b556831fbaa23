// Stands in for the video player plugin, holding its callback.
package io.flutter.plugins.videoplayer

class a_2 {
    interface b_2
}
