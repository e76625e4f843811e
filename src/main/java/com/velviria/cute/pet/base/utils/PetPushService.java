/*
 * Declares no members; behaviour is inherited unchanged from the push SDK's PushService.
 */
package com.velviria.cute.pet.base.utils;

import com.igexin.sdk.PushService;

public final class PetPushService extends PushService {
}
