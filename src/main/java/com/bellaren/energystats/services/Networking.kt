/*
 * Defines the data fetched from the cloud and the Networking interface that the screens call, with
 * NetworkService as the HTTP implementation. Every call goes through one private request helper.
 * That helper builds the URL from the config's current serverUrl, sends a GET (or a POST when a
 * JSON body is given) and returns the response text. Each method then parses that text with
 * org.json into the data classes. Parse failures surface as JSONException and HTTP or connection
 * failures as IOException, and both reach the caller's coroutine.
 */
package com.bellaren.energystats.services

import com.bellaren.energystats.stores.ConfigManaging
import com.bellaren.energystats.ui.settings.inverter.schedule.Schedule
import com.bellaren.energystats.ui.settings.inverter.schedule.intValue
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

data class DeviceDetail(val serialNumber: String, val model: String, val masterVersion: String, val slaveVersion: String, val managerVersion: String)

data class DataLogger(val serialNumber: String, val stationName: String, val online: Boolean, val signal: Int)

/** A force-charge period of the battery, its times as HH:mm. */
data class ChargeTime(val enable: Boolean, val startTime: String, val endTime: String)

/** The objects of a JSON array, in order. */
fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }

interface Networking {
    suspend fun fetchDeviceDetail(): DeviceDetail
    suspend fun fetchDataLoggers(): List<DataLogger>
    suspend fun fetchBatteryChargeTimes(): List<ChargeTime>
    suspend fun setBatteryChargeTimes(times: List<ChargeTime>)
    suspend fun fetchSchedule(): Schedule
    suspend fun saveSchedule(schedule: Schedule)
}

/**
 * Talks JSON over HTTP to the cloud at the config's serverUrl.
 */
class NetworkService(private val config: ConfigManaging) : Networking {
    private suspend fun request(path: String, body: String? = null): String = withContext(Dispatchers.IO) {
        val connection = URL(config.serverUrl.trimEnd('/') + path).openConnection() as HttpURLConnection
        connection.connectTimeout = 5_000
        connection.readTimeout = 10_000
        try {
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            // Any status outside 200 to 299 throws before the body is read, so callers never parse
            // an error page.
            if (connection.responseCode !in 200..299) throw IOException("HTTP ${connection.responseCode} for $path")
            connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // Disconnect runs on success and on every exception, including the status throw above.
            connection.disconnect()
        }
    }

    override suspend fun fetchDeviceDetail() = JSONObject(request("/device")).let {
        DeviceDetail(it.getString("serialNumber"), it.getString("model"), it.getString("masterVersion"), it.getString("slaveVersion"), it.getString("managerVersion"))
    }

    override suspend fun fetchDataLoggers() = JSONArray(request("/dataloggers")).objects().map {
        DataLogger(it.getString("serialNumber"), it.getString("stationName"), it.getBoolean("online"), it.getInt("signal"))
    }

    override suspend fun fetchBatteryChargeTimes() = JSONArray(request("/battery-times")).objects().map {
        // The cloud sends enable as a number. Only 1 counts as enabled, so 0, 2 or any other value
        // reads as false.
        ChargeTime(it.getInt("enable") == 1, it.getString("startTime"), it.getString("endTime"))
    }

    override suspend fun setBatteryChargeTimes(times: List<ChargeTime>) {
        request("/battery-times", JSONArray(times.map {
            // The read side takes enable as an int, so the flag goes out through intValue. The
            // POST's response text is read and then dropped.
            JSONObject().put("enable", it.enable.intValue).put("startTime", it.startTime).put("endTime", it.endTime)
        }).toString())
    }

    override suspend fun fetchSchedule() = Schedule.fromJson(JSONObject(request("/schedule")))

    override suspend fun saveSchedule(schedule: Schedule) {
        request("/schedule", schedule.toJson().toString())
    }
}
