// Stand-in for the app's content and user APIs, which can't be had here: a small local HTTP
// server (JDK's com.sun.net.httpserver) that answers each path from the JSON document
// "<folder>/<path>.json" and keeps in memory what the app writes (favorites, topics,
// newsletters, profile edits), so a later read returns it. The documents are the input.
//
//  - GET <path>: the document, 200 (404 with no body when there is none). Query parameters
//    are not read.
//  - POST/PUT/DELETE <path> with a JSON body, on a document whose "data" is:
//      a list of values: POST adds the body's value ({"articleId": "a1"} adds "a1"), DELETE
//      removes it;
//      a list of objects: each object of the body is merged into the item with the same first
//      field value (e.g. "key", "topicId"), or appended;
//      an object: the body's fields are merged into it (null fields are skipped).
//    The new document is kept and answered. A write with no JSON body answers the document.
//  - A document may hold "@status" (an HTTP status to answer it with); "@host" in a document is
//    answered as the server's own host[:port] (for file addresses).
//  - GET <path> where "<folder>/<path>" is a folder (with no document): a zip of its files, as a
//    publication's file is downloaded.
//  - GET content/search?search=TEXT&page=N: the articles of "<folder>/content/<id>.json" whose
//    title holds TEXT (any case), on page 1; later pages are empty.
//  - "<folder>/auth.json" with {"accessTokens": [...]} makes every path under "profile" answer
//    401 unless the request carries "Authorization: Bearer <one of them>".
//  - GET <path> where "<folder>/<path>" is a file (a media file such as an episode's WAV): its
//    bytes as they stand.
//  - The AI chat (GET chat/init, POST chat {"sessionId", "message"}), where no document stands at
//    the path: built from the folder's articles (content/*.json). chat/init opens a session and
//    suggests the articles' titles; chat answers with the articles whose title, lead or text hold
//    a word of the question (their titles and leads as text, then their cards) and suggests the
//    others' titles; an unknown session or an empty question answers 400.
//  - PUT profile/picture with an image body (the profile picture's upload): the image is kept and
//    served on GET uploads/<n>.jpg, and the profile document, its "picture" set to
//    {"url": "http://@host/uploads/<n>.jpg"}, is kept (a later GET profile returns it) and answered.
package contentserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap

class ContentServer(private val folder: File, port: Int = 0) {
    private val written = ConcurrentHashMap<String, JsonElement>()
    private val uploads = ConcurrentHashMap<String, ByteArray>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The requests answered so far, as "METHOD path". */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val port: Int get() = server.address.port

    /** The value for the app's host settings (midezo.content.host, midezo.user.host). */
    val host: String get() = "127.0.0.1:$port"

    init {
        server.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    fun start(): ContentServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val method = exchange.requestMethod
        requests += "$method $path"
        val body = exchange.requestBody.readBytes()
        if (!authorized(path, exchange.requestHeaders.getFirst("Authorization"))) return send(exchange, 401, null)
        File(folder, path).takeIf { method == "GET" && it.isFile && it.canonicalPath.startsWith(folder.canonicalPath) }?.let {
            exchange.sendResponseHeaders(200, it.length())
            return exchange.responseBody.write(it.readBytes())
        }
        uploads[path]?.takeIf { method == "GET" }?.let {
            exchange.responseHeaders.add("Content-Type", "image/jpeg")
            exchange.sendResponseHeaders(200, it.size.toLong())
            return exchange.responseBody.write(it)
        }
        if (method == "PUT" && path == "profile/picture") {
            val profile = written["profile"] ?: read("profile") ?: return send(exchange, 404, null)
            val address = "uploads/${uploads.size + 1}.jpg".also { uploads[it] = body }
            val picture = JsonObject(mapOf("url" to JsonPrimitive("http://@host/$address")))
            return send(exchange, 200, write(method, profile, JsonObject(mapOf("picture" to picture))).also { written["profile"] = it })
        }
        var document = written[path] ?: read(path) ?: search(path, exchange.requestURI.rawQuery)
        if (method != "GET") {
            val input = runCatching { Json.parseToJsonElement(body.decodeToString()) }.getOrNull()
            if (document != null && input != null) {
                document = write(method, document, input)
                written[path] = document
            }
        }
        val files = File(folder, path).takeIf { it.isDirectory && it.canonicalPath.startsWith(folder.canonicalPath) }
        if (document == null && method == "GET" && files != null) return sendZip(exchange, files)
        if (document == null && (path == "chat" || path == "chat/init")) {
            document = chat(path, runCatching { Json.parseToJsonElement(body.decodeToString()) }.getOrNull())
                ?: return send(exchange, 400, null)
        }
        if (document == null) return send(exchange, 404, null)
        val root = document as? JsonObject
        val status = (root?.get("@status") as? JsonPrimitive)?.content?.toInt() ?: 200
        send(exchange, status, root?.let { JsonObject(it - "@status") } ?: document)
    }

    private fun send(exchange: HttpExchange, status: Int, document: JsonElement?) {
        val bytes = document?.toString()?.replace("@host", host)?.toByteArray() ?: ByteArray(0)
        if (document != null) exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun sendZip(exchange: HttpExchange, files: File) {
        val bytes = java.io.ByteArrayOutputStream().also { out ->
            java.util.zip.ZipOutputStream(out).use { zip ->
                files.walkTopDown().filter { it.isFile }.sortedBy { it.path }.forEach { file ->
                    zip.putNextEntry(java.util.zip.ZipEntry(file.relativeTo(files).invariantSeparatorsPath))
                    zip.write(file.readBytes())
                    zip.closeEntry()
                }
            }
        }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/zip")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun search(path: String, query: String?): JsonElement? {
        if (path != "content/search") return null
        val params = query.orEmpty().split('&').map { it.split('=', limit = 2) }.filter { it.size == 2 }
            .associate { (key, value) -> key to URLDecoder.decode(value, "UTF-8") }
        val text = params["search"].orEmpty()
        val articles = if ((params["page"]?.toIntOrNull() ?: 1) > 1) emptyList() else
            File(folder, "content").listFiles().orEmpty().filter { it.name.endsWith(".json") }.sortedBy { it.name }
                .mapNotNull { (Json.parseToJsonElement(it.readText()) as? JsonObject)?.get("data") as? JsonObject }
                .filter { (it["title"] as? JsonPrimitive)?.content?.contains(text, ignoreCase = true) == true }
        val meta = mapOf("status" to JsonPrimitive("success"), "itemsPerPage" to JsonPrimitive(20), "totalItems" to JsonPrimitive(articles.size))
        return JsonObject(mapOf("meta" to JsonObject(meta), "data" to JsonArray(articles)))
    }

    private fun read(path: String): JsonElement? =
        File(folder, "$path.json").takeIf { it.isFile && it.canonicalPath.startsWith(folder.canonicalPath) }
            ?.let { Json.parseToJsonElement(it.readText()) }

    private fun authorized(path: String, authorization: String?): Boolean {
        if (path != "profile" && !path.startsWith("profile/")) return true
        val tokens = read("auth")?.let { (it as JsonObject)["accessTokens"]?.jsonArray } ?: return true
        return tokens.any { authorization == "Bearer " + it.jsonPrimitive.content }
    }

    private fun write(method: String, document: JsonElement, input: JsonElement): JsonElement {
        val root = document as? JsonObject ?: return document
        val data = root["data"]
        val newData = when {
            data is JsonArray && input is JsonObject && data.all { it is JsonPrimitive } -> {
                val value = input.values.firstOrNull() ?: return document
                if (method == "DELETE") JsonArray(data - value) else JsonArray(data.filter { it != value } + value)
            }
            data is JsonArray -> JsonArray(
                (input as? JsonArray ?: JsonArray(listOf(input))).filterIsInstance<JsonObject>()
                    .fold(data.toList()) { items, edit ->
                        val key = edit.keys.first()
                        val index = items.indexOfFirst { (it as? JsonObject)?.get(key) == edit[key] }
                        if (index < 0) items + edit else items.toMutableList().apply { this[index] = merge(this[index], edit) }
                    }
            )
            else -> merge(data ?: JsonObject(emptyMap()), input)
        }
        return JsonObject(root + ("data" to newData))
    }

    private val chatSessions = ConcurrentHashMap.newKeySet<String>()

    private fun chat(path: String, input: JsonElement?): JsonElement? {
        val articles = File(folder, "content").listFiles { file -> file.extension == "json" }.orEmpty().sortedBy { it.name }
            .mapNotNull { (Json.parseToJsonElement(it.readText()) as? JsonObject)?.get("data") as? JsonObject }
            .filter { it["title"] is JsonPrimitive }
        fun field(article: JsonObject, name: String) = (article[name] as? JsonPrimitive)?.content
        fun item(type: String, key: String, value: JsonElement) = JsonObject(mapOf("type" to JsonPrimitive(type), key to value))
        fun suggestions(list: List<JsonObject>) =
            list.takeIf { it.isNotEmpty() }?.let { item("suggestions", "nextQuerySuggestions", JsonArray(it.map { a -> JsonPrimitive(field(a, "title")) })) }
        val sessionId: String
        val items = if (path == "chat/init") {
            sessionId = java.util.UUID.randomUUID().toString().also { chatSessions += it }
            listOfNotNull(suggestions(articles))
        } else {
            val request = input as? JsonObject ?: return null
            sessionId = field(request, "sessionId")?.takeIf { it in chatSessions } ?: return null
            val question = field(request, "message")?.takeIf { it.isNotBlank() } ?: return null
            val words = question.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length > 3 }
            val found = articles.filter { article ->
                val text = (listOfNotNull(field(article, "title"), field(article, "chapo")) +
                    (article["blocks"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.let { block -> field(block, "text") } })
                    .joinToString(" ").replace(Regex("<[^>]*>"), " ").lowercase()
                words.any { it in text }
            }
            val answer = if (found.isEmpty()) "Aucun article ne répond à « $question »."
            else found.joinToString("\n\n", "« $question » :\n\n") { "**${field(it, "title")}** ${field(it, "chapo").orEmpty()}".trim() }
            val cardFields = setOf("id", "title", "type", "creationDate", "updatedDate", "topics", "picture", "free")
            listOfNotNull(
                item("text", "text", JsonPrimitive(answer)),
                found.takeIf { it.isNotEmpty() }?.let { item("articles", "articles", JsonArray(it.map { a -> JsonObject(a.filterKeys { key -> key in cardFields }) })) },
                suggestions(articles - found.toSet()),
            )
        }
        val data = JsonObject(mapOf("sessionId" to JsonPrimitive(sessionId), "items" to JsonArray(items)))
        return JsonObject(mapOf("meta" to JsonObject(mapOf("status" to JsonPrimitive("success"))), "data" to data))
    }

    private fun merge(target: JsonElement, edit: JsonElement): JsonElement {
        if (target !is JsonObject || edit !is JsonObject) return edit
        return JsonObject(target + edit.filterValues { it != JsonNull }.mapValues { (k, v) -> target[k]?.let { merge(it, v) } ?: v })
    }

    companion object {
        /** Starts the server: `ContentServer <folder> [port]` (port 8089 by default). */
        @JvmStatic
        fun main(args: Array<String>) {
            val folder = File(args.getOrNull(0) ?: error("Usage: ContentServer <folder> [port]"))
            val server = ContentServer(folder, args.getOrNull(1)?.toInt() ?: 8089).start()
            println("Content server on http://${server.host}/ serving $folder")
        }
    }
}
