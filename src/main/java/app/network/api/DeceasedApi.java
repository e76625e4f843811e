package app.network.api;

import com.velviria.cute.pet.base.model.BaseResp;

import e.o.c_2;

import i.d0.f_2;
import i.d0.t;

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
    @f_2("/machine/deceased/list")
    Object getDeceasedList(@t("serial_id") String id, @t("size") int size,
                           c_2<? super BaseResp<Object>> continuation);

}
