/*
 * Runs both sides of a Nearby Connections file transfer: it sends queued outgoing file payloads
 * one at a time, and it pairs each incoming file with the metadata that arrives in a separate
 * bytes payload. Outgoing sends follow the order in payloadIds, whose first entry is the payload
 * in flight. A SUCCESS update, cancelFilePayload or a received cancel message removes that entry
 * and starts the next one. Incoming files wait in incomingFilePayloads until their transfer
 * succeeds, then in completedFilePayloads until their name is known, and then processFilePayload
 * moves them into the app's folder. Progress, completion and cancellation reach the UI through
 * FilePayLoadSingleton.filePayLoadListener.
 */
package com.calvetec.shareme.util

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.collection.SimpleArrayMap
import com.calvetec.shareme.R
import com.calvetec.qrscanner.utils.EventUtils
import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.PayloadCallback
import com.google.android.gms.nearby.connection.PayloadTransferUpdate
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.StandardCharsets
import org.json.JSONObject

class ReceiveFilePayloadCallback(var context: Context) : PayloadCallback() {

    /**
     * Incoming file payloads whose transfer has not finished, keyed by payload id. They move to
     * completedFilePayloads on SUCCESS.
     */
    private val incomingFilePayloads = SimpleArrayMap<Long, Payload>()
    /**
     * Payloads handed in by sendFilePayload. Each leaves this map on send success, on cancel or on
     * a CANCELED update.
     */
    private val outgoingFilePayloads = SimpleArrayMap<Long, Payload>()
    /**
     * Ids whose cancelPayload call failed. The send-next checks do not start a queue head whose id
     * is listed here.
     */
    private val cancelFilePayloads = SimpleArrayMap<Long, Long>()
    /**
     * Send order. sendFilePayload replaces this with the caller's own list object, so removals
     * here also change that list.
     */
    private var payloadIds = ArrayList<Long>()
    /**
     * Finished incoming payloads that are still waiting for their filename.
     */
    private val completedFilePayloads = SimpleArrayMap<Long, Payload>()
    /**
     * Filenames taken from metadata messages. Entries are only added, never removed, within this
     * class.
     */
    private val filePayloadFilenames = SimpleArrayMap<Long, String>()
    /**
     * Set by sendFilePayload and then used as the destination for every send-next and cancel
     * message.
     */
    private var otherEndpointId = ""

    /**
     * Precondition: payloadIds is not empty and its first id is a key of payloadFiles, otherwise
     * the index or the !! throws. Only the head is sent here, and onPayloadTransferUpdate sends
     * the rest one by one.
     */
    fun sendFilePayload(
        payloadIds: ArrayList<Long>,
        payloadFiles: SimpleArrayMap<Long, Payload>,
        otherEndpointId: String
    ) {
        outgoingFilePayloads.putAll(payloadFiles)
        this.otherEndpointId = otherEndpointId
        this.payloadIds = payloadIds
        val connectionsClient = Nearby.getConnectionsClient(context)
        connectionsClient.sendPayload(otherEndpointId, outgoingFilePayloads[payloadIds[0]]!!)
            .addOnFailureListener {
                it.printStackTrace()
            }.addOnSuccessListener {
                // A small file may be sent whole, and taken out of outgoingFilePayloads, before this runs.
                Log.d(
                    "ReceiveFilePayload",
                    "addFile: $otherEndpointId" + outgoingFilePayloads.size() + " " + (if (outgoingFilePayloads.isEmpty) "" else outgoingFilePayloads.valueAt(
                        0
                    ).id)
                )
            }
    }

    /**
     * cancelPayload completes asynchronously, so the cancelFilePayloads entry its failure listener
     * adds may not exist yet when the check at the end of this method runs.
     */
    fun cancelFilePayload(payloadId: Long, index: Int, otherEndpointId: String) {
        Nearby.getConnectionsClient(context).cancelPayload(payloadId)
            .addOnFailureListener { exception ->
                cancelFilePayloads.put(payloadId, payloadId)
                exception.printStackTrace()
                Log.d("ReceiveFilePayload", "cancelFilePayload 1: exception ${exception.message}")
            }

        EventUtils.logEvents(context, "NearbyTransferScreen", "File_Cancelled", null)
        Log.d("ReceiveFilePayload", "cancelFilePayload: $payloadId")
        FilePayLoadSingleton.filePayLoadListener?.cancelFile(index)
        var callSendFile = false
        // If the cancelled id is at index 0, it was the payload in flight. A SUCCESS for it would
        // normally start the next send, so this method must start it instead.
        if (outgoingFilePayloads.containsKey(payloadId) && payloadIds.size > 0) {
            if (payloadIds[0] == payloadId) {
                callSendFile = true
            }
            outgoingFilePayloads.remove(payloadId)
            payloadIds.remove(payloadId)
        }
        if (incomingFilePayloads.containsKey(payloadId)) {
            incomingFilePayloads.remove(payloadId)
        }
        // Uses the "id!message" format that the peer's addPayloadFilename parses, so id 42 gives
        // "42!cancel".
        val payloadBytes = payloadId.toString() + "!cancel"
        val payload: Payload =
            Payload.fromBytes(payloadBytes.toByteArray(StandardCharsets.UTF_8))
        Nearby.getConnectionsClient(context).sendPayload(otherEndpointId, payload)
            .addOnFailureListener { exception ->
                exception.printStackTrace()
                Log.d("ReceiveFilePayload", "cancelFilePayload 2: exception ${exception.message}")
            }
        // Example: with a queue of [5, 6, 7], cancelling 5 leaves [6, 7] and sends 6 here.
        if (callSendFile && payloadIds.size > 0 && !cancelFilePayloads.containsKey(
                payloadIds[0]
            )
        ) {
            val connectionsClient = Nearby.getConnectionsClient(context)
            connectionsClient.sendPayload(otherEndpointId, outgoingFilePayloads[payloadIds[0]]!!)
        }
    }

    override fun onPayloadReceived(endpointId: String, payload: Payload) {
        Log.d("ReceiveFilePayload", "onPayloadReceived: ")
        // A bytes payload is either metadata or a cancel message. processFilePayload runs in case
        // the file finished before its name arrived. A FILE payload is only recorded here and is
        // handled on its SUCCESS update.
        if (payload.type == Payload.Type.BYTES) {
            val payloadFilenameMessage = String(payload.asBytes()!!, StandardCharsets.UTF_8)
            val payloadId = addPayloadFilename(payloadFilenameMessage)
            processFilePayload(payloadId)
        } else if (payload.type == Payload.Type.FILE) {
            // Add this to our tracking map, so that we can retrieve the payload later.
            incomingFilePayloads.put(payload.id, payload)
        }
    }

    /**
     * Both the bytes path and the SUCCESS path call this method, and it acts only once the
     * finished payload and its name are both present, so whichever arrives second does the move.
     * Removing the completed entry first makes a later call for the same id do nothing.
     */
    private fun processFilePayload(payloadId: Long) {
        try {
            val filePayload = completedFilePayloads[payloadId]
            val filename = filePayloadFilenames[payloadId]
            Log.d("ReceiveFilePayload", "processFilePayload: $filename")
            if (filePayload != null && filename != null) {
                completedFilePayloads.remove(payloadId)

                // Move the received file into the app's folder under its sent name
                val folder = File("${Environment.getExternalStorageDirectory()}/${context.getString(R.string.app_name)}")
                if (!folder.exists()) {
                    folder.mkdir()
                }
                val file = File(filePayload.asFile()!!.asJavaFile()!!.absolutePath)
                // Keep only the last path segment so a peer-supplied name cannot leave the folder
                val copyFile = File("${Environment.getExternalStorageDirectory()}/${context.getString(R.string.app_name)}/${File(filename).name}")

                // The listener receives copyFile's URI whatever renameTo returns.
                file.renameTo(copyFile)

                FilePayLoadSingleton.filePayLoadListener?.updateCompleteProgress(payloadId, copyFile.toURI().toString(), false)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onPayloadTransferUpdate(
        endpointId: String,
        payloadTransferUpdate: PayloadTransferUpdate
    ) {
        try {
            when (payloadTransferUpdate.status) {
                PayloadTransferUpdate.Status.SUCCESS -> {
                    val payloadId = payloadTransferUpdate.payloadId
                    Log.d(
                        "ReceiveFilePayload",
                        "onPayloadTransferUpdate:success " + payloadId + "  " + payloadTransferUpdate.bytesTransferred + " " + payloadTransferUpdate.totalBytes
                    )
                    // Incoming payloads are checked before outgoing ones.
                    if (incomingFilePayloads.containsKey(payloadId)) {
                        EventUtils.logEvents(context, "NearbyTransferScreen", "Files_Received_Success", null)
                        val payload = incomingFilePayloads.remove(payloadId)
                        payload?.let {
                            completedFilePayloads.put(payloadId, it)
                            if (it.type == Payload.Type.FILE) {
                                // Retrieve the filename that was received in a bytes payload.
                                processFilePayload(payloadId)
                            }
                        }
                    } else if (outgoingFilePayloads.containsKey(payloadId) && payloadIds.size > 0) {
                        EventUtils.logEvents(context, "NearbyTransferScreen", "Files_Sent_Success", null)
                        val payloadFile = outgoingFilePayloads[payloadId]
                        if (payloadFile != null && payloadFile.type == Payload.Type.FILE) {
                            FilePayLoadSingleton.filePayLoadListener?.updateCompleteProgress(payloadId, "", true)
                            Log.d("TAG", "onPayloadTransferUpdate: removing ")
                            // Example: with a queue of [5, 6], a SUCCESS for 5 leaves [6] and
                            // sends 6, unless 6 is in cancelFilePayloads.
                            outgoingFilePayloads.remove(payloadId)
                            payloadIds.remove(payloadId)
                            // Start sending the next queued file
                            if (payloadIds.size > 0 && !cancelFilePayloads.containsKey(payloadIds[0])) {
                                val connectionsClient = Nearby.getConnectionsClient(context)
                                connectionsClient.sendPayload(otherEndpointId, outgoingFilePayloads[payloadIds[0]]!!)
                            }
                        }
                    }
                }
                // A failure is only logged. The payload stays in its map and payloadIds is
                // unchanged, so nothing further is sent from this branch.
                PayloadTransferUpdate.Status.FAILURE -> {
                    try {
                        val payloadId = payloadTransferUpdate.payloadId
                        if (incomingFilePayloads.containsKey(payloadId)) {
                            EventUtils.logEvents(context, "NearbyTransferScreen", "Files_Received_Failed", null)
                        } else if (outgoingFilePayloads.containsKey(payloadId)) {
                            EventUtils.logEvents(context, "NearbyTransferScreen", "Files_Sent_Failed", null)
                        }
                    } catch (ex: Exception) {

                    }
                    try {
                        Log.d(
                            "ReceiveFilePayload",
                            "onPayloadTransferUpdate: Failure"
                        )
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        FirebaseCrashlytics.getInstance().recordException(ex)
                    }
                }

                PayloadTransferUpdate.Status.IN_PROGRESS -> {
                    val payloadId = payloadTransferUpdate.payloadId
                    // Payloads that are in neither map, such as bytes messages, are logged but not
                    // reported to the listener.
                    val payloadFile = when {
                        incomingFilePayloads.containsKey(payloadId) -> incomingFilePayloads[payloadId]
                        outgoingFilePayloads.containsKey(payloadId) -> outgoingFilePayloads[payloadId]
                        else -> null
                    }
                    Log.d(
                        "ReceiveFilePayload",
                        "onPayloadTransferUpdate:inprogress $payloadId  ${payloadTransferUpdate.bytesTransferred} ${payloadTransferUpdate.totalBytes}  ${outgoingFilePayloads.size()}  ${payloadFile == null}"
                    )
                    if (payloadFile != null) {
                        val total = payloadTransferUpdate.totalBytes
                        // A totalBytes of -1 means the size is unknown. The return leaves the
                        // whole callback, and nothing after the when block needs to run.
                        if (total == -1L) {
                            // This is a stream payload, so we don't need to update anything at this point.
                            return
                        }
                        // Example: 512 of 2048 bytes gives 100.0 × 0.25 = 25.
                        val progress = (100.0 * (payloadTransferUpdate.bytesTransferred.toDouble() / total)).toInt()
                        FilePayLoadSingleton.filePayLoadListener
                            ?.updateProgress(payloadId, payloadTransferUpdate.bytesTransferred, progress)
                    }
                }

                PayloadTransferUpdate.Status.CANCELED -> {
                    // Only the maps are cleaned here. payloadIds and the listener are updated by
                    // cancelFilePayload or by a received cancel message.
                    val payloadId = payloadTransferUpdate.payloadId
                    Log.d("ReceiveFilePayload", "cancelFilePayload: status $payloadId")
                    if (incomingFilePayloads.containsKey(payloadId)) {
                        incomingFilePayloads.remove(payloadId)
                    } else if (outgoingFilePayloads.containsKey(payloadId)) {
                        outgoingFilePayloads.remove(payloadId)
                    }
                }
            }
        } catch (ex: Exception) {
            // An exception from any branch is recorded to Crashlytics instead of leaving the
            // callback.
            ex.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    /**
     * Parses a "payloadId!message" bytes payload, where the message is either "cancel" or the file's JSON metadata.
     *
     * @param payloadFilenameMessage Text containing the id and the message.
     * @return The ID in front of the first "!".
     */
    private fun addPayloadFilename(payloadFilenameMessage: String): Long {
        // Splits at the first "!" only, so parts[1] is the whole message, a "!" in a file name
        // included. A non-numeric id throws here, outside the try block, and the exception
        // reaches onPayloadReceived.
        val parts = payloadFilenameMessage.split("!", limit = 2).toTypedArray()
        val payloadId = parts[0].toLong()
        var callSendFile = false
        try {
            val json = parts[1]
            Log.d("ReceiveFilePayload", "addPayloadFilename: $json $payloadId")
            if (json == "cancel") {
                // The CANCELED update may have taken the payload out of outgoingFilePayloads
                // already, so the send order tells whether it was still queued.
                if (payloadIds.contains(payloadId)) {
                    if (payloadIds[0] == payloadId) {
                        callSendFile = true
                    }
                    outgoingFilePayloads.remove(payloadId)
                    payloadIds.remove(payloadId)
                }
                if (incomingFilePayloads.containsKey(payloadId)) {
                    incomingFilePayloads.remove(payloadId)
                }
                // Notifies the listener whether or not this side still tracked the payload.
                FilePayLoadSingleton.filePayLoadListener?.cancelFile(payloadId)
                if (callSendFile && payloadIds.size > 0 && !cancelFilePayloads.containsKey(
                        payloadIds[0]
                    )
                ) {
                    val connectionsClient = Nearby.getConnectionsClient(context)
                    connectionsClient.sendPayload(otherEndpointId, outgoingFilePayloads[payloadIds[0]]!!)
                }
            } else {
                // The metadata must hold a mimeType containing "/" and either fileName or
                // friendlyName, so friendlyName "photo" with mimeType "image/jpeg" gives
                // "photo.jpeg". A missing key or a mimeType without "/" throws and is caught
                // below. No filename is then stored, so processFilePayload never moves that file.
                val jsonObject = JSONObject(json)
                Log.d(
                    "ReceiveFilePayload",
                    "addPayloadFilename: " + jsonObject.get("mimeType")
                        .toString().split("/")[1]
                )
                if (!jsonObject.has("fileName")) {
                    jsonObject.put(
                        "fileName",
                        jsonObject.get("friendlyName")
                            .toString() + "." + jsonObject.get("mimeType").toString()
                            .split("/")[1]
                    )
                }
                // Stored before the listener is told. onPayloadReceived then calls
                // processFilePayload with the returned id.
                filePayloadFilenames.put(payloadId, jsonObject.getString("fileName"))
                FilePayLoadSingleton.filePayLoadListener
                    ?.addFile(jsonObject, payloadId)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return payloadId
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, and the finally block closes both streams
     * even when a read or write throws.
     */
    @Throws(IOException::class)
    private fun copyStream(input: InputStream, out: FileOutputStream) {
        try {
            val buffer = ByteArray(1024)
            var read: Int
            while (input.read(buffer).also { read = it } != -1) {
                out.write(buffer, 0, read)
            }
            out.flush()
        } finally {
            input.close()
            out.close()
        }
    }

}
