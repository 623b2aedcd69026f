package user

/** Posted on the EventBus when the reader does something worth counting, named like "commenting.show". */
class TrackingEvent(val name: String)
