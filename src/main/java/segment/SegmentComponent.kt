package segment

/** Scope that setup builds Segment middlewares in. */
class SegmentComponent
