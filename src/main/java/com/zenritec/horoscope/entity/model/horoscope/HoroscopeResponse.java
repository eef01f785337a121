/*
 * Gson target for a horoscope reply: match_result becomes a list of PercentText and overall
 * becomes an ArticleContent; either stays null if its key is missing.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HoroscopeResponse {
    @SerializedName("match_result")
    private List<PercentText> matchResults;
    @SerializedName("overall")
    private ArticleContent overall;

    public List<PercentText> getMatchResults() {
        return matchResults;
    }

    public ArticleContent getOverall() {
        return overall;
    }
}
