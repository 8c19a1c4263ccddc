// Stand-in for the inverter's cloud, which can't be had here: a small HTTP server on this machine.
// GET /<name> serves what was last POSTed to /<name>, else the seed file cloud/<name>.json beside
// this file (read when asked, so a changed file shows on the next request); anything else is 404.
package stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class CloudStandIn(private val seedDir: File = File("stubs/cloud")) : AutoCloseable {
    private val posted = ConcurrentHashMap<String, ByteArray>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The address to put in the app's serverUrl setting. */
    val url: String get() = "http://${server.address.hostString}:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val name = exchange.requestURI.path.trim('/')
            if (exchange.requestMethod == "POST") posted[name] = exchange.requestBody.readBytes()
            val body = posted[name] ?: File(seedDir, "$name.json").takeIf { it.isFile }?.readBytes()
            if (body == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.write(body)
            }
            exchange.close()
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
