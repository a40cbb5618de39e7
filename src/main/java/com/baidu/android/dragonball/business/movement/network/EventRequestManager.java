/*
 * Static entry points that turn event operations into asynchronous HTTP calls. Each method builds
 * a request object, wraps it with the matching response class in an HttpJsonProtocolAdapter, and
 * hands the adapter to the shared HttpProxy instance together with a numeric first argument, an
 * endpoint and the caller's listener. Results reach the caller only through that listener; nothing
 * is returned or cached here.
 */
package com.baidu.android.dragonball.business.movement.network;

import com.baidu.android.dragonball.business.movement.bean.Event;
import com.baidu.android.sdk.httpproxy.core.HttpProxy;
import com.baidu.android.sdk.httpproxy.thread.HttpAsyncListener;
import com.baidu.android.sdk.httpproxy.tpadapter.HttpJsonProtocolAdapter;

public class EventRequestManager{

    /** 创建活动 */
    public static void createEvent(Event eventInfo, HttpAsyncListener listener) {
        // Fields are copied from eventInfo at this point, so later changes to the Event do not
        // affect this request.
        CreateEventRequest params = new CreateEventRequest(eventInfo);
        HttpJsonProtocolAdapter<CreateEventResponse> adapter = new HttpJsonProtocolAdapter<CreateEventResponse>(params, CreateEventResponse.class);

        HttpProxy.getInstance().sendAsyncRequest(30000, null,
                "https://events.example/json/events/createEvent", adapter, listener);
    }

    /** 活动列表 */
    public static void getEvents( HttpAsyncListener listener) {

        // getEvents and getPastEvents share the first argument, endpoint and response type and
        // differ only in the last constructor argument, past: 0 here and 1 below, with offset 0,
        // limit -1, orderBy 0 and desc 0 in both.
        GetEventsRequest params = new GetEventsRequest(0, -1, 0, 0, 0);//获取所有未过期活动
        HttpJsonProtocolAdapter<GetEventsResponse> adapter = new HttpJsonProtocolAdapter<GetEventsResponse>(params, GetEventsResponse.class);
        HttpProxy.getInstance().sendAsyncRequest(30001, null,
                "https://events.example/json/events/getEventList", adapter, listener);
    }

    /**
     * Identical to getEvents except that past is set to 1.
     */
    public static void getPastEvents( HttpAsyncListener listener){
        GetEventsRequest params = new GetEventsRequest(0, -1, 0, 0, 1);//获取所有已过期活动
        HttpJsonProtocolAdapter<GetEventsResponse> adapter = new HttpJsonProtocolAdapter<GetEventsResponse>(params, GetEventsResponse.class);
        HttpProxy.getInstance().sendAsyncRequest(30001, null,
                "https://events.example/json/events/getEventList", adapter, listener);
    }

    /** 单个活动详情 */
    public static void getEventById(long eventId, HttpAsyncListener listener) {
        GetEventByIdRequest params = new GetEventByIdRequest(eventId);
        HttpJsonProtocolAdapter<GetEventByIdResponse> adapter = new HttpJsonProtocolAdapter<GetEventByIdResponse>(params, GetEventByIdResponse.class);

        HttpProxy.getInstance().sendAsyncRequest(30002, null,
                "https://events.example/json/events/getEventById", adapter, listener);
    }

    /** 修改活动 */
    public static void updateEvent(Event eventInfo, HttpAsyncListener listener) {
        // Unlike createEvent, this request also carries the event's id, read from eventInfo.
        UpdateEventRequest params = new UpdateEventRequest(eventInfo);
        HttpJsonProtocolAdapter<UpdateEventResponse> adapter = new HttpJsonProtocolAdapter<UpdateEventResponse>(params, UpdateEventResponse.class);

        HttpProxy.getInstance().sendAsyncRequest(30004, null,
                "https://events.example/json/events/updateEvent", adapter, listener);
    }

    /** 取消活动 */
    public static void cancelEvent(long eventId, HttpAsyncListener listener) {
        // Every cancellation sends the same fixed reason text; callers cannot supply their own.
        CancelEventRequest params = new CancelEventRequest(eventId, "爱生活,爱聚聚");
        HttpJsonProtocolAdapter<CancelEventResponse> adapter = new HttpJsonProtocolAdapter<CancelEventResponse>(params, CancelEventResponse.class);

        HttpProxy.getInstance().sendAsyncRequest(30003, null,
                "https://events.example/json/events/cancelEvent", adapter, listener);
    }

}
