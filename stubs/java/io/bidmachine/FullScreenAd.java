package io.bidmachine;

/**
 * Stand-in for the part of BidMachine's full-screen ads that the first commit's listeners read
 * (the BidMachine SDK is not in this build): the auction result, none until an ad has loaded. Ads
 * have no fill here.
 */
public abstract class FullScreenAd {
    private AuctionResult auctionResult;

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    protected void setAuctionResult(AuctionResult auctionResult) {
        this.auctionResult = auctionResult;
    }
}
