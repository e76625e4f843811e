/*
 * Runs the pet rename call on the IO dispatcher and passes its response to the callback.
 */
package com.velviria.cute.pet.home.vm

import com.velviria.cute.pet.base.model.BaseResp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun changeNameRequest(
  callBack: (BaseResp<Any?>) -> Unit,
  userPetId: Int,
  name: String,
) {
  val req = withContext(Dispatchers.IO) {
    ChangeNameApiCall(userPetId, name)()
  }

  // This runs back on the caller's context, after the IO work has finished.
  callBack.invoke(req)
}
