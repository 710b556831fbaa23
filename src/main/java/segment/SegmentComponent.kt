/*
 * An empty class without state, constructor arguments or members.
 */
package segment

class SegmentComponent
