package unnamed

/** What moving one item did: moved is true once every fragment of it stands at its target. */
class ItemResult(val moved: Boolean)
