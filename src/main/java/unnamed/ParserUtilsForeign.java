package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

// Out of the build: the ironSource OneDT parser case that R8 had merged into ParserUtils, moved here
// as it was. Nothing in the app calls it.
public final class ParserUtilsForeign {

    /**
     * Returns ("", -1) for empty input, JSON that fails to parse, a missing data object, or a
     * propertyName other than "onedtid" (case ignored). Only a parse failure is reported as an
     * error.
     */
    public static ChainMapResult parseOneDtResponse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            OccupancyMap.log("%s : empty one dt", "OneDTParser");
            return new ChainMapResult("", -1L);
        }
        try {
            JSONObject data = new JSONObject(jsonStr).optJSONObject("data");
            if (data != null && "onedtid".equalsIgnoreCase(data.optString("propertyName", ""))) {
                String propertyValue = data.optString("propertyValue", "");
                // optLong also gives -1 when refreshTime is present but not numeric.
                long refreshTime = data.optLong("refreshTime", -1L);
                return new ChainMapResult(propertyValue, refreshTime);
            }
        } catch (Exception e) {
            OccupancyMap.reportError(ErrorCode.ONE_DT_PARSE_ERROR, e);
            OccupancyMap.log("%s : failed parse one dt", "OneDTParser");
        }
        return new ChainMapResult("", -1L);
    }

}
