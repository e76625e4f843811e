/*
 * Reads the cached home data as a JSON string from the MMKV store "home" under key
 * "home_main_info" and parses it into a DataInfoModel. getPetInfo builds on getHomeInfo and
 * returns the first pet of the user's pet list, or null when nothing is cached or the list is
 * empty.
 */
package app.cache.home;

import android.text.TextUtils;

import com.velviria.cute.pet.home.model.DataInfoModel;
import com.velviria.cute.pet.home.model.PetInfoModel;
import com.tencent.mmkv.MMKV;

import app.text.StringUtils;

public final class HomeCache {

    public static final DataInfoModel getHomeInfo() {
        MMKV kv = MMKV.mmkvWithID("home");
        String json = String.valueOf(kv != null ? kv.decodeString("home_main_info") : null);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return StringUtils.INSTANCE.parseJson(json, DataInfoModel.class);
        }
    }

    public static final PetInfoModel getPetInfo() {
        DataInfoModel homeInfoModel = getHomeInfo();
        if (homeInfoModel == null) return null;
        if (homeInfoModel.getUser_pet_info_list().isEmpty()) return null;
        // Only the first entry is returned, and any further pets are ignored.
        return homeInfoModel.getUser_pet_info_list().get(0);
    }
}
