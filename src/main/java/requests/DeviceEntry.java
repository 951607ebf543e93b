package requests;

import com.google.gson.annotations.SerializedName;

/**
 * A device to register for push messages: its installation token, its system and the topic.
 */
public class DeviceEntry {
    @SerializedName("id")
    private String id;
    @SerializedName("os")
    private String os;
    @SerializedName("topic")
    private String topic;

    public DeviceEntry(String id, String os, String topic) {
        this.id = id;
        this.os = os;
        this.topic = topic;
    }
}
