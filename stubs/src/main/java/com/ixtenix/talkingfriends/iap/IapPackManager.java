package com.ixtenix.talkingfriends.iap;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the framework's in-app pack manager: the packs of the app's data file
 * iap_packs.json, in its order. A pack gives the amount under a currency's name and shows the
 * text under the name with "Text" added; its price is in yuan.
 */
public class IapPackManager {

    public static final String PACKS_FILE = "iap_packs.json";

    private final Map<String, IapPack> packs = new LinkedHashMap<>();

    public IapPackManager(Context context) {
        for (Map<String, Object> fields : readPacks(context)) {
            String id = (String) fields.get("id");
            packs.put(id, new IapPack(id, fields));
        }
    }

    /** The packs of the data file, each as its fields. */
    public static List<Map<String, Object>> readPacks(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(PACKS_FILE), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<List<Map<String, Object>>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isReady() {
        return !packs.isEmpty();
    }

    public Map<String, IapPack> getIapPackMap() {
        return packs;
    }

    /** The price to show, null for a pack that has none. */
    public String getPrice(String packId) {
        IapPack pack = packs.get(packId);
        Object price = pack == null ? null : pack.get("price");
        return price == null ? null : "¥" + price;
    }

    public Integer getAmount(String packId, String currency) {
        IapPack pack = packs.get(packId);
        Object amount = pack == null ? null : pack.get(currency);
        return amount == null ? null : ((Number) amount).intValue();
    }

    public String getAmountText(String packId, String currency) {
        IapPack pack = packs.get(packId);
        return pack == null ? null : (String) pack.get(currency + "Text");
    }
}
