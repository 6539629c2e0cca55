package io.bidmachine;

/**
 * Stand-in for BidMachine's auction result (the BidMachine SDK is not in this build): the id of
 * the creative that won.
 */
public final class AuctionResult {
    private final String creativeId;

    public AuctionResult(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeId() {
        return creativeId;
    }
}
