/*
 * Builds the SDK error for showing an ad whose placement has not loaded. The placement id,
 * placement info and message are passed as its arguments.
 */
package unnamed;

public final class AdNotLoadedError extends SdkError {
    public static AdNotLoadedError notLoaded(PlacementRequest placement) {
        String format = StringFormat.concat("Cannot show ad that is not loaded for placement ", placement.placementId);
        return new AdNotLoadedError(SdkErrorCode.AD_NOT_LOADED_ERROR, format, new Object[]{placement.placementId, placement.info, format});
    }

    public AdNotLoadedError(Enum code, String message, Object[] args) {
        super(code, message, args);
    }
}
