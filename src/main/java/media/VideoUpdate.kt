/*
 * Declares an empty class with no state or behavior.
 */
package media

class VideoUpdate
