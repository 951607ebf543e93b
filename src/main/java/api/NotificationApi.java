/*
 * Declares device registration for notifications. Both calls send the session header and a JSON
 * array of devices.
 */
package api;

import java.util.List;

import requests.DeviceEntry;
import results.NotificationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface NotificationApi {

    /**
     * The type query is fixed inside the relative path. Register and unregister share the endpoint
     * and differ only in that value.
     */
    @POST("api/mobile/2.1/notificationdevice?type=unregister")
    Call<NotificationResponse> unregisterNotifications( @Header("X-SESSION-ID") String sessionID,
                                                        @Body List<DeviceEntry> devices );

    @POST("api/mobile/2.1/notificationdevice?type=register")
    Call<NotificationResponse> registerNotifications( @Header("X-SESSION-ID") String sessionID,
                                                    @Body List<DeviceEntry> devices );

}
