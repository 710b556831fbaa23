/*
 * Pairs a NetworkClient with a JsonSerializer and declares no methods.
 */
package rest

import app.upload.network.NetworkClient

class UploadService(val networkClient: NetworkClient, val serializer: JsonSerializer)
