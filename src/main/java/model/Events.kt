/*
 * Wraps one events batch to send and one raw JSON response.
 */
package model

import event.Event
import org.json.JSONObject

class EventsRequest(val events: List<Event>)

class EventsResponse(val json: JSONObject)
