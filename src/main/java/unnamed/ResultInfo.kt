package unnamed

/**
 * What simulating a plan's moves found: primaryCost is the number of commit rounds the moves need,
 * secondaryCost the number of times a freed cluster had to be reused within a round.
 */
class ResultInfo(val primaryCost: Long, val secondaryCost: Long)
