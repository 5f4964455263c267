package app.util;

import com.dalveno.generic.dto.MarketDTO;

import java.util.ArrayList;
import java.util.List;

/** Market lists as kept in JSON columns of the local database. */
public class MarketJsonMapper {

    /** The markets to keep, without null entries (null gives an empty list). */
    public static List<MarketDTO> toSimpleList(List<MarketDTO> markets) {
        List<MarketDTO> list = new ArrayList<>();
        if (markets != null) {
            for (MarketDTO market : markets) {
                if (market != null) {
                    list.add(market);
                }
            }
        }
        return list;
    }

    /** One market as the JSON text kept in a column. */
    public static String toJson(MarketDTO market) {
        return new com.google.gson.Gson().toJson(market);
    }
}
