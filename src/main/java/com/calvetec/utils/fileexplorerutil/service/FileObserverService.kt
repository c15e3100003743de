/*
 * Runs an Android service that keeps one foreground notification while it watches the Downloads
 * folder and two WhatsApp document folders for new files. Events from the three
 * RecursiveFileObserver watchers go to observeOnEvent, which posts a separate notification for
 * each new file and stores it, with a category, in the file database. Alongside this, trends are
 * fetched through Retrofit and RxJava, and a Timer rotates them through the foreground
 * notification that setNotification builds, one item per tick. onCreate sets up the channel, the
 * receiver, the watchers and the first fetch. onStartCommand handles the stop, WhatsApp-alarm and
 * default actions, and onDestroy stops the timer and the watchers.
 */
package com.calvetec.utils.fileexplorerutil.service

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Environment
import android.os.FileObserver
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.Html
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope

import com.calvetec.utils.fileexplorerutil.AppConstant
import com.calvetec.utils.fileexplorerutil.R
import com.calvetec.utils.fileexplorerutil.activity.ObservedFilesActivity
import com.calvetec.utils.fileexplorerutil.activity.TrendsDetailsActivity
import com.calvetec.utils.fileexplorerutil.activity.WhatsappActivity
import com.calvetec.utils.fileexplorerutil.apiclient.APIClient
import com.calvetec.utils.fileexplorerutil.apiclient.APIInterface
import com.calvetec.utils.fileexplorerutil.database.FileDatabase
import com.calvetec.utils.fileexplorerutil.database.FileExplorerFile
import com.calvetec.utils.fileexplorerutil.model.TrendsResponse
import com.calvetec.utils.fileexplorerutil.utils.FileUtils
import com.calvetec.utils.fileexplorerutil.utils.RecursiveFileObserver
import com.calvetec.utils.fileexplorerutil.utils.Util

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.util.Calendar
import java.util.Random
import java.util.Timer
import java.util.TimerTask

import retrofit2.Retrofit

class FileObserverService : LifecycleService() {

    /**
     * Serves as the notification channel id and as the group key of the foreground notification,
     * so createNotificationChannel and every builder must use this same string.
     */
    private val channelID: String = "FileObserverService"
    /**
     * Watches the public Downloads folder; its listener starts it again one second after it
     * reports that it stopped.
     */
    private var observer: RecursiveFileObserver? = null
    private var observerWhatsapp: RecursiveFileObserver? = null
    /**
     * Watches the WhatsApp Documents folder under AppConstant.WHATSAPP_BASE_PATH_SCOPED; it is
     * created on every version but started only on Android 10 (Q) and later.
     */
    private var observerWhatsappScoped: RecursiveFileObserver? = null
    /**
     * Category codes stored with each FileExplorerFile record; observeOnEvent picks exactly one of
     * them for each new file.
     */
    private val ITEM_IMAGE = 1
    private val ITEM_VIDEO = 2
    private val ITEM_FILE = 3
    private val ITEM_AUDIO = 4
    private val ITEM_OTHER = 5
    /**
     * Set in onCreate; if setup throws before that point it stays null, and the safe call in
     * observeOnEvent then skips the insert.
     */
    private var fileDatabase: FileDatabase? = null
    /**
     * Exact MIME strings that count as images; FileUtils.getMimeType results are compared to them
     * by equality, both for the database category and for the notification icon.
     */
    var imageMimeTypes: ArrayList<String> = arrayListOf(
        "image/jpeg",
        "image/png",
        "image/jpg",
        "image/gif"
    )
    /**
     * Checked against the suffix of the absolute path only after the file's MIME type is known to
     * be non-null; entries written in upper case match only upper-case suffixes.
     */
    val documentSuffixes: Array<String> = arrayOf(
        "txt",
        "xlsx",
        "xls",
        "doc",
        "docx",
        "ppt",
        "pptx",
        "pdf",
        "ODT",
        "apk",
        "CSV",
        "SQL",
        "PSD"
    )
    /**
     * These three are rebuilt on every fetch, both in onCreate and in a timer tick that finds the
     * list empty.
     */
    private var apiInterface: APIInterface? = null
    private var retrofit: Retrofit? = null
    private var trendsListObservable: Observable<MutableList<TrendsResponse>>? = null
    /**
     * Queue of trends not yet shown; setData refills it on the main thread, while the timer thread
     * reads and removes its head.
     */
    private var trendsList = arrayListOf<TrendsResponse>()
    /**
     * Listens for the "FileObserverDismiss" broadcast; it is kept in a field so that both stop
     * paths can unregister it.
     */
    var receiver: BroadcastReceiver? = null
    /**
     * Daemon timer, so it does not keep the process alive. A cancelled Timer accepts no new tasks,
     * which is why setData builds a fresh one before scheduling.
     */
    private var myTimer = Timer("TrendsTimer",true)
    /**
     * Shared by every PendingIntent here. Activity intents all use request code 1 with
     * FLAG_UPDATE_CURRENT, so a new pending intent for the same activity updates the extras of the
     * earlier one.
     */
    private val flags =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    /**
     * Each tick shows the head of trendsList and then removes it. Once the list is empty, the tick
     * fetches a new batch instead, and setData refills the list from that result. The task runs on
     * the daemon "TrendsTimer" thread, not the main thread. Each read gives a new task, since a
     * TimerTask is scheduled only once.
     */
    private val myTask get() = object : TimerTask() {
        override fun run() {
            try {
                val notificationIntent = Intent(this@FileObserverService, TrendsDetailsActivity::class.java)
                // Both branches put the head's link and source into the same intent. They differ
                // only in the Html.fromHtml overload used to strip markup, because the form that
                // takes a flag needs API 24.
                if(trendsList.size > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        notificationIntent.putExtra("url", trendsList[0].link)
                        notificationIntent.putExtra("source", trendsList[0].source)
                        val intent =
                            PendingIntent.getActivity(
                                this@FileObserverService,
                                1,
                                notificationIntent,
                                flags
                            )
                        setNotification(
                            intent,
                            trendsList[0].source,
                            Html.fromHtml(
                                trendsList[0].text,
                                Html.FROM_HTML_MODE_LEGACY
                            ).toString(),
                            trendsList[0].source_image,
                            trendsList[0].link
                        )
                    } else {
                        notificationIntent.putExtra("url", trendsList[0].link)
                        notificationIntent.putExtra("source", trendsList[0].source)
                        val intent =
                            PendingIntent.getActivity(
                                this@FileObserverService,
                                1,
                                notificationIntent,
                                flags
                            )
                        setNotification(
                            intent,
                            trendsList[0].source,
                            Html.fromHtml(trendsList[0].text).toString(),
                            trendsList[0].source_image,
                            trendsList[0].link
                        )
                    }
                    // Runs only after the notification is posted, so if setNotification throws,
                    // the item stays at the head and the next tick tries it again.
                    trendsList.removeAt(0)
                }else{
                    // With nothing left, a new request starts. Its result is delivered on the main
                    // thread to setData, and errors are swallowed, so a failed request leaves the
                    // list empty for the next tick to try again.
                    retrofit = APIClient.getClient()
                    apiInterface = retrofit?.create(APIInterface::class.java)
                    trendsListObservable = apiInterface?.getTrends()
                    // The !! throws if getTrends gave null; the surrounding catch only prints the
                    // trace.
                    trendsListObservable?.subscribeOn(Schedulers.newThread())!!
                        .observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({ setData(it) }, {})
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    /**
     * Binding is not supported: callers always get null, so the service is driven only through
     * start intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    override fun onDestroy() {
        // The timer and the watchers run on threads of their own, so they are stopped here.
        myTimer.cancel()
        observer?.stopWatching()
        observerWhatsapp?.stopWatching()
        observerWhatsappScoped?.stopWatching()
        super.onDestroy()
    }

    /**
     * Called on the main thread by the Rx subscriber; it replaces, rather than adds to, any trends
     * still waiting to be shown.
     */
    private fun setData(trends: MutableList<TrendsResponse>) {
        trendsList.clear()
        trendsList.addAll(trends)
        // Period spreads the fetched trends evenly over one hour. For example, 12 trends give
        // 3,600,000 / 12 = 300,000 ms, so one trend is shown every five minutes and the list is
        // used up in about an hour. The rotation of the previous batch stops first.
        if (trendsList.isEmpty()) return
        myTimer.cancel()
        myTimer = Timer("TrendsTimer", true)
        // A delay of 0 shows the first trend at once. The empty check above avoids a division by
        // zero, and an empty batch leaves the old timer running.
        myTimer.scheduleAtFixedRate(myTask, 0L, (60L*60L*1000L)/trendsList.size)
    }

    /**
     * Sets up in order: the channel and first foreground notification, the dismiss receiver, the
     * database, the first trend request, the retry timer, then the three watchers. An exception
     * outside the inner try stops the service.
     */
    override fun onCreate() {
        super.onCreate()
        try {
            createNotificationChannel()
            try {
                val notificationIntent = Intent(this, ObservedFilesActivity::class.java)
                val intent =
                    PendingIntent.getActivity(
                        this,
                        1,
                        notificationIntent,
                        flags
                    )
                // Calls startForeground through setNotification with placeholder text and no logo
                // or link, before the rest of setup runs.
                setNotification(intent, "Fetching Trends", "Please Wait...", "", "")
            }catch (e:Exception){
                e.printStackTrace()
            }
            val filter = IntentFilter().apply {
                addAction("FileObserverDismiss")
            }
            // On "FileObserverDismiss" it points the notification's tap target at
            // WhatsappActivity, unregisters itself and stops the service.
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    try {
                        if (intent.action == "FileObserverDismiss") {
                            val notificationIntent = Intent(this@FileObserverService, WhatsappActivity::class.java)
                            val intent =
                                PendingIntent.getActivity(
                                    this@FileObserverService,
                                    1,
                                    notificationIntent,
                                    flags
                                )
                            setNotification(intent, "Fetching Trends", "Please Wait...", "", "")
                            try {
                                unregisterReceiver(receiver)
                            }catch (e:Exception){

                            }
                            stopSelf()
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
            }
            // Unregistering first keeps a receiver that is already registered from being
            // registered twice; the exception thrown when none is registered is ignored.
            try {
                unregisterReceiver(receiver)
            }catch (e:Exception){

            }
            registerReceiver(receiver, filter)
            fileDatabase =
                FileDatabase.getInstance(this)
            retrofit = APIClient.getClient()
            apiInterface = retrofit?.create(APIInterface::class.java)
            trendsListObservable = apiInterface?.getTrends()
            trendsListObservable?.subscribeOn(Schedulers.newThread())!!
                .observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ setData(it) }, {})
            // Until a batch arrives (setData replaces this timer), every five minutes a tick, its
            // list empty, asks for the trends again, so a failed first request is tried anew.
            myTimer.scheduleAtFixedRate(myTask, 5L*60L*1000L, 5L*60L*1000L)
            // Each watcher sends its events to observeOnEvent. When a watcher reports that it
            // stopped, it is started again on the main looper after 1000 ms.
            observer =
                RecursiveFileObserver(lifecycleScope, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath, object : RecursiveFileObserver.EventListener {
                    override fun onEvent(event: Int, file: File) {
                        observeOnEvent(event, file)
                    }

                    override fun onStoppedObserving() {
                        Handler(Looper.getMainLooper()).postDelayed({
                            observer?.startWatching()
                        }, 1000)
                    }
                })
            observer?.startWatching()
            // Legacy WhatsApp location under the root of external storage, watched on every
            // version.
            observerWhatsapp = RecursiveFileObserver(lifecycleScope, Environment.getExternalStorageDirectory().absolutePath+"/WhatsApp/Media/WhatsApp Documents", object : RecursiveFileObserver.EventListener {
                override fun onEvent(event: Int, file: File) {
                    observeOnEvent(event, file)
                }

                override fun onStoppedObserving() {
                    Handler(Looper.getMainLooper()).postDelayed({
                        observerWhatsapp?.startWatching()
                    }, 1000)
                }
            })
            observerWhatsapp?.startWatching()
            observerWhatsappScoped = RecursiveFileObserver(lifecycleScope, AppConstant.WHATSAPP_BASE_PATH_SCOPED+"/WhatsApp Documents", object : RecursiveFileObserver.EventListener {
                override fun onEvent(event: Int, file: File) {
                    observeOnEvent(event, file)
                }

                override fun onStoppedObserving() {
                    Handler(Looper.getMainLooper()).postDelayed({
                        observerWhatsappScoped?.startWatching()
                    }, 1000)
                }
            })
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                observerWhatsappScoped?.startWatching()
            }

        }catch (e:Exception){
            e.printStackTrace()
            Log.d("Files777", "onCreate: ${e.message}")
            stopSelf()
        }
    }

    /**
     * Called by the watchers for every event. Only a CREATE or MOVED_TO event counts, and only for
     * a file whose name neither starts with a dot nor ends in ".tmp"; all other events are
     * ignored.
     */
    fun observeOnEvent(event: Int, file: File) {
        try {
            Log.d("Files777", "observeOnEvent: $event   ${file.name}")
            // Compared by equality, so only an event value equal to CREATE or MOVED_TO on its own
            // passes.
            if (event == FileObserver.CREATE || event == FileObserver.MOVED_TO) {
                if (!file.name.startsWith(".") && !file.name.endsWith(".tmp")) {
                    val notificationIntent = Intent(this, ObservedFilesActivity::class.java)
                    val intent =
                        PendingIntent.getActivity(
                            this,
                            1,
                            notificationIntent,
                            flags
                        )
                    // Custom layout for the new-file notification; its text is white in night mode
                    // and black otherwise, and its icon comes from getImage.
                    val collapsedView = RemoteViews(packageName, R.layout.file_downlaod_notification)
                    if (isDarkTheme()) {
                        collapsedView.setTextColor(R.id.tvTitle, Color.WHITE)
                        collapsedView.setTextColor(R.id.tvFileName, Color.WHITE)
                    } else {
                        collapsedView.setTextColor(R.id.tvTitle, Color.BLACK)
                        collapsedView.setTextColor(R.id.tvFileName, Color.BLACK)
                    }
                    collapsedView.setTextViewText(R.id.tvFileName, file.name)
                    collapsedView.setImageViewResource(R.id.ivFile, getImage(file.path))
                    val newFileNotification =
                        NotificationCompat.Builder(this, channelID)
                            .setContentTitle(getString(R.string.new_file_available))
                            .setContentText(file.name)
                            .setSmallIcon(R.drawable.applogo)
                            .setCustomBigContentView(collapsedView)
                            .setCustomContentView(collapsedView)
                            .setContentIntent(intent)
                            .build()
                    val notificationManager =
                        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // nextInt(9999) gives 0 to 9998, so the id falls in 1111 to 11109. It never
                    // equals the foreground id 1, and two files that draw the same id share one
                    // notification, the later replacing the earlier.
                    notificationManager.notify(
                        Random().nextInt(9999) + 1111,
                        newFileNotification
                    )
                    // The category is chosen in this order: image MIME, then video MIME, then the
                    // document suffix list, then ".mp3", else ITEM_OTHER. The first match wins.
                    // The suffix match against documentSuffixes is case-sensitive.
                    fileDatabase?.filesDao()?.insert(
                        FileExplorerFile(
                            file.name,
                            file.absolutePath,
                            if (imageMimeTypes.contains(FileUtils.getMimeType(file))) ITEM_IMAGE
                            else if (FileUtils.getMimeType(file) != null && FileUtils.getMimeType(file).contains(
                                    "video"
                                )
                            ) ITEM_VIDEO else if (FileUtils.getMimeType(file) != null &&
                                documentSuffixes.contains(
                                    Util.extractFileSuffix(
                                        file.absolutePath
                                    )
                                )
                            ) ITEM_FILE else if (file.path.endsWith(
                                    ".mp3"
                                )
                            ) ITEM_AUDIO else ITEM_OTHER,
                            System.currentTimeMillis()
                        )
                    )
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Chooses the notification icon. Office, PDF and text suffixes are tested first, then video
     * and image MIME types, then ".mp3". Because suffix tests come before MIME tests here, which
     * is the reverse of observeOnEvent, a ".pdf" file always gets the PDF icon.
     */
    private fun getImage(path: String): Int {
        val file = File(path)
        return if (file.path.lowercase().endsWith("xls") || file.path.lowercase()
                .endsWith("xlsx")
        ) {
            return R.drawable.vw_ic_excel
        } else if (file.path.lowercase().endsWith("doc") || file.path.lowercase()
                .endsWith("docx")
        ) {
            return R.drawable.vw_ic_word
        } else if (file.path.lowercase().endsWith("ppt") || file.path.endsWith("pptx")) {
            return R.drawable.vw_ic_ppt
        } else if (file.path.lowercase().endsWith("pdf")) {
            return R.drawable.vw_ic_pdf
        } else if (file.path.lowercase().endsWith("txt")) {
            return R.drawable.vw_ic_txt
        } else if (FileUtils.getMimeType(file) != null && FileUtils.getMimeType(file)
                .contains("video")
        ) {
            return R.drawable.videos
        } else
            if (imageMimeTypes.contains(FileUtils.getMimeType(file))) {
                return R.drawable.images
            } else if (file.path.endsWith(".mp3")) {
                return R.drawable.music
            } else {
                return R.drawable.vw_ic_file
            }
    }


    /**
     * Runs only from Android 8 (O), where notifications need a channel. IMPORTANCE_LOW posts
     * without sound, and creating the channel again with the same id on each onCreate does not
     * reset it.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val serviceChannel = NotificationChannel(
                channelID,
                "FileObserverService Channel",
                NotificationManager.IMPORTANCE_LOW
            )
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(serviceChannel)
        }
    }

    /**
     * Dispatches on the intent action: stop, schedule the WhatsApp alarm, or, for any other
     * action, start the watchers. A null intent or action makes the !! throw, and the catch then
     * only reposts the foreground notification. START_NOT_STICKY keeps the system from restarting
     * the service after it kills it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        try {
            // Stop path: points the notification at WhatsappActivity, unregisters the receiver
            // (ignoring an error if it is not registered) and stops the service, like the dismiss
            // broadcast does.
            if (intent?.action!! == AppConstant.ACTION.STOPFOREGROUND.toString()) {
                    val notificationIntent = Intent(this, WhatsappActivity::class.java)
                    val intent =
                        PendingIntent.getActivity(
                            this,
                            1,
                            notificationIntent,
                            this.flags
                        )
                    setNotification(intent, "Fetching Trends", "Please Wait...", "", "")
                try {
                    unregisterReceiver(receiver)
                }catch (e:Exception){

                }
                stopSelf()
            } else if (intent.action!! == AppConstant.ACTION.READWHATSAPP.toString()) {
                val whatsappCalendar = Calendar.getInstance()
                whatsappCalendar[Calendar.HOUR] = 9
                whatsappCalendar[Calendar.MINUTE] = 27
                whatsappCalendar[Calendar.SECOND] = 0
                whatsappCalendar[Calendar.MILLISECOND] = 0
                val whatsappIntent = Intent(this, WhatsappAlarmManager::class.java)
                whatsappIntent.action = "com.calvetec.utils.fileexplorerutil.service.WhatsappAlarmManager"
                // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time,
                // so repeating this action replaces the earlier alarm instead of adding another.
                val whatsappPendingIntent = PendingIntent.getBroadcast(this, 0, whatsappIntent, this.flags)
                val whatsappAlarm = getSystemService(ALARM_SERVICE) as AlarmManager
                // First fires 5,000 ms from now, then about every 6 hours (INTERVAL_HOUR * 6 =
                // 21,600,000 ms). RTC does not wake the device, and inexact repeating lets the
                // system shift the firing times.
                whatsappAlarm.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis()+(5000L), (AlarmManager.INTERVAL_HOUR*6L), whatsappPendingIntent)
                val notificationIntent = Intent(this, WhatsappActivity::class.java)
                val intent =
                    PendingIntent.getActivity(
                        this,
                        1,
                        notificationIntent,
                        this.flags
                    )
                setNotification(intent, "Fetching Trends", "Please Wait...", "", "")
            } else {
                // Any other action starts all three watchers again, the scoped one only from
                // Android 10 (Q), and points the notification at ObservedFilesActivity.
                observer?.startWatching()
                observerWhatsapp?.startWatching()
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    observerWhatsappScoped?.startWatching()
                }
                val notificationIntent = Intent(this, ObservedFilesActivity::class.java)
                val intent =
                    PendingIntent.getActivity(
                        this,
                        1,
                        notificationIntent,
                        this.flags
                    )
                setNotification(intent, "Fetching Trends", "Please Wait...", "", "")

            }
        } catch (e: Exception) {
            // Also reached when the intent or its action is null; the foreground notification is
            // still posted.
            try {
                val notificationIntent = Intent(this, ObservedFilesActivity::class.java)
                val intent =
                    PendingIntent.getActivity(
                        this,
                        1,
                        notificationIntent,
                        this.flags
                    )
                setNotification(intent, "Fetching Trends", "Please Wait...", "", "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return START_NOT_STICKY
    }

    /**
     * Reads only the night bits of the current configuration, so an undefined night mode counts as
     * light.
     */
    fun isDarkTheme(): Boolean {
        val currentNightMode = (
                resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Builds the foreground notification from a trend or from placeholder text and posts it under
     * id 1, so each call replaces the previous one. The text reads "source: title" with the source
     * part bold and coloured.
     */
    fun setNotification(
        pendingIntent: PendingIntent,
        source: String?,
        title: String?,
        sourceLogo: String?,
        sourceLink: String?
    ) {
        var sourceLinkUrl = sourceLink
        val collapsedView = RemoteViews(packageName, R.layout.service_notification)
        val trendText = "$source: $title"
        val spanColor = ContextCompat.getColor(this, R.color.notifiation_source_color)
        val spanText = SpannableString(trendText)
        // With a null source the text starts with "null", and only its first character is styled;
        // an empty source gives a zero-length span.
        spanText.setSpan(StyleSpan(Typeface.BOLD), 0, source?.length?:1, 0)
        spanText.setSpan(ForegroundColorSpan(spanColor), 0, source?.length?:1, 0)
        collapsedView.setTextViewText(R.id.tvTitle, applicationInfo.loadLabel(packageManager))
        if (isDarkTheme()){
            collapsedView.setTextColor(R.id.tvTitle, Color.WHITE)
            collapsedView.setTextColor(R.id.tvTrendText, Color.WHITE)
        } else{
            collapsedView.setTextColor(R.id.tvTitle, Color.BLACK)
            collapsedView.setTextColor(R.id.tvTrendText, Color.BLACK)
        }
        try {
            // Above Android 11 (R) the layout's header row is hidden and the main padding removed;
            // on R and below the header stays visible.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R){
                collapsedView.setViewVisibility(R.id.llHeader, View.GONE)
                collapsedView.setViewPadding(R.id.llMain, 0, 0, 0, 0)
            } else {
                collapsedView.setViewVisibility(R.id.llHeader, View.VISIBLE)
            }
        }catch (e:Exception){

        }
        collapsedView.setTextViewText(R.id.tvTrendText, spanText)

        if (sourceLogo == null || sourceLogo.isEmpty()){
            collapsedView.setViewVisibility(R.id.ivSourceLogo, View.GONE)
            collapsedView.setViewVisibility(R.id.tvSourceLogo, View.VISIBLE)
            if (sourceLink != null && sourceLink.isNotEmpty() && sourceLink.startsWith("https://www.")) {
                sourceLinkUrl = sourceLink.replace("https://www.", "")
            } else if (sourceLink != null &&
                sourceLink.isNotEmpty() &&
                sourceLink.startsWith("http://www.")) {
                sourceLinkUrl = sourceLink.replace("http://www.", "")
            } else if (sourceLink != null &&
                sourceLink.isNotEmpty() &&
                sourceLink.startsWith("https://")) {
                sourceLinkUrl = sourceLink.replace("https://", "")
            } else if (sourceLink != null &&
                sourceLink.isNotEmpty() &&
                sourceLink.startsWith("http://")) {
                sourceLinkUrl = sourceLink.replace("http://", "")
            }
            // With no usable link, the badge uses the first letter of source, or of the app label
            // when source is null, in upper case.
            if (sourceLinkUrl == null || sourceLinkUrl.isEmpty()) {
                collapsedView.setTextViewText(R.id.tvSourceLogo,
                    (source?.substring(0, 1)?:(applicationInfo.loadLabel(packageManager).subSequence(0, 1).toString())).uppercase()
                )
            } else {
                collapsedView.setTextViewText(R.id.tvSourceLogo, sourceLinkUrl.substring(0,1).uppercase())
            }
        } else {
            collapsedView.setViewVisibility(R.id.ivSourceLogo, View.VISIBLE)
            collapsedView.setViewVisibility(R.id.tvSourceLogo, View.GONE)
        }
        // setGroup together with setGroupSummary makes this notification the summary of the
        // channelID group; the new-file notifications set no group.
        val trendsNotification = NotificationCompat.Builder(this, channelID)
            .setSmallIcon(R.drawable.applogo)
            .setCustomBigContentView(collapsedView)
            .setCustomContentView(collapsedView)
            .setContentIntent(pendingIntent)
            .setGroup(channelID)
            .setGroupSummary(true)
            .build()
        // Always uses id 1, so each call keeps the service in the foreground and also replaces the
        // notification being shown.
        startForeground(1, trendsNotification)
    }

}
