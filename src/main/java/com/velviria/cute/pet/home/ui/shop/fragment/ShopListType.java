/*
 * Captures List<? extends ShopModel> as a runtime Type for Gson deserialisation.
 */
package com.velviria.cute.pet.home.ui.shop.fragment;

import com.google.gson.reflect.TypeToken;
import com.velviria.cute.pet.home.model.ShopModel;

import java.util.List;

public final class ShopListType extends TypeToken<List<? extends ShopModel>> {
}
