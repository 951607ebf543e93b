package results;

import de.lordafen.app.lordafen.dataservices.webservice.responses.BaseResponse;

/**
 * Answer to a device registration; only the error fields are read.
 */
public class NotificationResponse extends BaseResponse {
}
