// Stands in for the player's DRM event dispatcher, holding its event.
package o3

class e_2 {
    interface a_2
}
