package app.network.api;

import com.velviria.cute.pet.base.model.BaseResp;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Both arguments are sent as the serial_id and size query parameters of the list request.
 */
public interface DeceasedApi {

    /**
     * 获取逝者列表
     *
     * @param id          serial_id 参数
     * @param size        获取条数
     * @return 返回逝者列表数据
     */
    @GET("/machine/deceased/list")
    Object getDeceasedList(@Query("serial_id") String id, @Query("size") int size,
                           Continuation<? super BaseResp<Object>> continuation);

}
